/*
 * Groups the View and Presenter interfaces for firmware version checks. The view receives the
 * connected device, the latest firmware version with its update details, and error text; the
 * presenter asks for the latest version for a device.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.pen.model.RobotDevice;

public class DebugContract {
    interface View{
        void checkFirmwareVerError(String result ,boolean isError);
        void setConnectedDeviceInfo(RobotDevice device);
        void setLastFirmwareVer(String version, FirmwareUpdate upgradeInfo);


    }

    interface Presenter extends BasePresenter {
        void requestLastFirmwareVersion(RobotDevice device);
        void requestLastFirwareVersionByRequest(RobotDevice device);
    }
}
