/*
 * Supplies `DebugActivity` with a `UserRepository` and a `DaoSession` from its two providers.
 * `injectMembers` passes each provider to the static injector of the base class that owns the
 * field: the repository goes first, through the base activity, and the `DaoSession` second,
 * through the pen service activity. `create` is a factory for the constructor.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugActivity_MembersInjector implements MembersInjector<DebugActivity> {
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<DaoSession> daoSessionProvider;

  public DebugActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider) {
    // Assertions run only when they are enabled in the JVM, so a null provider can otherwise get
    // past these checks.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<DebugActivity> create(
      Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider) {
    return new DebugActivity_MembersInjector(userRepositoryProvider, daoSessionProvider);
  }

  @Override
  public void injectMembers(DebugActivity instance) {
    // A null activity fails here, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
  }
}
