/*
 * Shows a GIF file in a dialog whose whole content is one ImageView; Glide decodes and animates
 * it, and a tap on the image dismisses the dialog.
 */
package com.caldelix.editor.myphoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Plays a made GIF; a tap closes it.
 */
public class GifPreviewDialog extends Dialog {
    public ImageView imageView;

    public GifPreviewDialog(Context context, File file) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
        Glide.with(context).asGif().load(file).into(imageView);
    }
}
