/*
 * Binds the views of a DeviceInfoActivity layout into the activity's fields and sends taps on
 * eleven of those views to the activity's single OnClick method. The constructor looks up each
 * view by resource id under the given root view, casting it where the field has a specific type.
 * For clickable views it keeps its own reference so the listener can be removed later. unbind
 * reverses all of this: it clears the activity's view fields and detaches every listener, and it
 * may run only once per binding.
 */
package cn.renrador.app.module.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.app.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private DeviceInfoActivity target;

  /**
   * Clickable views are held here as well because five of them (fe_pen_title_btn, setpwd,
   * start_upload, stop_upload, clear_data) have no field on the activity. Without these references
   * unbind could not reach those views to remove their listeners.
   */
  private View updateFirmwareView;

  private View vaSyncView;

  private View syncOfflineNoteTvView;

  private View modifyDeviceNameView;

  private View rlVersionView;

  private View moduleCheckBtnView;

  private View fePenTitleBtnView;

  private View setPwdView;

  private View startUploadView;

  private View stopUploadView;

  private View clearDataView;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Searches the whole window under the decor view, so every id below must already be present in
    // the activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    // Reused holder that carries each clickable view from lookup, through the cast, to the
    // listener attach.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the requested
    // class. The quoted text names the field in that exception's message.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", EditText.class);
    target.mac_addr_value = Utils.findRequiredViewAsType(source, R.id.mac_addr_value, "field 'mac_addr_value'", TextView.class);
    target.tv_connect_type = Utils.findRequiredViewAsType(source, R.id.tv_connect_type, "field 'tv_connect_type'", TextView.class);
    target.tv_offline_num = Utils.findRequiredViewAsType(source, R.id.tv_offline_num, "field 'tv_offline_num'", TextView.class);
    target.tv_firmware_ver = Utils.findRequiredViewAsType(source, R.id.tv_firmware_ver, "field 'tv_firmware_ver'", TextView.class);
    // For clickable views the lookup and the cast are split. The same uncast View can then both
    // fill the field and be stored in updateFirmwareView for unbind.
    view = Utils.findRequiredView(source, R.id.update_firmware, "field 'update_firmware' and method 'OnClick'");
    target.update_firmware = Utils.castView(view, R.id.update_firmware, "field 'update_firmware'", TextView.class);
    updateFirmwareView = view;
    // DebouncingOnClickListener ignores further taps until the current click has been handled, so
    // a quick double tap yields a single OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the tapped view to the same OnClick, so that method has to tell
        // the buttons apart by the view it receives.
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.va_sync, "field 'va_sync' and method 'OnClick'");
    target.va_sync = Utils.castView(view, R.id.va_sync, "field 'va_sync'", ViewAnimator.class);
    vaSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.va_device_name = Utils.findRequiredViewAsType(source, R.id.va_device_name, "field 'va_device_name'", ViewAnimator.class);
    // No type is requested here, so the field receives a plain View and no cast is made.
    target.sync_offline_note = Utils.findRequiredView(source, R.id.sync_offline_note, "field 'sync_offline_note'");
    view = Utils.findRequiredView(source, R.id.sync_offline_note_tv, "field 'sync_offline_note_tv' and method 'OnClick'");
    target.sync_offline_note_tv = Utils.castView(view, R.id.sync_offline_note_tv, "field 'sync_offline_note_tv'", TextView.class);
    syncOfflineNoteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_device_name, "field 'modify_device_name' and method 'OnClick'");
    target.modify_device_name = Utils.castView(view, R.id.modify_device_name, "field 'modify_device_name'", TextView.class);
    modifyDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.rl_mac = Utils.findRequiredViewAsType(source, R.id.rl_mac, "field 'rl_mac'", RelativeLayout.class);
    target.lineone = Utils.findRequiredView(source, R.id.lineone, "field 'lineone'");
    target.rl_battery = Utils.findRequiredViewAsType(source, R.id.rl_battery, "field 'rl_battery'", RelativeLayout.class);
    target.linetwo = Utils.findRequiredView(source, R.id.linetwo, "field 'linetwo'");
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rl_version' and method 'OnClick'");
    target.rl_version = Utils.castView(view, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.linethere = Utils.findRequiredView(source, R.id.linethere, "field 'linethere'");
    target.battery_level_img = Utils.findRequiredViewAsType(source, R.id.battery_level_img, "field 'battery_level_img'", ImageView.class);
    target.moduleCheckTitle = Utils.findRequiredViewAsType(source, R.id.module_check_title, "field 'moduleCheckTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.module_check_btn, "field 'moduleCheckBtn' and method 'OnClick'");
    target.moduleCheckBtn = Utils.castView(view, R.id.module_check_btn, "field 'moduleCheckBtn'", TextView.class);
    moduleCheckBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.moduleCheck = Utils.findRequiredViewAsType(source, R.id.module_check, "field 'moduleCheck'", RelativeLayout.class);
    target.checkPressureLine = Utils.findRequiredView(source, R.id.check_penpressure_line, "field 'checkPressureLine'");
    target.fePenView = Utils.findRequiredView(source, R.id.fe_pen, "field 'fePenView'");
    target.v = Utils.findRequiredView(source, R.id.c7_layout, "field 'v'");
    target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
    target.tvMemorySize = Utils.findRequiredViewAsType(source, R.id.tv_memory_size, "field 'tvMemorySize'", TextView.class);
    // This view and the four after it only get a click handler. The activity has no field for
    // them, so the reference stored here is the only handle left for unbind.
    view = Utils.findRequiredView(source, R.id.fe_pen_title_btn, "method 'OnClick'");
    fePenTitleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setpwd, "method 'OnClick'");
    setPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_upload, "method 'OnClick'");
    startUploadView = view;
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
    view = Utils.findRequiredView(source, R.id.clear_data, "method 'OnClick'");
    clearDataView = view;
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
    DeviceInfoActivity target = this.target;
    // A second unbind fails fast here with a clear message instead of throwing a
    // NullPointerException on the first field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity even if a later step throws.
    this.target = null;

    // After this, any activity code that reads these view fields gets null, so such reads must
    // stop once the binding is cleared.
    target.tv_device_name = null;
    target.mac_addr_value = null;
    target.tv_connect_type = null;
    target.tv_offline_num = null;
    target.tv_firmware_ver = null;
    target.update_firmware = null;
    target.va_sync = null;
    target.va_device_name = null;
    target.sync_offline_note = null;
    target.sync_offline_note_tv = null;
    target.modify_device_name = null;
    target.rl_mac = null;
    target.lineone = null;
    target.rl_battery = null;
    target.linetwo = null;
    target.rl_version = null;
    target.linethere = null;
    target.battery_level_img = null;
    target.moduleCheckTitle = null;
    target.moduleCheckBtn = null;
    target.moduleCheck = null;
    target.checkPressureLine = null;
    target.fePenView = null;
    target.v = null;
    target.tvMemory = null;
    target.tvMemorySize = null;

    // Each anonymous listener captures target, so removing it drops the view's reference to the
    // activity. Only then is the local handle cleared.
    updateFirmwareView.setOnClickListener(null);
    updateFirmwareView = null;
    vaSyncView.setOnClickListener(null);
    vaSyncView = null;
    syncOfflineNoteTvView.setOnClickListener(null);
    syncOfflineNoteTvView = null;
    modifyDeviceNameView.setOnClickListener(null);
    modifyDeviceNameView = null;
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    moduleCheckBtnView.setOnClickListener(null);
    moduleCheckBtnView = null;
    fePenTitleBtnView.setOnClickListener(null);
    fePenTitleBtnView = null;
    setPwdView.setOnClickListener(null);
    setPwdView = null;
    startUploadView.setOnClickListener(null);
    startUploadView = null;
    stopUploadView.setOnClickListener(null);
    stopUploadView = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
  }
}
