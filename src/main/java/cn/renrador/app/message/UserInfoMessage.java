package cn.renrador.app.message;

import cn.renrador.model.entity.UserEntity;

/**
 * Posted (sticky) when the user changes, e.g. after logging out.
 */
public class UserInfoMessage {
    private final UserEntity userInfo;

    public UserInfoMessage(UserEntity userInfo) {
        this.userInfo = userInfo;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }
}
