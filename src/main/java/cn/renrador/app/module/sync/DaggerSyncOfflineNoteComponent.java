/*
 * Builds the injection graph for SyncOfflineNoteActivity on top of a BaseActivityComponent. The
 * Builder takes the parent component, and build refuses to go on without it. initialize then wraps
 * three of the parent's getters (user repository, DAO session, Gson) as providers and gives them
 * to the activity's members injector, which inject runs against the activity passed in. The parent
 * is asked for an object only when a provider's get is called, not when the component is built.
 */
package cn.renrador.app.module.sync;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that wires SyncOfflineNoteActivity from the parent BaseActivityComponent.
 */
public final class DaggerSyncOfflineNoteComponent implements SyncOfflineNoteComponent {
  /**
   * Each provider forwards to the parent on every get and caches nothing, so it returns whatever
   * the parent returns at that moment.
   */
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private Provider<Gson> getGsonProvider;

  private MembersInjector<SyncOfflineNoteActivity> syncOfflineNoteActivityMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which has already checked that the parent
   * component is set.
   */
  private DaggerSyncOfflineNoteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the three providers must be assigned before the members injector is created
   * from them, or it would be handed null providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new cn_renrador_app_base_BaseActivityComponent_getDaoSession(
            builder.baseActivityComponent);

    this.getGsonProvider =
        new cn_renrador_app_base_BaseActivityComponent_getGson(builder.baseActivityComponent);

    this.syncOfflineNoteActivityMembersInjector =
        SyncOfflineNoteActivity_MembersInjector.create(
            getUserRepositoryProvider, getDaoSessionProvider, getGsonProvider);
  }

  @Override
  public void inject(SyncOfflineNoteActivity act) {
    // Sets the activity's injectable fields from the three providers wrapped above.
    syncOfflineNoteActivityMembersInjector.injectMembers(act);
  }

  public static final class Builder {
    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException, naming the missing type, when baseActivityComponent was never
     * called.
     */
    public SyncOfflineNoteComponent build() {
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSyncOfflineNoteComponent(this);
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      // A null argument fails here at once through checkNotNull, not later at build.
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  private static class cn_renrador_app_base_BaseActivityComponent_getUserRepository implements Provider<UserRepository> {
    private final BaseActivityComponent baseActivityComponent;

    cn_renrador_app_base_BaseActivityComponent_getUserRepository(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public UserRepository get() {
      // The parent's getter must not return null; if it does, get throws with this message rather
      // than injecting null.
      return Preconditions.checkNotNull(baseActivityComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class cn_renrador_app_base_BaseActivityComponent_getDaoSession implements Provider<DaoSession> {
    private final BaseActivityComponent baseActivityComponent;

    cn_renrador_app_base_BaseActivityComponent_getDaoSession(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public DaoSession get() {
      return Preconditions.checkNotNull(baseActivityComponent.getDaoSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class cn_renrador_app_base_BaseActivityComponent_getGson implements Provider<Gson> {
    private final BaseActivityComponent baseActivityComponent;

    cn_renrador_app_base_BaseActivityComponent_getGson(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(baseActivityComponent.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
