/*
 * Records the pen's module version from an 0x8D packet and reports it; other packets pass to the
 * next handler.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8D packet: the pen's module version.
 */

public class HandleCMD_8D extends RobotHandler<byte[]> {

    public HandleCMD_8D(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8D) {
            // Payload: major, minor.
            servicePresenter.getConnectedDevice().setJediVerStr((bytes[3] & 0xFF) + "." + (bytes[4] & 0xFF));
            // The device's version string is set before this report, so anything reading the
            // connected device during the report already sees it. Bytes 1 and 12 give "1.12".
            servicePresenter.reportModuleVersion(new byte[]{bytes[3], bytes[4]});
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
