/*
 * Handles packets whose second byte is 0xA9. It clears the connected device's offline note count
 * and reports a device info state with the device address.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * A9 指令处理类。
 */

public class HandleCMD_A9 extends RobotHandler<byte[]> {

    public HandleCMD_A9(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        // A 0xA9 packet is forwarded rather than consumed when no device is connected or no
        // offline notes are pending. The null check guards the later getConnectedDevice calls.
        if (bytes[1] == (byte) 0xA9
                && servicePresenter.getConnectedDevice() != null
                && servicePresenter.getConnectedDevice().getOfflineNoteNum() > 0) {
            reportSyncNumber(bytes);
        } else {
            nextHandler.handle(bytes);
        }
    }

    /**
     * 清零离线笔记数量并上报状态。
     */
    public void reportSyncNumber(byte[] bytes) {
        servicePresenter.getConnectedDevice().setOfflineNoteNum(0);
        // Reported with the device address after the count is cleared.
        servicePresenter.reportState(RemoteState.STATE_DEVICE_INFO, servicePresenter.getConnectedDevice().getAddress());
    }
}
