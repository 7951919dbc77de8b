/*
 * Dagger factory for the vertical LinearLayoutManager: get() fetches the activity from the
 * provider and returns the manager provideVerticatlLayoutManager builds from it.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideVerticatlLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public BaseActivityModule_ProvideVerticatlLayoutManagerFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // These checks run only when Java assertions are enabled; otherwise null arguments are stored
    // and fail in get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public LinearLayoutManager get() {
    // A null manager from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideVerticatlLayoutManager(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinearLayoutManager> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Static creation path matching the constructor.
    return new BaseActivityModule_ProvideVerticatlLayoutManagerFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideVerticatlLayoutManager(Activity)}. */
  public static LinearLayoutManager proxyProvideVerticatlLayoutManager(BaseActivityModule instance, Activity act) {
    // Direct module call with a given activity, bypassing the provider and the null check.
    return instance.provideVerticatlLayoutManager(act);
  }
}
