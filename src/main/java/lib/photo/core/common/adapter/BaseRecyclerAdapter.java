/*
 * A subclass only names its layout. This class inflates it, wraps it in a plain holder, routes
 * item taps through onItemClick to the optional listener, and binds each item by passing it to
 * Glide. Items are plain Objects, so a list can hold Files, path Strings or Uris, and whatever
 * Glide accepts will load.
 */
package lib.photo.core.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base of the app's lists: each item is an image (a File, a path or a Uri) that Glide loads
 * into the item layout's ImageView.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    /**
     * add and addAll don't notify the RecyclerView, so callers must send the change notification
     * themselves.
     */
    public List<Object> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public Object getItem(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
    }

    public void addAll(Collection<?> all) {
        items.addAll(all);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        view.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so it stays right after items
            // move; a holder no longer in the data reports NO_POSITION and its tap is dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The layout's root view must be an ImageView, because itemView is cast to one.
        Glide.with(context).load(getItem(position)).into((ImageView) holder.itemView);
    }

    /**
     * Subclasses override this to act before passing the tap on; with no listener set, a tap does
     * nothing more.
     */
    public void onItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }
}
