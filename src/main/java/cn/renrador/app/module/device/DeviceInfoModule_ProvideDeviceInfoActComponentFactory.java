/*
 * Builds the device info presenter when Dagger asks for it. get pulls a view and a repository from
 * their providers, hands both to provideDeviceInfoActComponent, and rejects a null result with a
 * NullPointerException. create wraps the constructor. The static proxy calls the same module
 * method with untyped arguments cast to the expected types.
 */
package cn.renrador.app.module.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceInfoModule_ProvideDeviceInfoActComponentFactory
    implements Factory<DeviceInfoContract.Presenter> {
  private final DeviceInfoModule module;

  private final Provider<DeviceInfoContract.View> actProvider;

  private final Provider<DeviceManageContract.Repository> rProvider;

  public DeviceInfoModule_ProvideDeviceInfoActComponentFactory(
      DeviceInfoModule module,
      Provider<DeviceInfoContract.View> actProvider,
      Provider<DeviceManageContract.Repository> rProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // only fails later, inside get.
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
    assert rProvider != null;
    this.rProvider = rProvider;
  }

  @Override
  public DeviceInfoContract.Presenter get() {
    // Each call asks both providers again and runs the module method, which constructs a new
    // DeviceInfoPresenter every time.
    return Preconditions.checkNotNull(
        module.provideDeviceInfoActComponent(actProvider.get(), rProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceInfoContract.Presenter> create(
      DeviceInfoModule module,
      Provider<DeviceInfoContract.View> actProvider,
      Provider<DeviceManageContract.Repository> rProvider) {
    return new DeviceInfoModule_ProvideDeviceInfoActComponentFactory(module, actProvider, rProvider);
  }

  /** Proxies {@link DeviceInfoModule#provideDeviceInfoActComponent(DeviceInfoContract.View, DeviceManageContract.Repository)}. */
  public static DeviceInfoContract.Presenter proxyProvideDeviceInfoActComponent(
      DeviceInfoModule instance, Object act, Object r) {
    // Passing arguments of the wrong types raises ClassCastException here. Unlike get, this path
    // applies no null check.
    return instance.provideDeviceInfoActComponent(
        (DeviceInfoContract.View) act, (DeviceManageContract.Repository) r);
  }
}
