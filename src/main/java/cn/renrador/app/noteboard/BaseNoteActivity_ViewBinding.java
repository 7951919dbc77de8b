/*
 * Finds the note progress layout, the retry button and the whiteboard view in the source view and
 * stores them in the activity. The retry button also gets a debouncing click listener that calls
 * target.onClick. unbind clears these fields and the listener, and a second unbind throws.
 */
package cn.renrador.app.noteboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.views.widget.WhiteBoardView;

/**
 * Binds the board, the progress view and its retry button (whose click goes to target.onClick).
 */
public class BaseNoteActivity_ViewBinding implements Unbinder {
  private BaseNoteActivity target;

  private View btnRetryView;

  /**
   * The only constructor needs an explicit source view; subclass bindings pass theirs through
   * super.
   */
  @UiThread
  public BaseNoteActivity_ViewBinding(final BaseNoteActivity target, View source) {
    this.target = target;

    View view;
    target.noteProgressView = Utils.findRequiredViewAsType(source, R.id.noteProgressView, "field 'noteProgressView'", ProgressLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'retryBut' and method 'onClick'");
    // The retry view must be a Button, or the cast throws.
    target.retryBut = Utils.castView(view, R.id.btn_retry, "field 'retryBut'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.whiteBoardView = Utils.findRequiredViewAsType(source, R.id.whiteBoardView, "field 'whiteBoardView'", WhiteBoardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteProgressView = null;
    target.retryBut = null;
    target.whiteBoardView = null;

    // Removing the listener stops the button from reaching the activity through the anonymous
    // listener.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
