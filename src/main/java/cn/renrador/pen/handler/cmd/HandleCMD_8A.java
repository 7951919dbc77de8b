/*
 * Handles packets whose second byte is 0x8A by reporting page data to the service presenter. It
 * picks a 20-bit or 16-bit page layout from the connected device's version and, for four listed
 * models, from the packet length. Packets with another second byte are passed to the next handler
 * without a null check, so this handler needs a successor set.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8A 指令处理类。
 */

public class HandleCMD_8A extends RobotHandler<byte[]> {

    public HandleCMD_8A(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8A) {
            reportPageAndOther(bytes);

        } else {
            nextHandler.handle(bytes);
        }
    }

    /**
     * 上报页码与其他信息。
     */
    public void reportPageAndOther(byte[] bytes) {
        // T9B_YD2 always takes the 20-bit layout whatever the packet length, which reads up to
        // bytes[5].
        if (servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9B_YD2.getValue()) {
            setTwentyBits(bytes);

        } else {
            if (servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_TY.getValue() ||
                    servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_B.getValue() ||
                    servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9B_ZXB.getValue() ||
                    servicePresenter.getConnectedDevice().getDeviceVersion() == RobotDeviceType.T9W_YJ.getValue()) {
                // The listed models report a packet longer than five bytes in the 20-bit form and
                // a shorter one in the 16-bit form, once each.
                if (bytes.length > 5) {
                    setTwentyBits(bytes);

                } else {
                    setSixteenBits(bytes);

                }
            } else {
                // Any unlisted device version uses the 16-bit layout, which reads only bytes 3 and
                // 4.
                setSixteenBits(bytes);

            }
        }
    }

    /**
     * 设置20位码的页码
     */
    public void setTwentyBits(byte[] bytes) {
        // Masking with 0xFF makes the signed byte an unsigned value, so a byte of 0xC8 reports 200
        // rather than -56.
        servicePresenter.reportPageInfo(bytes[3] & 0xFF, 0);
        servicePresenter.reportPageNumberAndOther(bytes[3] & 0xFF, bytesHelper.byte2short(bytes[4], bytes[5]));
        // Bytes are passed to bytesToInteger in the order 5, 4, 3.
        servicePresenter.reportPageOnly(bytesHelper.bytesToInteger(bytes[5], bytes[4], bytes[3]));
    }

    /**
     * 设置16位玛的页码
     */
    public void setSixteenBits(byte[] bytes) {
        // Reports the same three pieces as the 20-bit layout, in a different order. Byte 4 alone
        // is the second value, and bytes 3 and 4 joined by byte2short give the page.
        servicePresenter.reportPageNumberAndOther(bytes[3] & 0xFF, bytes[4] & 0xFF);
        servicePresenter.reportPageInfo(bytes[3] & 0xFF, 0);
        servicePresenter.reportPageOnly(bytesHelper.byte2short(bytes[3], bytes[4]));
    }
}
