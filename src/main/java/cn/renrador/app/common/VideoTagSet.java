/*
 * Parses the cache entry "video_tags" as a JSON array once, at construction. A missing entry or
 * bad JSON leaves tags null, so getTags returns an empty array.
 */
package cn.renrador.app.common;

import cn.renrador.app.http.cache.ACache;
import cn.renrador.model.entity.TagEntity;

import com.google.gson.Gson;

public class VideoTagSet implements ITagSet {
    private TagEntity[] tags = null;
    public VideoTagSet(ACache cache) {
        String data = cache.getAsString("video_tags");
        try {
            tags = new Gson().fromJson(data, TagEntity[].class);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public TagEntity[] getTags() {
        return tags==null?new TagEntity[0]:tags;
    }
}
