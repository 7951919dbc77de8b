/*
 * Dagger factory for the horizontal LinearLayoutManager: get() asks the Activity provider for the
 * activity and calls provideHorizontalLayoutManager with it, so each call yields whatever new
 * manager the module builds.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideHorizontalLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final BaseActivityModule module;
  private final Provider<Activity> actProvider;


  public BaseActivityModule_ProvideHorizontalLayoutManagerFactory(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    // Checked only when assertions are enabled; with them off, a null module or provider surfaces
    // in get().
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public LinearLayoutManager get() {
    // A null from the module throws NullPointerException with this message rather than reaching
    // the caller.
    return Preconditions.checkNotNull(
            module.provideHorizontalLayoutManager(actProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinearLayoutManager> create(
          BaseActivityModule module,
          Provider<Activity>  actProvider) {
    return new BaseActivityModule_ProvideHorizontalLayoutManagerFactory(module, actProvider);
  }

  /** Proxies {@link BaseActivityModule#provideHorizontalLayoutManager(Activity)}. */
  public static LinearLayoutManager proxyProvideHorizontalLayoutManager(BaseActivityModule instance, Activity act) {
    // Direct call on a supplied module and activity, bypassing the provider and the null check.
    return instance.provideHorizontalLayoutManager(act);
  }
}
