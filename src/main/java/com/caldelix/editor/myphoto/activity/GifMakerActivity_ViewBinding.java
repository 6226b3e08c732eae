/*
 * Binds the GIF screen's views into GifMakerActivity's public fields and routes taps on six views
 * to its single onClick, which dispatches on the view id. Each lookup is required, so a layout
 * lacking any of these ids fails at bind time instead of leaving a null field.
 */
package com.caldelix.editor.myphoto.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelix.editor.myphoto.R;

public class GifMakerActivity_ViewBinding implements Unbinder {
  @UiThread
  public GifMakerActivity_ViewBinding(final GifMakerActivity target, View source) {
    // The string argument names the field in the error raised when the id is absent or the view
    // has another type.
    target.frame_rate_seekbar = Utils.findRequiredViewAsType(source, R.id.frame_rate_seekbar, "field 'frame_rate_seekbar'", AppCompatSeekBar.class);
    target.frame_rate_value = Utils.findRequiredViewAsType(source, R.id.frame_rate_value, "field 'frame_rate_value'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tip_title = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tip_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
    // Each listener is a DebouncingOnClickListener, which drops a click that arrives before the
    // previous click's reset has run. A quick double tap therefore does not start two pickers or
    // two GIF jobs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_gif, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loading_root gets a listener too, though onClick has no case for it, so its taps go nowhere.
    view = Utils.findRequiredView(source, R.id.loading_root, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind does nothing here, so the bound fields and listeners stay in place for the activity's
   * lifetime.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
