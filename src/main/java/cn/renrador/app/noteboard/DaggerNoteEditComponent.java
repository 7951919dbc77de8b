/*
 * Builds the note edit screen's object graph. The Builder collects a NoteEditModule and the parent
 * BaseActivityComponent, build checks that both are set, and initialize wires the providers once.
 * The repository, layout manager and DAO session come from the parent, while the thumbnail adapter
 * and trails manager come from the module and are kept one per component. inject then fills a
 * NoteEditActivity through the members injector.
 */
package cn.renrador.app.noteboard;

import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;
import cn.renrador.views.module.TrailsManageModule;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that wires NoteEditActivity from a NoteEditModule and the parent
 * BaseActivityComponent.
 */
public final class DaggerNoteEditComponent implements NoteEditComponent {
  /**
   * Each provider field is assigned once in initialize and shared by every inject call.
   */
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<LinearLayoutManager> getHorLinearLayoutManagerProvider;

  private Provider<NoteEditThumbAdapter> provideNoteEditThumbAdapterProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private Provider<TrailsManageModule> provideTrailsManageModuleProvider;

  private MembersInjector<NoteEditActivity> noteEditActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already checked both dependencies.
   */
  private DaggerNoteEditComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // These providers call the parent component on every get(); the parent scopes them.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    this.getHorLinearLayoutManagerProvider =
        new cn_renrador_app_base_BaseActivityComponent_getHorLinearLayoutManager(
            builder.baseActivityComponent);

    // DoubleCheck makes the adapter and the trails manager single instances per component.
    this.provideNoteEditThumbAdapterProvider =
        DoubleCheck.provider(
            NoteEditModule_ProvideNoteEditThumbAdapterFactory.create(builder.noteEditModule));

    // Made before the trails manager provider because that factory takes it as input.
    this.getDaoSessionProvider =
        new cn_renrador_app_base_BaseActivityComponent_getDaoSession(
            builder.baseActivityComponent);

    // Because of DoubleCheck, the session is looked up only when the trails manager is first
    // built, and that manager keeps it.
    this.provideTrailsManageModuleProvider =
        DoubleCheck.provider(
            NoteEditModule_ProvideTrailsManageModuleFactory.create(
                builder.noteEditModule, getDaoSessionProvider));

    // The activity gets the same DAO session provider as the trails manager, so both read from the
    // parent's getDaoSession.
    this.noteEditActivityMembersInjector =
        NoteEditActivity_MembersInjector.create(
            getUserRepositoryProvider,
            getHorLinearLayoutManagerProvider,
            provideNoteEditThumbAdapterProvider,
            provideTrailsManageModuleProvider,
            getDaoSessionProvider);
  }

  /**
   * Calling inject twice on one activity reuses the single adapter and trails manager, while
   * parent-supplied values are fetched again.
   */
  @Override
  public void inject(NoteEditActivity activity) {
    noteEditActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private NoteEditModule noteEditModule;

    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming the missing type, instead of building a
     * graph that would fail later.
     */
    public NoteEditComponent build() {
      if (noteEditModule == null) {
        throw new IllegalStateException(
            NoteEditModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoteEditComponent(this);
    }

    /**
     * Setting the module twice keeps the last one; checkNotNull rejects null at once.
     */
    public Builder noteEditModule(NoteEditModule noteEditModule) {
      this.noteEditModule = Preconditions.checkNotNull(noteEditModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's getUserRepository to a Provider; a null from the parent throws a
   * NullPointerException with the message below.
   */
  private static class cn_renrador_app_base_BaseActivityComponent_getUserRepository implements Provider<UserRepository> {
    private final BaseActivityComponent baseActivityComponent;

    cn_renrador_app_base_BaseActivityComponent_getUserRepository(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(baseActivityComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for the parent's horizontal layout manager, with the same null check.
   */
  private static class cn_renrador_app_base_BaseActivityComponent_getHorLinearLayoutManager implements Provider<LinearLayoutManager> {
    private final BaseActivityComponent baseActivityComponent;

    cn_renrador_app_base_BaseActivityComponent_getHorLinearLayoutManager(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public LinearLayoutManager get() {
      return Preconditions.checkNotNull(baseActivityComponent.getHorLinearLayoutManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for the parent's DAO session; the trails manager factory relies on this null
   * check too.
   */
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
}
