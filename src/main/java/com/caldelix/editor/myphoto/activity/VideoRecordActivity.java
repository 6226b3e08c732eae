/*
 * Records a video clip of at most 15 seconds with a CameraX CameraView into a temp MP4 and opens a
 * preview dialog once the file is saved. The camera is bound to the activity's lifecycle on start,
 * and again after a permission grant, but only when both camera and audio permissions are held.
 * Starting a recording launches a 100 ms timer on the handler, which drives the circular progress
 * and the time label and ends the recording at the limit. The ViewFlipper is advanced once on
 * start and once on finish.
 */
package com.caldelix.editor.myphoto.activity;

import app.shared.media.util.common.MediaUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.camera.view.CameraView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import com.caldelix.editor.myphoto.R;
import com.caldelix.editor.myphoto.dialog.VideoPreviewDialog;

import lib.photo.core.common.TaskExecutor;
import lib.photo.core.common.base.BaseActivity;

import java.io.File;

public class VideoRecordActivity extends BaseActivity {

    @BindView(R.id.progress)
    public CircleProgressbar progress;
    @BindView(R.id.cameraView)
    public CameraView cameraView;
    @BindView(R.id.recorder_time)
    public TextView recorder_time;
    @BindView(R.id.recorder_time_root)
    public CardView recorder_time_root;
    @BindView(R.id.viewFlipper)
    public ViewFlipper viewFlipper;
    /**
     * Starts on the front camera, and change_camera flips between front and back.
     */
    public CameraX.LensFacing lensFacing = CameraX.LensFacing.FRONT;
    public File outputFile;
    /**
     * Milliseconds recorded so far. progressTimer counts them in 100 ms ticks; they are not read
     * from the camera.
     */
    public int elapsedMillis;

    public final VideoCapture.OnVideoSavedListener savedListener = new VideoCapture.OnVideoSavedListener() {
        @Override
        public void onVideoSaved(@NonNull File file) {
            // The listener runs on TaskExecutor.executor, as passed to startRecording. The dialog
            // is therefore posted to the handler, and it is skipped once the activity is closing.
            if (!finishing && !destroyed) {
                handler.post(() -> new VideoPreviewDialog(context, file).show());
            }
        }
        // Errors are ignored, so no preview opens and the controls are not reset.
        @Override
        public void onError(@NonNull VideoCapture.VideoCaptureError videoCaptureError, @NonNull String message, @Nullable Throwable throwable) {
        }
    };

    public final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            // Starting from -1, the first tick gives 99, and the limit check passes at 15099 after
            // 151 ticks.
            elapsedMillis += 100;
            progress.setProgress(elapsedMillis);
            progress.setMaxProgress(15000f);

            recorder_time.setActivated(!recorder_time.isActivated());
            // Elapsed seconds as hh:mm:ss, only the hours once they reach 10
            int seconds = elapsedMillis/1000;
            String time;
            if (seconds <= 0) {
                time = "00:00:00";
            } else {
                // For 3725 s, hours is 1 and leaves 125, then minutes is 2 and leaves 5, giving
                // 01:02:05.
                int hours = seconds / 3600;
                if (hours > 0) {
                    seconds -= hours * 3600;
                }
                int minutes = seconds / 60;
                if (minutes > 0) {
                    seconds -= minutes * 60;
                }
                if (hours >= 10) {
                    time = "" + hours;
                } else {
                    time = "0" + hours + ":"
                            + (minutes >= 10 ? minutes + "" : "0" + minutes) + ":"
                            + (seconds >= 10 ? seconds + "" : "0" + seconds);
                }
            }
            recorder_time.setText(time);
            // At the limit the timer stops itself through finishRecording instead of rescheduling.
            if (elapsedMillis >= 15000) {
                finishRecording();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @OnClick({R.id.camera_flash, R.id.change_camera, R.id.recorder_start, R.id.recorder_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_flash:
                // The button's activated state doubles as the torch state.
                v.setActivated(!v.isActivated());
                cameraView.enableTorch(v.isActivated());
                break;
            case R.id.change_camera:
                if (lensFacing == CameraX.LensFacing.BACK) {
                    lensFacing = CameraX.LensFacing.FRONT;
                } else {
                    lensFacing = CameraX.LensFacing.BACK;
                }
                cameraView.setCameraLensFacing(lensFacing);
                break;
            case R.id.recorder_start:
                try {
                    recorder_time_root.setVisibility(View.VISIBLE);
                    // -1 makes the first tick land on 99. Removing callbacks first keeps two timer
                    // chains from running at once.
                    elapsedMillis = -1;
                    handler.removeCallbacks(progressTimer);
                    handler.post(progressTimer);
                    cameraView.startRecording(outputFile, TaskExecutor.executor, savedListener);
                    // The flipper advances only after startRecording returns without throwing.
                    viewFlipper.showNext();
                } catch (Exception e) {
                    // A recording that did not start stops its timer, and the controls stay as
                    // they were.
                    handler.removeCallbacks(progressTimer);
                    recorder_time_root.setVisibility(View.GONE);
                }
                break;
            case R.id.recorder_finish:
                finishRecording();
                break;
        }
    }

    /**
     * Shared by the finish button and the timer. It stops the timer and the recording and advances
     * the flipper, swallowing any failure.
     */
    public final void finishRecording() {
        try {
            recorder_time_root.setVisibility(View.GONE);
            cameraView.stopRecording();
            handler.removeCallbacks(progressTimer);
            viewFlipper.showNext();
        } catch (Exception ignore) {}
    }

    @Override
    public int getLayoutId() {
        return R.layout.monkey_activity_video_recorder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView.setCameraLensFacing(lensFacing);
        // The same output file is reused for every recording made in this activity.
        outputFile = MediaUtils.createTempFile(context, ".mp4");
    }

    public final void bindCameraIfGranted() {
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.RECORD_AUDIO)) {
            cameraView.bindToLifecycle(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and bindCameraIfGranted then rechecks both permissions
        // itself.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindCameraIfGranted();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bindCameraIfGranted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot keep updating views after destroy, then stops any
        // recording.
        handler.removeCallbacks(progressTimer);
        cameraView.stopRecording();
    }
}
