/*
 * Reports the pen's sleep time from an 0x89 packet and passes any other packet to the next
 * handler.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 89 packet: the pen's sleep time in minutes.
 */

public class HandleCMD_89 extends RobotHandler<byte[]> {

    public HandleCMD_89(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x89) {
            // The time is one unsigned byte, so it ranges from 0 to 255 minutes.
            servicePresenter.reportSleepTime(bytes[3] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
