package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 82 packet: the pen's answer to turning reported data on or off.
 */

public class HandleCMD_82 extends RobotHandler<byte[]> {

    public HandleCMD_82(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x82) {
            // Payload: 1 for on, 0 for off, then the result code.
            servicePresenter.reportReportedData(bytes[3] == 1, bytes[4] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
