/*
 * Fills the injected fields of SketchActivity from three providers. injectMembers first runs the
 * base-class helpers for the user repository and the DAO session, then takes a presenter from its
 * provider. The static injectPresenter does only that last step for callers that hold a provider.
 * The constructor's null checks are asserts, so they run only when assertions are enabled.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SketchActivity_MembersInjector implements MembersInjector<SketchActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SketchContract.Presenter> presenterProvider;

  public SketchActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<SketchContract.Presenter> presenterProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<SketchActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<SketchContract.Presenter> presenterProvider) {
    return new SketchActivity_MembersInjector(
        userRepositoryProvider, daoSessionProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SketchActivity instance) {
    // A null activity fails at once with a clear message instead of failing inside one of the
    // helpers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
    // Each call takes a value from the provider; whether that is the same presenter each time
    // depends on the provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SketchActivity instance, Provider<SketchContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
