/*
 * Pairs the device info view with its presenter: the presenter asks for the latest firmware
 * version of a RobotDevice and reports the version, or an error, back through the view.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.pen.model.RobotDevice;

public class DeviceInfoContract {
    interface View {
        void setConnectedDeviceInfo(RobotDevice device);
        void setLastFirmwareVer(String version , FirmwareUpdate firmwareUpdate);
        void checkFirmwareVerError(String err, boolean code);
    }

    interface Presenter extends BasePresenter{
        void requestLastFirmwareVersion(RobotDevice device);
        void requestLastFirwareVersionByRequest(RobotDevice robotDevice);
    }
}
