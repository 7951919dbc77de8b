package cn.renrador.model.entity;

/**
 * One selectable tag, read with Gson from the cached tag lists.
 */
public class TagEntity {
    private String tag;

    public String getTag() {
        return tag;
    }
}
