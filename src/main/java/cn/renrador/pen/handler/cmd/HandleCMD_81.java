package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 81 packet: the pen's details.
 */

public class HandleCMD_81 extends RobotHandler<byte[]> {

    public HandleCMD_81(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x81) {
            // Payload: device version, battery, offline note count, MCU major and minor, BLE major
            // and minor (0.0 when the pen has no BLE firmware of its own), 1 when it can check
            // its pressure.
            RobotDevice device = servicePresenter.getConnectedDevice();
            device.setDeviceVersion(bytes[3] & 0xFF);
            device.setBattery(bytes[4] & 0xFF);
            device.setOfflineNoteNum(bytes[5] & 0xFF);
            device.setFirmwareVer(new byte[]{bytes[6], bytes[7]});
            device.setMcuFirmwareVerStr((bytes[6] & 0xFF) + "." + (bytes[7] & 0xFF));
            device.setBleFirmwareVerStr(bytes[8] == 0 && bytes[9] == 0 ? "" : (bytes[8] & 0xFF) + "." + (bytes[9] & 0xFF));
            servicePresenter.reportDeviceInfo(bytes[10] == 1);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
