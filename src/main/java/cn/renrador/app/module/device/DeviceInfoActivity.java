/*
 * Shows a pen device's name, address, firmware version, battery and connection type, and offers
 * renaming, firmware update, offline-note sync, pressure checks and a few debug commands. onCreate
 * reads the device from the launching intent and fills the views. When the pen service binds,
 * onServiceConnected fills them again, asks the presenter for the server firmware version and, for
 * connect type 0, asks for the current module version. The answers arrive in setLastFirmwareVer
 * and onCheckModuleUpdateFinish, which keep server versions in fields and show the update button
 * when a server number exceeds the local one. MyHandler closes the progress and pressure dialogs
 * three seconds after they open if nothing has closed them sooner.
 */
package cn.renrador.app.module.device;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.module.sync.SyncOfflineNoteActivity;
import cn.renrador.app.module.upgrade.UpdateFirmwareActivity;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.widget.CheckPressDialog;
import cn.renrador.app.widget.PpWriteProgressDialog;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.utils.Utils;
import cn.renrador.utils.log.CLog;

import java.util.Calendar;

import javax.inject.Inject;

public class  DeviceInfoActivity extends BasePenServiceActivity implements DeviceInfoContract.View {

    /**
     * The message code MyHandler treats as "close the progress dialog" opened in
     * onServiceConnected; it must stay equal to case 1 there.
     */
    private static int CHECK_MODULE = 1;

    @BindView(R.id.modify_device_name)
    TextView modify_device_name;

    @BindView(R.id.tv_device_name)
    EditText tv_device_name;

    @BindView(R.id.mac_addr_value)
    TextView mac_addr_value;

    @BindView(R.id.tv_firmware_ver)
    TextView tv_firmware_ver;

    @BindView(R.id.tv_connect_type)
    TextView tv_connect_type;

    @BindView(R.id.battery_level_img)
    ImageView battery_level_img;

    @BindView(R.id.va_device_name)
    ViewAnimator va_device_name;

    @BindView(R.id.fe_pen)
    View fePenView;

    @BindView(R.id.check_penpressure_line)
    View checkPressureLine;

    @BindView(R.id.module_check_btn)
    TextView moduleCheckBtn;

    @BindView(R.id.module_check_title)
    TextView moduleCheckTitle;

    @BindView(R.id.module_check)
    RelativeLayout moduleCheck;

    @BindView(R.id.sync_offline_note)
    View sync_offline_note;

    @BindView(R.id.sync_offline_note_tv)
    TextView sync_offline_note_tv;

    @BindView(R.id.tv_offline_num)
    TextView tv_offline_num;

    @BindView(R.id.va_sync)
    ViewAnimator va_sync;

    @BindView(R.id.update_firmware)
    TextView update_firmware;

    @BindView(R.id.rl_battery)
    RelativeLayout rl_battery;
    @BindView(R.id.rl_version)
    RelativeLayout rl_version;

    @BindView(R.id.rl_mac)
    RelativeLayout rl_mac;

    @BindView(R.id.c7_layout)
    View v;

    @BindView(R.id.lineone)
    View lineone;

    @BindView(R.id.linetwo)
    View linetwo;

    @BindView(R.id.linethere)
    View linethere;

    @BindView(R.id.tv_memory)
    TextView tvMemory;

    @BindView(R.id.tv_memory_size)
    TextView tvMemorySize;

    /**
     * Starts as the intent's "device" extra and is replaced by the service's connected device on
     * each STATE_DEVICE_INFO change, so later reads see the newest copy.
     */
    RobotDevice mDevice;

    @Inject
    DeviceInfoContract.Presenter presenter;

    /**
     * Always holds the same string as serverBleFirmwareVersion, since both are set in one
     * assignment.
     */
    String lastFirmwareVer;
    private int sycn_ch_code = -1;
    private CheckPressDialog checkPressDialog;
    /**
     * Set only when a server answer carries data; the update_firmware click needs it before it can
     * launch the update screen.
     */
    private FirmwareUpdate firmwareUpdate;

    private PpWriteProgressDialog ppWriteProgressDialog;
    /**
     * These stay null until the server answers; getFirmwareInt turns null into 0, so no update is
     * offered before then.
     */
    private String serverBleFirmwareVersion;
    private String serverMcuFirmwareVersion;
    private String serverJediModuleVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        mDevice = getIntent().getParcelableExtra("device");
        // After finish the method keeps running, but showDevice ignores a null device, so no view
        // is touched.
        if (mDevice == null) {
            PPWriteToast.show(R.string.error, Toast.LENGTH_SHORT);
            finish();
        }
        showDevice(mDevice);
        myHandler=new MyHandler();
        // Each tap on the memory label asks the service for the memory size; a RemoteException is
        // only printed.
        tvMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    robotServiceBinder.getMemorySize();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requetMemorySizeCallBack(int size) {
        super.onMemorySizeCallBack(size);
        // The size is shown as a plain decimal number with no unit.
        tvMemorySize.setText(String.valueOf(size));
    }


    @Override
    protected void inject(BaseActivityComponent activityComponent) {
        DaggerDeviceInfoComponent.builder()
                .baseActivityComponent(activityComponent)
                .deviceInfoModule(new DeviceInfoModule(this))
                .build().inject(this);
    }

    public String getVer(RobotDevice mDevice) {
        String bleVer = mDevice.getBleFirmwareVerStr();
        String mcuVer = mDevice.getMcuFirmwareVerStr();
        String jediVer = mDevice.getJediVerStr();
        String fVer = "";
        if (TextUtils.isEmpty(bleVer)) {
            fVer = mcuVer;
        } else
            fVer = mcuVer + "." + bleVer;
        if (!TextUtils.isEmpty(jediVer))
            fVer = fVer + "." + (jediVer.replace("128", "0"));
        return fVer;
    }

    private void showDevice(RobotDevice device) {
        if (device != null) {
            String name;
            // An empty or null name is shown as a fixed default name.
            if (TextUtils.isEmpty(device.getName())) {
                name = "我的设备";
            } else {
                name = device.getName();
            }

            String addr = device.getAddress();
            tv_device_name.setText(name);
            if (addr != null) {
                // The address is passed through Utils.reverseMac before display; a null address
                // leaves the view's text unchanged.
                mac_addr_value.setText(Utils.reverseMac(addr));
            }

            String fVer = getVer(mDevice);
            tv_firmware_ver.setText(getString(R.string.version_v, fVer));
            initBatteryView(device.getBattery());
            String deviceType;
            // Connect type 0 gets the Bluetooth label and every other value gets "USB"; the chosen
            // label also decides, in initUsbView, whether rows are hidden.
            if (device.getConnectType() == 0) {
                deviceType = getString(R.string.blutooth);
            } else {
                deviceType = "USB";
            }

            tv_connect_type.setText(deviceType);

            initUsbView(deviceType);


            // The offline-note row appears only for Elite or Elite Plus devices; a positive note
            // count shows the sync button with the count and switches va_sync to child 1, while
            // zero shows child 0.
            if (isSupportOfflineNote(device.getDeviceVersion())) {
                sync_offline_note.setVisibility(View.VISIBLE);
                int offlineNum = device.getOfflineNoteNum();
                if (offlineNum > 0) {
                    sync_offline_note_tv.setVisibility(View.VISIBLE);
                    tv_offline_num.setText(String.valueOf(offlineNum));
                } else {
                    sync_offline_note_tv.setVisibility(View.GONE);
                }
                va_sync.setDisplayedChild(offlineNum > 0 ? 1 : 0);
            } else {
                sync_offline_note.setVisibility(View.GONE);
            }

            // The server version is only requested when the network is up; without it no update
            // can be offered. The answer is read through the pen service, so it waits for the
            // binding (onServiceConnected shows the device again).
            if (robotServiceBinder != null && cn.renrador.app.utils.Utils.isNetworkAvailable(DeviceInfoActivity.this)) {
                presenter.requestLastFirwareVersionByRequest(mDevice);
            }

        }
    }

    /**
     * Maps the battery code to an icon: 1 gives the lowest icon, 2–3, 4 and 5 give rising icons,
     * 6, 7 and 0xFF give the fullest, and 0xFE gives the charging icon; any other code leaves the
     * current image.
     */
    private void initBatteryView(int batteryLevel) {
        switch (batteryLevel) {
            case 0x01:
                battery_level_img.setImageResource(R.mipmap.icon_battery_00);
                break;
            case 0x02:
            case 0x03:
                battery_level_img.setImageResource(R.mipmap.icon_battery_01);
                break;
            case 0x04:
                battery_level_img.setImageResource(R.mipmap.icon_battery_02);
                break;
            case 0x05:
                battery_level_img.setImageResource(R.mipmap.icon_battery_03);
                break;
            case 0x06:
            case 0x07:
                battery_level_img.setImageResource(R.mipmap.icon_battery_04);
                break;
            case 0xFF:
                battery_level_img.setImageResource(R.mipmap.icon_battery_04);
                break;
            case 0xFE:
                battery_level_img.setImageResource(R.mipmap.icon_charge);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The device is shown again now that robotServiceBinder exists, which lets showDevice
        // request the server version.
        showDevice(mDevice);
        if (mDevice != null && mDevice.getConnectType() == 0) {
            onCheckModuleUpdate();
            getProgressDialog().show();
            // Queued after the dialog opens, so the dialog closes after three seconds even if
            // onCheckModuleUpdateFinish never arrives.
            myHandler.sendEmptyMessageDelayed(CHECK_MODULE,3000);
        }
    }

    /**
     * For USB devices the rename action and the MAC, battery and version rows with their
     * separators are hidden; nothing in this class makes them visible again.
     */
    private void initUsbView(String deviceType) {
        if ("USB".equals(deviceType)) {
            modify_device_name.setVisibility(View.GONE);
            rl_mac.setVisibility(View.GONE);
            lineone.setVisibility(View.GONE);
            rl_battery.setVisibility(View.GONE);
            linetwo.setVisibility(View.GONE);
            rl_version.setVisibility(View.GONE);
            linethere.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLastFirmwareVer(String lastVer, FirmwareUpdate update) {

        try {
            // The version text is rebuilt from the service's current device rather than mDevice;
            // any failure here, including a null device, skips the rest of this method and is only
            // printed.
            String fVer = getVer(robotServiceBinder.getConnectedDevice());

            tv_firmware_ver.setText(getString(R.string.version_v, fVer));

            if (update != null && update.data != null) {
                this.firmwareUpdate = update;
                // Server versions are kept as strings of the numbers the server returned;
                // getFirmwareInt later strips dots and compares them as integers.
                lastFirmwareVer = serverBleFirmwareVersion = String.valueOf(update.data.getBle_version());
                serverMcuFirmwareVersion = String.valueOf(update.data.getMcu_version());
                serverJediModuleVersion = String.valueOf(update.data.getJedi_version());
            }

            // The button change is posted to the UI thread, so the view is touched correctly
            // whichever thread delivers this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The button is only ever shown here; if neither check is true, its current
                    // visibility is left as it is.
                    if (isCanUpdateFirmware() || isCanUpdatJedi()) {
                        update_firmware.setVisibility(View.VISIBLE);
                        update_firmware.setText(R.string.update_hardversion);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long time = 0;

    /**
     * Handles taps on the bound views; R.id.sync_c7 is handled below but is not in this
     * annotation's list.
     */
    @OnClick({R.id.update_firmware, R.id.va_sync, R.id.sync_offline_note_tv, R.id.modify_device_name, R.id.rl_version,
            R.id.module_check_btn, R.id.fe_pen_title_btn, R.id.setpwd, R.id.start_upload, R.id.stop_upload, R.id.clear_data})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.start_upload:
                try {
                    // Starts and stops reporting of pen data through the service; failures are
                    // only printed and nothing is shown to the user.
                    robotServiceBinder.opneReportedData();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.stop_upload:
                try {
                    robotServiceBinder.closeReportedData();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setpwd:
                showSetPassWordAlert();
                break;

            case R.id.sync_c7:
                if (sycn_ch_code == 0) {
                    SyncOfflineNoteActivity.launchForResult(this, mDevice.getOfflineNoteNum(), 10);
                }
                break;

            case R.id.clear_data:
                try {
                    // Asks the service to clean device data of type 1, with no confirmation
                    // dialog.
                    robotServiceBinder.cleanDeviceDataWithType(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.fe_pen_title_btn:
                onCheckPressureing();
                break;

            case R.id.modify_device_name:
                showModifyDeviceNameAlert();
                break;
            case R.id.rl_version:
                // Quick repeated taps on the version row open the debug screen
                synchronized (this) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // time is fixed at the first tap and never reset; each later tap within 2000
                    // ms of that first tap raises n, and once n reaches 4 the next tap opens
                    // DebugActivity. For example, taps at 0, 300, 600, 900 and 1200 ms make n
                    // equal 4, and a sixth tap opens the screen; taps after 2000 ms never raise n.
                    if (n >= 4) {
                        DebugActivity.launch(this, mDevice);
                        break;
                    }
                    if (time == 0)
                        time = currentTime;
                    else {
                        if (currentTime - time < 2000) {
                            n++;
                            PPWriteToast.show(R.string.click_five_time, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
            case R.id.update_firmware:
                // An update needs both a newer server version (firmware or Jedi) and a working
                // network; request code 9 identifies the update screen's result.
                if ((isCanUpdatJedi() || isCanUpdateFirmware()) && cn.renrador.app.utils.Utils.isNetworkAvailable(this)) {
                    try {
                        // Without stored server data the tap does nothing.
                        if (firmwareUpdate != null && firmwareUpdate.data != null)
                            UpdateFirmwareActivity.launchForResult(firmwareUpdate.getData(), this, robotServiceBinder.getConnectedDevice(), 9);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg(R.string.none_firmware_update);
                }

                break;
            case R.id.sync_offline_note_tv:
                // Opens the sync screen with the current note count and request code 10; a zero
                // count only calls showMsg.
                if (mDevice.getOfflineNoteNum() > 0) {
                    SyncOfflineNoteActivity.launchForResult(this, mDevice.getOfflineNoteNum(), 10);
                } else {
                    showMsg(R.string.none_offline_note);
                }
                break;
        }
    }

    private int n = 0;

    /**
     * Removes the dots and parses the rest as one integer, so "1.2.3" gives 123; null, empty or
     * non-numeric input gives 0. Versions with different part lengths compare by this joined
     * number, so "1.10" (110) counts as newer than "1.9" (19).
     */
    private int getFirmwareInt(String version) {
        int num;
        try {
            num = Integer.parseInt(version.replaceAll("\\.", ""));
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    /**
     * Returns the second dot-separated part, so "1.5" gives 5; null or empty gives 255, and a
     * string without a dot or with a non-numeric part gives 0.
     */
    public int getJediInt(String version) {
        int num;
        try {
            num = TextUtils.isEmpty(version) ? 255 : Integer.parseInt(version.split("\\.")[1]);
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    @Override
    public void requetSleepTimeCallBack(int time) {
        super.requetSleepTimeCallBack(time);
        // Overwrites the rename action's text with a fixed label followed by the sleep time.
        modify_device_name.setText("睡眠时间：" + time);
    }

    private void showMsg(@StringRes int resId) {

    }

    /**
     * True when the server's BLE or MCU number is larger than the device's; with no server answer
     * both server values are 0, so the result is false.
     */
    private boolean isCanUpdateFirmware() {
        if (mDevice == null) {
            return false;
        }
        int netBle = getFirmwareInt(serverBleFirmwareVersion);
        final int localBle = getFirmwareInt(mDevice.getBleFirmwareVerStr());
        int netMcu = getFirmwareInt(serverMcuFirmwareVersion);
        int localMcu = getFirmwareInt(mDevice.getMcuFirmwareVerStr());
        return mDevice != null && (netBle > localBle || netMcu > localMcu);
    }

    private boolean isCanUpdatJedi() {
        // When the device has no Jedi version, the local value is 255, so the server value must
        // exceed 255. If the service call fails or reports no connected device, the local value
        // stays 0.
        int netJediModule = getFirmwareInt(serverJediModuleVersion);
        int localJediModule = 0;
        try {
            localJediModule = getJediInt(robotServiceBinder.getConnectedDevice().getJediVerStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDevice != null && (netJediModule > localJediModule && localJediModule >= 0);
    }

    /**
     * The dialog starts with the current name, fully selected after show so that typing replaces
     * it.
     */
    private void showModifyDeviceNameAlert() {
        View view = LayoutInflater.from(this).inflate(R.layout.alert_modify_device_name, null);
        final EditText edit = (EditText) view.findViewById(R.id.editText);
        edit.setText(mDevice.getName());
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.modify_device_name);
        alert.setView(view);
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newDeviceName = edit.getText().toString().trim();
                // A name that is empty after trimming sends nothing and shows no tip; a false
                // result or any exception shows the failure tip.
                if (!TextUtils.isEmpty(newDeviceName)) {
                    try {
                        if (robotServiceBinder.editDeviceName(newDeviceName)) {
                            showTip(getString(R.string.edit_device_name_success));
                        } else {
                            showTip(getString(R.string.edit_device_name_fail));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showTip(getString(R.string.edit_device_name_fail));
                    }
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, null);
        // With cancelable off, the back key does not close the dialog; only the two buttons do.
        alert.setCancelable(false);
        alert.show();
        edit.selectAll();
    }


    /**
     * Asks for the pen's old and new sync passwords and sends them as typed.
     */
    private void showSetPassWordAlert() {
        View view = LayoutInflater.from(this).inflate(R.layout.alert_sync_password, null);
        final EditText oldPwd = (EditText) view.findViewById(R.id.c7_old_pwd);
        final EditText newPwd = (EditText) view.findViewById(R.id.c7_pwd);
        new AlertDialog.Builder(this)
                .setTitle(R.string.debug_set_pwd)
                .setView(view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            robotServiceBinder.setSyncPassWordWithOldPassWord(oldPwd.getText().toString(), newPwd.getText().toString());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private MyHandler myHandler;

    /**
     * Runs on the looper of the thread that created it (onCreate's UI thread); what 1 closes the
     * progress dialog and what 2 closes the pressure-check dialog, and each does so only if that
     * dialog is still showing.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (getProgressDialog() != null && getProgressDialog().isShowing())
                        getProgressDialog().dismiss();
                    break;
                case 2:
                    if (null != checkPressDialog&&checkPressDialog.isShowing()) {
                        checkPressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the message in a simple notice dialog with one confirm button.
     */
    private void showTip(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_dia_notice)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    /**
     * Decides from the raw device version whether offline notes are supported.
     */
    private boolean isSupportOfflineNote(int deviceVer) {
        return DeviceType.toDeviceType(deviceVer).isElite() || DeviceType.toDeviceType(deviceVer).isElitePlus();
    }

    /**
     * A null device leads to DeviceManageActivity only if the service also reports no connected
     * device; otherwise, or if that call fails, the screen stays.
     */
    @Override
    public void setConnectedDeviceInfo(RobotDevice device) {
        if (device == null) {
            try {
                if (robotServiceBinder.getConnectedDevice() == null) {
                    DeviceManageActivity.launch(this);
                    finish();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            showDevice(device);
        }
    }

    @Override
    public void checkFirmwareVerError(String error, boolean tip) {
        // Shows the error only when tip is true and the text is non-empty; every other case is
        // only logged.
        if (tip && !TextUtils.isEmpty(error)) {
            PPWriteToast.show(error, Toast.LENGTH_SHORT);
        } else {
            CLog.e(error);
        }
    }

    @Override
    public void onStateChanged(int state, String extra) {
        switch (state) {
            case RemoteState.STATE_DISCONNECTED:
                // A disconnect is handled like a lost device, and the device info reloads the
                // device from the service.
                setConnectedDeviceInfo(null);
                break;
            // The new device from the service is stored in mDevice before display, so later checks
            // such as isCanUpdateFirmware use it.
            case RemoteState.STATE_DEVICE_INFO:
                try {
                    mDevice = robotServiceBinder.getConnectedDevice();
                    setConnectedDeviceInfo(mDevice);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPenServiceError(String error) {

    }

    @Override
    public void onPageNumberOnly(int pageNumber) {

    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {

    }

    @Override
    public void onSupportPenPressureCheck(boolean isSupport) {
        // Only a true answer changes the view, by showing the pressure-check row on the UI thread;
        // false leaves its visibility unchanged.
        if (isSupport) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkPressureLine.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void onCheckPressureing() {
        try {
            if (checkPressDialog == null) {
                checkPressDialog = new CheckPressDialog(this);
            }
            checkPressDialog.show();
            // A message left by an earlier check is dropped, so it cannot close this dialog early;
            // this check's message is queued before the call, so a failed call still closes it.
            myHandler.removeMessages(2);
            myHandler.sendEmptyMessageDelayed(2, 3000);
            robotServiceBinder.checkPenPressure();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckPressurePen() {

    }

    @Override
    public void onCheckPressureFinish(int errorCode) {
        // Codes 1 and 2 both use the failure text, with code 1 adding a period; any other code
        // produces a toast with an empty string.
        String showResult = "";
        if (null != checkPressDialog) {
            // The dialog is dropped as well as dismissed, so the next check builds a new one.
            checkPressDialog.dismiss();
            checkPressDialog = null;
        }

        switch (errorCode) {
            case 0:
                showResult = getString(R.string.check_pen_press_succ);
                break;
            case 1:
                showResult = getString(R.string.check_press_fail) + ".";
                break;
            case 2:
                showResult = getString(R.string.check_press_fail);
                break;
        }
        PPWriteToast.show(showResult, Toast.LENGTH_SHORT);

    }

    @Override
    public void onUpdateModuleFinished() {

    }

    @Override
    public void onCheckModuleUpdate() {
        try {
            // Without a bound service the request is skipped and no answer will close the progress
            // dialog except the delayed handler message.
            if (robotServiceBinder!=null) {
                robotServiceBinder.getCurrentModuleVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] version) {

        // Closes the progress dialog at once, so the delayed CHECK_MODULE message later finds
        // nothing showing.
        if(getProgressDialog()!=null)
            getProgressDialog().dismiss();

        // Only a Jedi update is checked here; BLE and MCU updates are shown by setLastFirmwareVer.
        if (isCanUpdatJedi()) {
            update_firmware.setVisibility(View.VISIBLE);
            update_firmware.setText(R.string.update_hardversion);
            try {
                tv_firmware_ver.setText(getString(R.string.version_v,getVer(robotServiceBinder.getConnectedDevice())));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSyncPassWordWithOldPassWord(String oldPwd, String newPwd) {

    }

    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int state) {
        // Whatever state is reported, the service is then asked to open reported data.
        try {
            robotServiceBinder.opneReportedData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void opneReportedData() {

    }

    @Override
    public void closeReportedData() {

    }

    @Override
    public void cleanDeviceDataWithType(int type) {

    }

    @Override
    public void startSyncNoteWithPassWord(String password) {

    }

    @Override
    public void opneReportedDataCallBack(int type) {

    }

    @Override
    public void closeReportedDataCallBack(int type) {

    }

    @Override
    public void cleanDeviceDataWithTypeCallBack(int type) {

    }
    @Override
    public void startSyncNoteWithPassWordCallBack(int type) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_info_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The disconnect item is shown only for a known device with connect type 0.
        menu.findItem(R.id.action_disconnect).setVisible(mDevice != null && mDevice.getConnectType() == 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The disconnect case leaves r false; other items go to the superclass.
        boolean r = false;
        switch (item.getItemId()) {
            case R.id.action_disconnect:
                try {
                    robotServiceBinder.disconnectDevice();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }
}
