package cn.renrador.app.module.imagepicker.bean;

import java.io.Serializable;

/**
 * A picture on the device. Two items are the same picture when their paths are equal.
 */
public class ImageItem implements Serializable {

    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
