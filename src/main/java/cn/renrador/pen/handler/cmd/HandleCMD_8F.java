package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.model.OffLineNoteHead;
import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

/**
 * 8F packet: the head of an offline note.
 */

public class HandleCMD_8F extends RobotHandler<byte[]> {

    public HandleCMD_8F(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] bytes) {
        if (bytes[1] == (byte) 0x8F) {
            // Payload: note number, category, subject, topic, then create time (seconds), use time
            // and the length of the point bytes that follow, four bytes each, low byte first.
            OffLineNoteHead head = new OffLineNoteHead(servicePresenter.getConnectedDevice().getDeviceVersion(),
                    bytes[3] & 0xFF, bytes[4] & 0xFF, bytes[5] & 0xFF, bytes[6] & 0xFF,
                    bytesHelper.bytesToInteger(bytes[10], bytes[9], bytes[8], bytes[7]),
                    bytesHelper.bytesToInteger(bytes[14], bytes[13], bytes[12], bytes[11]));
            servicePresenter.reportOffLineNoteHead(head, bytesHelper.bytesToInteger(bytes[18], bytes[17], bytes[16], bytes[15]));
        } else {
            if (null != nextHandler) {
                nextHandler.handle(bytes);
            }
        }
    }
}
