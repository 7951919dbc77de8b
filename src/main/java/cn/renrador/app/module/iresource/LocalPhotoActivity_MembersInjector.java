/*
 * Copies instances from four providers into a photo activity's fields. injectMembers sets all of
 * them at once, the static inject methods each set a single field, and create wires the providers
 * in. Every injection asks the providers afresh, so which instances arrive depends on the scopes
 * behind them.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills LocalPhotoActivity's fields: the base-class field first, then adapter, layout manager and
 * presenter.
 */
public final class LocalPhotoActivity_MembersInjector
    implements MembersInjector<LocalPhotoActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalPhotoAdapter> adapterProvider;

  private final Provider<GridLayoutManager> layoutManagerProvider;

  private final Provider<LocalPhotoContract.Presenter> presenterProvider;

  public LocalPhotoActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocalPhotoAdapter> adapterProvider,
      Provider<GridLayoutManager> layoutManagerProvider,
      Provider<LocalPhotoContract.Presenter> presenterProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert layoutManagerProvider != null;
    this.layoutManagerProvider = layoutManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocalPhotoActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocalPhotoAdapter> adapterProvider,
      Provider<GridLayoutManager> layoutManagerProvider,
      Provider<LocalPhotoContract.Presenter> presenterProvider) {
    return new LocalPhotoActivity_MembersInjector(
        userRepositoryProvider, adapterProvider, layoutManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(LocalPhotoActivity instance) {
    // A null activity fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The user repository field belongs to BaseActivity, so that class's injector sets it.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    instance.adapter = adapterProvider.get();
    instance.layoutManager = layoutManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * These static setters fill one field each from its provider, without touching the others or the
   * base-class field.
   */
  public static void injectAdapter(
      LocalPhotoActivity instance, Provider<LocalPhotoAdapter> adapterProvider) {
    instance.adapter = adapterProvider.get();
  }

  public static void injectLayoutManager(
      LocalPhotoActivity instance, Provider<GridLayoutManager> layoutManagerProvider) {
    instance.layoutManager = layoutManagerProvider.get();
  }

  public static void injectPresenter(
      LocalPhotoActivity instance, Provider<LocalPhotoContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
