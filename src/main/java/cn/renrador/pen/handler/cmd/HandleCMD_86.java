/*
 * Handles packets whose second byte is 0x86 by reporting a key event. A byte 3 of 1 reports 98 and
 * a byte 3 of 2 reports 99. Other packets go to the next handler if one is set.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 86 指令处理类。
 */

public class HandleCMD_86 extends RobotHandler<byte[]> {

    public HandleCMD_86(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x86) {
            // A 0x86 packet with any other byte 3 value is dropped and not passed along the chain.
            if (bytes[3] == 1){//单击
                servicePresenter.reportKeyEvent(98);
            } else if (bytes[3] == 2){//双击
                servicePresenter.reportKeyEvent(99);
            }

        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
