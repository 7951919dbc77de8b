/*
 * Declares the application-wide object graph: an inject method that fills RobotApplication's
 * injected fields, and one getter per singleton so dependent activity components can reach them.
 * The implementation built from ApplicationModule returns the same instance from each getter on
 * every call.
 */
package cn.renrador.app;

import android.content.SharedPreferences;

import cn.renrador.app.http.FileUploadManager;
import cn.renrador.app.http.cache.ACache;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.handler.CrashHandler;
import cn.renrador.app.utils.helper.BitmapHelper;
import cn.renrador.model.db.DaoSession;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide objects, one of each for the application's life. Activity components depend on
 * it through BaseActivityComponent.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Must run before RobotApplication reads its crashHandler field.
     */
    void inject(RobotApplication app);

    RobotApplication getAppContext();

    ACache getACache();

    SharedPreferences getSharedPreference();

    Gson getGson();

    DaoSession getDaoSession();

    CrashHandler getCrashHandler();

    FileUploadManager getFileUpLoader();

    BitmapHelper getBitmapHelper();

    UserRepository getUserRepository();
}
