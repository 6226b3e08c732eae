/*
 * Supplies grid cells: the base adapter inflates item_photo and binds each File, and this class
 * then sets each cell's height to a third of the list's width, so cells in a three-column grid
 * come out square.
 */
package app.common.ui.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldelix.editor.myphoto.R;

import lib.photo.core.common.adapter.BaseRecyclerAdapter;

/**
 * Square cells of a three-column grid; items are image Files.
 */
public class PhotoGridAdapter extends BaseRecyclerAdapter {
    public PhotoGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The parent's width is read when the holder is made; e.g. a 1080 px wide list gives 360
        // px tall cells.
        holder.itemView.getLayoutParams().height = parent.getWidth() / 3;
        return holder;
    }
}
