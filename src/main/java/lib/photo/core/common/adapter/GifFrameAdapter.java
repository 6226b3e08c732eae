/*
 * Shows the GIF maker's frames with the grid adapter's item_photo layout and square cells a third
 * of the list width; it adds nothing of its own.
 */
package lib.photo.core.common.adapter;

import android.content.Context;

import app.common.ui.base.adapter.PhotoGridAdapter;

/**
 * The GIF maker's frames, shown as the gallery's grid cells; items are image Files.
 */
public class GifFrameAdapter extends PhotoGridAdapter {
    public GifFrameAdapter(Context context) {
        super(context);
    }
}
