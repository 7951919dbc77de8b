/*
 * Fills a DeviceInfoActivity's injected fields with Dagger: the inherited user repository and DAO
 * session through the base injectors, then the presenter through its own provider. create and the
 * constructor take the same three providers, and injectMembers or injectPresenter takes a value
 * from each provider on every call.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInfoActivity_MembersInjector implements MembersInjector<DeviceInfoActivity> {
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<DeviceInfoContract.Presenter> presenterProvider;

  /**
   * These asserts run only when Java assertions are enabled; otherwise a null provider is stored
   * and fails at injection time.
   */
  public DeviceInfoActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider, Provider<DeviceInfoContract.Presenter> presenterProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeviceInfoActivity> create(Provider<UserRepository> userRepositoryProvider, Provider<DaoSession> daoSessionProvider, Provider<DeviceInfoContract.Presenter> presenterProvider) {
    return new DeviceInfoActivity_MembersInjector(userRepositoryProvider, daoSessionProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DeviceInfoActivity instance) {
    // A null activity is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the presenter, in superclass order.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
      instance.presenter = presenterProvider.get();
  }

  /**
   * Sets only the presenter and leaves the inherited fields untouched.
   */
  public static void injectPresenter(DeviceInfoActivity instance, Provider<DeviceInfoContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
