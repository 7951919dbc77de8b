/*
 * Assembles the object graph for LocalNoteActivity. A Builder collects a LocalNoteModule and the
 * parent BaseActivityComponent, initialize turns them into a chain of providers, and inject hands
 * those providers to LocalNoteActivity_MembersInjector. Each factory takes its dependencies as
 * already-built providers, so those providers are created first. Both inputs are required before
 * build, and the component keeps no state besides the providers it makes once at construction.
 */
package cn.renrador.app.module.iresource;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LocalNoteActivity's component. The view, adapter and presenter come from LocalNoteModule and
 * are cached per component; the rest is fetched from the parent component on every request.
 */
public final class DaggerLocalNoteComponent implements LocalNoteComponent {
  private Provider<UserRepository> getUserRepositoryProvider;
  private Provider<DaoSession> getDaoSessionProvider;
  private Provider<SharedPreferences> getSharedPreferenceProvider;
  private Provider<LocalNoteContract.View> provideLocalNoteViewProvider;
  private Provider<LocalNoteAdapter> provideLocalNoteAdapterProvider;
  private Provider<LinearLayoutManager> getVerLinearLayoutManagerProvider;
  private Provider<LocalNoteContract.Presenter> provideLocalNotePresenterProvider;
  private MembersInjector<LocalNoteActivity> localNoteActivityMembersInjector;

  private DaggerLocalNoteComponent(Builder builder) {
    // Java assertions are normally off at run time, so this check fires only when they are
    // enabled; build is what guarantees a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the view provider is built before the adapter and presenter factories that take
   * it, and the DaoSession provider before the presenter; moving a line above its dependency would
   * pass a null provider.
   */
  private void initialize(final Builder builder) {

    this.getUserRepositoryProvider =
        new UserRepositoryProvider(builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new DaoSessionProvider(builder.baseActivityComponent);

    this.getSharedPreferenceProvider =
        new SharedPreferenceProvider(builder.baseActivityComponent);

    // Wrapped in DoubleCheck so the adapter, the presenter and every injection share one view per
    // component.
    this.provideLocalNoteViewProvider =
        DoubleCheck.provider(
            LocalNoteModule_ProvideLocalNoteViewFactory.create(builder.localNoteModule));

    this.provideLocalNoteAdapterProvider =
        DoubleCheck.provider(
            LocalNoteModule_ProvideLocalNoteAdapterFactory.create(
                builder.localNoteModule, provideLocalNoteViewProvider));

    this.getVerLinearLayoutManagerProvider =
        new VerLinearLayoutManagerProvider(builder.baseActivityComponent);

    // The presenter receives the same cached view as the adapter, but a DaoSession that is fetched
    // from the parent.
    this.provideLocalNotePresenterProvider =
        DoubleCheck.provider(
            LocalNoteModule_ProvideLocalNotePresenterFactory.create(
                builder.localNoteModule, provideLocalNoteViewProvider, getDaoSessionProvider));

    // The DaoSession provider is passed once and feeds both the base activity's field and the
    // activity's own dao.
    this.localNoteActivityMembersInjector =
        LocalNoteActivity_MembersInjector.create(
            getUserRepositoryProvider,
            getDaoSessionProvider,
            getSharedPreferenceProvider,
            provideLocalNoteAdapterProvider,
            getVerLinearLayoutManagerProvider,
            provideLocalNotePresenterProvider);
  }

  @Override
  public void inject(LocalNoteActivity activity) {
    // Each call reads every provider again: the three cached ones yield the same objects as
    // before, while the parent-backed ones ask BaseActivityComponent again.
    localNoteActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private LocalNoteModule localNoteModule;
    private BaseActivityComponent baseActivityComponent;

    private Builder() {
    }

    /**
     * Each missing input is reported with its class name, so a caller that forgets either setter
     * fails here and not on first use.
     */
    public LocalNoteComponent build() {
      if (localNoteModule == null) {
        throw new IllegalStateException(LocalNoteModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLocalNoteComponent(this);
    }

    public Builder localNoteModule(LocalNoteModule localNoteModule) {
      // Null is rejected at once with a NullPointerException, so build's null check only catches a
      // setter that was never called.
      this.localNoteModule = Preconditions.checkNotNull(localNoteModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Forwards to the parent on each get and turns a null result into a NullPointerException with
   * the message below; the other three providers in this class follow the same pattern for their
   * own parent method.
   */
  private static class UserRepositoryProvider implements Provider<UserRepository> {
    private final BaseActivityComponent baseActivityComponent;

    UserRepositoryProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(baseActivityComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DaoSessionProvider implements Provider<DaoSession> {
    private final BaseActivityComponent baseActivityComponent;

    DaoSessionProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public DaoSession get() {
      return Preconditions.checkNotNull(baseActivityComponent.getDaoSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferenceProvider implements Provider<SharedPreferences> {
    private final BaseActivityComponent baseActivityComponent;

    SharedPreferenceProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(baseActivityComponent.getSharedPreference(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VerLinearLayoutManagerProvider implements Provider<LinearLayoutManager> {
    private final BaseActivityComponent baseActivityComponent;

    VerLinearLayoutManagerProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public LinearLayoutManager get() {
      return Preconditions.checkNotNull(baseActivityComponent.getVerLinearLayoutManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
