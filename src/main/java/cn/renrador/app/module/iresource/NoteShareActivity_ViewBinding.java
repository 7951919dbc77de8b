/*
 * Looks up the share screen's progress layout and recycler view in a view tree and stores them in
 * the activity's fields. unbind sets those fields back to null and refuses to run twice.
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
 * Binds NoteShareActivity's progress view and page grid by id; both are required.
 */
public class NoteShareActivity_ViewBinding implements Unbinder {
  private NoteShareActivity target;

  @UiThread
  public NoteShareActivity_ViewBinding(NoteShareActivity target) {
    // With no source view given, the window's decor view is the tree that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteShareActivity_ViewBinding(NoteShareActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at once, naming the field in the message.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressLayout'", ProgressLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteShareActivity target = this.target;
    // The target is cleared before its fields, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.recyclerView = null;
  }
}
