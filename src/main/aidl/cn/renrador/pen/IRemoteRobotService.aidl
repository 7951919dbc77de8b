package cn.renrador.pen;

import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.model.RobotDevice;

/**
 * The pen service: one pen connected over Bluetooth LE at a time.
 */
interface IRemoteRobotService {
    void registCallback(IRemoteRobotServiceCallback callback);
    void unRegistCallback(IRemoteRobotServiceCallback callback);

    /** Connects the pen with this address; false when Bluetooth is missing. */
    boolean connectDevice(String address);
    void disconnectDevice();
    /** The connected pen, or null. */
    RobotDevice getConnectedDevice();
    /** 0 normal, 10 offline sync, 6 firmware update (OTA). */
    byte getCurrentMode();

    boolean editDeviceName(String name);
    void opneReportedData();
    void closeReportedData();
    void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord);
    void cleanDeviceDataWithType(int type);
    void getMemorySize();
    void setSeepTime(int minute);
    void getSeepTime();
    void resetSleepTime();
    void checkPenPressure();
    void getCurrentModuleVersion();

    void startSyncOffLineNote();
    void startSyncNoteWithPassWord(String passWord);
    void exitSyncMode();

    /** Sends the MCU and then the BLE firmware (either may be empty) to the pen. */
    void startUpdateFirmware(in byte[] mcuFirmware, in byte[] bleFirmware);
    /** Sends a module firmware to the pen. */
    void startUpdateModule(in byte[] moduleFirmware);
    void exitOTA();
}
