/*
 * Sends clicks on the dialog's pen, pressure pen and finger buttons to target.onClick through
 * debouncing listeners, without storing any view into the dialog. unbind removes the three
 * listeners and may be called only once.
 */
package cn.renrador.app.module.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Routes the clicks of the dialog's buttons to target.onClick; the buttons are bound for clicks only.
 */
public class PaintModeChooseDialog_ViewBinding implements Unbinder {
  /**
   * Serves only as the already-cleared marker. The listeners reach the dialog through the captured
   * constructor parameter instead.
   */
  private PaintModeChooseDialog target;

  private View btnPenView;

  private View btnPenPressureView;

  private View btnFingerView;

  @UiThread
  public PaintModeChooseDialog_ViewBinding(final PaintModeChooseDialog target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks the id, so the layout must contain all three buttons.
    view = Utils.findRequiredView(source, R.id.btn_pen, "method 'onClick'");
    btnPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pen_pressure, "method 'onClick'");
    btnPenPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finger, "method 'onClick'");
    btnFingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled; after unbind the buttons no longer call
    // into the dialog.
    btnPenView.setOnClickListener(null);
    btnPenView = null;
    btnPenPressureView.setOnClickListener(null);
    btnPenPressureView = null;
    btnFingerView.setOnClickListener(null);
    btnFingerView = null;
  }
}
