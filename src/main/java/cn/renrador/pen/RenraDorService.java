package cn.renrador.pen;

import android.content.Context;
import android.content.ServiceConnection;

import cn.renrador.pen.model.RobotDevice;

/**
 * Starts and binds the pen service for a screen.
 */
public interface RenraDorService {
    /**
     * Starts the service; with autoConnect it connects the last connected pen again.
     */
    void startRenraDorService(Context context, boolean autoConnect);

    boolean bindRenraDorService(Context context, ServiceConnection connection);

    void unBindRenraDorService(Context context, ServiceConnection connection);

    /**
     * The pen connected last time (name, address and kind), or null if there was none.
     */
    RobotDevice getLastConnectDevice();
}
