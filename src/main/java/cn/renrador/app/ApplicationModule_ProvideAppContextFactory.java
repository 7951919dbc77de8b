/*
 * Wraps ApplicationModule.provideAppContext as a Provider. It is the root from which the
 * component's context-taking factories receive the application.
 */
package cn.renrador.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RobotApplication. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideAppContextFactory implements Factory<RobotApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RobotApplication get() {
    // The module returns the application it was built with, so this check fails only if that
    // module was given null.
    return Preconditions.checkNotNull(
        module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobotApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppContextFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAppContext()}. */
  public static RobotApplication proxyProvideAppContext(ApplicationModule instance) {
    // Calls the module without the null check.
    return instance.provideAppContext();
  }
}
