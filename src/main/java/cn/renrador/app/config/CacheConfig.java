package cn.renrador.app.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files on external storage. Each path ends with a separator.
 */
public class CacheConfig {

    public static class Dir {
        private static final String ROOT =
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RenraDor" + File.separator;
        /** Page images and pictures made from notes. */
        public static final String DIR_NAME_DATA = ROOT + "data" + File.separator;
        /** Photos taken with the camera. */
        public static final String DIR_NAME_PHOTO = ROOT + "photo" + File.separator;
    }
}
