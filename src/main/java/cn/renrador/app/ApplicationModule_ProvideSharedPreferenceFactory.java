/*
 * Wraps ApplicationModule.provideSharedPreference as a Provider. The preferences come from
 * PreferencesUtil.getAppSP rather than from the application object, so this factory takes no
 * application provider.
 */
package cn.renrador.app;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for SharedPreferences. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferenceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // A null from getAppSP becomes a NullPointerException here, rather than later at the first
    // preference read.
    return Preconditions.checkNotNull(
        module.provideSharedPreference(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPreferenceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideSharedPreference()}. */
  public static SharedPreferences proxyProvideSharedPreference(ApplicationModule instance) {
    // Skips the null check.
    return instance.provideSharedPreference();
  }
}
