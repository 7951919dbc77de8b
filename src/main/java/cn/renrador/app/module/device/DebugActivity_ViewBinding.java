/*
 * Connects a DebugActivity to its layout. The constructor looks up each required view, fills nine
 * of the activity's view fields and sends clicks from nine views to the single target.OnClick
 * handler, which must tell them apart by the clicked view. The click views are kept in fields so
 * that unbind can detach their listeners later. unbind may run once; afterwards the activity's
 * view fields are null, and a second call throws.
 */
package cn.renrador.app.module.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

/**
 * Binds DebugActivity's views and routes every listed click to target.OnClick.
 */
public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private DebugActivity target;
  private View startUploadView;
  private View stopUploadView;
  private View setpwdView;
  private View syncC7View;
  private View clearDataView;
  private View sleepTimeView;
  private View getSleepTimeView;
  private View resetTimeView;
  private View fePenTitleBtnView;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // missing or has another type, so the layout and the field types must agree.
    target.textView = Utils.findRequiredViewAsType(source, R.id.offline_num, "field 'textView'", TextView.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.c7_pwd, "field 'pwdEdit'", EditText.class);
    target.pwdOldText = Utils.findRequiredViewAsType(source, R.id.c7_old_pwd, "field 'pwdOldText'", EditText.class);
    target.deviceSleepTime = Utils.findRequiredViewAsType(source, R.id.device_sleep_time, "field 'deviceSleepTime'", TextView.class);
    target.timeeditText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeeditText'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.c7_syncoff_line_pwd, "field 'editText'", EditText.class);
    target.showKeyEvent = Utils.findRequiredViewAsType(source, R.id.show_click_event, "field 'showKeyEvent'", TextView.class);
    target.showNumberPage = Utils.findRequiredViewAsType(source, R.id.show_page_number, "field 'showNumberPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_upload, "method 'OnClick'");
    startUploadView = view;
    // Debounced listener: after one click, further clicks on any debounced view are dropped until
    // the main thread has run a posted re-enable, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_upload, "method 'OnClick'");
    stopUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setpwd, "method 'OnClick'");
    setpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_c7, "method 'OnClick'");
    syncC7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_data, "method 'OnClick'");
    clearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_time, "method 'OnClick'");
    sleepTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_sleep_time, "method 'OnClick'");
    getSleepTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // This id is both a field and a click source, so it is found once, cast to Button for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.reset_time, "field 'reset_time' and method 'OnClick'");
    target.reset_time = Utils.castView(view, R.id.reset_time, "field 'reset_time'", Button.class);
    resetTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fe_pen_title_btn, "method 'OnClick'");
    fePenTitleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding its views after unbinding.
    target.textView = null;
    target.pwdEdit = null;
    target.pwdOldText = null;
    target.deviceSleepTime = null;
    target.timeeditText = null;
    target.reset_time = null;
    target.editText = null;
    target.showKeyEvent = null;
    target.showNumberPage = null;

    // Removing each listener drops the anonymous listener's reference to the activity captured in
    // the constructor.
    startUploadView.setOnClickListener(null);
    startUploadView = null;
    stopUploadView.setOnClickListener(null);
    stopUploadView = null;
    setpwdView.setOnClickListener(null);
    setpwdView = null;
    syncC7View.setOnClickListener(null);
    syncC7View = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
    sleepTimeView.setOnClickListener(null);
    sleepTimeView = null;
    getSleepTimeView.setOnClickListener(null);
    getSleepTimeView = null;
    resetTimeView.setOnClickListener(null);
    resetTimeView = null;
    fePenTitleBtnView.setOnClickListener(null);
    fePenTitleBtnView = null;
  }
}
