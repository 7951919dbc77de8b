/*
 * Connects an EraserDialog to its layout. The three clean buttons (path, image, all) are looked up
 * in source, stored into target's TextView fields, and given debouncing click listeners that call
 * target.onClick. unbind clears those fields and listeners, and throws if called a second time.
 */
package cn.renrador.app.module.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Binds the eraser dialog's three buttons and routes their clicks to target.onClick.
 */
public class EraserDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind copies it to a local before clearing it.
   */
  private EraserDialog target;

  /**
   * These views are kept apart from target's fields so unbind can still remove their listeners
   * after nulling those fields.
   */
  private View btnCleanPathView;

  private View btnCleanImgView;

  private View btnCleanAllView;

  @UiThread
  public EraserDialog_ViewBinding(final EraserDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is missing from source.
    // castView throws likewise if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_clean_path, "field 'btnCleanPath' and method 'onClick'");
    target.btnCleanPath = Utils.castView(view, R.id.btn_clean_path, "field 'btnCleanPath'", TextView.class);
    btnCleanPathView = view;
    // The debouncing listener ignores clicks until the main thread has handled the previous one,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean_img, "field 'btnCleanImg' and method 'onClick'");
    target.btnCleanImg = Utils.castView(view, R.id.btn_clean_img, "field 'btnCleanImg'", TextView.class);
    btnCleanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean_all, "field 'btnCleanAll' and method 'onClick'");
    target.btnCleanAll = Utils.castView(view, R.id.btn_clean_all, "field 'btnCleanAll'", TextView.class);
    btnCleanAllView = view;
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
    EraserDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCleanPath = null;
    target.btnCleanImg = null;
    target.btnCleanAll = null;

    btnCleanPathView.setOnClickListener(null);
    btnCleanPathView = null;
    btnCleanImgView.setOnClickListener(null);
    btnCleanImgView = null;
    btnCleanAllView.setOnClickListener(null);
    btnCleanAllView = null;
  }
}
