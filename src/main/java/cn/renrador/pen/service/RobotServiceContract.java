package cn.renrador.pen.service;

import cn.renrador.pen.model.OffLineNoteHead;
import cn.renrador.pen.model.RobotDevice;

/**
 * What the packet handlers tell the pen service.
 */
public interface RobotServiceContract {

    interface ServicePresenter {
        /** The connected pen, or null. */
        RobotDevice getConnectedDevice();

        void reportState(int state, String address);

        void reportKeyEvent(int keyCode);

        void reportPageInfo(int number, int category);

        void reportPageNumberAndOther(int pageNumber, int category);

        void reportPageOnly(long pageNumber);

        void reportPenPosition(int x, int y, int pressure, byte state);

        /** The connected pen's details are filled in. */
        void reportDeviceInfo(boolean supportPressureCheck);

        void reportReportedData(boolean open, int code);

        void reportSyncPassWord(int code);

        void reportCleanDeviceData(int type);

        void reportMemorySize(int size);

        void reportSleepTime(int minute);

        void reportPressureCheck(byte[] packet);

        void reportModuleVersion(byte[] version);

        /** The pen's answer to entering offline sync: 0 when it starts sending its notes. */
        void reportSyncStart(int code);

        /** An offline note starts; length point bytes follow. */
        void reportOffLineNoteHead(OffLineNoteHead head, int length);

        void reportOffLineNoteData(byte[] data);

        /** The pen's answer to a firmware update packet: 0 when taken. */
        void reportOtaAnswer(int code);
    }
}
