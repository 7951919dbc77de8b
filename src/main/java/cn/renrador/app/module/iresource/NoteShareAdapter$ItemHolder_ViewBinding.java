/*
 * Attaches the check box and image view of one adapter row holder by looking each one up in the
 * inflated row view by id, and detaches them again on unbind. The constructor has to run first.
 * unbind works only once, because it clears the stored target and a second call finds null.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.widget.CheckableImageView;

public class NoteShareAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NoteShareAdapter.ItemHolder target;

  @UiThread
  public NoteShareAdapter$ItemHolder_ViewBinding(NoteShareAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", AppCompatCheckBox.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", CheckableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteShareAdapter.ItemHolder target = this.target;
    // A repeated unbind throws here instead of silently nulling the fields of a holder it no
    // longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb = null;
    target.iv = null;
  }
}
