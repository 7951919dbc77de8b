/*
 * Dagger factory binding RenraDorService. It pairs a BaseActivityModule with an Activity provider
 * and checks the module's result for null before handing it out.
 */
package cn.renrador.app.base;

import android.app.Activity;

import cn.renrador.pen.RenraDorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RenraDorService. Every get() calls the module again, creating a new
 * RenraDorServiceImpl for the provided activity.
 */
public final class BaseActivityModule_ProvideRenraDorServiceFactory  implements Factory<RenraDorService> {
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public  BaseActivityModule_ProvideRenraDorServiceFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // These asserts guard the constructor only when Java assertions are on; otherwise a null
    // argument shows up as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public RenraDorService get() {
    // The activity is fetched from the provider on each call; a null service throws with this
    // message.
    return Preconditions.checkNotNull(
            module.provideRenraDorService(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RenraDorService> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static creation path equivalent to the constructor.
    return new BaseActivityModule_ProvideRenraDorServiceFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideRenraDorService(Activity)}. */
  public static RenraDorService proxyProvideRenraDorService(BaseActivityModule instance, Activity act) {
    // Invokes the module with an explicit activity, with no provider lookup or null check.
    return instance.provideRenraDorService(act);
  }
}
