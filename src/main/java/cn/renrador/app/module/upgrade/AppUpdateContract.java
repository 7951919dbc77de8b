package cn.renrador.app.module.upgrade;

import cn.renrador.app.base.BaseView;

/**
 * Contract between the app-update view and its presenter.
 */
public interface AppUpdateContract {
    interface View extends BaseView {

    }
}
