/*
 * Feeds a pager one item_photo_page layout per item; binding, tap handling and loading each path
 * through Glide all come from the base adapter.
 */
package app.common.ui.base.adapter;

import android.content.Context;

import com.caldelix.editor.myphoto.R;

import lib.photo.core.common.adapter.BaseRecyclerAdapter;

/**
 * One full image a page; items are path Strings.
 */
public class PhotoPagerAdapter extends BaseRecyclerAdapter {
    public PhotoPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo_page;
    }
}
