/*
 * Fills the injectable fields of a NoteShareActivity from four providers. injectMembers sets the
 * user repository through BaseActivity_MembersInjector and then the adapter, layout manager and
 * presenter, while each static inject method sets a single field. Each field is filled by a fresh
 * get call on its provider at injection time.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteShareActivity_MembersInjector
    implements MembersInjector<NoteShareActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NoteShareAdapter> adapterProvider;

  private final Provider<GridLayoutManager> layoutManagerProvider;

  private final Provider<NoteShareContract.Presenter> presenterProvider;

  public NoteShareActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NoteShareAdapter> adapterProvider,
      Provider<GridLayoutManager> layoutManagerProvider,
      Provider<NoteShareContract.Presenter> presenterProvider) {
    // Like the other asserts, these checks run only when assertions are enabled.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert layoutManagerProvider != null;
    this.layoutManagerProvider = layoutManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NoteShareActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NoteShareAdapter> adapterProvider,
      Provider<GridLayoutManager> layoutManagerProvider,
      Provider<NoteShareContract.Presenter> presenterProvider) {
    return new NoteShareActivity_MembersInjector(
        userRepositoryProvider, adapterProvider, layoutManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(NoteShareActivity instance) {
    // An explicit null check, so a null activity fails with a clear message instead of partway
    // through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited field is handed to the base class injector, which takes the provider itself
    // rather than a value.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    instance.adapter = adapterProvider.get();
    instance.layoutManager = layoutManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * These static setters let a caller inject one field alone; unlike injectMembers they do no null
   * check, so a null instance throws a NullPointerException on assignment.
   */
  public static void injectAdapter(
      NoteShareActivity instance, Provider<NoteShareAdapter> adapterProvider) {
    instance.adapter = adapterProvider.get();
  }

  public static void injectLayoutManager(
      NoteShareActivity instance, Provider<GridLayoutManager> layoutManagerProvider) {
    instance.layoutManager = layoutManagerProvider.get();
  }

  public static void injectPresenter(
      NoteShareActivity instance, Provider<NoteShareContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
