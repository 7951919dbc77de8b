/*
 * Implements ApplicationComponent by building one DoubleCheck-wrapped provider per
 * ApplicationModule binding at construction, then answering each getter from its provider. Nothing
 * is created until first asked for: the builder only checks that a module was supplied, initialize
 * only links factories, and the module's methods run on the first get(). The cache, crash handler
 * and database factories share the application provider. getCrashHandler and the RobotApplication
 * injector share the crash handler provider, so both see one handler.
 */
package cn.renrador.app;

import android.content.SharedPreferences;

import cn.renrador.app.http.FileUploadManager;
import cn.renrador.app.http.cache.ACache;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.handler.CrashHandler;
import cn.renrador.app.utils.helper.BitmapHelper;
import cn.renrador.model.db.DaoSession;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component of the application. Every binding is @Singleton, so each provider is wrapped
 * in DoubleCheck and hands out one instance for the life of this component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Root provider passed into every factory that needs the application; initialize must assign it
   * before those factories.
   */
  private Provider<RobotApplication> provideAppContextProvider;

  private Provider<CrashHandler> provideCrashHandlerProvider;

  /**
   * Reuses provideCrashHandlerProvider, so injecting the application and calling getCrashHandler
   * yield the same object.
   */
  private MembersInjector<RobotApplication> robotApplicationMembersInjector;

  private Provider<ACache> provideACacheProvider;

  private Provider<SharedPreferences> provideSharedPreferenceProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<DaoSession> provideDaoSessionProvider;

  private Provider<FileUploadManager> provideFileUpLoaderProvider;

  private Provider<BitmapHelper> provideBitmapHelperProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * provideAppContextProvider is created first because the factories below receive it.
   */
  private void initialize(final Builder builder) {

    // Must come first: the crash handler, cache and database factories capture this field's
    // current value when created, and would hold null if it were assigned later.
    this.provideAppContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule));

    this.provideCrashHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCrashHandlerFactory.create(
                builder.applicationModule, provideAppContextProvider));

    // Created after the crash handler provider, whose current value it captures.
    this.robotApplicationMembersInjector =
        RobotApplication_MembersInjector.create(provideCrashHandlerProvider);

    this.provideACacheProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideACacheFactory.create(
                builder.applicationModule, provideAppContextProvider));

    this.provideSharedPreferenceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideSharedPreferenceFactory.create(builder.applicationModule));

    this.provideGsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));

    // DoubleCheck opens the database file once, on the first getDaoSession call, and every later
    // call returns that same session.
    this.provideDaoSessionProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDaoSessionFactory.create(
                builder.applicationModule, provideAppContextProvider));

    this.provideFileUpLoaderProvider =
        DoubleCheck.provider(ApplicationModule_ProvideFileUpLoaderFactory.create(builder.applicationModule));

    this.provideBitmapHelperProvider =
        DoubleCheck.provider(ApplicationModule_ProvideBitmapHelperFactory.create(builder.applicationModule));

    this.provideUserRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUserRepositoryFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(RobotApplication app) {
    // Sets app.crashHandler from the cached provider; a null app throws NullPointerException.
    robotApplicationMembersInjector.injectMembers(app);
  }

  @Override
  public RobotApplication getAppContext() {
    // Returns the very application given to ApplicationModule.
    return provideAppContextProvider.get();
  }

  @Override
  public ACache getACache() {
    return provideACacheProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreference() {
    return provideSharedPreferenceProvider.get();
  }

  @Override
  public Gson getGson() {
    return provideGsonProvider.get();
  }

  @Override
  public DaoSession getDaoSession() {
    return provideDaoSessionProvider.get();
  }

  @Override
  public CrashHandler getCrashHandler() {
    return provideCrashHandlerProvider.get();
  }

  @Override
  public FileUploadManager getFileUpLoader() {
    return provideFileUpLoaderProvider.get();
  }

  @Override
  public BitmapHelper getBitmapHelper() {
    return provideBitmapHelperProvider.get();
  }

  @Override
  public UserRepository getUserRepository() {
    return provideUserRepositoryProvider.get();
  }

  /**
   * Collects the one required module. Each build() call makes a separate component with its own
   * singletons.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when applicationModule was never called, since every
     * provider needs the module.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module throws NullPointerException here, rather than at build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
