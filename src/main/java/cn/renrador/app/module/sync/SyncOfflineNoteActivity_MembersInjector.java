/*
 * Fills SyncOfflineNoteActivity's injected fields from three providers. injectMembers first runs
 * the base-class injectors for the user repository and daoSession, then sets this class's
 * daoSession and mGson. The static helpers set a single field each.
 */
package cn.renrador.app.module.sync;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncOfflineNoteActivity_MembersInjector
    implements MembersInjector<SyncOfflineNoteActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<Gson> mGsonProvider;

  public SyncOfflineNoteActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<Gson> mGsonProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<SyncOfflineNoteActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<Gson> mGsonProvider) {
    return new SyncOfflineNoteActivity_MembersInjector(
        userRepositoryProvider, daoSessionProvider, mGsonProvider);
  }

  @Override
  public void injectMembers(SyncOfflineNoteActivity instance) {
    // A null target fails at once with an explicit message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    // The base injector and the next line both draw from daoSessionProvider, so that provider's
    // get() is called twice per injection.
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
    instance.daoSession = daoSessionProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  /**
   * Sets only daoSession from its provider; injectMembers does not use this helper.
   */
  public static void injectDaoSession(
      SyncOfflineNoteActivity instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectMGson(SyncOfflineNoteActivity instance, Provider<Gson> mGsonProvider) {
    instance.mGson = mGsonProvider.get();
  }
}
