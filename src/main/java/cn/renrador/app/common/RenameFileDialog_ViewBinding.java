/*
 * Wires the dialog's input field. The constructor looks up input_et in the inflated view, fails if
 * it is absent, and stores it in the dialog typed as TextInputLayout. unbind clears that reference
 * once and throws if called again.
 */
package cn.renrador.app.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;

public class RenameFileDialog_ViewBinding implements Unbinder {
  private RenameFileDialog target;

  @UiThread
  public RenameFileDialog_ViewBinding(RenameFileDialog target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameFileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
  }
}
