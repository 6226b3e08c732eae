/*
 * Composes a picture-in-picture image. The user's photo, from the path under BUNDLE_DATA, sits in
 * a ScaleRotateImageView, while PipView shows a blurred copy of it and a material frame chosen
 * from a horizontal list of bundled assets. Bitmaps are decoded with Glide on TaskExecutor and
 * handed to the views through handler posts. Saving draws image_panel into a bitmap and writes it
 * to a temp JPEG created in onCreate.
 */
package com.caldelix.editor.myphoto.activity;

import app.shared.media.util.common.MediaUtils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caldelix.editor.myphoto.R;
import com.caldelix.editor.myphoto.weight.PipView;
import com.caldelix.editor.myphoto.weight.ScaleRotateImageView;
import com.google.android.material.snackbar.Snackbar;

import lib.photo.core.common.TaskExecutor;
import lib.photo.core.common.base.BaseActivity;
import lib.photo.core.common.adapter.PipMaterialAdapter;

import java.io.File;
import java.util.concurrent.Future;

public class PipEditActivity extends BaseActivity {

    /**
     * Holds only the most recently submitted job. Each submit overwrites it, and onDestroy cancels
     * whichever job is stored.
     */
    public Future task;
    public PipMaterialAdapter adapter;
    @BindView(R.id.pipView)
    public PipView pipView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.image_panel)
    public FrameLayout image_panel;
    @BindView(R.id.scaleRotateImageView)
    public ScaleRotateImageView scaleRotateImageView;
    public String dataPath;
    /**
     * Created once per activity, so every save writes over the same file.
     */
    public File outputFile;

    @Override
    public int getLayoutId() {
        return R.layout.monkey_activity_import_media;
    }

    @OnClick({R.id.top_bar_back, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                onBackPressed();
                break;
            case R.id.save:
                try {
                    Bitmap bitmap = null;
                    if (image_panel != null) {
                        // Snapshots the panel at its laid-out size. If width or height is 0,
                        // createBitmap throws and the catch below says the save failed.
                        bitmap = Bitmap.createBitmap(image_panel.getWidth(),
                                image_panel.getHeight(), Bitmap.Config.ARGB_8888);
                        image_panel.draw(new Canvas(bitmap));
                    }
                    // The file is scanned only when saveBitmap has left it on disk, and the
                    // success snackbar offers to open it.
                    MediaUtils.saveBitmap(bitmap, outputFile);
                    if (outputFile.exists()) {
                        MediaUtils.scanFile(context, outputFile.getAbsolutePath());
                    }
                    Snackbar.make(recyclerView, R.string.save_media_success, Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.parseColor("#c880fd"))
                            .setAction(R.string.open_now, v1 -> MediaUtils.openFile(context, outputFile))
                            .show();
                } catch (Exception e) {
                    Snackbar.make(recyclerView, R.string.save_media_failed, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFile = MediaUtils.createTempFile(context, ".jpg");
        dataPath = extras.getString("BUNDLE_DATA");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new PipMaterialAdapter(context));
        // Tapping a material loads it and its blurred companion in the background and swaps both
        // into PipView.
        adapter.onItemClickListener = (v, position) -> {
            task = TaskExecutor.executor.submit(() -> {
                try {
                    Uri uri = (Uri) adapter.getItem(position);
                    String[] split = uri.toString().split("\\.");
                    String blurPath = split[0] + "_b." + split[1];
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(uri)
                            .submit()
                            .get();

                    Bitmap blurred = Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(blurPath))
                            .submit()
                            .get();
                    // Both bitmaps are set together on the main thread, so a failed load of either
                    // leaves PipView as it was.
                    handler.post(() -> pipView.setBitmaps(blurred, bitmap));
                } catch (Exception ignore) {
                }
            });
        };
        try {
            AssetManager assets = getAssets();
            // The list is reset and its first entry selected before it is filled.
            adapter.items.clear();
            adapter.selectedPosition = 0;
            String[] names = assets.list("material");
            for (String name : names) {
                // Names containing an underscore are skipped, which keeps the _b companions out of
                // the list.
                if (!name.contains("_"))
                    adapter.add(Uri.parse("file:///android_asset/material/" + name));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ignore) {}
        if (!TextUtils.isEmpty(dataPath)) {
            task = TaskExecutor.executor.submit(() -> {
                try {
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(new File(dataPath))
                            .submit()
                            .get();
                    // The decoded photo goes to the rotatable view, and a blurred copy goes to
                    // PipView.
                    Bitmap blurred = MediaUtils.blurBitmap(bitmap, 25, false);
                    handler.post(() -> {
                        scaleRotateImageView.setImageBitmap(bitmap);
                        pipView.setBitmap(blurred);
                    });
                } catch (Exception ignore) {}
            });
        }
        // Loads the first material as the default frame. It reads position 0, so it relies on the
        // list being filled above.
        task = TaskExecutor.executor.submit(() -> {
            try {
                Uri uri = (Uri) adapter.getItem(0);
                String[] split = uri.toString().split("\\.");
                String blurPath = split[0] + "_b." + split[1];
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(uri)
                        .submit()
                        .get();

                Bitmap blurred = Glide.with(context)
                        .asBitmap()
                        .load(Uri.parse(blurPath))
                        .submit()
                        .get();
                handler.post(() -> pipView.setBitmaps(blurred, bitmap));
            } catch (Exception ignore) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTask(task);
    }
}
