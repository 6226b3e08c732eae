/*
 * Exercises VideoRecordActivity against CameraView: the order of camera and then microphone
 * permission before binding, the torch and lens toggles, the recording clock and its
 * fifteen-second limit, the preview dialog and its hand-off to GifMakerActivity, and teardown with
 * nothing recorded. recorder grants both permissions up front or none, and returns the controller
 * so that a test can drive the lifecycle itself. Recording time advances only as the test runs the
 * main looper, which recordUntil does in 100 ms steps. Finishing goes through
 * CameraView.stopRecording, which creates the output file and reports it on the executor it was
 * given; the test then waits for the preview dialog.
 */
package com.caldelix.editor.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.CameraX;

import com.caldelix.editor.myphoto.activity.GifMakerActivity;
import com.caldelix.editor.myphoto.activity.VideoRecordActivity;
import com.caldelix.editor.myphoto.dialog.VideoPreviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    public Context context = RuntimeEnvironment.getApplication();

    /**
     * The grants go to the application shadow before start, so both permissions are already held
     * when the activity checks them.
     */
    public ActivityController<Activity> recorder(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        return AppHost.start(new Intent(context, VideoRecordActivity.class));
    }

    /** Runs the main looper until the recording has lasted the given time. */
    public void recordUntil(VideoRecordActivity recorder, int millis) {
        // Steps are 100 ms, so elapsedMillis can pass the target by up to 99: from 14999 the next
        // step gives 15099.
        while (recorder.elapsedMillis < millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void asksForTheCameraThenTheMicrophoneThenBinds() throws Exception {
        VideoRecordActivity recorder = (VideoRecordActivity) recorder(false).get();
        String[] camera = {Manifest.permission.CAMERA};
        // Only CAMERA is asked for first; the audio request must wait for the camera result.
        assertEquals(Manifest.permission.CAMERA, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // Both the shadow grant and the callback are given, so the step passes whether the
        // activity reads the result array or checks the permission again.
        recorder.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        // With the camera granted but not the microphone, the view must not be bound yet; binding
        // to the activity itself follows the second grant.
        assertNull(recorder.cameraView.lifecycleOwner);

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(audio);
        recorder.onRequestPermissionsResult(1, audio, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSame(recorder, recorder.cameraView.lifecycleOwner);
    }

    @Test
    public void flashTogglesTheTorchAndTheLensSwitches() throws Exception {
        VideoRecordActivity recorder = (VideoRecordActivity) recorder(true).get();
        View flash = recorder.findViewById(R.id.camera_flash);
        AppHost.click(flash);
        // Each click flips both the button's activated state and cameraView.torch, keeping the two
        // equal.
        assertTrue(flash.isActivated() && recorder.cameraView.torch);
        AppHost.click(flash);
        assertFalse(flash.isActivated() || recorder.cameraView.torch);

        // The lens starts on FRONT, and each change_camera click swaps it to the other of the two
        // values.
        assertEquals(CameraX.LensFacing.FRONT, recorder.cameraView.lensFacing);
        AppHost.click(recorder.findViewById(R.id.change_camera));
        assertEquals(CameraX.LensFacing.BACK, recorder.cameraView.lensFacing);
        AppHost.click(recorder.findViewById(R.id.change_camera));
        assertEquals(CameraX.LensFacing.FRONT, recorder.cameraView.lensFacing);
    }

    @Test
    public void recordingTicksAndFinishShowsThePreview() throws Exception {
        VideoRecordActivity recorder = (VideoRecordActivity) recorder(true).get();
        AppHost.click(recorder.findViewById(R.id.recorder_start));
        assertEquals(View.VISIBLE, recorder.recorder_time_root.getVisibility());
        // Recording shows the timer row and turns the flipper to child 1; finishing hides the row
        // and turns the flipper back to child 0.
        assertEquals(1, recorder.viewFlipper.getDisplayedChild());
        recordUntil(recorder, 1999);
        // At 1999 ms the label reads 00:00:01, so part seconds are dropped, while the progress bar
        // takes the exact millisecond count.
        assertEquals("00:00:01", recorder.recorder_time.getText().toString());
        assertEquals(1999, recorder.progress.progress, 0);

        AppHost.click(recorder.findViewById(R.id.recorder_finish));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoPreviewDialog);
        assertEquals(View.GONE, recorder.recorder_time_root.getVisibility());
        assertEquals(0, recorder.viewFlipper.getDisplayedChild());
        // The file exists because CameraView.stopRecording creates it before reporting the save.
        assertTrue(recorder.outputFile.exists());
    }

    @Test
    public void recordingStopsItselfAtFifteenSeconds() throws Exception {
        VideoRecordActivity recorder = (VideoRecordActivity) recorder(true).get();
        AppHost.click(recorder.findViewById(R.id.recorder_start));
        recordUntil(recorder, 14999);
        // At 14999 ms the clock still reads 14 and the flipper is still on the recording child;
        // nothing is clicked after this, so the stop must come from the limit.
        assertEquals("00:00:14", recorder.recorder_time.getText().toString());
        assertEquals(1, recorder.viewFlipper.getDisplayedChild());

        recordUntil(recorder, 15000);
        // The first step past 15000 lands on 15099, and the preview then opens with no finish
        // click.
        assertEquals(15099, recorder.elapsedMillis);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoPreviewDialog);
        assertEquals(0, recorder.viewFlipper.getDisplayedChild());
    }

    @Test
    public void previewButtonOpensTheGifMakerWithTheVideo() throws Exception {
        VideoRecordActivity recorder = (VideoRecordActivity) recorder(true).get();
        AppHost.click(recorder.findViewById(R.id.recorder_start));
        AppHost.click(recorder.findViewById(R.id.recorder_finish));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoPreviewDialog);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.make_gif));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String video = recorder.outputFile.getPath();
        // These are registered before GifMakerActivity starts: a 100 ms video with one frame at
        // time 0, so splitting it yields the single grid item awaited below.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "100");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        GifMakerActivity maker = (GifMakerActivity) AppHost.start(shadowOf(recorder).getNextStartedActivity()).get();
        // The video's path reaches the maker as its dataPath through the intent the dialog button
        // started.
        assertEquals(video, maker.dataPath);
        AppHost.waitFor(() -> maker.adapter.getItemCount() == 1);
    }

    @Test
    public void leavingWithNothingRecordedSavesNothing() throws Exception {
        ActivityController<Activity> controller = recorder(true);
        VideoRecordActivity recorder = (VideoRecordActivity) controller.get();
        // The activity goes through pause, stop and destroy with no start click; idle then runs
        // anything the teardown posted, and neither a preview dialog nor an output file may
        // result.
        controller.pause().stop().destroy();
        AppHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(recorder.outputFile.exists());
    }
}
