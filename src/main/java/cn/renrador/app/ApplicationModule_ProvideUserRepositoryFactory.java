/*
 * Wraps ApplicationModule.provideUserRepository as a Provider of UserRepository. Each get()
 * constructs a new repository, and the component's DoubleCheck makes every caller of
 * getUserRepository share one.
 */
package cn.renrador.app;

import cn.renrador.app.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for UserRepository. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserRepository get() {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRepository> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUserRepositoryFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideUserRepository()}. */
  public static UserRepository proxyProvideUserRepository(ApplicationModule instance) {
    // Returns a new repository on each call.
    return instance.provideUserRepository();
  }
}
