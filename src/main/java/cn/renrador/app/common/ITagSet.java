/*
 * Supplies an array of tag entities to its callers.
 */
package cn.renrador.app.common;

import cn.renrador.model.entity.TagEntity;

public interface ITagSet {
    TagEntity[] getTags();
}
