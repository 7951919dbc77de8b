/*
 * Turns an 0x87 packet into a key event for the presenter and passes any other packet on.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 87 packet: a pen key code.
 */

public class HandleCMD_87 extends RobotHandler<byte[]> {

    public HandleCMD_87(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        // The cast is needed because byte is signed: bytes[1] holds -121 for 0x87, which would
        // never equal the int 135.
        if (bytes[1] == (byte) 0x87) {
            servicePresenter.reportKeyEvent(bytes[3] & 0xFF);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
