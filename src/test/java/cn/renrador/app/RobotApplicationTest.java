package cn.renrador.app;

import android.provider.Settings;

import cn.renrador.app.common.UserInfoManager;
import cn.renrador.app.utils.handler.CrashHandler;
import cn.renrador.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RobotApplicationTest {

    private static void setAndroidId(RobotApplication app, String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** J1: the manifest's application starts and its component hands out the user made from ANDROID_ID. */
    @Test
    public void startsAndLoadsTheUserFromAndroidId() {
        RobotApplication app = (RobotApplication) RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        UserInfoManager.saveUserInfo(new UserEntity());   // an empty record counts as none
        setAndroidId(app, "a1b2c3");

        UserEntity user = app.getAppComponent().getUserRepository().getUser(app).toBlocking().single();
        assertEquals("a1b2c3", user.getFileIdent());

        // The user is stored: a later load keeps it even when ANDROID_ID reads otherwise.
        setAndroidId(app, "other");
        assertEquals("a1b2c3", UserInfoManager.loadUserInfo(app).getFileIdent());
    }
}
