package cn.renrador.app.utils.fileutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * The current time formatted with the pattern, e.g. "20240102_030405" for "yyyyMMdd_HHmmss".
     */
    public static String getDateFormatName(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
