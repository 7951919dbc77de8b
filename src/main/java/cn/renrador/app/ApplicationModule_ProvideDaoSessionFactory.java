/*
 * Opens the notes database session: get() takes the application from appProvider and hands it to
 * ApplicationModule.provideDaoSession, which opens the database file. Without caching, every get()
 * would open the file again and return a new session, so the component wraps this factory in
 * DoubleCheck.
 */
package cn.renrador.app;

import cn.renrador.model.db.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DaoSession. Each get() fetches the application from its provider and calls
 * the module again.
 */
public final class ApplicationModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
  private final ApplicationModule module;
  private final Provider<RobotApplication> appProvider;

  public ApplicationModule_ProvideDaoSessionFactory(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public DaoSession get() {
    // The database opens inside this call, on the thread that first asks for a session.
    return Preconditions.checkNotNull(
        module.provideDaoSession(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoSession> create(
      ApplicationModule module, Provider<RobotApplication> appProvider) {
    return new ApplicationModule_ProvideDaoSessionFactory(module, appProvider);
  }

  /** Proxies {@link ApplicationModule#provideDaoSession(RobotApplication)}. */
  public static DaoSession proxyProvideDaoSession(ApplicationModule instance, RobotApplication app) {
    // Opens a new session on every call, with no caching.
    return instance.provideDaoSession(app);
  }
}
