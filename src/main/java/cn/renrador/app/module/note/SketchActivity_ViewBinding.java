/*
 * Binds the ten drawing, toolbar and page views of SketchActivity to its fields and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so it has to run
 * after the activity has set its content view. Every lookup is required: a missing id or a view of
 * the wrong class throws, naming the field.
 */
package cn.renrador.app.module.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.module.note.sketch.SketchView;

public class SketchActivity_ViewBinding implements Unbinder {
  private SketchActivity target;

  @UiThread
  public SketchActivity_ViewBinding(SketchActivity target) {
    // Delegates with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SketchActivity_ViewBinding(SketchActivity target, View source) {
    this.target = target;

    target.sketchView = Utils.findRequiredViewAsType(source, R.id.whiteBoardView, "field 'sketchView'", SketchView.class);
    target.singleCheckLayout = Utils.findRequiredViewAsType(source, R.id.sl_tool_parent, "field 'singleCheckLayout'", SingleCheckLayout.class);
    target.paintModeView = Utils.findRequiredViewAsType(source, R.id.paintModeView, "field 'paintModeView'", PaintModeView.class);
    target.paintStrokeView = Utils.findRequiredViewAsType(source, R.id.paintStrokeView, "field 'paintStrokeView'", PaintStrokeView.class);
    target.eraserView = Utils.findRequiredViewAsType(source, R.id.eraserView, "field 'eraserView'", EraserView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.insertView = Utils.findRequiredViewAsType(source, R.id.insertView, "field 'insertView'", InsertView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SketchActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object is still
    // referenced.
    target.sketchView = null;
    target.singleCheckLayout = null;
    target.paintModeView = null;
    target.paintStrokeView = null;
    target.eraserView = null;
    target.iv_edit = null;
    target.insertView = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_page = null;
  }
}
