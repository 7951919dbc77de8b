/*
 * Fills RobotApplication's injected crashHandler field from a provider. The application component
 * creates this injector with its cached crash handler provider and runs it from inject.
 */
package cn.renrador.app;

import cn.renrador.app.utils.handler.CrashHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RobotApplication's crashHandler directly, so the field must be visible from this package.
 */
public final class RobotApplication_MembersInjector implements MembersInjector<RobotApplication> {
  private final Provider<CrashHandler> crashHandlerProvider;

  public RobotApplication_MembersInjector(Provider<CrashHandler> crashHandlerProvider) {
    assert crashHandlerProvider != null;
    this.crashHandlerProvider = crashHandlerProvider;
  }

  public static MembersInjector<RobotApplication> create(
      Provider<CrashHandler> crashHandlerProvider) {
    return new RobotApplication_MembersInjector(crashHandlerProvider);
  }

  @Override
  public void injectMembers(RobotApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again; with the component's DoubleCheck provider, every
    // call sets the same handler.
    instance.crashHandler = crashHandlerProvider.get();
  }

  public static void injectCrashHandler(
      RobotApplication instance, Provider<CrashHandler> crashHandlerProvider) {
    // Static variant without the null check on instance; a null instance throws
    // NullPointerException at the assignment.
    instance.crashHandler = crashHandlerProvider.get();
  }
}
