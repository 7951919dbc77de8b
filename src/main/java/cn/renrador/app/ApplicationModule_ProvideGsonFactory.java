/*
 * Wraps ApplicationModule.provideGson as a Provider. Each get() creates a Gson with default
 * settings, and the component's DoubleCheck keeps one for the whole application.
 */
package cn.renrador.app;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for Gson. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGsonFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // Cannot be null here, because the module always constructs a new Gson.
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideGson()}. */
  public static Gson proxyProvideGson(ApplicationModule instance) {
    return instance.provideGson();
  }
}
