/*
 * Builds an animated GIF from an ordered grid of image files. Frames come from one of two sources:
 * a video whose path arrives under the BUNDLE_DATA extra, which onCreate splits into files on a
 * worker thread, or images chosen in the image picker, which onActivityResult appends. The user
 * can drag frames to reorder them and swipe to remove them, with an undo. Pressing new_gif decodes
 * every frame on TaskExecutor, writes the GIF to a temp file at the seek bar's frame rate, then
 * shows a preview on the main thread. Background jobs are registered in tasks so the cancel button
 * and onDestroy can stop them.
 */
package com.caldelix.editor.myphoto.activity;

import app.shared.media.util.common.MediaUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.caldelix.editor.myphoto.R;
import com.caldelix.editor.myphoto.dialog.GifPreviewDialog;
import com.google.android.material.snackbar.Snackbar;

import lib.photo.core.common.TaskExecutor;
import lib.photo.core.common.base.BaseActivity;
import lib.photo.core.common.adapter.GifFrameAdapter;
import lib.photo.core.common.listener.SeekBarChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class GifMakerActivity extends BaseActivity {

    /**
     * Running jobs. GIF jobs are keyed by their temp file path, and the frame extraction job by
     * the package name. The cancel case and onDestroy cancel every entry. GIF workers read it
     * while the main thread writes it, so it is a concurrent map.
     */
    public Map<String, Future> tasks = new ConcurrentHashMap<>();

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tip_title)
    public TextView tip_title;
    @BindView(R.id.frame_rate_seekbar)
    public AppCompatSeekBar frame_rate_seekbar;
    @BindView(R.id.frame_rate_value)
    public TextView frame_rate_value;
    /**
     * Holds the frames in display order. The drag, swipe and picker handlers edit its items list
     * directly, and each sends the matching notify call itself.
     */
    public GifFrameAdapter adapter;
    /**
     * Path of the source video taken from the extras. An empty or null value means no extraction
     * runs, and onDestroy deletes the file at this path.
     */
    public String dataPath;
    /**
     * Frame files produced by extraction, assigned on the worker thread. It stays null when no
     * video was given, and onDestroy deletes each file in it.
     */
    public List<File> files;

    /**
     * loading_root is bound here but matches no case, so taps on the overlay are absorbed while a
     * job runs.
     */
    @OnClick({R.id.top_bar_back, R.id.button_done, R.id.new_gif,
            R.id.done, R.id.cancel, R.id.loading_root})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                onBackPressed();
                break;
            // Both the top button and the empty-state done button open the image picker, and its
            // result comes back through onActivityResult.
            case R.id.button_done:
            case R.id.done: {
                ImagePicker picker = ImagePicker.create(this);
                picker.toolbarArrowColor(Color.WHITE);
                picker.theme(R.style.ImagePickerTheme);
                picker.start();
                break;
            }
            case R.id.new_gif:
                // A GIF needs at least two frames. The snackbar action reuses the button_done
                // branch to open the picker.
                if (adapter.getItemCount()<2) {
                    Snackbar.make(recyclerView, R.string.two_frames, Snackbar.LENGTH_LONG)
                            .setAction(R.string.button_confirm, v1 -> onClick(findViewById(R.id.button_done)))
                            .show();
                } else {
                    tip_title.setText(R.string.creating_gif);
                    findViewById(R.id.loading_root).setVisibility(View.VISIBLE);
                    // The temp file's absolute path is the key under which this job is stored in
                    // tasks.
                    File gifFile = MediaUtils.createTempFile(context, ".gif");
                    Future future = TaskExecutor.executor.submit(() -> {
                        try {
                            List<Bitmap> bitmaps = new ArrayList<>();
                            for (int i = 0, len = adapter.getItemCount(); i < len; i++) {
                                // The future is put in tasks only after submit returns, so an
                                // early lookup may find nothing, and null counts as not cancelled.
                                // Checking before each frame lets a cancel stop decoding between
                                // frames.
                                Future task = tasks.get(gifFile.getAbsolutePath());
                                if (task != null && task.isCancelled()) {
                                    return;
                                }
                                // Glide's get blocks this worker until the frame is decoded,
                                // requested at half the screen width and height.
                                Bitmap bitmap = Glide.with(context)
                                        .asBitmap()
                                        .load((File) adapter.getItem(i))
                                        .submit(displayMetrics.widthPixels/2, displayMetrics.heightPixels/2)
                                        .get();
                                bitmaps.add(bitmap);
                            }
                            // The rate is progress+1, and the delay per frame is 1000/(rate*2) ms.
                            // With the default progress 11 the rate is 12 and the delay is
                            // (int)(1000/24) = 41 ms, which matches the 24 shown by the label.
                            int frame_rate = frame_rate_seekbar.getProgress() + 1;
                            MediaUtils.createGif(gifFile, (int) (1000.0F / (frame_rate * 2)), bitmaps);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Nothing is posted once the activity is finishing or destroyed.
                        if (!finishing && !destroyed) {
                            handler.post(() -> {
                                findViewById(R.id.loading_root).setVisibility(View.GONE);
                                // The preview opens only if the file exists and the job was not
                                // cancelled in the meantime. The file is passed to scanFile before
                                // the dialog shows.
                                if (gifFile.exists()) {
                                    Future task = tasks.get(gifFile.getAbsolutePath());
                                    if (task != null && task.isCancelled()) {
                                        return;
                                    }
                                    MediaUtils.scanFile(context, gifFile.getAbsolutePath());
                                    new GifPreviewDialog(context, gifFile).show();
                                }
                            });
                        }
                    });
                    tasks.put(gifFile.getAbsolutePath(), future);
                }
                break;
            case R.id.cancel:
                // Cancels every job in tasks, GIF and extraction alike, then hides the overlay.
                // Entries are not removed from the map.
                cancelTasks(tasks.values());
                findViewById(R.id.loading_root).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A drag in any direction reorders frames, and a horizontal swipe removes one.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            GifFrameAdapter adapter = GifMakerActivity.this.adapter;
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Swaps the dragged item with the one it is over. In the three-column grid a move up
            // or down swaps positions three apart, for example 4 and 1, rather than shifting the
            // items between them.
            Collections.swap(adapter.items, from, to);
            adapter.notifyItemMoved(from, to);
            return false;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            // The position and file are captured so that undo puts the same file back at the same
            // index.
            final int pos = holder.getAdapterPosition();
            final File item = (File) adapter.getItem(pos);
            adapter.items.remove(pos);
            adapter.notifyItemRemoved(pos);
            // Removing the last frame hides the grid and shows the done button again.
            updateEmptyState();
            Snackbar.make(recyclerView, R.string.item_removed,
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.button_undo, view -> {
                        adapter.items.add(pos, item);
                        adapter.notifyItemInserted(pos);
                        updateEmptyState();
                    }).show();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.monkey_activity_gif_maker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives null, and only a non-empty path starts extraction.
        dataPath = extras.getString("BUNDLE_DATA", null);
        if (!TextUtils.isEmpty(dataPath)) {
            findViewById(R.id.loading_root).setVisibility(View.VISIBLE);
            tip_title.setText(R.string.decomposing_video_into_frames);
            Future future = TaskExecutor.executor.submit(() -> {
                try {
                    // files is written on the worker and read inside the posted block, which adds
                    // the frames after any already in the adapter.
                    files = MediaUtils.extractFrames(context, dataPath);
                    handler.post(() -> {
                        int i = adapter.getItemCount();
                        adapter.addAll(files);
                        adapter.notifyItemRangeInserted(i, files.size());
                        updateEmptyState();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success or failure. Reusing the cancel branch hides the overlay and
                // cancels every job in tasks, including this one, which has already ended.
                handler.post(() -> onClick(findViewById(R.id.cancel)));
            });
            // The extraction job is keyed by the package name so it cannot clash with a GIF temp
            // path.
            tasks.put(getPackageName(), future);
        }
        frame_rate_seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows twice the rate used by the GIF job, so progress 11 shows 24.
                frame_rate_value.setText(getString(R.string.recommended_frame_rate, (progress+1)*2));
            }
        });
        // The listener is attached first, so this initial value reaches the label when it changes
        // the progress.
        frame_rate_seekbar.setProgress(11);
        // RecyclerView
        recyclerView.setAdapter(adapter = new GifFrameAdapter(context));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Shows the grid when there is at least one frame and the done button otherwise. Failures are
     * logged, not thrown.
     */
    public final void updateEmptyState() {
        try {
            recyclerView.setVisibility(adapter.getItemCount() > 0? View.VISIBLE:View.GONE);
            findViewById(R.id.done).setVisibility(adapter.getItemCount() > 0?View.GONE:View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 553 and a data intent are handled, and the rest go
        // straight to super.
        if (resultCode == RESULT_OK && requestCode == 553 && data != null) {
            List<Image> list = data.getParcelableArrayListExtra("selectedImages");
            if (list != null && !list.isEmpty()) {
                int count = adapter.getItemCount();
                for (Image image : list) {
                    // Each picked image is appended as a File, and the range notification starts
                    // at the old count. For example, 3 existing frames and 2 picked images notify
                    // positions 3 and 4.
                    adapter.items.add(new File(image.getPath()));
                }
                adapter.notifyItemRangeInserted(count, list.size());
                updateEmptyState();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the remaining jobs, then deletes the extracted frames and the file at dataPath.
        // Each deletion step catches its own failure, so one cannot skip the other.
        cancelTasks(tasks.values());
        try {
            if (files != null && !files.isEmpty()) {
                for (File file : files) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(dataPath)) {
                new File(dataPath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
