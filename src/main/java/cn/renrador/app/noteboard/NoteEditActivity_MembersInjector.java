/*
 * Holds one provider per injected field and, on injectMembers, pulls a value from each and stores
 * it on the activity, handing the user repository to the base activity's injector. The component
 * supplies these providers, so its scoping decides whether values are shared between injections.
 */
package cn.renrador.app.noteboard;

import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;
import cn.renrador.views.module.TrailsManageModule;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills NoteEditActivity's fields: the base-class field first, then its own in declaration order.
 */
public final class NoteEditActivity_MembersInjector implements MembersInjector<NoteEditActivity> {
  /**
   * Handed to the base class's injector rather than set here, since that field belongs to the base
   * activity.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LinearLayoutManager> mLayoutManagerProvider;

  private final Provider<NoteEditThumbAdapter> mAdapterProvider;

  private final Provider<TrailsManageModule> mTrailsManagerProvider;

  private final Provider<DaoSession> daoSessionProvider;

  public NoteEditActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LinearLayoutManager> mLayoutManagerProvider,
      Provider<NoteEditThumbAdapter> mAdapterProvider,
      Provider<TrailsManageModule> mTrailsManagerProvider,
      Provider<DaoSession> daoSessionProvider) {
    // Asserts work only when enabled; otherwise a null provider fails later, at injectMembers.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert mLayoutManagerProvider != null;
    this.mLayoutManagerProvider = mLayoutManagerProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mTrailsManagerProvider != null;
    this.mTrailsManagerProvider = mTrailsManagerProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<NoteEditActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LinearLayoutManager> mLayoutManagerProvider,
      Provider<NoteEditThumbAdapter> mAdapterProvider,
      Provider<TrailsManageModule> mTrailsManagerProvider,
      Provider<DaoSession> daoSessionProvider) {
    return new NoteEditActivity_MembersInjector(
        userRepositoryProvider, mLayoutManagerProvider, mAdapterProvider, mTrailsManagerProvider, daoSessionProvider);
  }

  @Override
  public void injectMembers(NoteEditActivity instance) {
    // This explicit check gives a clear message instead of a failure on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    // The fields stay null until the activity calls inject, so they cannot be used before that.
    instance.mLayoutManager = mLayoutManagerProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    instance.mTrailsManager = mTrailsManagerProvider.get();
    // These direct writes need the fields to be non-private and non-final.
    instance.daoSession = daoSessionProvider.get();
  }
}
