/*
 * Runs a pen firmware update. onCreate reads the update data and the device from the intent. It
 * builds the list of files to fetch from those with a non-empty address, and it shows the current
 * and new versions. The start button hands that list to the presenter. When the downloads finish,
 * the MCU and BLE images go to the pen service together, and after that stage any other file is
 * sent as a module. On completion the activity sets RESULT_OK and closes. The module field carries
 * that file between the two stages.
 */
package cn.renrador.app.module.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.module.device.FirmwareUpdate;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.pen.model.RobotDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the firmware files the server named, sends them to the pen (MCU and BLE first, then
 * the module), shows the progress and closes with RESULT_OK when the pen has taken them.
 */
public class UpdateFirmwareActivity extends BasePenServiceActivity implements UpdateFirmwareContract.View {

    /**
     * onCreate reads the extras back under the keys "data" and "device"; the caller gets the
     * outcome for reqCode through its activity result.
     */
    public static void launchForResult(FirmwareUpdate.Data data, Activity act, RobotDevice device, int reqCode) {
        Intent intent = new Intent(act, UpdateFirmwareActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("device", device);
        act.startActivityForResult(intent, reqCode);
    }

    UpdateFirmwareContract.Presenter presenter;
    private DownLoadItem[] items;
    /**
     * Bytes of the downloaded file that is neither mcu nor ble. They are held until the MCU/BLE
     * stage ends, then set back to null once handed over, so they are sent only once.
     */
    private byte[] module;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        btnStart = (Button) findViewById(R.id.btn_start_update);

        FirmwareUpdate.Data data = (FirmwareUpdate.Data) getIntent().getSerializableExtra("data");
        RobotDevice device = getIntent().getParcelableExtra("device");
        // Without both extras there is nothing to update, so the screen closes at once.
        if (data == null || device == null) {
            finish();
            return;
        }
        // The order here (mcu, ble, jedi) is the order of the downloads and of the result list:
        // result index i belongs to items[i]. Empty addresses are skipped, so items holds from
        // zero to three entries.
        List<DownLoadItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getMcu_file())) list.add(new DownLoadItem("mcu", data.getMcu_version(), data.getMcu_file()));
        if (!TextUtils.isEmpty(data.getBle_file())) list.add(new DownLoadItem("ble", data.getBle_version(), data.getBle_file()));
        if (!TextUtils.isEmpty(data.getJedi_file())) list.add(new DownLoadItem("jedi", data.getJedi_version(), data.getJedi_file()));
        items = list.toArray(new DownLoadItem[list.size()]);

        StringBuilder info = new StringBuilder(getString(R.string.firmware_current, device.getMcuFirmwareVerStr(),
                device.getBleFirmwareVerStr(), device.getJediVerStr()));
        for (DownLoadItem item : items) {
            info.append('\n').append(getString(R.string.firmware_new, item.type, item.version));
        }
        ((TextView) findViewById(R.id.tv_update_info)).setText(info);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another download; it is enabled again only
                // when the download fails.
                btnStart.setEnabled(false);
                presenter.downloadFirmwareData(items);
            }
        });
    }

    @Override
    protected void inject(BaseActivityComponent c) {
        // Fills the base class's fields from the component's getters; the presenter is built
        // directly rather than injected.
        BasePenServiceActivity_MembersInjector.create(c::getUserRepository, c::getDaoSession).injectMembers(this);
        presenter = new UpdateFirmwarePresenter(this);
    }

    @Override
    public void onDownFirmwareFileStart() {
        tvProgress.setText(R.string.firmware_downloading);
    }

    @Override
    public void onDownFirmwareFileProgress(int file, int read, int total) {
        // When the length is unknown (total 0 or less), the maximum follows read, so the bar shows
        // full rather than empty. For example, read 4096 and total -1 give max 4096 and progress
        // 4096.
        progressBar.setMax(total > 0 ? total : read);
        progressBar.setProgress(read);
        tvProgress.setText(getString(R.string.firmware_download_progress, items[file].type, read, total));
    }

    @Override
    public void onDownFirmwareFileFinished(List bytes) {
        // A null list means a download failed. A missing service binding is handled the same way,
        // and the button is enabled again for a retry.
        if (bytes == null || robotServiceBinder == null) {
            tvProgress.setText(R.string.firmware_download_fail);
            btnStart.setEnabled(true);
            return;
        }
        // Empty arrays stand for "no such file", so startUpdateFirmware always gets two non-null
        // arrays, one of which may be empty.
        byte[] mcu = new byte[0], ble = new byte[0];
        // Relies on bytes being in the same order as items; any type other than mcu or ble lands
        // in module.
        for (int i = 0; i < items.length; i++) {
            if ("mcu".equals(items[i].type)) mcu = (byte[]) bytes.get(i);
            else if ("ble".equals(items[i].type)) ble = (byte[]) bytes.get(i);
            else module = (byte[]) bytes.get(i);
        }
        try {
            // With neither an MCU nor a BLE image, the first stage is skipped and the module stage
            // starts straight away.
            if (mcu.length > 0 || ble.length > 0) {
                robotServiceBinder.startUpdateFirmware(mcu, ble);
            } else {
                onUpdateFirmwareFinished();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            tvProgress.setText(R.string.firmware_update_fail);
        }
    }

    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {
        progressBar.setMax(total);
        progressBar.setProgress(progress);
        // Integer percent: 45 of 180 gives 45*100/180 = 25. Math.max turns a total of 0 into a
        // divisor of 1, so there is no division by zero.
        tvProgress.setText(getString(R.string.firmware_update_progress, info, progress * 100 / Math.max(total, 1)));
    }

    @Override
    public void onUpdateFirmwareFinished() {
        try {
            // Runs after the MCU/BLE stage, or in place of it. If a module is held, it is sent and
            // the method returns without finishing. Because module is cleared, the next call goes
            // straight on to onUpdateModuleFinished.
            if (module != null) {
                robotServiceBinder.startUpdateModule(module);
                module = null;
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        onUpdateModuleFinished();
    }

    @Override
    public void onUpdateModuleFinished() {
        PPWriteToast.show(R.string.firmware_update_done, Toast.LENGTH_SHORT);
        // RESULT_OK tells the activity that called launchForResult that the update is done.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void requetMemorySizeCallBack(int size) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the screen goes away.
        presenter.destory();
    }
}
