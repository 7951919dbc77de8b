/*
 * Supplies each application-wide object from the RobotApplication handed to the constructor. The
 * component wraps every method in a cached provider, so each one runs at most once per component,
 * and only on first request. Methods that need a context take the application as a parameter,
 * which the component routes back from provideAppContext.
 */
package cn.renrador.app;

import android.content.SharedPreferences;

import cn.renrador.app.http.FileUploadManager;
import cn.renrador.app.http.cache.ACache;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.app.utils.handler.CrashHandler;
import cn.renrador.app.utils.helper.BitmapHelper;
import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;

import com.google.gson.Gson;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application's objects, built from the application itself.
 */
@Module
public class ApplicationModule {

    private final RobotApplication app;

    public ApplicationModule(RobotApplication app) {
        this.app = app;
    }

    @Singleton
    @Provides
    RobotApplication provideAppContext() {
        return app;
    }

    @Singleton
    @Provides
    ACache provideACache(RobotApplication app) {
        // The cache folder sits inside the app's own cache directory, and ACache.get returns the
        // same instance for the same absolute path.
        return ACache.get(new File(app.getCacheDir(), "ACache"));
    }

    @Singleton
    @Provides
    SharedPreferences provideSharedPreference() {
        // Runs lazily on first request, after RobotApplication.onCreate has already called
        // Utils.init.
        return PreferencesUtil.getAppSP();
    }

    @Singleton
    @Provides
    Gson provideGson() {
        return new Gson();
    }

    /**
     * The notes database; the same file TrailsManageModule opens when it gets no session.
     */
    @Singleton
    @Provides
    DaoSession provideDaoSession(RobotApplication app) {
        // getWritableDatabase opens or creates the database file right here, on whichever thread
        // first asks for the session.
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, "defaut.db").getWritableDatabase()).newSession();
    }

    @Singleton
    @Provides
    CrashHandler provideCrashHandler(RobotApplication app) {
        return new CrashHandler(app);
    }

    @Singleton
    @Provides
    FileUploadManager provideFileUpLoader() {
        return new FileUploadManager();
    }

    @Singleton
    @Provides
    BitmapHelper provideBitmapHelper() {
        return new BitmapHelper();
    }

    @Singleton
    @Provides
    UserRepository provideUserRepository() {
        return new UserRepository();
    }
}
