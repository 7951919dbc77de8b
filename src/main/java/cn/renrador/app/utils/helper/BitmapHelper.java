package cn.renrador.app.utils.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks pictures for sharing and previews.
 */
public class BitmapHelper {

    private static BitmapHelper instance;

    /**
     * The shared helper; the picture's path is given again to each call.
     */
    public static synchronized BitmapHelper instance(String path) {
        if (instance == null) {
            instance = new BitmapHelper();
        }
        return instance;
    }

    /**
     * Decodes the picture at path and lowers its JPEG quality in steps of 10 (down to 10) until it
     * takes at most targetKb kilobytes. Null when the file can't be decoded.
     */
    public Bitmap compressToTargetSize(String path, int targetKb) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > targetKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        src.recycle();
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
