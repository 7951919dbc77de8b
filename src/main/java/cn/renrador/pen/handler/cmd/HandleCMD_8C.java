/*
 * Forwards an 0x8C packet to the presenter and passes any other packet down the chain.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8C packet: the result of a pressure check, 0 when good.
 */

public class HandleCMD_8C extends RobotHandler<byte[]> {

    public HandleCMD_8C(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8C) {
            // The whole packet, header bytes included, is handed over without being parsed.
            servicePresenter.reportPressureCheck(bytes);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
