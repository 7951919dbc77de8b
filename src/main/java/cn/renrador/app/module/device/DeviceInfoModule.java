/*
 * Supplies the device info screen's bindings: the activity as its own view, a new
 * DeviceRepository, and a DeviceInfoPresenter built from those two, each scoped per activity.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.anotations.PerActivity;

import dagger.Provides;

@dagger.Module
public class DeviceInfoModule {
    private DeviceInfoActivity activity;

    /**
     * The activity is passed in here because it is created by Android, not by Dagger, and it is
     * later returned as the view.
     */
    public  DeviceInfoModule(DeviceInfoActivity act){
        this.activity = act;
    }

    @PerActivity
    @Provides
    DeviceInfoContract.View provideDeviceInfoAct(){
        return this.activity;
    }

    @PerActivity
    @Provides
    DeviceManageContract.Repository provideDeviceRepository(){
        return new DeviceRepository();
    }

    @PerActivity
    @Provides
    DeviceInfoContract.Presenter provideDeviceInfoActComponent(DeviceInfoContract.View view ,
                                                               DeviceManageContract.Repository repository){
        return new DeviceInfoPresenter(view ,repository);
    }
}
