package cn.renrador.app.module.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows a picture file in an ImageView, at about the given size.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
