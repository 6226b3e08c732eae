// Stand-in for CameraX's early API: the callback of a recording.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class VideoCapture {
    public enum VideoCaptureError {
        UNKNOWN_ERROR
    }

    public interface OnVideoSavedListener {
        void onVideoSaved(@NonNull File file);

        void onError(@NonNull VideoCaptureError videoCaptureError, @NonNull String message, @Nullable Throwable cause);
    }
}
