/*
 * Looks up a view animator, a progress bar and a text view by id in the source view tree and
 * stores them in the activity's fields. unbind clears those fields again. A view that is missing,
 * or is of the wrong type, makes the constructor throw.
 */
package cn.renrador.app.module.sync;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Binds SyncOfflineNoteActivity's views by id; every one is required.
 */
public class SyncOfflineNoteActivity_ViewBinding implements Unbinder {
  private SyncOfflineNoteActivity target;

  @UiThread
  public SyncOfflineNoteActivity_ViewBinding(SyncOfflineNoteActivity target) {
    // With no source given, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncOfflineNoteActivity_ViewBinding(SyncOfflineNoteActivity target, View source) {
    this.target = target;

    target.va_sync = Utils.findRequiredViewAsType(source, R.id.va_sync, "field 'va_sync'", ViewAnimator.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tv_remain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tv_remain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncOfflineNoteActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.va_sync = null;
    target.progress = null;
    target.tv_remain = null;
  }
}
