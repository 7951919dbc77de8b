/*
 * Lists every event a screen can receive from the pen service: pen points and key presses, page
 * numbers, offline note heads and sync progress, firmware and module updates, pressure checks,
 * connection state and errors. Several request-style methods pair by name with a CallBack method
 * that takes an int code, such as opneReportedData with opneReportedDataCallBack and
 * cleanDeviceDataWithType with cleanDeviceDataWithTypeCallBack. The names are used exactly as they
 * stand, including their spelling, so implementers must match them character for character.
 */
package cn.renrador.pen.callback;

/**
 * What a screen hears from the pen service, on the main thread.
 */
public interface OnUiCallback {
    void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state);

    void onOffLineNoteHeadReceived(String json);

    void onSyncProgress(String key, int total, int progress);

    void onOffLineNoteSyncFinished(String json, byte[] bytes);

    void onRobotKeyEvent(int keyCode);

    void onPageInfo(int number, int category);

    void onPageNumberAndCategory(int pageNumber, int category);

    void onPageNumberOnly(int pageNumber);

    void onUpdateFirmwareProgress(int progress, int total, String info);

    void onUpdateFirmwareFinished();

    void onCheckModuleUpdate();

    void onCheckModuleUpdateFinish(byte[] data);

    void onUpdateModuleFinished();

    void onCheckPressureing();

    void onSupportPenPressureCheck(boolean flag);

    void onCheckPressurePen();

    void onCheckPressureFinish(int code);

    void onStateChanged(int state, String addr);

    void onPenServiceError(String msg);

    void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord);

    void onSetSyncPassWordWithOldPasswordCallback(int code);

    void opneReportedData();

    void closeReportedData();

    void cleanDeviceDataWithType(int type);

    void startSyncNoteWithPassWord(String passWord);

    void opneReportedDataCallBack(int code);

    void closeReportedDataCallBack(int code);

    void cleanDeviceDataWithTypeCallBack(int code);

    void startSyncNoteWithPassWordCallBack(int code);

    void requetSleepTimeCallBack(int minute);

    void requetMemorySizeCallBack(int size);
}
