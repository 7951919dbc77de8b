package cn.renrador.model.entity;

import android.text.TextUtils;

/**
 * The local user, made from the device id; stored with Gson by UserInfoManager.
 */
public class UserEntity {
    private long userID;
    private String userName;
    private String deviceId;

    public UserEntity() {
    }

    public UserEntity(String deviceId) {
        this.deviceId = deviceId;
        this.userName = deviceId;
    }

    /**
     * A user without a device id is empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(deviceId);
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Names the user's own folder.
     */
    public String getFileIdent() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "UserEntity{userID=" + userID + ", userName=" + userName + ", deviceId=" + deviceId + "}";
    }
}
