/*
 * Dagger factory for the SocialContract.View. On each get it pulls a WXEntryActivity from the
 * activity provider, passes it to SocialModule.provideShareView and rejects a null result. The
 * component gives it the cached activity provider and caches this factory's output in turn.
 */
package cn.renrador.app.wxapi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SocialModule_ProvideShareViewFactory implements Factory<SocialContract.View> {
  private final SocialModule module;

  private final Provider<WXEntryActivity> actProvider;

  public SocialModule_ProvideShareViewFactory(
      SocialModule module, Provider<WXEntryActivity> actProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument surfaces
    // only when get is called.
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
  }

  @Override
  public SocialContract.View get() {
    // actProvider.get runs on every call; with the cached provider it always yields the same
    // activity.
    return Preconditions.checkNotNull(
        module.provideShareView(actProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocialContract.View> create(
      SocialModule module, Provider<WXEntryActivity> actProvider) {
    return new SocialModule_ProvideShareViewFactory(module, actProvider);
  }

  /** Proxies {@link SocialModule#provideShareView(WXEntryActivity)}. */
  public static SocialContract.View proxyProvideShareView(
      SocialModule instance, WXEntryActivity act) {
    // Unlike get, this skips the null check on the returned view.
    return instance.provideShareView(act);
  }
}
