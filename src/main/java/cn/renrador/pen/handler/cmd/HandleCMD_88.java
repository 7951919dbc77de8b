/*
 * Reads the pen's memory size from an 0x88 packet and passes any other packet down the chain.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 88 packet: the pen's memory size.
 */

public class HandleCMD_88 extends RobotHandler<byte[]> {

    public HandleCMD_88(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        // The packet needs at least seven bytes. The size sits in bytes 3 to 6 and is handed to
        // bytesToInteger highest byte first.
        if (bytes[1] == (byte) 0x88) {
            // Four bytes, low byte first.
            servicePresenter.reportMemorySize(bytesHelper.bytesToInteger(bytes[6], bytes[5], bytes[4], bytes[3]));
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
