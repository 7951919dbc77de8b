/*
 * Dagger factory for SsoHandler: each get() takes the activity from its provider, calls
 * provideSsoHandler, and rejects a null result.
 */
package cn.renrador.app.base;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideSsoHandlerFactory  implements Factory<SsoHandler> {
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public  BaseActivityModule_ProvideSsoHandlerFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Active only with Java assertions enabled; otherwise a null here fails later, in get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public SsoHandler get() {
    // A null handler from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideSsoHandler(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SsoHandler> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static factory method with the same effect as the constructor.
    return new BaseActivityModule_ProvideSsoHandlerFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideSsoHandler(Activity)}. */
  public static SsoHandler proxyProvideSsoHandler(BaseActivityModule instance, Activity act) {
    // Calls the module with a given activity, skipping the provider and the null check.
    return instance.provideSsoHandler(act);
  }
}
