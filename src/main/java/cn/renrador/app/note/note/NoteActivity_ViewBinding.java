/*
 * Binds the note board screen's own views after BaseNoteActivity_ViewBinding, whose constructor
 * runs first. Thirteen views are stored into the activity's fields. Eight clickable views get a
 * debouncing listener that forwards to target.onClick, and four of those (stretch, full screen,
 * rotate, delete) are referenced only here, not in the activity. unbind nulls the fields, detaches
 * the listeners and then lets the base binding clear its own.
 */
package cn.renrador.app.note.note;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.module.note.EraserView;
import cn.renrador.app.module.note.InsertView;
import cn.renrador.app.module.note.PaintModeView;
import cn.renrador.app.module.note.PaintStrokeView;
import cn.renrador.app.module.note.SingleCheckLayout;
import cn.renrador.app.note.R;
import cn.renrador.app.noteboard.BaseNoteActivity_ViewBinding;

/**
 * Binds the board screen's tool bar and page views after BaseNoteActivity's; the listed clicks go
 * to target.onClick.
 */
public class NoteActivity_ViewBinding extends BaseNoteActivity_ViewBinding {
  /**
   * Its own reference to the target, since the base class keeps its own private; it is nulled in
   * unbind so that a second call can be detected.
   */
  private NoteActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners; without these
   * references it could not reach the four views that have no field in the activity.
   */
  private View ivEditView;

  private View ivLeftView;

  private View ivRightView;

  private View addTwoView;

  private View ivStretchView;

  private View ivFullScreenView;

  private View ivRotateView;

  private View ivDeleteView;

  @UiThread
  public NoteActivity_ViewBinding(NoteActivity target) {
    // Without a source, the decor view is searched, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteActivity_ViewBinding(final NoteActivity target, View source) {
    // The base binding's fields are bound first; a view missing from the layout throws in either
    // step.
    super(target, source);

    this.target = target;

    View view;
    target.va_tool_switcher = Utils.findRequiredViewAsType(source, R.id.va_tool_switcher, "field 'va_tool_switcher'", ViewAnimator.class);
    target.eraserView = Utils.findRequiredViewAsType(source, R.id.eraserView, "field 'eraserView'", EraserView.class);
    target.press_page = Utils.findRequiredViewAsType(source, R.id.press_page, "field 'press_page'", TextView.class);
    // The field and the id differ here: singleCheckLayout is found under sl_tool_parent.
    target.singleCheckLayout = Utils.findRequiredViewAsType(source, R.id.sl_tool_parent, "field 'singleCheckLayout'", SingleCheckLayout.class);
    target.insertView = Utils.findRequiredViewAsType(source, R.id.insertView, "field 'insertView'", InsertView.class);
    target.paintModeView = Utils.findRequiredViewAsType(source, R.id.paintModeView, "field 'paintModeView'", PaintModeView.class);
    target.paintStrokeView = Utils.findRequiredViewAsType(source, R.id.paintStrokeView, "field 'paintStrokeView'", PaintStrokeView.class);
    // Each clickable view is found once, cast for its field, remembered and given a listener; the
    // cast throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    ivEditView = view;
    // DebouncingOnClickListener ignores a click that follows one just handled before its reset is
    // posted on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.current_page = Utils.findRequiredViewAsType(source, R.id.current_page, "field 'current_page'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onClick'");
    target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onClick'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_two, "field 'button' and method 'onClick'");
    // The add_two view is stored as target.button and must be a Button.
    target.button = Utils.castView(view, R.id.add_two, "field 'button'", Button.class);
    addTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These four views get only a click handler, so a failed lookup names the method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.iv_stretch, "method 'onClick'");
    ivStretchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'onClick'");
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotate, "method 'onClick'");
    ivRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NoteActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.va_tool_switcher = null;
    target.eraserView = null;
    target.press_page = null;
    target.singleCheckLayout = null;
    target.insertView = null;
    target.paintModeView = null;
    target.paintStrokeView = null;
    target.iv_edit = null;
    target.tv_page = null;
    target.current_page = null;
    target.iv_left = null;
    target.iv_right = null;
    target.button = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners after unbinding.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    addTwoView.setOnClickListener(null);
    addTwoView = null;
    ivStretchView.setOnClickListener(null);
    ivStretchView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    ivRotateView.setOnClickListener(null);
    ivRotateView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    // Must come last: the base unbind is marked CallSuper, and it clears the board, the progress
    // view and the retry button.
    super.unbind();
  }
}
