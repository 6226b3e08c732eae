// Stand-in for CameraX's early CameraView: a plain placeholder in place of the preview. A stop
// after a start creates the output file and reports it on the given executor.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class CameraView extends FrameLayout {
    public TextView placeholder;
    public CameraX.LensFacing lensFacing;
    public boolean torch;
    public LifecycleOwner lifecycleOwner;
    public File recordingFile;
    public Executor executor;
    public VideoCapture.OnVideoSavedListener listener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        addView(placeholder, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setCameraLensFacing(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
        placeholder.setText("Camera " + lensFacing);
    }

    public void enableTorch(boolean torch) {
        this.torch = torch;
    }

    /**
     * Only stores the owner, whereas the real CameraView opens the camera and binds its preview
     * and capture to that lifecycle.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void startRecording(File file, Executor executor, VideoCapture.OnVideoSavedListener listener) {
        recordingFile = file;
        this.executor = executor;
        this.listener = listener;
    }

    public void stopRecording() {
        File file = recordingFile;
        if (file == null) {
            return;
        }
        recordingFile = null;
        VideoCapture.OnVideoSavedListener savedListener = listener;
        executor.execute(() -> {
            try {
                // This creates an empty file, whereas the real view writes the encoded recording
                // into it.
                file.createNewFile();
                savedListener.onVideoSaved(file);
            } catch (IOException e) {
                savedListener.onError(VideoCapture.VideoCaptureError.UNKNOWN_ERROR, String.valueOf(e.getMessage()), e);
            }
        });
    }
}
