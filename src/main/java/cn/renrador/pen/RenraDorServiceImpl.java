/*
 * Implements RenraDorService with Android intents aimed at RobotRemoteService, and reads the last
 * pen back from that service's private preferences. Start and bind use the context passed to each
 * call, while getLastConnectDevice uses the one given to the constructor.
 */
package cn.renrador.pen;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.service.RobotRemoteService;

public class RenraDorServiceImpl implements RenraDorService {
    private final Context context;

    public RenraDorServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startRenraDorService(Context context, boolean autoConnect) {
        Intent intent = new Intent(context, RobotRemoteService.class);
        intent.putExtra(RobotRemoteService.EXTRA_AUTO_CONNECT, autoConnect);
        context.startService(intent);
    }

    @Override
    public boolean bindRenraDorService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not running, so binding works without a
        // prior start.
        return context.bindService(new Intent(context, RobotRemoteService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unBindRenraDorService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public RobotDevice getLastConnectDevice() {
        SharedPreferences sp = context.getSharedPreferences(RobotRemoteService.PREFS, Context.MODE_PRIVATE);
        String address = sp.getString(RobotRemoteService.KEY_LAST_ADDRESS, null);
        // Only the address decides whether a pen was saved. A missing name still yields a device,
        // with a null name.
        if (address == null) {
            return null;
        }
        RobotDevice device = new RobotDevice(sp.getString(RobotRemoteService.KEY_LAST_NAME, null), address);
        // A missing version reads as 0, which DeviceType.toDeviceType maps to TOUCH.
        device.setDeviceVersion(sp.getInt(RobotRemoteService.KEY_LAST_VERSION, 0));
        return device;
    }
}
