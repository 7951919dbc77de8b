/*
 * Copies values from six providers into a LocalNoteActivity: inherited fields through the base
 * classes' static injectors, then the activity's own fields by plain assignment. The providers are
 * fixed at construction and read again on every injectMembers, so cached providers yield the same
 * objects while uncached ones may yield new ones. Each static inject method sets a single field
 * from a given provider, the same shape as the base-class helpers this class calls.
 */
package cn.renrador.app.module.iresource;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields LocalNoteActivity inherits from BaseActivity and BasePenServiceActivity, then
 * its own; they are assigned directly, so they must not be private.
 */
public final class LocalNoteActivity_MembersInjector implements MembersInjector<LocalNoteActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SharedPreferences> spProvider;

  private final Provider<LocalNoteAdapter> adapterProvider;

  private final Provider<LinearLayoutManager> linearManagerProvider;

  private final Provider<LocalNoteContract.Presenter> presenterProvider;

  public LocalNoteActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<SharedPreferences> spProvider,
      Provider<LocalNoteAdapter> adapterProvider,
      Provider<LinearLayoutManager> linearManagerProvider,
      Provider<LocalNoteContract.Presenter> presenterProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later as a NullPointerException during injection.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert spProvider != null;
    this.spProvider = spProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert linearManagerProvider != null;
    this.linearManagerProvider = linearManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory used by the component; it only forwards to the constructor.
   */
  public static MembersInjector<LocalNoteActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<SharedPreferences> spProvider,
      Provider<LocalNoteAdapter> adapterProvider,
      Provider<LinearLayoutManager> linearManagerProvider,
      Provider<LocalNoteContract.Presenter> presenterProvider) {
    return new LocalNoteActivity_MembersInjector(
        userRepositoryProvider,
        daoSessionProvider,
        spProvider,
        adapterProvider,
        linearManagerProvider,
        presenterProvider);
  }

  /**
   * Base classes first. The same DaoSession provider feeds the pen service base's field and this
   * class's dao.
   */
  @Override
  public void injectMembers(LocalNoteActivity instance) {
    // Checked before any provider is touched, so a null target fails without creating anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    // The DaoSession provider is read twice per injection, here and again for dao below, so the
    // two fields share an object only if that provider returns the same one each time.
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
    instance.sp = spProvider.get();
    instance.dao = daoSessionProvider.get();
    instance.adapter = adapterProvider.get();
    instance.linearManager = linearManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Sets only sp; no other field and no base class field is touched.
   */
  public static void injectSp(LocalNoteActivity instance, Provider<SharedPreferences> spProvider) {
    instance.sp = spProvider.get();
  }

  /**
   * Takes any DaoSession provider, not necessarily the one this injector holds.
   */
  public static void injectDao(LocalNoteActivity instance, Provider<DaoSession> daoProvider) {
    instance.dao = daoProvider.get();
  }

  public static void injectAdapter(
      LocalNoteActivity instance, Provider<LocalNoteAdapter> adapterProvider) {
    instance.adapter = adapterProvider.get();
  }

  public static void injectLinearManager(
      LocalNoteActivity instance, Provider<LinearLayoutManager> linearManagerProvider) {
    instance.linearManager = linearManagerProvider.get();
  }

  public static void injectPresenter(
      LocalNoteActivity instance, Provider<LocalNoteContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
