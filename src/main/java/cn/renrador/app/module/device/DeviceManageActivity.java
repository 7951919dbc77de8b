/*
 * Lists nearby Bluetooth LE devices that advertise a name and connects the tapped one through the
 * pen service binder. Scanning runs between onResume and onPause, and only while the adapter is
 * on. If Bluetooth is off, the user is asked to enable it, and the screen closes on refusal. A tap
 * stops the scan and shows a progress dialog; onStateChanged then reports failure, or at
 * STATE_DEVICE_INFO opens DeviceInfoActivity with the connected RobotDevice and finishes.
 */
package cn.renrador.app.module.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.model.RobotDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds pens over Bluetooth LE, connects the one tapped through the pen service and, once the pen
 * has told its details, shows them in DeviceInfoActivity.
 */
public class DeviceManageActivity extends BasePenServiceActivity {

    public static void launch(Activity act) {
        act.startActivity(new Intent(act, DeviceManageActivity.class));
    }

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvState;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Devices with no scan record or no advertised name are skipped, and a device already in
     * devices is not added again, since the same device keeps arriving in new results.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
            if (name != null && !devices.contains(device)) {
                devices.add(device);
                // Appended in step with devices, so a list position is the same index in devices.
                adapter.add(name + "\n" + device.getAddress());
                tvState.setText(R.string.device_tap_to_connect);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvState = (TextView) findViewById(R.id.tv_scan_state);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on devices and adapter having the same order and length.
                connect(devices.get(position));
            }
        });
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    protected void inject(BaseActivityComponent c) {
        // The method references act as providers, so each value is fetched from the component when
        // the injector asks for it.
        BasePenServiceActivity_MembersInjector.create(c::getUserRepository, c::getDaoSession).injectMembers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No adapter means the device has no Bluetooth, so nothing is scanned.
        if (bluetoothAdapter == null) {
            tvState.setText(R.string.device_no_bluetooth);
        } else if (!bluetoothAdapter.isEnabled()) {
            // After the user answers, onActivityResult runs before onResume is called again, so an
            // accepted request comes straight back here to the scanning branch.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            tvState.setText(R.string.device_scanning);
            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: scanning was only started while the adapter is on.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled enable request closes the screen, since nothing can be scanned.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            finish();
        }
    }

    private void connect(BluetoothDevice device) {
        try {
            // A null binder, a false return or a RemoteException all fall through to the failure
            // text below.
            if (robotServiceBinder != null && robotServiceBinder.connectDevice(device.getAddress())) {
                // Scanning stops before the connection result is known; the progress dialog stays
                // up until onStateChanged dismisses it.
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                tvState.setText(R.string.device_connecting);
                getProgressDialog().show();
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        tvState.setText(R.string.device_connect_fail);
    }

    @Override
    public void requetMemorySizeCallBack(int size) {
    }

    @Override
    public void onStateChanged(int state, String addr) {
        switch (state) {
            case RemoteState.STATE_DISCONNECTED:
            case RemoteState.STATE_ERROR:
                dismissProcessDialog();
                tvState.setText(R.string.device_connect_fail);
                break;
            // If getConnectedDevice returns null, the dialog stays up and the screen is unchanged.
            case RemoteState.STATE_DEVICE_INFO: // the pen told its details
                try {
                    RobotDevice device = robotServiceBinder.getConnectedDevice();
                    if (device != null) {
                        dismissProcessDialog();
                        startActivity(new Intent(this, DeviceInfoActivity.class).putExtra("device", device));
                        // Finishing keeps this screen out of the back stack once the info screen
                        // is open.
                        finish();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
