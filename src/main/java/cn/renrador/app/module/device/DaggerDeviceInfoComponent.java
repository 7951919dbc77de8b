/*
 * Builds the object graph for DeviceInfoActivity. The builder takes a DeviceInfoModule and a
 * BaseActivityComponent, initialize turns them into providers, and inject hands those providers'
 * values to the activity. The view, the firmware repository and the presenter come from the
 * module, and each is made once per component. So the presenter returned by
 * getDeviceInfoActPresenter is the same one injected into the activity. The user repository and
 * database session are read from the parent component each time they are asked for.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that wires DeviceInfoActivity from a DeviceInfoModule and the parent
 * BaseActivityComponent.
 */
public final class DaggerDeviceInfoComponent implements DeviceInfoComponent {
  private Provider<DeviceInfoContract.View> provideDeviceInfoActProvider;

  private Provider<DeviceManageContract.Repository> provideDeviceRepositoryProvider;

  private Provider<DeviceInfoContract.Presenter> provideDeviceInfoActComponentProvider;

  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private MembersInjector<DeviceInfoActivity> deviceInfoActivityMembersInjector;

  private DaggerDeviceInfoComponent(Builder builder) {
    // Only checked when assertions are enabled; build already guarantees a builder with both parts
    // set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes: the first get() calls the module and every later get()
    // returns that same instance.
    this.provideDeviceInfoActProvider =
        DoubleCheck.provider(DeviceInfoModule_ProvideDeviceInfoActFactory.create(builder.deviceInfoModule));

    this.provideDeviceRepositoryProvider =
        DoubleCheck.provider(
            DeviceInfoModule_ProvideDeviceRepositoryFactory.create(builder.deviceInfoModule));

    // The presenter factory takes the view and repository providers, so those two must be assigned
    // before this one.
    this.provideDeviceInfoActComponentProvider =
        DoubleCheck.provider(
            DeviceInfoModule_ProvideDeviceInfoActComponentFactory.create(
                builder.deviceInfoModule,
                provideDeviceInfoActProvider,
                provideDeviceRepositoryProvider));

    // Not wrapped in DoubleCheck, so each get() asks the parent component again.
    this.getUserRepositoryProvider =
        new cn_renrador_app_base_BaseActivityComponent_getUserRepository(
            builder.baseActivityComponent);

    this.getDaoSessionProvider =
        new cn_renrador_app_base_BaseActivityComponent_getDaoSession(
            builder.baseActivityComponent);

    // Combines the two parent providers with the presenter provider; inject uses this field and
    // nothing else.
    this.deviceInfoActivityMembersInjector =
        DeviceInfoActivity_MembersInjector.create(
            getUserRepositoryProvider, getDaoSessionProvider, provideDeviceInfoActComponentProvider);
  }

  @Override
  public DeviceInfoContract.Presenter getDeviceInfoActPresenter() {
    return provideDeviceInfoActComponentProvider.get();
  }

  @Override
  public void inject(DeviceInfoActivity actitivity) {
    deviceInfoActivityMembersInjector.injectMembers(actitivity);
  }

  public static final class Builder {
    private DeviceInfoModule deviceInfoModule;

    private BaseActivityComponent baseActivityComponent;

    private Builder() {}

    public DeviceInfoComponent build() {
      // Both inputs are mandatory; a missing one fails here, naming its class, rather than later
      // inside initialize.
      if (deviceInfoModule == null) {
        throw new IllegalStateException(
            DeviceInfoModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDeviceInfoComponent(this);
    }

    public Builder deviceInfoModule(DeviceInfoModule deviceInfoModule) {
      // A null module is rejected at once with a NullPointerException.
      this.deviceInfoModule = Preconditions.checkNotNull(deviceInfoModule);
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
      // A null from the parent becomes a NullPointerException with this message instead of being
      // injected.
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
}
