/*
 * Reports the pen's sync-password result from an 0x84 packet and hands any other packet to the
 * next handler.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 84 packet: the pen's answer to a new sync password.
 */

public class HandleCMD_84 extends RobotHandler<byte[]> {

    public HandleCMD_84(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x84) {
            // Byte 3 is masked with 0xFF so a code from 128 to 255 stays positive.
            servicePresenter.reportSyncPassWord(bytes[3] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
