/*
 * Finds the dialog's share and select buttons in its view and wires both to one click method,
 * which tells them apart by the view it receives. unbind detaches both listeners again.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Routes the share and select buttons to LocalPhotoDialog.onClicked.
 */
public class LocalPhotoDialog_ViewBinding implements Unbinder {
  private LocalPhotoDialog target;

  private View btnShareView;

  private View btnSelectView;

  @UiThread
  public LocalPhotoDialog_ViewBinding(final LocalPhotoDialog target, View source) {
    this.target = target;

    View view;
    // Each button is required; a missing id throws, and the method named here appears in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClicked'");
    btnShareView = view;
    // DebouncingOnClickListener drops any click that arrives before the previous one has been
    // handled, so a double tap runs onClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'onClicked'");
    btnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops their references to the dialog; the button fields are kept
    // until this point so that it can be done.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
  }
}
