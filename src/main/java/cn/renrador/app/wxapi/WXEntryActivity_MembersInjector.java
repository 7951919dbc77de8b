/*
 * Injects a WXEntryActivity's dependencies from two providers. The user repository field inherited
 * from the base activity is set through BaseActivity_MembersInjector, then the activity's own
 * presenter field is set directly.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SocialPresenter> presenterProvider;

  public WXEntryActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SocialPresenter> presenterProvider) {
    // These null checks are assert statements, so they run only when the JVM has assertions
    // enabled.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WXEntryActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SocialPresenter> presenterProvider) {
    return new WXEntryActivity_MembersInjector(userRepositoryProvider, presenterProvider);
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is filled before the subclass field. Each provider's get() is called
    // once per injection.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    instance.presenter = presenterProvider.get();
  }

  /**
   * Sets only the presenter and leaves the repository alone, so other code can inject this one
   * field by itself.
   */
  public static void injectPresenter(
      WXEntryActivity instance, Provider<SocialPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
