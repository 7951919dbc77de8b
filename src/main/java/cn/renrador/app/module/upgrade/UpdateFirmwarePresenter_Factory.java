/*
 * Dagger factory for UpdateFirmwarePresenter: each get builds a new presenter with whatever view
 * the provider returns at that moment, so nothing is cached here.
 */
package cn.renrador.app.module.upgrade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFirmwarePresenter_Factory implements Factory<UpdateFirmwarePresenter> {
  private final Provider<UpdateFirmwareContract.View> iViewProvider;

  public UpdateFirmwarePresenter_Factory(Provider<UpdateFirmwareContract.View> iViewProvider) {
    // Checked only when assertions are enabled.
    assert iViewProvider != null;
    this.iViewProvider = iViewProvider;
  }

  @Override
  public UpdateFirmwarePresenter get() {
    return new UpdateFirmwarePresenter(iViewProvider.get());
  }

  public static Factory<UpdateFirmwarePresenter> create(
      Provider<UpdateFirmwareContract.View> iViewProvider) {
    return new UpdateFirmwarePresenter_Factory(iViewProvider);
  }

  /** Proxies {@link UpdateFirmwarePresenter#UpdateFirmwarePresenter} */
  public static UpdateFirmwarePresenter newUpdateFirmwarePresenter(Object iView) {
    // Casts the untyped argument, so anything that is not an UpdateFirmwareContract.View fails
    // with ClassCastException.
    return new UpdateFirmwarePresenter((UpdateFirmwareContract.View) iView);
  }
}
