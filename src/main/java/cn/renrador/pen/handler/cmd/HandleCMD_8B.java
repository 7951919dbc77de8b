/*
 * Handles packets whose second byte is 0x8B, using the same device and length rules and page
 * layouts as the 0x8A handler. T9B_YD2 always gets the 20-bit form. The four listed models get it
 * only for packets longer than five bytes, and every other model gets the 16-bit form. Unmatched
 * packets go to the next handler without a null check.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8B 指令处理类。
 */

public class HandleCMD_8B extends RobotHandler<byte[]> {

    public HandleCMD_8B(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8B) {
            if (servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9B_YD2.getValue()) {
                setTwentyBits(bytes);
            } else {
                if (servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_TY.getValue() ||
                        servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_B.getValue() ||
                        servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9B_ZXB.getValue() ||
                        servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_YJ.getValue()) {
                    // For example, a six-byte packet from one of these models reads bytes 3 to 5,
                    // while a five-byte one reads only bytes 3 and 4.
                    if (bytes.length > 5) {
                        setTwentyBits(bytes);
                    } else {
                        setSixteenBits(bytes);
                    }

                } else {
                    setSixteenBits(bytes);
                }
            }

        } else {
            nextHandler.handle(bytes);
        }
    }

    /**
     * 设置20位码的页码
     */
    public void setTwentyBits(byte[] bytes) {
        // The page is built from bytes 5, 4 and 3 in that order. Byte 3 is also reported on its
        // own, masked to 0 to 255.
        servicePresenter.reportPageInfo(bytes[3] & 0xFF, 0);
        servicePresenter.reportPageNumberAndOther(bytes[3] & 0xFF, bytesHelper.byte2short(bytes[4], bytes[5]));
        servicePresenter.reportPageOnly(bytesHelper.bytesToInteger(bytes[5], bytes[4], bytes[3]));
    }

    /**
     * 设置16位玛的页码
     */
    public void setSixteenBits(byte[] bytes) {
        // Byte 4 masked to 0 to 255 is the second value here, in place of the two-byte value used
        // by the 20-bit form.
        servicePresenter.reportPageNumberAndOther(bytes[3] & 0xFF, bytes[4] & 0xFF);
        servicePresenter.reportPageInfo(bytes[3] & 0xFF, 0);
        servicePresenter.reportPageOnly(bytesHelper.byte2short(bytes[3], bytes[4]));
    }
}
