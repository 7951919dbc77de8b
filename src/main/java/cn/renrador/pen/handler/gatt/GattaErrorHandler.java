/*
 * Guards a handler chain by dropping null packets and packets shorter than three bytes. Any other
 * packet is forwarded to the next handler if one is set.
 */
package cn.renrador.pen.handler.gatt;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 蓝牙数据类型错误处理。
 */

public class GattaErrorHandler extends RobotHandler<byte[]> {

    public GattaErrorHandler(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (null == bytes || bytes.length < 0x03){
            return;
        }
        if (nextHandler != null) {
            nextHandler.handle(bytes);
        }
    }
}
