/*
 * Builds a LocalPhotoAdapter on each get call: it first asks vProvider for the contract View, then
 * passes that View to the module's provideLocalPhotoAdapter, and rejects a null result with a
 * NullPointerException.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalPhotoModule_ProvideLocalPhotoAdapterFactory
    implements Factory<LocalPhotoAdapter> {
  private final LocalPhotoModule module;

  private final Provider<LocalPhotoContract.View> vProvider;

  public LocalPhotoModule_ProvideLocalPhotoAdapterFactory(
      LocalPhotoModule module, Provider<LocalPhotoContract.View> vProvider) {
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
  }

  @Override
  public LocalPhotoAdapter get() {
    // Nothing is cached here, and the module method constructs a new adapter, so two get calls
    // yield two separate adapters.
    return Preconditions.checkNotNull(
        module.provideLocalPhotoAdapter(vProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPhotoAdapter> create(
      LocalPhotoModule module, Provider<LocalPhotoContract.View> vProvider) {
    return new LocalPhotoModule_ProvideLocalPhotoAdapterFactory(module, vProvider);
  }
}
