/*
 * Keeps one user record in an encrypted cache entry under a fixed folder on external storage.
 * loadUserInfo decrypts and parses that record. If that fails or yields an empty user, it builds a
 * new user from the device's ANDROID_ID and saves it back. saveUserInfo serialises the user to
 * JSON, encrypts it and stores it. All methods are static synchronized on the class, so a load and
 * its nested save never interleave with another call.
 */
package cn.renrador.app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;

import cn.renrador.app.http.cache.ACache;
import cn.renrador.app.utils.RobotEncrypt;
import cn.renrador.model.entity.UserEntity;

import com.google.gson.Gson;

import java.io.File;
import java.util.UUID;

public class UserInfoManager {

    private static final String CONFIG_DIR
            = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/cn.renrador.app.core/";
    private static final String USER_INFO = ".ROBOT";

    @SuppressLint("MissingPermission")
    @RequiresPermission(allOf = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"})
    public synchronized static UserEntity loadUserInfo(Context ctx){
        UserEntity userEntity = null;
        // Any exception while decrypting or parsing is printed and leaves userEntity null, which
        // leads to the regenerate-and-save path below.
        String userInfoEncryed = ACache.get(new File(CONFIG_DIR)).getAsString(USER_INFO);
        try {
            String userInfo = RobotEncrypt.decrypt(CONFIG_DIR,userInfoEncryed);
            userEntity = new Gson().fromJson(userInfo,UserEntity.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(userEntity == null || userEntity.isEmpty()) {
            userEntity = generatorNewUserInfo(ctx);
            saveUserInfo(userEntity);
        }
        return userEntity;
    }
    public synchronized static UserEntity generatorNewUserInfo(Context ctx){
        final String tmDevice = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UserEntity(tmDevice);
    }


    public synchronized static void saveUserInfo(UserEntity user){
        try {
            // A null user is replaced by one built from a random UUID.
            if (user == null) user = new UserEntity(UUID.randomUUID().toString());
            String userInfo = new Gson().toJson(user);

            String encryUserInfo = RobotEncrypt.encrypt(CONFIG_DIR, userInfo);

            ACache.get(new File(CONFIG_DIR)).put(USER_INFO, encryUserInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
