package cn.renrador.app;

import android.app.Application;

import cn.renrador.app.utils.Utils;
import cn.renrador.app.utils.handler.CrashHandler;

import javax.inject.Inject;

/**
 * The application: builds the application component and installs the crash handler.
 */
public class RobotApplication extends Application {

    @Inject
    CrashHandler crashHandler;

    private ApplicationComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static helpers (preferences, toasts) need the context before anything else runs.
        Utils.init(this);
        appComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        appComponent.inject(this);
        crashHandler.init();
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }
}
