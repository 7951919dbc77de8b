/*
 * Wires a NoteShareDialog to its inflated layout. The constructor looks up the share-photo image
 * button and the tv_look view in source, stores the image button into target.image, and sends
 * clicks on both to target.onClick through debouncing listeners. unbind undoes all of this and may
 * run only once, after the constructor.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Binds the preview image and routes clicks on it and on tv_look to target.onClick.
 */
public class NoteShareDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null here as a second call and
   * throws.
   */
  private NoteShareDialog target;

  /**
   * Both views are kept here only so unbind can remove the click listeners set on them.
   */
  private View ibtnSharePhotoView;

  private View tvLookView;

  @UiThread
  public NoteShareDialog_ViewBinding(final NoteShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ibtn_share_photo, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.ibtn_share_photo, "field 'image'", ImageView.class);
    ibtnSharePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onClick'");
    tvLookView = view;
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
    NoteShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    ibtnSharePhotoView.setOnClickListener(null);
    ibtnSharePhotoView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
  }
}
