/*
 * Dagger component that injects NoteActivity and exposes its presenter and setting entity. The
 * Builder needs both a BaseNoteModule and a BaseActivityComponent. initialize wires the providers
 * once: the user repository, DAO session and pen service are fetched from the parent component on
 * each request, while the presenter and setting entity come from module factories wrapped in
 * DoubleCheck, so each is built once per component and shared between injection and the getters.
 */
package cn.renrador.app.note.note;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.noteboard.BaseNoteContract;
import cn.renrador.app.noteboard.BaseNoteModule;
import cn.renrador.app.noteboard.BaseNoteModule_ProvidePresenterFactory;
import cn.renrador.app.noteboard.BaseNoteModule_ProvideSettingEntityFactory;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.SettingEntity;
import cn.renrador.pen.RenraDorService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNoteComponent implements NoteComponent {
  private Provider<DaoSession> getDaoSessionProvider;
  private Provider<UserRepository> getUserRepositoryProvider;
  private Provider<BaseNoteContract.Presenter> providePresenterProvider;
  private Provider<RenraDorService> getRenraDorServiceProvider;
  private MembersInjector<NoteActivity> noteActivityMembersInjector;
  private Provider<SettingEntity> provideSettingEntityProvider;

  private DaggerNoteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getUserRepositoryProvider =
        new UserRepositoryProvider(builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new DaoSessionProvider(builder.baseActivityComponent);

    // DoubleCheck keeps the first presenter built, so the activity's injected presenter and
    // getNoteActivityPresenter return the same instance for this component's life.
    this.providePresenterProvider =
        DoubleCheck.provider(
            BaseNoteModule_ProvidePresenterFactory.create(builder.baseNoteModule));

    this.getRenraDorServiceProvider =
        new RenraDorServiceProvider(builder.baseActivityComponent);

    // Uses the four providers assigned above, so those assignments must stay before this step.
    this.noteActivityMembersInjector =
        NoteActivity_MembersInjector.create(
          getUserRepositoryProvider,
          getDaoSessionProvider,
          providePresenterProvider,
          getRenraDorServiceProvider);

    // Also cached by DoubleCheck; it is reached only through getSettingEntity and is not injected
    // into the activity.
    this.provideSettingEntityProvider =
        DoubleCheck.provider(
            BaseNoteModule_ProvideSettingEntityFactory.create(builder.baseNoteModule));
  }

  @Override
  public void inject(NoteActivity noteActivity) {
    noteActivityMembersInjector.injectMembers(noteActivity);
  }

  @Override
  public BaseNoteContract.Presenter getNoteActivityPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public SettingEntity getSettingEntity() {
    return provideSettingEntityProvider.get();
  }

  public static final class Builder {
    private BaseNoteModule baseNoteModule;
    private BaseActivityComponent baseActivityComponent;

    private Builder() {
    }

    public NoteComponent build() {
      // Catches a setter that was never called; the setters themselves reject null with a
      // NullPointerException, so null never reaches this check.
      if (baseNoteModule == null) {
        throw new IllegalStateException(BaseNoteModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoteComponent(this);
    }

    public Builder baseNoteModule(BaseNoteModule baseNoteModule) {
      this.baseNoteModule = Preconditions.checkNotNull(baseNoteModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Asks the parent component on every get with no caching, and a null from it becomes a
   * NullPointerException with the given message; the two adapter classes below work the same way.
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

  private static class RenraDorServiceProvider implements Provider<RenraDorService> {
    private final BaseActivityComponent baseActivityComponent;

    RenraDorServiceProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public RenraDorService get() {
      return Preconditions.checkNotNull(baseActivityComponent.getRenraDorService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
