/*
 * Plays a video file in a dialog built from dialog_video_preview. Playback starts at once, and the
 * make_gif button starts GifMakerActivity with the video's absolute path under "BUNDLE_DATA" and
 * then closes the dialog.
 */
package com.caldelix.editor.myphoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.caldelix.editor.myphoto.R;
import com.caldelix.editor.myphoto.activity.GifMakerActivity;

import java.io.File;

/**
 * Plays a recorded video; its button hands the video on to the GIF maker.
 */
public class VideoPreviewDialog extends Dialog {
    public VideoPreviewDialog(Context context, File file) {
        super(context);
        setContentView(R.layout.dialog_video_preview);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();
        findViewById(R.id.make_gif).setOnClickListener(v -> {
            context.startActivity(new Intent(context, GifMakerActivity.class)
                    .putExtra("BUNDLE_DATA", file.getAbsolutePath()));
            // Dismissed after the start call, so the dialog doesn't stay open over the new screen.
            dismiss();
        });
    }
}
