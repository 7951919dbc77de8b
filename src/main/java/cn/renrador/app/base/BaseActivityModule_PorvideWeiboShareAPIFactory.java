/*
 * Dagger factory for IWeiboShareAPI: each get() fetches the activity from its provider and passes
 * it to BaseActivityModule.porvideWeiboShareAPI.
 */
package cn.renrador.app.base;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_PorvideWeiboShareAPIFactory  implements Factory<IWeiboShareAPI>{
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public BaseActivityModule_PorvideWeiboShareAPIFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments fail
    // later, in get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public IWeiboShareAPI get() {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
            module.porvideWeiboShareAPI(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IWeiboShareAPI> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static entry point with the same effect as the constructor.
    return new BaseActivityModule_PorvideWeiboShareAPIFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#porvideWeiboShareAPI(Activity)}. */
  public static IWeiboShareAPI proxyPorvideWeiboShareAPI(BaseActivityModule instance, Activity act) {
    // Calls the module directly with a given activity, without the provider or the null check.
    return instance.porvideWeiboShareAPI(act);
  }
}
