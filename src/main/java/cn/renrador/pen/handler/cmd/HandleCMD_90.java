package cn.renrador.pen.handler.cmd;

import java.util.Arrays;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 90 packet: a piece of the current offline note's point bytes.
 */

public class HandleCMD_90 extends RobotHandler<byte[]> {

    public HandleCMD_90(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x90) {
            // Byte 2 is the payload length.
            servicePresenter.reportOffLineNoteData(Arrays.copyOfRange(bytes, 3, 3 + (bytes[2] & 0xFF)));
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
