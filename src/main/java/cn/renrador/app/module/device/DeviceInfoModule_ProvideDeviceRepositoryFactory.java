/*
 * Dagger factory that hands out the repository from DeviceInfoModule and fails with a
 * NullPointerException if the module returns null.
 */
package cn.renrador.app.module.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoModule_ProvideDeviceRepositoryFactory
    implements Factory<DeviceManageContract.Repository> {
  private final DeviceInfoModule module;

  public DeviceInfoModule_ProvideDeviceRepositoryFactory(DeviceInfoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceManageContract.Repository get() {
    // Every call yields a new DeviceRepository, because the module constructs one each time.
    return Preconditions.checkNotNull(
        module.provideDeviceRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceManageContract.Repository> create(DeviceInfoModule module) {
    return new DeviceInfoModule_ProvideDeviceRepositoryFactory(module);
  }

  /** Proxies {@link DeviceInfoModule#provideDeviceRepository()}. */
  public static DeviceManageContract.Repository proxyProvideDeviceRepository(
      DeviceInfoModule instance) {
    // Unlike get, this skips the null check.
    return instance.provideDeviceRepository();
  }
}
