/*
 * Shows stored photo paths as a three-column grid, lets the user swipe a photo out of the list
 * with undo, and opens the pager, the picker, the GIF maker or the video recorder. PhotoStore's
 * saved path list is what the grid shows: onResume rebuilds the adapter from it, swipe and undo
 * edit it in place, and onActivityResult appends a newly edited file. Leaving for an editor or
 * recorder sets returningFromEditor, and onRestart then loads a fresh AdLoader after releasing the
 * old one. Picker results are routed by pickMode, which is set by the button that opened the
 * picker.
 */
package com.caldelix.editor.myphoto.activity;

import app.data.photo.store.util.PhotoStore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cize.danpulin.Mani;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.caldelix.editor.myphoto.R;
import com.google.android.material.snackbar.Snackbar;

import ads.mediation.core.AdLoader;
import lib.photo.core.common.base.BaseActivity;
import app.common.ui.base.adapter.PhotoGridAdapter;

import java.io.File;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public PhotoGridAdapter adapter;

    public AdLoader loader;

    /**
     * Set when leaving for the GIF maker, video recorder, photo editor or PipEditActivity;
     * onRestart clears it and loads an ad only when it is true, so coming back from
     * PhotoPagerActivity loads none.
     */
    public boolean returningFromEditor;

    /**
     * 0 means the photo button opened the picker and the result goes to Mani.startEditor; 1 means
     * the editor button did and the result goes to PipEditActivity.
     */
    public int pickMode;

    /**
     * Output file created for a pickMode 0 edit, kept so that a later result with request code
     * 1230 can add it to PhotoStore if it exists.
     */
    public File cameraFile;

    public ItemTouchHelper.SimpleCallback swipeCallback =
            new ItemTouchHelper.SimpleCallback(
                    -1, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(
                        @NonNull RecyclerView recyclerView,
                        @NonNull RecyclerView.ViewHolder viewHolder,
                        @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // position indexes both adapter.items and the stored path list, and the two
                    // match because onResume fills the adapter from that list in the same order.
                    int position = viewHolder.getAdapterPosition();
                    File file = (File) adapter.getItem(position);
                    String path = file.getAbsolutePath();
                    if (context != null && !TextUtils.isEmpty(path)) {
                        List<String> paths = PhotoStore.getPhotoPaths(context);
                        // Removes by value, so the first stored entry equal to this path goes;
                        // e.g. removing b from [a, b, c] leaves [a, c].
                        paths.remove(path);
                        PhotoStore.savePhotoPaths(context, paths);
                    }
                    // notifyItemRemoved lets RecyclerView update just this cell instead of
                    // redrawing the whole grid.
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    Snackbar.make(recyclerView, R.string.item_removed, Snackbar.LENGTH_LONG)
                            .setAction(
                                    R.string.button_undo,
                                    v -> {
                                        String undoPath = file.getAbsolutePath();
                                        if (context != null && !TextUtils.isEmpty(undoPath)) {
                                            List<String> undoPaths = PhotoStore.getPhotoPaths(context);
                                            undoPaths.add(position, undoPath);
                                            PhotoStore.savePhotoPaths(context, undoPaths);
                                        }
                                        adapter.items.add(position, file);
                                        adapter.notifyItemInserted(position);
                                    })
                            .show();
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter is assigned inline, so it exists before the touch helper and the click listener
        // below refer to it.
        recyclerView.setAdapter(adapter = new PhotoGridAdapter(context));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
        adapter.onItemClickListener =
                (parent, position) -> {
                    Bundle options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                            this,
                                            recyclerView
                                                    .findViewHolderForAdapterPosition(position)
                                                    .itemView,
                                            getString(R.string.transition_photo))
                                    .toBundle();
                    startActivityForResult(
                            new Intent(context, PhotoPagerActivity.class)
                                    .putExtra(Intent.ACTION_ATTACH_DATA, position),
                            0,
                            options);
                };
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume so photos added by an editor result show up; clear runs
            // first so entries are not doubled.
            List<String> items = PhotoStore.getPhotoPaths(context);
            adapter.items.clear();
            // A null or empty store leaves the grid empty, but the adapter is still notified.
            if (items != null && !items.isEmpty()) {
                int n = items.size();
                for (int i = 0; i < n; i++) {
                    adapter.items.add(new File(items.get(i)));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @OnClick({R.id.gif, R.id.video, R.id.photo, R.id.editor})
    public void onClick(View v) {
        Intent i;
        ImagePicker picker;
        // photo and editor both open a single-image picker and differ only in pickMode; gif and
        // video start their screens directly and return before the picker setup.
        switch (v.getId()) {
            case R.id.photo:
                pickMode = 0;
                picker = ImagePicker.create(activity);
                break;
            case R.id.gif:
                i = new Intent(context, GifMakerActivity.class);
                startActivity(i);
                returningFromEditor = true;
                return;
            case R.id.editor:
                pickMode = 1;
                picker = ImagePicker.create(activity);
                break;
            case R.id.video:
                i = new Intent(context, VideoRecordActivity.class);
                startActivity(i);
                returningFromEditor = true;
                return;
            default:
                return;
        }
        picker.theme(R.style.ImagePickerTheme);
        picker.toolbarArrowColor(Color.WHITE);
        picker.single();
        picker.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
    }

    @Override
    public void onRestart() {
        // Runs when this activity comes back from being stopped; the flag is reset before loading,
        // so one return loads at most one ad.
        super.onRestart();
        if (!returningFromEditor) {
            return;
        }
        returningFromEditor = false;
        loadAd();
    }

    /**
     * Releasing first means at most one AdLoader is held; exceptions are dropped, and if load
     * throws, the new loader stays in the field and is released by the next call or by onDestroy.
     */
    public final void loadAd() {
        try {
            releaseAd();
            loader = new AdLoader(context, true, false);
            loader.load();
        } catch (Exception localException) {
        }
    }

    /**
     * Nulling loader after release makes later calls return early, so onDestroy after loadAd does
     * not release the same loader twice.
     */
    public final void releaseAd() {
        try {
            if (loader == null) {
                return;
            }
            loader.release();
            loader = null;
        } catch (Exception localException) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 553 that carries data counts as a pick; every other
        // result, including the 1230 one, takes the else branch.
        boolean picked =
                resultCode == Activity.RESULT_OK
                        && requestCode == 553
                        && data != null;
        try {
            if (picked) {
                List<Image> images =
                        data == null ? null : data.getParcelableArrayListExtra("selectedImages");
                // Only the first selected image is used, which fits picker.single().
                Image image = images != null && !images.isEmpty() ? images.get(0) : null;
                if (image == null) {
                    return;
                }
                // Cleared before each pick so a file from an earlier edit is not recorded later.
                cameraFile = null;
                Intent i;
                if (pickMode == 0) {
                    cameraFile = PhotoStore.createOutputFile(context, ".jpg");
                    // The editor receives the picked path as input and the new .jpg path as
                    // output.
                    Mani.startEditor(this, image.getPath(), cameraFile.getAbsolutePath());
                } else {
                    i = new Intent(context, PipEditActivity.class);
                    i.putExtra("BUNDLE_DATA", image.getPath());
                    startActivity(i);
                }
                returningFromEditor = true;
            } else {
                // The result code is not checked here, so after a 1230 result the output file is
                // recorded whenever it exists on disk; onResume then shows it in the grid.
                if (requestCode == 1230 && cameraFile != null && cameraFile.exists()) {
                    PhotoStore.addPhotoPath(context, cameraFile.getAbsolutePath());
                }
            }
        } catch (Exception exception) {
        }
    }
}
