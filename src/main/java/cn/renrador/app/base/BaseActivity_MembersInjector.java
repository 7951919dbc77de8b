/*
 * Fills BaseActivity's userRepository field from whatever Provider the activity's component passes
 * to create. Whether activities share one repository depends on how that provider caches.
 */
package cn.renrador.app.base;

import cn.renrador.app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's userRepository directly, so the field must be visible from this package.
 * Subclass injectors call injectUserRepository for it.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public BaseActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new BaseActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Null activities are refused above, so this assignment always has a target.
    instance.userRepository = userRepositoryProvider.get();
  }

  public static void injectUserRepository(
      BaseActivity instance, Provider<UserRepository> userRepositoryProvider) {
    // Fetches from the provider on each call and leaves null checking of instance to the caller; a
    // null instance throws NullPointerException.
    instance.userRepository = userRepositoryProvider.get();
  }
}
