/*
 * Builds the injector for DebugActivity from two objects of a parent BaseActivityComponent: the
 * user repository and the database session. The builder needs the parent component. initialize
 * wraps the parent's getters in small providers and hands them to DebugActivity_MembersInjector,
 * so each injection asks the parent afresh and gets whatever instances the parent caches. This
 * component caches nothing itself.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that wires DebugActivity from the parent BaseActivityComponent; DebugModule
 * provides nothing, but the builder still asks for it.
 */
public final class DaggerDebugInfoComponent implements DebugInfoComponent {
  /**
   * Neither provider caches; each get() defers to the parent component.
   */
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private MembersInjector<DebugActivity> debugActivityMembersInjector;

  private DaggerDebugInfoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matches the arguments DebugActivity_MembersInjector.create expects: repository first,
    // then session.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new cn_renrador_app_base_BaseActivityComponent_getDaoSession(
            builder.baseActivityComponent);

    this.debugActivityMembersInjector =
        DebugActivity_MembersInjector.create(getUserRepositoryProvider, getDaoSessionProvider);
  }

  @Override
  public void inject(DebugActivity activity) {
    // Fills DebugActivity's injected fields from the parent component's current objects.
    debugActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when baseActivityComponent was never called; the debug module
     * is not required.
     */
    public DebugInfoComponent build() {
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDebugInfoComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder debugModule(DebugModule debugModule) {
      // Only checks for null; the module is not kept, so leaving out this call changes nothing.
      Preconditions.checkNotNull(debugModule);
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
      // A null from the parent's getter becomes a NullPointerException at injection time.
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
      // Same null check as the repository provider, applied to the session.
      return Preconditions.checkNotNull(baseActivityComponent.getDaoSession(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
