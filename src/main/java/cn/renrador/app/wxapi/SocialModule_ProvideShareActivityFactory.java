/*
 * Dagger factory that returns the SocialModule's stored activity on every get and rejects null
 * with NullPointerException; the component wraps it in DoubleCheck, so the module is asked only
 * once.
 */
package cn.renrador.app.wxapi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocialModule_ProvideShareActivityFactory implements Factory<WXEntryActivity> {
  private final SocialModule module;

  public SocialModule_ProvideShareActivityFactory(SocialModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WXEntryActivity get() {
    return Preconditions.checkNotNull(
        module.provideShareActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WXEntryActivity> create(SocialModule module) {
    return new SocialModule_ProvideShareActivityFactory(module);
  }

  /** Proxies {@link SocialModule#provideShareActivity()}. */
  public static WXEntryActivity proxyProvideShareActivity(SocialModule instance) {
    // Unlike get, this returns the module's result directly, without the null check.
    return instance.provideShareActivity();
  }
}
