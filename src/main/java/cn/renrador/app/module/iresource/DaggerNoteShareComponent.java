/*
 * Assembles NoteShareActivity's dependencies from a NoteShareModule and a parent
 * BaseActivityComponent, and also exposes the cached adapter, grid layout manager and presenter
 * through getter methods. Only the user repository is read from the parent; everything else is
 * made by the module and cached per component. The getters and the injector draw on the same
 * DoubleCheck providers, so getNoteShareAdapter returns the very object that inject assigns to the
 * activity.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that wires NoteShareActivity from a NoteShareModule and the parent
 * BaseActivityComponent.
 */
public final class DaggerNoteShareComponent implements NoteShareComponent {
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<NoteShareAdapter> provideNoteShareAdapterProvider;

  private Provider<GridLayoutManager> provideGridLayoutManagerProvider;

  private Provider<NoteShareContract.View> provideNoteShareActProvider;

  private Provider<NoteShareContract.Repository> provideNoteShareRepsitoryProvider;

  private Provider<NoteShareContract.Presenter> provideNoteSharePresenterProvider;

  private MembersInjector<NoteShareActivity> noteShareActivityMembersInjector;

  private DaggerNoteShareComponent(Builder builder) {
    // Evaluated only when Java assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not cached: each get goes back to the parent.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    // The adapter and the grid layout manager depend on nothing but the module, so their place in
    // this sequence is free.
    this.provideNoteShareAdapterProvider =
        DoubleCheck.provider(
            NoteShareModule_ProvideNoteShareAdapterFactory.create(builder.noteShareModule));

    this.provideGridLayoutManagerProvider =
        DoubleCheck.provider(
            NoteShareModule_ProvideGridLayoutManagerFactory.create(builder.noteShareModule));

    this.provideNoteShareActProvider =
        DoubleCheck.provider(
            NoteShareModule_ProvideNoteShareActFactory.create(builder.noteShareModule));

    // The view and repository providers must exist before the presenter is created, because the
    // presenter takes both.
    this.provideNoteShareRepsitoryProvider =
        DoubleCheck.provider(
            NoteShareModule_ProvideNoteShareRepsitoryFactory.create(builder.noteShareModule));

    this.provideNoteSharePresenterProvider =
        DoubleCheck.provider(
            NoteShareModule_ProvideNoteSharePresenterFactory.create(
                builder.noteShareModule,
                provideNoteShareActProvider,
                provideNoteShareRepsitoryProvider));

    // Four providers are handed over; the view and the repository reach the activity only inside
    // the presenter.
    this.noteShareActivityMembersInjector =
        NoteShareActivity_MembersInjector.create(
            getUserRepositoryProvider,
            provideNoteShareAdapterProvider,
            provideGridLayoutManagerProvider,
            provideNoteSharePresenterProvider);
  }

  @Override
  public void inject(NoteShareActivity activity) {
    noteShareActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public NoteShareAdapter getNoteShareAdapter() {
    // Returns the same instance on every call, the same one inject assigns, because the provider
    // is wrapped in DoubleCheck.
    return provideNoteShareAdapterProvider.get();
  }

  @Override
  public GridLayoutManager getGridLayoutManager() {
    return provideGridLayoutManagerProvider.get();
  }

  @Override
  public NoteShareContract.Presenter getNoteSharePresenter() {
    // The first call, whether from here or from inject, creates the presenter; later calls return
    // that one.
    return provideNoteSharePresenterProvider.get();
  }

  public static final class Builder {
    private NoteShareModule noteShareModule;

    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Fails with an IllegalStateException naming the class if either input was never set.
     */
    public NoteShareComponent build() {
      if (noteShareModule == null) {
        throw new IllegalStateException(
            NoteShareModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoteShareComponent(this);
    }

    public Builder noteShareModule(NoteShareModule noteShareModule) {
      // Throws a NullPointerException on null, so the field is either unset or non-null.
      this.noteShareModule = Preconditions.checkNotNull(noteShareModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Calls getUserRepository on each get; a null from the parent becomes a NullPointerException
   * with the message below.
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
}
