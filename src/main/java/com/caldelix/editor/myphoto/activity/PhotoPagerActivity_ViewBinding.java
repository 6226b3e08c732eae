/*
 * Binds PhotoPagerActivity's pager and title fields and sends clicks on the back and share buttons
 * to its single onClick, which tells them apart by id. Each listener is debounced, so a fast
 * second tap on share is dropped.
 */
package com.caldelix.editor.myphoto.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelix.editor.myphoto.R;

public class PhotoPagerActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target, View source) {
        // Each lookup throws at bind time if the view is missing or has another type, so onCreate
        // can use both fields right away.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Empty, so nothing is cleared when the binding is released.
     */
    @Override
    @CallSuper
    public void unbind() {}
}
