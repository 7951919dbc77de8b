package cn.renrador.pen;

/**
 * What the pen service reports to a bound screen.
 */
interface IRemoteRobotServiceCallback {
    void onRemoteStateChanged(int state, String addr);
    void onRemoteOffLineNoteHeadReceived(String json);
    void onRemoteSyncProgress(String key, int total, int progress);
    void onRemoteOffLineNoteSyncFinished(String key, in byte[] bytes);
    void onRemotePenServiceError(String msg);
    void onRemotePenPositionChanged(int type, int x, int y, int pressure, byte historyCount);
    void onRemoteRobotKeyEvent(int keyCode);
    void onPageInfo(int number, int category);
    void onPageNumberAndCategory(int pageNumber, int category);
    void onPageNumberOnly(long pageNumber);
    void onSetSyncPassWordWithOldPassWord(int code);
    void onOpneReportedData(int code);
    void onCloseReportedData(int code);
    void onCleanDeviceDataWithType(int type);
    void onStartSyncNoteWithPassWord(int code);
    void onSleeptimeCallBack(int minute);
    void onMemorySizeCallBack(int size);
    void onRemoteUpdateFirmwareProgress(int progress, int total, String info);
    void onRemoteUpdateFirmwareFinished();
    void onSupportPenPressureCheck(boolean flag);
    void checkPenPressusering();
    void checkPenPressureFinish(in byte[] packet);
    void onRequestModuleVersion(in byte[] data);
    void onRemoteUpdateModuleProgress(int progress, int total, String info);
    void onRemoteUpdateModuleFinished();
}
