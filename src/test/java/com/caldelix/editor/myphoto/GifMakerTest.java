/*
 * Drives GifMakerActivity under Robolectric through its frame list: picked images, drag, swipe and
 * undo, the frame-rate seekbar, GIF encoding and its cancel, and frames cut from a video. Each
 * test starts a fresh activity with gifMaker, and most feed frames through addFrames, which calls
 * onActivityResult as the picker would and returns a snapshot of adapter.items to compare later
 * states against. Work done off the main thread is awaited with AppHost.waitFor, or with a sleep
 * and AppHost.idle, before its results are checked. The encoded GIF is read back with Glide's
 * StandardGifDecoder to check its frame count, delay and colour order.
 */
package com.caldelix.editor.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.shared.media.util.common.MediaUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.caldelix.editor.myphoto.activity.GifMakerActivity;
import com.caldelix.editor.myphoto.dialog.GifPreviewDialog;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifMakerTest {
    public Context context = RuntimeEnvironment.getApplication();

    /**
     * AppHost.start hands back a controller typed for Activity, so the started activity is cast
     * here.
     */
    public GifMakerActivity gifMaker() throws Exception {
        return (GifMakerActivity) AppHost.start(new Intent(context, GifMakerActivity.class)).get();
    }

    /** Frames as the picker hands them back. */
    public List<Object> addFrames(GifMakerActivity maker, int... colors) throws Exception {
        // Each colour becomes a temporary PNG in the cache folder, made by AppHost.image, and its
        // path is wrapped in an Image as the picker returns it.
        ArrayList<Image> images = new ArrayList<>();
        for (int color : colors) {
            images.add(new Image(AppHost.image(File.createTempFile("frame", ".png", context.getCacheDir()), color).getPath()));
        }
        // 553 is the same request code that newGifNeedsTwoFrames expects on the activity the
        // snackbar action starts, and the list goes under the selectedImages key.
        maker.onActivityResult(553, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        AppHost.idle();
        // Copied so that later moves and removals in the adapter leave the returned snapshot as it
        // was; tests index it to build the orders they expect.
        return new ArrayList<>(maker.adapter.items);
    }

    @Test
    public void pickedImagesAreAppendedAfterTheFrames() throws Exception {
        GifMakerActivity maker = gifMaker();
        // Before any frame the list is hidden and the done view shows in its place; once frames
        // arrive the two swap, as checked at the end.
        assertEquals(View.GONE, maker.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.done).getVisibility());
        // Both images go in the public Pictures folder so the picker has them to list; the
        // expected order a, b assumes they sit at grid positions 0 and 1.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File a = AppHost.image(new File(pictures, "a.png"), Color.RED);
        File b = AppHost.image(new File(pictures, "b.png"), Color.BLUE);
        List<Object> frames = addFrames(maker, Color.GREEN);

        AppHost.click(maker.findViewById(R.id.button_done));
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        ImagePickerActivity picker = (ImagePickerActivity) AppHost.start(request.intent).get();
        picker.gridView.performItemClick(null, 0, 0);
        picker.gridView.performItemClick(null, 1, 1);
        AppHost.click(picker.doneButton);
        // The picked files must come after the existing green frame, not replace it.
        AppHost.returnResult(picker, maker, request.intent);

        assertEquals(Arrays.asList(frames.get(0), a, b), maker.adapter.items);
        assertEquals(View.VISIBLE, maker.recyclerView.getVisibility());
        assertEquals(View.GONE, maker.findViewById(R.id.done).getVisibility());
    }

    @Test
    public void dragReordersAndSwipeRemovesWithUndo() throws Exception {
        GifMakerActivity maker = gifMaker();
        List<Object> frames = addFrames(maker, Color.RED, Color.GREEN, Color.BLUE);
        // onMove from position 0 to 1 swaps the first two: red, green, blue becomes green, red,
        // blue.
        maker.swipeCallback.onMove(maker.recyclerView, maker.recyclerView.findViewHolderForAdapterPosition(0),
                maker.recyclerView.findViewHolderForAdapterPosition(1));
        AppHost.idle();
        List<Object> moved = Arrays.asList(frames.get(1), frames.get(0), frames.get(2));
        assertEquals(moved, maker.adapter.items);

        // Position 1 now holds the red frame, so swiping it leaves green, blue; the snackbar's
        // undo action must put red back at position 1, giving the moved order again.
        maker.swipeCallback.onSwiped(maker.recyclerView.findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        AppHost.idle();
        assertEquals(Arrays.asList(frames.get(1), frames.get(2)), maker.adapter.items);
        AppHost.click(maker.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(moved, maker.adapter.items);
    }

    @Test
    public void seekbarSetsTheFrameRateLabel() throws Exception {
        GifMakerActivity maker = gifMaker();
        assertEquals("24 frames a second", maker.frame_rate_value.getText().toString());
        // Progress 0 is the low end of the scale at 2 frames a second, against 24 at the starting
        // position.
        maker.frame_rate_seekbar.setProgress(0);
        assertEquals("2 frames a second", maker.frame_rate_value.getText().toString());
    }

    @Test
    public void newGifNeedsTwoFrames() throws Exception {
        GifMakerActivity maker = gifMaker();
        addFrames(maker, Color.RED);
        AppHost.click(maker.findViewById(R.id.new_gif));
        TextView text = maker.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(R.string.two_frames), text.getText().toString());
        // A single frame is refused before any job is queued, so the tasks map stays empty.
        assertTrue(maker.tasks.isEmpty());

        AppHost.click(maker.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(553, shadowOf(maker).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void newGifEncodesTheFramesInOrderWithTheSeekbarDelay() throws Exception {
        GifMakerActivity maker = gifMaker();
        addFrames(maker, Color.RED, Color.BLUE);
        // 4 frames a second.
        maker.frame_rate_seekbar.setProgress(1);
        AppHost.click(maker.findViewById(R.id.new_gif));
        assertEquals(context.getString(R.string.creating_gif), maker.tip_title.getText().toString());
        // Encoding runs off the main thread; while it runs, the loading view shows the
        // creating_gif title, and that view is gone once the preview dialog opens.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GifPreviewDialog);
        assertEquals(View.GONE, maker.findViewById(R.id.loading_root).getVisibility());

        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(context).getBitmapPool()));
        // tasks is keyed by output path and this test queued one job, so its first key is the GIF
        // that was written.
        decoder.read(Files.readAllBytes(new File(maker.tasks.keySet().iterator().next()).toPath()));
        assertEquals(2, decoder.getFrameCount());
        // At 4 frames a second each frame waits 1000 / 4 = 250 ms, which the decoder reports in
        // milliseconds.
        assertEquals(250, decoder.getDelay(0));
        int[] reds = new int[2];
        for (int i = 0; i < 2; i++) {
            // The decoder starts before its first frame, so advance comes before each
            // getNextFrame.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            reds[i] = Color.red(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        }
        // Loose bounds allow for the GIF palette: the middle of the first frame must still be red
        // and that of the second, blue, must not be, so the frame order is kept.
        assertTrue(reds[0] > 200 && reds[1] < 50);
    }

    @Test
    public void cancelStopsTheGifJob() throws Exception {
        GifMakerActivity maker = gifMaker();
        addFrames(maker, Color.RED, Color.BLUE);
        // performClick without idling leaves the job running, so cancel meets it in progress.
        maker.findViewById(R.id.new_gif).performClick();
        maker.onClick(maker.findViewById(R.id.cancel));
        assertEquals(View.GONE, maker.findViewById(R.id.loading_root).getVisibility());
        assertTrue(maker.tasks.values().iterator().next().isCancelled());
        // The sleep and idle let the cancelled job and anything it posted finish, so the checks
        // see no preview dialog and no output file left behind.
        Thread.sleep(300);
        AppHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(maker.tasks.keySet().iterator().next()).exists());
    }

    @Test
    public void videoFramesFillTheGridAndGoWithTheScreen() throws Exception {
        File video = MediaUtils.createTempFile(context, ".mp4");
        video.createNewFile();
        // A 600 ms video with frames at 0, 200 and 400 ms (times given to the shadow in
        // microseconds) yields the three grid items awaited below; red values 0, 50 and 100 tell
        // the frames apart.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600");
        for (int ms = 0; ms < 600; ms += 200) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(ms / 4, 0, 0));
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), ms * 1000L, frame);
        }
        ActivityController<Activity> controller = AppHost.start(
                new Intent(context, GifMakerActivity.class).putExtra("BUNDLE_DATA", video.getPath()));
        GifMakerActivity maker = (GifMakerActivity) controller.get();
        assertEquals(context.getString(R.string.decomposing_video_into_frames), maker.tip_title.getText().toString());
        AppHost.waitFor(() -> maker.adapter.getItemCount() == 3);
        AppHost.idle();
        assertEquals(View.GONE, maker.findViewById(R.id.loading_root).getVisibility());
        // The grid lists exactly the files the activity cut, in order; destroying the activity
        // must delete each of them and the source video.
        assertEquals(maker.files, maker.adapter.items);

        controller.pause().stop().destroy();
        assertFalse(video.exists());
        for (File frame : maker.files) {
            assertFalse(frame.exists());
        }
    }
}
