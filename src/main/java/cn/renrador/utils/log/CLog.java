package cn.renrador.utils.log;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Debug log under one tag.
 */
public class CLog {

    private static final String TAG = "CLog";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs a JSON text indented; text that is not JSON is logged as it is.
     */
    public static void json(String json) {
        try {
            d(new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json)));
        } catch (Exception e) {
            d(json);
        }
    }
}
