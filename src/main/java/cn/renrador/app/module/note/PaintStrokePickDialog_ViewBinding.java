/*
 * Looks up the four views of PaintStrokePickDialog in an inflated root, stores them in its fields,
 * and clears them again on unbind. Each lookup is required, so a layout that lacks one of these
 * ids, or holds a view of another class, fails at bind time with the field name in the message.
 */
package cn.renrador.app.module.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;

public class PaintStrokePickDialog_ViewBinding implements Unbinder {
  private PaintStrokePickDialog target;

  @UiThread
  public PaintStrokePickDialog_ViewBinding(PaintStrokePickDialog target, View source) {
    this.target = target;

    target.strokTagViewGroup = Utils.findRequiredViewAsType(source, R.id.strok_parent, "field 'strokTagViewGroup'", StrokTagViewGroup.class);
    target.colorTagViewGroup = Utils.findRequiredViewAsType(source, R.id.colorTagParent, "field 'colorTagViewGroup'", ColorTagViewGroup.class);
    target.cancleBtn = Utils.findRequiredViewAsType(source, R.id.create_cancle, "field 'cancleBtn'", Button.class);
    target.surebtn = Utils.findRequiredViewAsType(source, R.id.creat_new_note, "field 'surebtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintStrokePickDialog target = this.target;
    // Because target is cleared on the first unbind, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strokTagViewGroup = null;
    target.colorTagViewGroup = null;
    target.cancleBtn = null;
    target.surebtn = null;
  }
}
