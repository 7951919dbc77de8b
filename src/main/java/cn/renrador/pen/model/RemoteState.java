package cn.renrador.pen.model;

import android.support.annotation.Keep;

/**
 * 远程状态。
 */
@Keep
public class RemoteState {

    /**
     * 连接断开
     */
    public static final int STATE_DISCONNECTED = 0;
    /**
     * 连接中
     */
    public static final int STATE_CONNECTING = 1;
    /**
     * 已连接
     */
    public static final int STATE_CONNECTED = 2;
    /**
     * 错误
     */
    public static final int STATE_ERROR = 3;
    /**
     * 离线笔记同步模式切换成功
     */
    public static final int STATE_ENTER_SYNC_MODE_SUCCESS = 4;
    /**
     * 离线笔记同步模式切换失败
     */
    public static final int STATE_ENTER_SYNC_MODE_FAIL    = 5;
    /**
     * 设备信息.
     */
    public static final int STATE_DEVICE_INFO     = 6;
}
