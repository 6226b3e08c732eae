/*
 * Pages through the stored photos, starting at the grid position passed in, keeps a title built
 * from the 1-based page number and the item count, and shares the current photo. It reads the same
 * PhotoStore list as GalleryActivity, so the position passed from the grid points at the same
 * photo.
 */
package com.caldelix.editor.myphoto.activity;

import app.data.photo.store.util.PhotoStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldelix.editor.myphoto.R;

import lib.photo.core.common.base.BaseActivity;
import app.common.ui.base.adapter.PhotoPagerAdapter;

import java.io.File;
import java.util.List;

public class PhotoPagerActivity extends BaseActivity {
    @BindView(R.id.viewPager) public ViewPager2 viewPager;
    @BindView(R.id.title) public TextView title;

    public PhotoPagerAdapter adapter;

    @Override public int getLayoutId() {
        return R.layout.activity_photo_pager;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager.setAdapter(adapter = new PhotoPagerAdapter(context));
        // Registered before the adapter is filled and before setCurrentItem, so the title follows
        // page changes from the start; e.g. selecting position 2 of 5 formats the title with 3 and
        // 5.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                title.setText(getString(R.string.pager_title, position + 1, adapter.getItemCount()));
            }
        });
        adapter.items.clear();
        List<String> paths = PhotoStore.getPhotoPaths(context);
        adapter.addAll(paths);
        adapter.notifyDataSetChanged();
        // extras comes from BaseActivity; a missing key gives page 0, and false jumps there
        // without a scroll animation.
        int startPage = extras.getInt(Intent.ACTION_ATTACH_DATA, 0);
        viewPager.setCurrentItem(startPage, false);
    }

    @OnClick({R.id.top_bar_back, R.id.share}) public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back) {
            onBackPressed();
        } else if (v.getId() == R.id.share) {
            // The pager's items are path strings, not Files as in the grid, so the current one is
            // wrapped in a File before sharing.
            File file = new File((String) adapter.getItem(viewPager.getCurrentItem()));
            PhotoStore.shareFile(context, file);
        }
    }

}
