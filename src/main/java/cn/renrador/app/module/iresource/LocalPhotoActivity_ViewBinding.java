/*
 * Looks up the photo screen's progress layout and recycler view in a view tree and stores them in
 * the activity's fields. unbind sets those fields back to null.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.widget.ProgressLayout;

/**
 * Binds LocalPhotoActivity's views by id; every one is required.
 */
public class LocalPhotoActivity_ViewBinding implements Unbinder {
  private LocalPhotoActivity target;

  @UiThread
  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target) {
    // Without a given source view, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that message.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressLayout'", ProgressLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPhotoActivity target = this.target;
    // A second unbind throws. The target is cleared before its fields, so this rule holds even if
    // clearing fails midway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.recyclerView = null;
  }
}
