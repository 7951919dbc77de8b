/*
 * Reports the pen's answer to starting offline sync from an 0x8E packet; any other packet goes to
 * the next handler.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8E packet: the pen's answer to entering offline sync.
 */

public class HandleCMD_8E extends RobotHandler<byte[]> {

    public HandleCMD_8E(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8E) {
            // The answer is the unsigned code in byte 3, from 0 to 255.
            servicePresenter.reportSyncStart(bytes[3] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
