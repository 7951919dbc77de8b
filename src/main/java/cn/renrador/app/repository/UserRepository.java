package cn.renrador.app.repository;

import android.content.Context;

import cn.renrador.app.common.UserInfoManager;
import cn.renrador.model.entity.UserEntity;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The app's user: a local one kept by UserInfoManager, made from the device's ANDROID_ID. There
 * is no sign-in server, so a user never expires.
 */
public class UserRepository {

    /**
     * Loads the stored user, creating and storing it on first use. Emits on the subscribing thread.
     */
    public Observable<UserEntity> getUser(final Context ctx) {
        return Observable.fromCallable(new Callable<UserEntity>() {
            @Override
            public UserEntity call() {
                return UserInfoManager.loadUserInfo(ctx);
            }
        });
    }

    /**
     * Emits the user as it is: with no server there is no token to check.
     */
    public Observable<UserEntity> invalideUserInfo(UserEntity userEntity) {
        return Observable.just(userEntity);
    }

    /**
     * Replaces the stored user with a new one from ANDROID_ID and emits it.
     */
    public Observable<UserEntity> loginOut(final Context ctx) {
        return Observable.fromCallable(new Callable<UserEntity>() {
            @Override
            public UserEntity call() {
                UserEntity user = UserInfoManager.generatorNewUserInfo(ctx);
                UserInfoManager.saveUserInfo(user);
                return user;
            }
        });
    }
}
