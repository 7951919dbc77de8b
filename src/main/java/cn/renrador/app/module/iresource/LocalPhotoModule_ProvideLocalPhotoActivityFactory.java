/*
 * Hands out the activity held by a LocalPhotoModule through provideLocalPhotoActivity and turns a
 * null result into a NullPointerException with the message below.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalPhotoModule_ProvideLocalPhotoActivityFactory
    implements Factory<LocalPhotoActivity> {
  private final LocalPhotoModule module;

  public LocalPhotoModule_ProvideLocalPhotoActivityFactory(LocalPhotoModule module) {
    // Checked only when assertions are enabled; otherwise a null module surfaces on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalPhotoActivity get() {
    return Preconditions.checkNotNull(
        module.provideLocalPhotoActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPhotoActivity> create(LocalPhotoModule module) {
    return new LocalPhotoModule_ProvideLocalPhotoActivityFactory(module);
  }
}
