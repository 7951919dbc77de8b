package cn.renrador.app.base;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the module's activity. Every get() asks the module again; the component
 * caches the result per activity.
 */
public final class BaseActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvideActivityFactory(BaseActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
            module.provideActivity(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideActivityFactory(module);
  }

  /** Proxies {@link BaseActivityModule#provideActivity()}. */
  public static Activity proxyProvideActivity(BaseActivityModule instance) {
    return instance.provideActivity();
  }
}
