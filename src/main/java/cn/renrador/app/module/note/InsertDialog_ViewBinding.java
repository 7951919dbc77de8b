/*
 * Attaches debouncing click listeners to six InsertDialog buttons: photo, page, camera, and PDF,
 * PPT and Word import. Each forwards to target.onClick. No views are stored into target; the six
 * fields exist only so unbind can take the listeners off again.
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
public class InsertDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and a second unbind then throws IllegalStateException.
   */
  private InsertDialog target;

  private View btnInsertPhotoView;

  private View btnInsertPageView;

  private View btnTakePhotoView;

  private View btnImportPdfView;

  private View btnImportPptView;

  private View btnImportWordView;

  @UiThread
  public InsertDialog_ViewBinding(final InsertDialog target, View source) {
    this.target = target;

    View view;
    // Every button id is required. A layout missing any of them makes the constructor throw before
    // the remaining buttons are wired.
    view = Utils.findRequiredView(source, R.id.btn_insert_photo, "method 'onClick'");
    btnInsertPhotoView = view;
    // All six use the same kind of debouncing listener, so a quick burst of taps, even across
    // different buttons, triggers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_insert_page, "method 'onClick'");
    btnInsertPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
    btnTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_pdf, "method 'onClick'");
    btnImportPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_ppt, "method 'onClick'");
    btnImportPptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_word, "method 'onClick'");
    btnImportWordView = view;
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

    // The listeners capture target, so removing them lets the buttons stop referencing the dialog.
    btnInsertPhotoView.setOnClickListener(null);
    btnInsertPhotoView = null;
    btnInsertPageView.setOnClickListener(null);
    btnInsertPageView = null;
    btnTakePhotoView.setOnClickListener(null);
    btnTakePhotoView = null;
    btnImportPdfView.setOnClickListener(null);
    btnImportPdfView = null;
    btnImportPptView.setOnClickListener(null);
    btnImportPptView = null;
    btnImportWordView.setOnClickListener(null);
    btnImportWordView = null;
  }
}
