/*
 * Passes the result code of an 0x91 packet to the presenter's OTA report and hands any other
 * packet to the next handler.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 91 packet: the pen's answer to a firmware update packet.
 */

public class HandleCMD_91 extends RobotHandler<byte[]> {

    public HandleCMD_91(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x91) {
            servicePresenter.reportOtaAnswer(bytes[3] & 0xFF);
        } else {
            // When no next handler is linked, an unmatched packet is simply dropped.
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
