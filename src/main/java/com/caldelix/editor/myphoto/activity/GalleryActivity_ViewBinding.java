/*
 * Connects GalleryActivity's layout to its field and click handler: it looks up the RecyclerView
 * and the four buttons in the given view and sends every button click to the one onClick method,
 * which branches on the view id. DebouncingOnClickListener drops clicks that arrive right after
 * another one, so a quick double tap does not start two screens.
 */
package com.caldelix.editor.myphoto.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelix.editor.myphoto.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without this view fails at bind time rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.gif, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.photo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.editor, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Does nothing, so the field keeps its view reference after unbind is called.
     */
    @Override
    @CallSuper
    public void unbind() {}
}
