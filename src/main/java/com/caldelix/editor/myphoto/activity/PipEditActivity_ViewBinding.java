/*
 * Binds PipEditActivity's four views by id and sends taps on top_bar_back and save to its onClick.
 * Because the lookups are required, a missing id fails at bind time.
 */
package com.caldelix.editor.myphoto.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldelix.editor.myphoto.R;
import com.caldelix.editor.myphoto.weight.PipView;
import com.caldelix.editor.myphoto.weight.ScaleRotateImageView;

public class PipEditActivity_ViewBinding implements Unbinder {
  @UiThread
  public PipEditActivity_ViewBinding(final PipEditActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pipView = Utils.findRequiredViewAsType(source, R.id.pipView, "field 'pipView'", PipView.class);
    target.image_panel = Utils.findRequiredViewAsType(source, R.id.image_panel, "field 'image_panel'", FrameLayout.class);
    target.scaleRotateImageView = Utils.findRequiredViewAsType(source, R.id.scaleRotateImageView, "field 'scaleRotateImageView'", ScaleRotateImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Debouncing keeps a rapid double tap on save from running the save branch twice in a row.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing is cleared on unbind, so the fields and listeners remain set.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
