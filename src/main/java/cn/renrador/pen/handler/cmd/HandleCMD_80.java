package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 80 packet: a pen point.
 */

public class HandleCMD_80 extends RobotHandler<byte[]> {

    public HandleCMD_80(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x80) {
            // Payload: state, then x, y and pressure, two bytes each, low byte first.
            servicePresenter.reportPenPosition(bytesHelper.byte2short(bytes[4], bytes[5]),
                    bytesHelper.byte2short(bytes[6], bytes[7]),
                    bytesHelper.byte2short(bytes[8], bytes[9]), bytes[3]);
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
