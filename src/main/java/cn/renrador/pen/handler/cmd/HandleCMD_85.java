package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 85 packet: the pen cleared its data (asked for or from its own key).
 */

public class HandleCMD_85 extends RobotHandler<byte[]> {

    public HandleCMD_85(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x85) {
            servicePresenter.reportCleanDeviceData(bytes[3] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
