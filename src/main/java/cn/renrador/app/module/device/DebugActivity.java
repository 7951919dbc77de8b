/*
 * A debug screen for one pen device, which is passed in the launching Intent. `launch` stores the
 * `RobotDevice` under the extra key "device", and `onCreate` reads it back: if it is missing, the
 * screen shows an error toast and finishes; otherwise it shows the device's offline note count.
 * Buttons bound by ButterKnife all go through one `OnClick` method, which sends commands to the
 * inherited `robotServiceBinder` and only prints any `RemoteException`. Most service callbacks
 * just pass on to the base class, but key events, page numbers, sleep time and clean commands are
 * written into views or toasts. `MyHandler` closes dialogs when its delayed messages arrive.
 */
package cn.renrador.app.module.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.module.sync.SyncOfflineNoteActivity;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.widget.CheckPressDialog;
import cn.renrador.pen.model.RobotDevice;

/**
 * 调试界面，用于软件开发
 */
public class DebugActivity extends BasePenServiceActivity {


    /**
     * The extra key "device" must match the one read in `onCreate`, and the device travels as a
     * Parcelable, so `onCreate` gets a copy rather than the caller's instance.
     */
    public static void launch(Activity act,RobotDevice device){
        Intent intent = new Intent(act, DebugActivity.class);
        intent.putExtra("device",device);
        act.startActivity(intent);
    }

    @BindView(R.id.offline_num)
    TextView textView;
    @BindView(R.id.c7_pwd)
    EditText pwdEdit;
    @BindView(R.id.c7_old_pwd)
    EditText pwdOldText;
    @BindView(R.id.device_sleep_time)
    TextView deviceSleepTime;
    @BindView(R.id.time)
    EditText timeeditText;
    @BindView(R.id.reset_time)
    Button reset_time;
    @BindView(R.id.c7_syncoff_line_pwd)
    EditText editText;
    @BindView(R.id.show_click_event)
    TextView showKeyEvent;

    /**
     * Set only in `onCreate` from the Intent. The `sync_c7` click reads the offline note count
     * from it.
     */
    private RobotDevice mDevice;
    /**
     * Created on the first pressure check and reused afterwards. `MyHandler` reads it for message
     * 2, so its null check covers a message that arrives before any dialog exists.
     */
    private CheckPressDialog checkPressDialog;
    /**
     * Created in `onCreate` only after the device check passes. A Handler made with no arguments
     * uses the looper of the thread that creates it, which here is the main thread, so its
     * messages run on the UI thread.
     */
    private MyHandler myHandler;
    @BindView(R.id.show_page_number)
    TextView showNumberPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // This must follow `setContentView`, because ButterKnife finds the annotated views in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("调试界面");
        // This is null when the extra was never put, for example when the screen is started
        // without using `launch`.
        mDevice = getIntent().getParcelableExtra("device");
        if (mDevice == null) {
            PPWriteToast.show(R.string.error, Toast.LENGTH_SHORT);
            // The return stops the rest of `onCreate` from running, so nothing reads a null
            // device.
            finish();
            return;
        }
        myHandler = new MyHandler();
        // Negative counts are shown as zero: a count of -1 displays 0, while 4 displays 4.
        textView.setText(String.format("离线笔记的数量:%d", mDevice.getOfflineNoteNum() > 0 ? mDevice.getOfflineNoteNum() : 0));
    }

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        // Builds a Dagger component on top of the base activity component, giving it a
        // `DebugModule` that holds this activity, and injects this activity's fields through it.
        DaggerDebugInfoComponent.builder().baseActivityComponent(baseActivityComponent)
                .debugModule(new DebugModule(this)).build().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A view id fires this method only if it is listed here and also has a case in the switch
     * below; an id in only one of the two does nothing.
     */
    @OnClick({R.id.start_upload, R.id.stop_upload,R.id.setpwd,R.id.sync_c7,R.id.clear_data,R.id.sleep_time,R.id.get_sleep_time,R.id.reset_time,
            R.id.fe_pen_title_btn})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.start_upload:
                try {
                    // The result of the call is not read here. Failures are printed and not
                    // retried, and the screen shows no message for them.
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
                try {
                  // The old and new passwords are sent exactly as typed, without trimming, unlike
                  // the sync password below.
                  String pwdOld=  pwdOldText.getText().toString();
                   String pwdN = pwdEdit.getText().toString();
                    robotServiceBinder.setSyncPassWordWithOldPassWord(pwdOld,pwdN);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sync_c7:
                // The password is trimmed, so "  abc " is sent as "abc". The count comes from the
                // device read at launch, so it is not refreshed while this screen stays open.
                SyncOfflineNoteActivity.launchForResult(this, mDevice.getOfflineNoteNum(), 10, editText.getText().toString().trim());
                break;
            case R.id.clear_data:
                try {
                    // Sends type 1 to the service. Nothing on this screen reports what the call
                    // returns.
                    robotServiceBinder.cleanDeviceDataWithType(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sleep_time:
                try {
                    // Empty or non-numeric text sends nothing, like a failed call.
                    robotServiceBinder.setSeepTime(Integer.parseInt(timeeditText.getText().toString()));
                } catch (RemoteException | NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.get_sleep_time:
                try {
                    // The return value is not used. The screen shows the sleep time only when
                    // `requetSleepTimeCallBack` runs.
                    robotServiceBinder.getSeepTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.reset_time:
                try {
                    robotServiceBinder.resetSleepTime();
                    
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fe_pen_title_btn:
                // Shows the pressure dialog, arms its timed close, and then starts the check.
                onCheckPressureing();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void bindRenraDorService() {
        super.bindRenraDorService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }

    @Override
    public void onServiceConnectError(String msg) {
        super.onServiceConnectError(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This callback and most below it only call the base class. Code added to them must keep the
     * `super` call so the base class still handles each event.
     */
    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int presure, byte state) {
        super.onPenPositionChanged(deviceType, x, y, presure, state);
    }

    @Override
    public void onOffLineNoteHeadReceived(String json) {
        super.onOffLineNoteHeadReceived(json);
    }

    @Override
    public void onSyncProgress(String key, int total, int progress) {
        super.onSyncProgress(key, total, progress);
    }

    @Override
    public void onOffLineNoteSyncFinished(String json, byte[] data) {
        super.onOffLineNoteSyncFinished(json, data);
    }

    @Override
    public void onRobotKeyEvent(int key) {
        super.onRobotKeyEvent(key);
        // The raw key code is shown as a number, for example 3 displays "3".
        showKeyEvent.setText(String.valueOf(key));
    }

    @Override
    public void onPageInfo(int currentPage, int totalPage) {
        super.onPageInfo(currentPage, totalPage);
    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
        super.onPageNumberAndCategory(pageNumber, category);
    }

    @Override
    public void onUpdateFirmwareFinished() {
        super.onUpdateFirmwareFinished();
    }

    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {
        super.onUpdateFirmwareProgress(progress, total, info);
    }

    @Override
    public void onCheckModuleUpdate() {
        super.onCheckModuleUpdate();
    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] data) {
        super.onCheckModuleUpdateFinish(data);
    }

    @Override
    public void onStateChanged(int state, String addr) {
        super.onStateChanged(state, addr);
    }

    @Override
    public void onPenServiceError(String msg) {
        super.onPenServiceError(msg);
    }

    @Override
    public void onPageNumberOnly(int number) {
        super.onPageNumberOnly(number);
        // Shows the page number as a plain integer and replaces the previous value.
        showNumberPage.setText(String.valueOf(number));
    }

    @Override
    public void onSupportPenPressureCheck(boolean flag) {
        super.onSupportPenPressureCheck(flag);
    }

    @Override
    public void onCheckPressurePen() {
        super.onCheckPressurePen();
    }

    @Override
    public void onCheckPressureFinish(int flag) {
        super.onCheckPressureFinish(flag);
    }

    @Override
    public void onUpdateModuleFinished() {
        super.onUpdateModuleFinished();
    }

    @Override
    public void setSyncPassWordWithOldPassWord(String pwd, String n_pwd) {
        super.setSyncPassWordWithOldPassWord(pwd, n_pwd);
    }

    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int code) {
        super.onSetSyncPassWordWithOldPasswordCallback(code);
    }

    @Override
    public void opneReportedData() {
        super.opneReportedData();
    }

    @Override
    public void closeReportedData() {
        super.closeReportedData();
    }

    @Override
    public void cleanDeviceDataWithType(int type) {
        super.cleanDeviceDataWithType(type);
        // This toast fires for the callback, telling the user that the device sent the phone a
        // clear command and giving its type code.
        PPWriteToast.show("设备给手机发送了清除命令: code = "+type, Toast.LENGTH_SHORT);
    }

    @Override
    public void startSyncNoteWithPassWord(String pwd) {
        super.startSyncNoteWithPassWord(pwd);
    }

    @Override
    public void opneReportedDataCallBack(int code) {
        super.opneReportedDataCallBack(code);
    }

    @Override
    public void closeReportedDataCallBack(int code) {
        super.closeReportedDataCallBack(code);
    }

    @Override
    public void cleanDeviceDataWithTypeCallBack(int code) {
        super.cleanDeviceDataWithTypeCallBack(code);
    }

    @Override
    public void startSyncNoteWithPassWordCallBack(int code) {
        super.startSyncNoteWithPassWordCallBack(code);
    }

    @Override
    public void requetSleepTimeCallBack(int code) {
        super.requetSleepTimeCallBack(code);

        // The colour and the 20-unit size are set again on every callback. With a code of 5, the
        // text reads "设备的睡眠时间:5 分".
        deviceSleepTime.setTextColor(getResources().getColor(R.color.btn_text_red));
        deviceSleepTime.setTextSize(20);
        deviceSleepTime.setText(String.format("设备的睡眠时间:%d 分",code));
    }

    /**
     * The memory size is ignored. Because `super` is not called, the base class also never sees
     * this value.
     */
    @Override
    public void requetMemorySizeCallBack(int size) {
    }

    /**
     * Shows the pressure dialog, queues message 2 so the dialog closes after 3000 ms whatever the
     * result (an earlier check's message is dropped), then starts the pen pressure check. The
     * dialog is created once and reused.
     */
    @Override
    public void onCheckPressureing() {
        try {
            if (checkPressDialog == null) {
                checkPressDialog = new CheckPressDialog(this);
            }
            checkPressDialog.show();
            myHandler.removeMessages(2);
            myHandler.sendEmptyMessageDelayed(2, 1000 * 3);
            robotServiceBinder.checkPenPressure();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it keeps a reference to this activity. It checks only `what`: 1 closes
     * the base progress dialog, 2 closes the pressure dialog, and any other value is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The progress dialog is dismissed only while it is showing, so a late message
                    // 1 does no harm after the dialog has closed.
                    if (getProgressDialog() != null && getProgressDialog().isShowing()){
                        getProgressDialog().dismiss();
                    }
                    break;
                case 2:
                    if (checkPressDialog != null && checkPressDialog.isShowing()){
                        checkPressDialog.dismiss();
                    }
                    break;
            }
        }
    }
}
