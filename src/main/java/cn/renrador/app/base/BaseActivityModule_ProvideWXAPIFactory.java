/*
 * Dagger factory for IWXAPI: each get() hands the activity from its provider to provideWXAPI and
 * rejects a null result.
 */
package cn.renrador.app.base;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideWXAPIFactory  implements Factory<IWXAPI> {
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public BaseActivityModule_ProvideWXAPIFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Evaluated only with Java assertions on; otherwise nulls fail later, in get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public IWXAPI get() {
    // A null API object from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideWXAPI(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IWXAPI> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static equivalent of the constructor.
    return new BaseActivityModule_ProvideWXAPIFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideWXAPI(Activity)}. */
  public static IWXAPI proxyProvideWXAPI(BaseActivityModule instance, Activity act) {
    // Calls the module with a supplied activity, without the provider or the null check.
    return instance.provideWXAPI(act);
  }
}
