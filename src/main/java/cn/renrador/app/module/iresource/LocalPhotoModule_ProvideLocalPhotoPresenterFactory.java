/*
 * Builds the screen's presenter on each get call by pulling the contract View from iViewProvider
 * and passing it to the module's provideLocalPhotoPresenter; a null result raises a
 * NullPointerException with the message below.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalPhotoModule_ProvideLocalPhotoPresenterFactory
    implements Factory<LocalPhotoContract.Presenter> {
  private final LocalPhotoModule module;

  private final Provider<LocalPhotoContract.View> iViewProvider;

  public LocalPhotoModule_ProvideLocalPhotoPresenterFactory(
      LocalPhotoModule module, Provider<LocalPhotoContract.View> iViewProvider) {
    assert module != null;
    this.module = module;
    assert iViewProvider != null;
    this.iViewProvider = iViewProvider;
  }

  @Override
  public LocalPhotoContract.Presenter get() {
    // The View is fetched before the module call, so a failure in that provider surfaces here
    // before any presenter exists; each call returns a new LocalPhotoPresenter.
    return Preconditions.checkNotNull(
        module.provideLocalPhotoPresenter(iViewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPhotoContract.Presenter> create(
      LocalPhotoModule module, Provider<LocalPhotoContract.View> iViewProvider) {
    return new LocalPhotoModule_ProvideLocalPhotoPresenterFactory(module, iViewProvider);
  }
}
