/*
 * Wraps ApplicationModule.provideBitmapHelper as a Provider. provideBitmapHelper builds a new
 * BitmapHelper on each call, so sharing one instance depends on the component's DoubleCheck
 * wrapper.
 */
package cn.renrador.app;

import cn.renrador.app.utils.helper.BitmapHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for BitmapHelper. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideBitmapHelperFactory implements Factory<BitmapHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBitmapHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BitmapHelper get() {
    // Each uncached call yields a fresh helper; a null would throw NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBitmapHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BitmapHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBitmapHelperFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideBitmapHelper()}. */
  public static BitmapHelper proxyProvideBitmapHelper(ApplicationModule instance) {
    // Bypasses both the null check and any caching.
    return instance.provideBitmapHelper();
  }
}
