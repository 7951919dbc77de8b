/*
 * Dagger component that assembles a SketchActivity's dependencies. The user repository and the DAO
 * session come from a parent BaseActivityComponent, while the sketch view and presenter come from
 * a SketchModel. Both must be supplied through the Builder before build(). initialize wires the
 * providers once, and inject hands all three providers to SketchActivity's members injector.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSketchComponent implements SketchComponent {
  private Provider<SketchContract.View> provideSketchViewProvider;

  private Provider<SketchContract.Presenter> provideSketchPresenterProvider;

  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private MembersInjector<SketchActivity> sketchActivityMembersInjector;

  private DaggerSketchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter provider is built from the view provider, so the view provider must be created
   * first. DoubleCheck wraps both, so each component instance creates one view and one presenter
   * and returns them on every later request.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The providers taken from the parent component are not cached: each get() calls the parent
    // again.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new cn_renrador_app_base_BaseActivityComponent_getDaoSession(
            builder.baseActivityComponent);

    this.provideSketchViewProvider =
        DoubleCheck.provider(SketchModel_ProvideSketchViewFactory.create(builder.sketchModel));

    this.provideSketchPresenterProvider =
        DoubleCheck.provider(
            SketchModel_ProvideSketchPresenterFactory.create(
                builder.sketchModel, provideSketchViewProvider));

    this.sketchActivityMembersInjector =
        SketchActivity_MembersInjector.create(
            getUserRepositoryProvider, getDaoSessionProvider, provideSketchPresenterProvider);
  }

  @Override
  public void inject(SketchActivity activity) {
    sketchActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SketchModel sketchModel;

    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming the missing module, because both modules are
     * required and neither has a default.
     */
    public SketchComponent build() {
      if (sketchModel == null) {
        throw new IllegalStateException(
            SketchModel.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSketchComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull, so a null module is reported here rather than at
     * build().
     */
    public Builder sketchModel(SketchModel sketchModel) {
      this.sketchModel = Preconditions.checkNotNull(sketchModel);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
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
      return Preconditions.checkNotNull(baseActivityComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Does the same for the DAO session, with the same null check.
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
