/*
 * Dagger factory for LiveTagSet. Each get() takes a cache from the provider, passes it to
 * provideLiveTags, and rejects a null result with a NullPointerException carrying the message
 * shown. The constructor's null checks run only when assertions are enabled.
 */
package cn.renrador.app.common;

import cn.renrador.app.http.cache.ACache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TagsModule_ProvideLiveTagsFactory implements Factory<LiveTagSet> {
  private final TagsModule module;
  private final Provider<ACache> cacheProvider;

  public TagsModule_ProvideLiveTagsFactory(
      TagsModule module, Provider<ACache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public LiveTagSet get() {
    return Preconditions.checkNotNull(
        module.provideLiveTags(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LiveTagSet> create(
      TagsModule module, Provider<ACache> cacheProvider) {
    return new TagsModule_ProvideLiveTagsFactory(module, cacheProvider);
  }
}
