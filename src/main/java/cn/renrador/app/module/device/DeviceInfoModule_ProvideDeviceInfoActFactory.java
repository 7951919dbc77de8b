/*
 * Dagger factory that returns the activity held by DeviceInfoModule as the device info view. It
 * fails with a NullPointerException through Preconditions.checkNotNull if the module returns null.
 */
package cn.renrador.app.module.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoModule_ProvideDeviceInfoActFactory
    implements Factory<DeviceInfoContract.View> {
  private final DeviceInfoModule module;

  public DeviceInfoModule_ProvideDeviceInfoActFactory(DeviceInfoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceInfoContract.View get() {
    // Repeated calls give back the same activity object, since the module only returns its stored
    // field.
    return Preconditions.checkNotNull(
        module.provideDeviceInfoAct(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceInfoContract.View> create(DeviceInfoModule module) {
    return new DeviceInfoModule_ProvideDeviceInfoActFactory(module);
  }

  /** Proxies {@link DeviceInfoModule#provideDeviceInfoAct()}. */
  public static DeviceInfoContract.View proxyProvideDeviceInfoAct(DeviceInfoModule instance) {
    return instance.provideDeviceInfoAct();
  }
}
