/*
 * Supplies the update view given at construction and a presenter built around it, each scoped per
 * activity.
 */
package cn.renrador.app.module.upgrade

import cn.renrador.app.anotations.PerActivity
import dagger.Module
import dagger.Provides

@Module
class AppUpdateModule(internal var iview:AppUpdateContract.View) {
    @PerActivity
    @Provides
    internal fun provideMainActivity() = iview

    @PerActivity
    @Provides
    internal fun providePresenter(act: AppUpdateContract.View) = AppUpdatePresenter(act)
}
