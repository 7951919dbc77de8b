/*
 * Shows a local image file in an ImageView for the image picker, with Glide decoding it at the
 * given width and height and center-cropping it to fill the view.
 */
package cn.renrador.app.utils;

import android.app.Activity;
import android.widget.ImageView;

import cn.renrador.app.module.imagepicker.loader.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The picker's image loader, with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is wrapped in a File, so it must name a file on disk; override keeps Glide from
        // decoding at full resolution.
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
