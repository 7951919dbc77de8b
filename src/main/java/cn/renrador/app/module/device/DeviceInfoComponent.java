/*
 * Dagger component for the device info screen, built on BaseActivityComponent, that injects
 * DeviceInfoActivity and exposes the presenter DeviceInfoModule provides.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = {BaseActivityComponent.class},modules = {DeviceInfoModule.class})
public interface DeviceInfoComponent {
    DeviceInfoContract.Presenter getDeviceInfoActPresenter();
    void inject(DeviceInfoActivity actitivity);
}
