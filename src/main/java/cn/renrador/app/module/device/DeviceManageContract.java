package cn.renrador.app.module.device;

import cn.renrador.pen.model.RobotDevice;

import rx.Observable;

public class DeviceManageContract {
    /**
     * Asks the firmware server about a pen's latest firmware. Both emit "" when there is no answer.
     */
    interface Repository {
        /** The latest BLE firmware version. */
        Observable<String> getLastFirmwareVersion(RobotDevice device);

        /** The server's whole answer, a FirmwareUpdate in JSON. */
        Observable<String> getLastFirmwareVersionByRequest(RobotDevice device);
    }
}
