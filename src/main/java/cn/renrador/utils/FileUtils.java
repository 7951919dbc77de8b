package cn.renrador.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * The last part of a path, e.g. "a.jpg" for "/x/y/a.jpg".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The time formatted with the pattern, e.g. "20240102_0304" for "yyyyMMdd_HHmm".
     */
    public static String getDateFormatName(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
