/*
 * Marks one item as chosen through the view's selected state, which the item layout's drawables
 * can show. A tap moves the mark, rebinds the whole list and then passes the tap on.
 */
package lib.photo.core.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldelix.editor.myphoto.R;

/**
 * A strip of material thumbnails; items are asset Uris, and the chosen one is marked.
 */
public class PipMaterialAdapter extends BaseRecyclerAdapter {
    /**
     * Starts at 0, so the first item shows as chosen before any tap.
     */
    public int selectedPosition;

    public PipMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_material;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
        // Rebinding every item clears the old mark as well as setting the new one.
        notifyDataSetChanged();
        super.onItemClick(view, position);
    }
}
