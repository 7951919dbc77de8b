/*
 * Assembles LocalPhotoActivity's dependencies: the Builder takes a LocalPhotoModule and a
 * BaseActivityComponent, initialize builds providers, and inject passes four of them to
 * LocalPhotoActivity_MembersInjector. Only the user repository comes from the parent; the
 * activity, view, adapter, grid layout manager and presenter all come from the module. The chain
 * runs from activity to view to adapter and presenter, so each provider is created after the ones
 * it takes.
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
 * Dagger component that wires LocalPhotoActivity from a LocalPhotoModule and the parent
 * BaseActivityComponent.
 */
public final class DaggerLocalPhotoComponent implements LocalPhotoComponent {
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<LocalPhotoActivity> provideLocalPhotoActivityProvider;

  private Provider<LocalPhotoContract.View> provideLocalPhotoViewProvider;

  private Provider<LocalPhotoAdapter> provideLocalPhotoAdapterProvider;

  private Provider<GridLayoutManager> provideGridLayoutManagerProvider;

  private Provider<LocalPhotoContract.Presenter> provideLocalPhotoPresenterProvider;

  private MembersInjector<LocalPhotoActivity> localPhotoActivityMembersInjector;

  private DaggerLocalPhotoComponent(Builder builder) {
    // Checked only when Java assertions are enabled; build never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not cached: every get asks the parent component again.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    // DoubleCheck makes each binding a single instance per component.
    this.provideLocalPhotoActivityProvider =
        DoubleCheck.provider(
            LocalPhotoModule_ProvideLocalPhotoActivityFactory.create(builder.localPhotoModule));

    // Takes the cached activity provider, so it must be created after it.
    this.provideLocalPhotoViewProvider =
        DoubleCheck.provider(
            LocalPhotoModule_ProvideLocalPhotoViewFactory.create(
                builder.localPhotoModule, provideLocalPhotoActivityProvider));

    // The adapter and the presenter both take the cached view provider and so receive the same
    // view object.
    this.provideLocalPhotoAdapterProvider =
        DoubleCheck.provider(
            LocalPhotoModule_ProvideLocalPhotoAdapterFactory.create(
                builder.localPhotoModule, provideLocalPhotoViewProvider));

    // Unlike on the note screen, the grid layout manager here is made by the module and cached,
    // not fetched from the parent.
    this.provideGridLayoutManagerProvider =
        DoubleCheck.provider(
            LocalPhotoModule_ProvideGridLayoutManagerFactory.create(builder.localPhotoModule));

    this.provideLocalPhotoPresenterProvider =
        DoubleCheck.provider(
            LocalPhotoModule_ProvideLocalPhotoPresenterFactory.create(
                builder.localPhotoModule, provideLocalPhotoViewProvider));

    // The activity provider itself is not passed here; it reaches the activity's graph only
    // through the view.
    this.localPhotoActivityMembersInjector =
        LocalPhotoActivity_MembersInjector.create(
            getUserRepositoryProvider,
            provideLocalPhotoAdapterProvider,
            provideGridLayoutManagerProvider,
            provideLocalPhotoPresenterProvider);
  }

  @Override
  public void inject(LocalPhotoActivity activity) {
    // Repeated calls give the same adapter, layout manager and presenter, since those are cached
    // per component.
    localPhotoActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private LocalPhotoModule localPhotoModule;

    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Both inputs must have been set; the message names whichever class is missing.
     */
    public LocalPhotoComponent build() {
      if (localPhotoModule == null) {
        throw new IllegalStateException(
            LocalPhotoModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLocalPhotoComponent(this);
    }

    public Builder localPhotoModule(LocalPhotoModule localPhotoModule) {
      // Null is rejected here with a NullPointerException.
      this.localPhotoModule = Preconditions.checkNotNull(localPhotoModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Parent-backed provider: calls getUserRepository on each get and fails with a
   * NullPointerException carrying the message below if the parent returns null.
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
