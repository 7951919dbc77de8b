/*
 * Fills a BaseNoteActivity's injected fields in class order: first the base activity's user
 * repository, then the pen-service base's DAO session, then this class's own service, DAO session
 * and note presenter. Each call of injectMembers asks every provider once. The static methods each
 * set one field from a provider, so that subclass injectors can reuse them.
 */
package cn.renrador.app.noteboard;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;
import cn.renrador.pen.RenraDorService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseNoteActivity's fields: the base classes' first, then its own. The static injectors
 * let the subclasses' injectors set each field.
 */
public final class BaseNoteActivity_MembersInjector implements MembersInjector<BaseNoteActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RenraDorService> renraDorServiceProvider;

  /**
   * A second DaoSession provider, used for the daoSession field as reached through
   * BaseNoteActivity; the first one goes to the pen-service base class's injector.
   */
  private final Provider<DaoSession> daoSessionProvider2;

  private final Provider<BaseNoteContract.Presenter> mNotePresenterProvider;

  public BaseNoteActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<RenraDorService> renraDorServiceProvider,
      Provider<DaoSession> daoSessionProvider2,
      Provider<BaseNoteContract.Presenter> mNotePresenterProvider) {
    // These asserts run only with assertions enabled; otherwise the constructor does not check for
    // null providers.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert renraDorServiceProvider != null;
    this.renraDorServiceProvider = renraDorServiceProvider;
    assert daoSessionProvider2 != null;
    this.daoSessionProvider2 = daoSessionProvider2;
    assert mNotePresenterProvider != null;
    this.mNotePresenterProvider = mNotePresenterProvider;
  }

  public static MembersInjector<BaseNoteActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<RenraDorService> renraDorServiceProvider,
      Provider<DaoSession> daoSessionProvider2,
      Provider<BaseNoteContract.Presenter> mNotePresenterProvider) {
    return new BaseNoteActivity_MembersInjector(
        userRepositoryProvider,
        daoSessionProvider,
        renraDorServiceProvider,
        daoSessionProvider2,
        mNotePresenterProvider);
  }

  @Override
  public void injectMembers(BaseNoteActivity instance) {
    // A null activity fails here with a clear message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base classes' fields are set first, through their injectors' static methods, so every
    // level is filled in one pass.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
    instance.renraDorService = renraDorServiceProvider.get();
    // Fills instance.daoSession from the second provider, after the pen-service base's injection
    // above.
    instance.daoSession = daoSessionProvider2.get();
    instance.mNotePresenter = mNotePresenterProvider.get();
  }

  public static void injectRenraDorService(
      BaseNoteActivity instance, Provider<RenraDorService> renraDorServiceProvider) {
    // Sets only the service field and touches no other.
    instance.renraDorService = renraDorServiceProvider.get();
  }

  public static void injectDaoSession(
      BaseNoteActivity instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectMNotePresenter(
      BaseNoteActivity instance, Provider<BaseNoteContract.Presenter> mNotePresenterProvider) {
    instance.mNotePresenter = mNotePresenterProvider.get();
  }
}
