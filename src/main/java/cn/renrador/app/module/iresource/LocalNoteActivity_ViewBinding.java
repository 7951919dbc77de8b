/*
 * Looks up seven views under the given root by id, casts them to the field types and stores them
 * on the activity; unbind clears them again. A binding can be unbound only once, and it holds the
 * activity only until then.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.app.widget.VerticalSwipeRefreshLayout;

/**
 * Binds LocalNoteActivity's views by id; every one is required. NoteMainActivity has no binding
 * of its own, so ButterKnife uses this one for it.
 */
public class LocalNoteActivity_ViewBinding implements Unbinder {
  private LocalNoteActivity target;

  @UiThread
  public LocalNoteActivity_ViewBinding(LocalNoteActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalNoteActivity_ViewBinding(LocalNoteActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when an id is missing or its view has
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rlv'", RecyclerView.class);
    // section is kept as a plain View, so no cast is done.
    target.section = Utils.findRequiredView(source, R.id.section, "field 'section'");
    target.tv_section = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tv_section'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalNoteActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rlv = null;
    target.section = null;
    target.tv_section = null;
    target.fab = null;
    target.btn_retry = null;
    target.progressLayout = null;
  }
}
