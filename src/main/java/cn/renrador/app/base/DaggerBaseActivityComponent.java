/*
 * Assembles the objects an activity-level screen needs and hands them out through getter methods.
 * App-wide objects come from an ApplicationComponent through small delegating providers that
 * reject null results. Activity-level objects come from factories over a BaseActivityModule, each
 * wrapped in DoubleCheck so it is built once per component instance. The Builder must receive both
 * the module and the application component before build(). initialize() then wires every provider
 * once, and each getter afterwards only calls get() on its provider.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.ApplicationComponent;
import cn.renrador.app.RobotApplication;
import cn.renrador.app.RobotApplication_MembersInjector;
import cn.renrador.app.http.FileUploadManager;
import cn.renrador.app.http.cache.ACache;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.handler.CrashHandler;
import cn.renrador.app.utils.helper.BitmapHelper;
import cn.renrador.model.db.DaoSession;
import cn.renrador.pen.RenraDorService;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each component instance owns its own memoized activity-level objects, so a new component built
 * for another activity gets fresh ones.
 */
public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  /**
   * The fields whose names start with provide or porvide hold DoubleCheck-wrapped module
   * factories, so the first get() creates the object and every later get() on the same component
   * returns that same instance.
   */
  private Provider<SsoHandler> provideSsoHandlerProvider;

  private Provider<Tencent> provideTencentProvider;

  private Provider<IWeiboShareAPI> porvideWeiboShareAPIProvider;

  private Provider<RenraDorService> provideRenraDorServiceProvider;

  private Provider<IWXAPI> provideWXAPIProvider;

  private Provider<LinearLayoutManager> provideVerticatlLayoutManagerProvider;

  private Provider<LinearLayoutManager> provideHorizontalLayoutManagerProvider;

  private Provider<Activity> provideActivityProvider;

  /**
   * The fields whose names start with get delegate straight to the ApplicationComponent without
   * caching, so whether repeated calls return one object depends on that component.
   */
  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<BitmapHelper> getBitmapHelperProvider;

  private Provider<FileUploadManager> getFileUpLoaderProvider;

  private Provider<RobotApplication> getAppContextProvider;

  private Provider<ACache> getACacheProvider;

  private Provider<SharedPreferences> getSharedPreferenceProvider;

  private Provider<Gson> getGsonProvider;

  private Provider<DaoSession> getDaoSessionProvider;

  private Provider<CrashHandler> getCrashHandlerProvider;

  /**
   * Fills the members of a RobotApplication, drawing on the crash-handler provider as its only
   * dependency.
   */
  private MembersInjector<RobotApplication> robotApplicationMembersInjector;

  private DaggerBaseActivityComponent(Builder builder) {
    // This only runs when JVM assertions are enabled, and the private constructor is reached only
    // from build(), which already checked its inputs.
    assert builder != null;
    // The builder's fields are read once here, so later changes to the builder do not affect this
    // component.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Must be assigned before the members injector below, which captures this provider reference
    // when it is created.
    this.getCrashHandlerProvider = new ApplicationCrashHandlerProvider(builder.applicationComponent);

    this.robotApplicationMembersInjector =
        RobotApplication_MembersInjector.create(getCrashHandlerProvider);

    this.getAppContextProvider = new ApplicationAppContextProvider(builder.applicationComponent);





    this.getACacheProvider = new ApplicationACacheProvider(builder.applicationComponent);





    this.getSharedPreferenceProvider =
        new ApplicationSharedPreferenceProvider(builder.applicationComponent);





    this.getGsonProvider = new ApplicationGsonProvider(builder.applicationComponent);





    this.getDaoSessionProvider = new ApplicationDaoSessionProvider(builder.applicationComponent);





    this.getFileUpLoaderProvider = new ApplicationFileUpLoaderProvider(builder.applicationComponent);





    this.getBitmapHelperProvider = new ApplicationBitmapHelperProvider(builder.applicationComponent);





    this.getUserRepositoryProvider =
        new ApplicationUserRepositoryProvider(builder.applicationComponent);





    // Assigned before the providers below because each of their factories takes this provider, and
    // memoization means they all share one Activity instance.
    this.provideActivityProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideActivityFactory.create(builder.baseActivityModule));





    // Both layout managers take the module and the shared Activity provider. The underlying object
    // is created lazily on the first getVerLinearLayoutManager() call.
    this.provideVerticatlLayoutManagerProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideVerticatlLayoutManagerFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    this.provideHorizontalLayoutManagerProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideHorizontalLayoutManagerFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    // The WeChat, Weibo SSO, Tencent, Weibo share and RenraDorService providers follow the same
    // pattern, each built from the module with the shared Activity provider.
    this.provideWXAPIProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideWXAPIFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    this.provideSsoHandlerProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideSsoHandlerFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    this.provideTencentProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideTencentFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    this.porvideWeiboShareAPIProvider =
        DoubleCheck.provider(
            BaseActivityModule_PorvideWeiboShareAPIFactory.create(
                builder.baseActivityModule, provideActivityProvider));





    this.provideRenraDorServiceProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideRenraDorServiceFactory.create(
                builder.baseActivityModule, provideActivityProvider));


  }

  /**
   * Delegates to the members injector, so the app's injected fields are set from the crash handler
   * supplied by the ApplicationComponent.
   */
  @Override
  public void inject(RobotApplication app) {
    robotApplicationMembersInjector.injectMembers(app);
  }

  /**
   * Each application-level getter calls through to the ApplicationComponent on every call, and a
   * null result from it is turned into a NullPointerException.
   */
  @Override
  public RobotApplication getAppContext() {
    return getAppContextProvider.get();
  }

  @Override
  public ACache getACache() {
    return getACacheProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreference() {
    return getSharedPreferenceProvider.get();
  }

  @Override
  public Gson getGson() {
    return getGsonProvider.get();
  }

  @Override
  public DaoSession getDaoSession() {
    return getDaoSessionProvider.get();
  }

  @Override
  public CrashHandler getCrashHandler() {
    return getCrashHandlerProvider.get();
  }

  @Override
  public FileUploadManager getFileUpLoader() {
    return getFileUpLoaderProvider.get();
  }

  @Override
  public BitmapHelper getBitmapHelper() {
    return getBitmapHelperProvider.get();
  }

  @Override
  public UserRepository getUserRepository() {
    return getUserRepositoryProvider.get();
  }

  /**
   * The first call creates the Activity through the module, and later calls return that same
   * object.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Calling this twice returns the same LinearLayoutManager. The first call also resolves the
   * Activity if no earlier getter has done so.
   */
  @Override
  public LinearLayoutManager getVerLinearLayoutManager() {
    return provideVerticatlLayoutManagerProvider.get();
  }

  @Override
  public LinearLayoutManager getHorLinearLayoutManager() {
    return provideHorizontalLayoutManagerProvider.get();
  }

  @Override
  public IWXAPI getIWXAPI() {
    return provideWXAPIProvider.get();
  }

  @Override
  public SsoHandler getSsoHandler() {
    return provideSsoHandlerProvider.get();
  }

  @Override
  public Tencent getTencent() {
    return provideTencentProvider.get();
  }

  @Override
  public IWeiboShareAPI getWeiboShareAPI() {
    return porvideWeiboShareAPIProvider.get();
  }

  @Override
  public RenraDorService getRenraDorService() {
    return provideRenraDorServiceProvider.get();
  }

  /**
   * Collects the two required inputs. Setters can be called in any order and may overwrite earlier
   * values before build().
   */
  public static final class Builder {
    private BaseActivityModule baseActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either input is still unset. For example,
     * builder().baseActivityModule(m).build() fails with the message
     * "cn.renrador.app.ApplicationComponent must be set".
     */
    public BaseActivityComponent build() {
      if (baseActivityModule == null) {
        throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Every call builds a separate component with its own cached activity-level objects, even
      // when the same builder is reused.
      return new DaggerBaseActivityComponent(this);
    }

    /**
     * Passing null throws a NullPointerException at once rather than deferring the failure to
     * build().
     */
    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }

    /**
     * Like the module setter, this rejects null right away. The given component is the one every
     * application-level provider will query.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts ApplicationComponent.getUserRepository() to the Provider interface so it can be used
   * where providers are expected.
   */
  private static class ApplicationUserRepositoryProvider implements Provider<UserRepository> {
    private final ApplicationComponent applicationComponent;

    ApplicationUserRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public UserRepository get() {
      // Throws a NullPointerException with the given message if the application component returns
      // null.
      return Preconditions.checkNotNull(
          applicationComponent.getUserRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getBitmapHelper(), failing with a NullPointerException on a null
   * result.
   */
  private static class ApplicationBitmapHelperProvider implements Provider<BitmapHelper> {
    private final ApplicationComponent applicationComponent;

    ApplicationBitmapHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BitmapHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.getBitmapHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getFileUpLoader() to a Provider, with the same null rejection.
   */
  private static class ApplicationFileUpLoaderProvider implements Provider<FileUploadManager> {
    private final ApplicationComponent applicationComponent;

    ApplicationFileUpLoaderProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FileUploadManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getFileUpLoader(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getDaoSession() to a Provider and refuses a null session.
   */
  private static class ApplicationDaoSessionProvider implements Provider<DaoSession> {
    private final ApplicationComponent applicationComponent;

    ApplicationDaoSessionProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public DaoSession get() {
      return Preconditions.checkNotNull(
          applicationComponent.getDaoSession(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getGson() to a Provider and refuses a null result.
   */
  private static class ApplicationGsonProvider implements Provider<Gson> {
    private final ApplicationComponent applicationComponent;

    ApplicationGsonProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          applicationComponent.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getSharedPreference() to a Provider and refuses a null result.
   */
  private static class ApplicationSharedPreferenceProvider
      implements Provider<SharedPreferences> {
    private final ApplicationComponent applicationComponent;

    ApplicationSharedPreferenceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(
          applicationComponent.getSharedPreference(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getACache() to a Provider and refuses a null cache.
   */
  private static class ApplicationACacheProvider implements Provider<ACache> {
    private final ApplicationComponent applicationComponent;

    ApplicationACacheProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ACache get() {
      return Preconditions.checkNotNull(
          applicationComponent.getACache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getAppContext() to a Provider, and getAppContext() on this
   * component reads through it.
   */
  private static class ApplicationAppContextProvider implements Provider<RobotApplication> {
    private final ApplicationComponent applicationComponent;

    ApplicationAppContextProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RobotApplication get() {
      return Preconditions.checkNotNull(
          applicationComponent.getAppContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ApplicationComponent.getCrashHandler() to a Provider. It is shared by getCrashHandler()
   * and by the members injector used in inject().
   */
  private static class ApplicationCrashHandlerProvider implements Provider<CrashHandler> {
    private final ApplicationComponent applicationComponent;

    ApplicationCrashHandlerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CrashHandler get() {
      // A null crash handler here makes both getCrashHandler() and inject() fail with a
      // NullPointerException.
      return Preconditions.checkNotNull(
          applicationComponent.getCrashHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
