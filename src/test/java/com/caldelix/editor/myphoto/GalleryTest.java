/*
 * Drives the gallery screen and the screens it opens, using real PhotoStore data in Robolectric's
 * preferences and files. Each test stores photos or a picked picture, starts GalleryActivity
 * through AppHost, clicks or calls its callbacks, and then checks the store, the adapter's items
 * or the next intent the gallery started. Screens the gallery launches are started from that
 * intent, and their results come back through AppHost.returnResult.
 */
package com.caldelix.editor.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.data.photo.store.util.PhotoStore;

import com.caldelix.editor.myphoto.activity.GalleryActivity;
import com.caldelix.editor.myphoto.activity.GifMakerActivity;
import com.caldelix.editor.myphoto.activity.PhotoPagerActivity;
import com.caldelix.editor.myphoto.activity.PipEditActivity;
import com.caldelix.editor.myphoto.activity.VideoRecordActivity;
import com.cize.danpulin.EditorActivity;
import com.esafirm.imagepicker.features.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    public Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes count red PNGs in the app's pictures folder and stores their paths in that order,
     * replacing whatever was stored.
     */
    public List<String> storePhotos(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(AppHost.image(PhotoStore.createOutputFile(context, ".png"), Color.RED).getAbsolutePath());
        }
        PhotoStore.savePhotoPaths(context, paths);
        return paths;
    }

    public ActivityController<GalleryActivity> gallery() throws Exception {
        return AppHost.start(new Intent(context, GalleryActivity.class));
    }

    /** Taps the gallery button, picks the first picture and returns the picker's result. */
    public void pick(GalleryActivity gallery, int button) throws Exception {
        // Placed in the public pictures folder; the test taps the picker's first cell and later
        // finds this name in the path it receives.
        AppHost.image(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "picked.png"), Color.BLUE);
        AppHost.click(gallery.findViewById(button));
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        // The gallery starts the picker for a result with this request code; a later test checks
        // that results with other codes are ignored.
        assertEquals(553, request.requestCode);
        ImagePickerActivity picker = (ImagePickerActivity) AppHost.start(request.intent).get();
        GridView grid = picker.gridView;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        AppHost.returnResult(picker, gallery, request.intent);
    }

    @Test
    public void gridShowsTheStoreRebuiltOnResume() throws Exception {
        ActivityController<GalleryActivity> controller = gallery();
        GalleryActivity gallery = controller.get();
        // Nothing is stored at start, so the grid is empty; it has three columns.
        assertEquals(0, gallery.adapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());

        // The photos are stored after the screen is up, and the test reloads with pause and resume
        // before checking for them as Files in stored order.
        List<String> paths = storePhotos(2);
        controller.pause().resume();
        assertEquals(Arrays.asList(new File(paths.get(0)), new File(paths.get(1))), gallery.adapter.items);
    }

    @Test
    public void swipeRemovesAndUndoPutsBackAtTheSameIndex() throws Exception {
        List<String> paths = storePhotos(3);
        GalleryActivity gallery = gallery().get();
        // Calls the swipe callback directly with the middle holder; both the store and the adapter
        // must drop that photo.
        gallery.swipeCallback.onSwiped(gallery.recyclerView.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        AppHost.idle();
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), PhotoStore.getPhotoPaths(context));
        assertEquals(2, gallery.adapter.getItemCount());

        // Undo from the snackbar puts the path back at index 1, in the store and in the adapter
        // alike.
        AppHost.click(gallery.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(paths, PhotoStore.getPhotoPaths(context));
        assertEquals(new File(paths.get(1)), gallery.adapter.getItem(1));
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() throws Exception {
        storePhotos(3);
        GalleryActivity gallery = gallery().get();
        // Taps index 1; the title is one-based, so "2/3" means the second of three.
        AppHost.click(gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        PhotoPagerActivity pager = (PhotoPagerActivity) AppHost.start(shadowOf(gallery).getNextStartedActivity()).get();
        assertEquals("2/3", pager.title.getText().toString());

        // Paging to index 2 updates the title, and the back button finishes the pager.
        pager.viewPager.setCurrentItem(2);
        AppHost.idle();
        assertEquals("3/3", pager.title.getText().toString());
        AppHost.click(pager.findViewById(R.id.top_bar_back));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void shareSendsTheCurrentPhoto() throws Exception {
        List<String> paths = storePhotos(3);
        // The pager takes its start index from the ACTION_ATTACH_DATA extra; here 2 means the
        // third photo.
        PhotoPagerActivity pager = (PhotoPagerActivity) AppHost.start(new Intent(context, PhotoPagerActivity.class)
                .putExtra(Intent.ACTION_ATTACH_DATA, 2)).get();
        AppHost.click(pager.findViewById(R.id.share));
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the stream Uri ends in the
        // current photo's file name.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(paths.get(2)).getName(), stream.getLastPathSegment());
    }

    /**
     * Picks through the photo button, expects the editor to be started for a result with code
     * 1230, saves or cancels, then returns the result and reloads. After a save, the store holds
     * only the gallery's cameraFile path; after a cancel it stays empty.
     */
    public void editPickedPhoto(boolean save) throws Exception {
        ActivityController<GalleryActivity> controller = gallery();
        GalleryActivity gallery = controller.get();
        pick(gallery, R.id.photo);
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(1230, request.requestCode);
        EditorActivity editor = (EditorActivity) AppHost.start(request.intent).get();
        AppHost.click(save ? editor.saveButton : editor.cancelButton);
        AppHost.returnResult(editor, gallery, request.intent);
        controller.pause().resume();

        List<String> stored = save ? Arrays.asList(gallery.cameraFile.getAbsolutePath()) : new ArrayList<>();
        assertEquals(stored, PhotoStore.getPhotoPaths(context));
        assertEquals(stored.size(), gallery.adapter.getItemCount());
    }

    @Test
    public void photoEditedAndSavedIsStoredAndShown() throws Exception {
        editPickedPhoto(true);
    }

    @Test
    public void photoEditCancelledStoresNothing() throws Exception {
        editPickedPhoto(false);
    }

    @Test
    public void editorGetsThePickedPath() throws Exception {
        GalleryActivity gallery = gallery().get();
        // The editor button sends the picked path straight to PipEditActivity under BUNDLE_DATA.
        pick(gallery, R.id.editor);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PipEditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("BUNDLE_DATA").endsWith("picked.png"));
    }

    @Test
    public void pickResultsOfOtherRequestsOrCancelledAreIgnored() throws Exception {
        GalleryActivity gallery = gallery().get();
        // The same selection data is given once with a cancelled result and once with another
        // request code; neither may start a screen.
        Intent data = new Intent().putParcelableArrayListExtra("selectedImages",
                new ArrayList<>(Arrays.asList(new com.esafirm.imagepicker.model.Image("/x.png"))));
        gallery.onActivityResult(553, Activity.RESULT_CANCELED, data);
        gallery.onActivityResult(554, Activity.RESULT_OK, data);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void gifAndVideoOpenTheirScreensAndTheReturnLoadsAnAd() throws Exception {
        ActivityController<GalleryActivity> controller = gallery();
        GalleryActivity gallery = controller.get();
        AppHost.click(gallery.findViewById(R.id.gif));
        assertEquals(GifMakerActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Coming back from the GIF screen through a restart sets the loader.
        controller.pause().stop().restart().start().resume();
        assertNotNull(gallery.loader);

        gallery.loader = null;
        // A second return with no screen opened since leaves loader null.
        controller.pause().stop().restart().start().resume();
        assertNull(gallery.loader);
        AppHost.idle();
        // The video button opens VideoRecordActivity.
        AppHost.click(gallery.findViewById(R.id.video));
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
