/*
 * Dagger factory for Tencent: get() passes the activity from its provider to provideTencent and
 * rejects a null instance.
 */
package cn.renrador.app.base;

import android.app.Activity;

import com.tencent.tauth.Tencent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideTencentFactory  implements Factory<Tencent>{
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public BaseActivityModule_ProvideTencentFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Enforced only when Java assertions are on; otherwise nulls surface inside get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public Tencent get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideTencent(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tencent> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static counterpart to the constructor.
    return new BaseActivityModule_ProvideTencentFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideTencent(Activity)}. */
  public static Tencent proxyProvideTencent(BaseActivityModule instance, Activity act) {
    // Calls the module with a supplied activity, with no provider lookup or null check.
    return instance.provideTencent(act);
  }
}
