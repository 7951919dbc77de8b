package cn.renrador.app.common;

import cn.renrador.model.entity.TagEntity;

/**
 * Tag adapters show TagWrap items: a tag with its checked state.
 */
public interface ITagsAdapter {

    class TagWrap {
        private final TagEntity tag;
        private boolean checked;

        public TagWrap(TagEntity tag) {
            this.tag = tag;
        }

        public TagEntity getTag() {
            return tag;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
