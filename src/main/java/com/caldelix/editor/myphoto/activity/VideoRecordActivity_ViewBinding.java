/*
 * Binds VideoRecordActivity's five views by id and routes taps on the flash, camera switch, start
 * and finish buttons to its onClick. Each lookup is required, so a layout lacking one of these ids
 * fails at bind time.
 */
package com.caldelix.editor.myphoto.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.CameraView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.caldelix.editor.myphoto.R;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    // The string argument only names the field in the error raised when a view is missing or has
    // another type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.recorder_time_root = Utils.findRequiredViewAsType(source, R.id.recorder_time_root, "field 'recorder_time_root'", CardView.class);
    target.recorder_time = Utils.findRequiredViewAsType(source, R.id.recorder_time, "field 'recorder_time'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircleProgressbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.camera_flash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Debouncing drops a tap that arrives right after another, so a double tap on start does not
    // call startRecording twice.
    view = Utils.findRequiredView(source, R.id.recorder_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recorder_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind is empty, so the fields and listeners stay set after it is called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
