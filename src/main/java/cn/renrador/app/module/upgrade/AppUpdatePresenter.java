/*
 * Presenter for the app-update screen; it keeps only the view it was created with.
 */
package cn.renrador.app.module.upgrade;

import cn.renrador.app.base.BaseActivityPresenter;

/**
 * Presenter of the app-update view.
 */
public class AppUpdatePresenter extends BaseActivityPresenter {
    private AppUpdateContract.View iView;

    public AppUpdatePresenter(AppUpdateContract.View v) {
        this.iView = v;
    }
}
