/*
 * Builds the objects a WXEntryActivity needs, using a SocialModule and a BaseActivityComponent
 * that must both be set on the Builder before build. initialize then creates the providers in
 * order. Five of them ask the BaseActivityComponent for shared objects on every get and reject
 * null. The activity and its SocialContract.View role come from SocialModule through DoubleCheck,
 * so each is made once per component. These providers feed the SocialPresenter factory, and inject
 * hands the user repository and presenter providers to the activity's members injector.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.helper.BitmapHelper;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWXComponent implements WXComponent {
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<IWeiboShareAPI> getWeiboShareAPIProvider;

  private Provider<Tencent> getTencentProvider;

  private Provider<IWXAPI> getIWXAPIProvider;

  private Provider<WXEntryActivity> provideShareActivityProvider;

  private Provider<SocialContract.View> provideShareViewProvider;

  private Provider<BitmapHelper> getBitmapHelperProvider;

  private Provider<SocialPresenter> socialPresenterProvider;

  private MembersInjector<WXEntryActivity> wXEntryActivityMembersInjector;

  /**
   * Reached only through Builder.build, after both required parts have been checked for null.
   */
  private DaggerWXComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: provideShareActivityProvider must be assigned before provideShareViewProvider,
   * and all presenter inputs before socialPresenterProvider, because each factory captures the
   * field value at the moment it is created; assigning one later would hand the factory null.
   */
  private void initialize(final Builder builder) {
    this.getUserRepositoryProvider =
        new UserRepositoryProvider(builder.baseActivityComponent);
    this.getWeiboShareAPIProvider =
        new WeiboShareAPIProvider(builder.baseActivityComponent);
    this.getTencentProvider =
        new TencentProvider(builder.baseActivityComponent);
    this.getIWXAPIProvider =
        new IWXAPIProvider(builder.baseActivityComponent);
    // DoubleCheck keeps the first result, so every later get returns the same activity for this
    // component's lifetime.
    this.provideShareActivityProvider =
        DoubleCheck.provider(
            SocialModule_ProvideShareActivityFactory.create(builder.socialModule));
    // Wraps the cached activity provider, so the View and the activity resolve to the same
    // WXEntryActivity, since provideShareView returns its argument unchanged.
    this.provideShareViewProvider =
        DoubleCheck.provider(
            SocialModule_ProvideShareViewFactory.create(
                builder.socialModule, provideShareActivityProvider));
    this.getBitmapHelperProvider =
        new BitmapHelperProvider(builder.baseActivityComponent);
    // Not wrapped in DoubleCheck, so this component does not cache presenters itself; any reuse
    // depends on SocialPresenter_Factory.
    this.socialPresenterProvider =
        SocialPresenter_Factory.create(
            getWeiboShareAPIProvider,
            getTencentProvider,
            getIWXAPIProvider,
            provideShareViewProvider,
            getBitmapHelperProvider);
    this.wXEntryActivityMembersInjector =
        WXEntryActivity_MembersInjector.create(
            getUserRepositoryProvider, socialPresenterProvider);
  }

  @Override
  public void inject(WXEntryActivity act) {
    // Each call fills the injected fields of the given activity from the providers built in
    // initialize.
    wXEntryActivityMembersInjector.injectMembers(act);
  }

  public static final class Builder {
    private BaseActivityComponent baseActivityComponent;

    private SocialModule socialModule;

    private Builder() {}

    /**
     * socialModule is checked first, so when both parts are missing the error names SocialModule.
     */
    public WXComponent build() {
      if (socialModule == null) {
        throw new IllegalStateException(SocialModule.class.getCanonicalName() + " must be set");
      }
      if (baseActivityComponent == null) {
        throw new IllegalStateException(
            BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWXComponent(this);
    }

    public Builder socialModule(SocialModule socialModule) {
      // checkNotNull fails at once on a null argument, so the error shows up here rather than
      // later in build.
      this.socialModule = Preconditions.checkNotNull(socialModule);
      return this;
    }

    public Builder baseActivityComponent(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = Preconditions.checkNotNull(baseActivityComponent);
      return this;
    }
  }

  /**
   * Keeps the component and asks it again on every get; a null result throws NullPointerException
   * with the message below instead of injecting null.
   */
  private static class UserRepositoryProvider implements Provider<UserRepository> {
    private final BaseActivityComponent baseActivityComponent;

    UserRepositoryProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(
          baseActivityComponent.getUserRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as UserRepositoryProvider, delegating to getWeiboShareAPI on each get.
   */
  private static class WeiboShareAPIProvider implements Provider<IWeiboShareAPI> {
    private final BaseActivityComponent baseActivityComponent;

    WeiboShareAPIProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public IWeiboShareAPI get() {
      return Preconditions.checkNotNull(
          baseActivityComponent.getWeiboShareAPI(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, delegating to getTencent on each get.
   */
  private static class TencentProvider implements Provider<Tencent> {
    private final BaseActivityComponent baseActivityComponent;

    TencentProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public Tencent get() {
      return Preconditions.checkNotNull(
          baseActivityComponent.getTencent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, delegating to getIWXAPI on each get.
   */
  private static class IWXAPIProvider implements Provider<IWXAPI> {
    private final BaseActivityComponent baseActivityComponent;

    IWXAPIProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public IWXAPI get() {
      return Preconditions.checkNotNull(
          baseActivityComponent.getIWXAPI(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, delegating to getBitmapHelper on each get.
   */
  private static class BitmapHelperProvider implements Provider<BitmapHelper> {
    private final BaseActivityComponent baseActivityComponent;

    BitmapHelperProvider(BaseActivityComponent baseActivityComponent) {
      this.baseActivityComponent = baseActivityComponent;
    }

    @Override
    public BitmapHelper get() {
      return Preconditions.checkNotNull(
          baseActivityComponent.getBitmapHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
