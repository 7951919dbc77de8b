/*
 * Fills the two injected fields of a BasePenServiceActivity from their providers. injectMembers
 * sets userRepository and daoSession together and rejects a null instance, while injectDaoSession
 * sets only daoSession. create is the factory that pairs the two providers, and the null asserts
 * on them run only when Java assertions are enabled.
 */
package cn.renrador.app.base;

import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePenServiceActivity_MembersInjector implements MembersInjector<BasePenServiceActivity> {
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<DaoSession> daoSessionProvider;

  public BasePenServiceActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<BasePenServiceActivity> create(
      Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider) {
    return new BasePenServiceActivity_MembersInjector(userRepositoryProvider, daoSessionProvider);
  }

  @Override
  public void injectMembers(BasePenServiceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether the activity gets a shared or a fresh object
    // depends on how each provider is scoped.
    instance.userRepository = userRepositoryProvider.get();
    instance.daoSession = daoSessionProvider.get();
  }

  /**
   * Sets daoSession alone and does not check for a null instance.
   */
  public static void injectDaoSession(
      BasePenServiceActivity instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
