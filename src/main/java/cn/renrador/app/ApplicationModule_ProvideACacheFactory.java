/*
 * Hands Dagger an ACache. get() passes the application from appProvider to
 * ApplicationModule.provideACache and rejects a null result. The component wraps this factory in
 * DoubleCheck, so get() runs once per component.
 */
package cn.renrador.app;

import cn.renrador.app.http.cache.ACache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ACache. Each get() fetches the application from its provider and calls
 * the module again.
 */
public final class ApplicationModule_ProvideACacheFactory implements Factory<ACache> {
  private final ApplicationModule module;
  private final Provider<RobotApplication> appProvider;

  public ApplicationModule_ProvideACacheFactory(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public ACache get() {
    // A null from the module throws NullPointerException with this message instead of reaching
    // callers.
    return Preconditions.checkNotNull(
        module.provideACache(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ACache> create(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    return new ApplicationModule_ProvideACacheFactory(module, appProvider);
  }

  /** Proxies {@link ApplicationModule#provideACache(RobotApplication)}. */
  public static ACache proxyProvideACache(ApplicationModule instance, RobotApplication app) {
    // Calls the module directly with a caller-supplied application, skipping both the provider and
    // the null check.
    return instance.provideACache(app);
  }
}
