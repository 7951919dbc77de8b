/*
 * Builds the CrashHandler for the application: get() fetches RobotApplication from appProvider and
 * passes it to ApplicationModule.provideCrashHandler. In the component, this one cached factory
 * feeds both getCrashHandler and the injector that sets RobotApplication.crashHandler.
 */
package cn.renrador.app;

import cn.renrador.app.utils.handler.CrashHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for CrashHandler. Each get() fetches the application from its provider and calls
 * the module again.
 */
public final class ApplicationModule_ProvideCrashHandlerFactory implements Factory<CrashHandler> {
  private final ApplicationModule module;
  /**
   * Supplies the application lazily, only when get() runs.
   */
  private final Provider<RobotApplication> appProvider;

  public ApplicationModule_ProvideCrashHandlerFactory(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public CrashHandler get() {
    // Returns a new CrashHandler on each call unless a caller caches it; a null throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCrashHandler(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CrashHandler> create(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    return new ApplicationModule_ProvideCrashHandlerFactory(module, appProvider);
  }

  /** Proxies {@link ApplicationModule#provideCrashHandler(RobotApplication)}. */
  public static CrashHandler proxyProvideCrashHandler(ApplicationModule instance, RobotApplication app) {
    // Direct call for code that already holds the application.
    return instance.provideCrashHandler(app);
  }
}
