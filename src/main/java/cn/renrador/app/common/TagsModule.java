/*
 * Dagger module that builds a new live or video tag set from the given cache on each call.
 */
package cn.renrador.app.common;

import cn.renrador.app.http.cache.ACache;

import dagger.Provides;

@dagger.Module
public class TagsModule {
    @Provides
    public LiveTagSet provideLiveTags(ACache cache){
        return new LiveTagSet(cache);
    }

    @Provides
    public VideoTagSet provideVideoTags(ACache cache){
        return new VideoTagSet(cache);
    }
}
