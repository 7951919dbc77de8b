/*
 * Supplies the contract View by taking the activity from actProvider and passing it through the
 * module's provideLocalPhotoView, which returns that same activity; a null result raises a
 * NullPointerException.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalPhotoModule_ProvideLocalPhotoViewFactory
    implements Factory<LocalPhotoContract.View> {
  private final LocalPhotoModule module;

  private final Provider<LocalPhotoActivity> actProvider;

  public LocalPhotoModule_ProvideLocalPhotoViewFactory(
      LocalPhotoModule module, Provider<LocalPhotoActivity> actProvider) {
    assert module != null;
    this.module = module;
    // These asserts run only when assertions are enabled, so a null provider would otherwise show
    // up as a NullPointerException on the first get.
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public LocalPhotoContract.View get() {
    return Preconditions.checkNotNull(
        module.provideLocalPhotoView(actProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPhotoContract.View> create(
      LocalPhotoModule module, Provider<LocalPhotoActivity> actProvider) {
    return new LocalPhotoModule_ProvideLocalPhotoViewFactory(module, actProvider);
  }
}
