package cn.renrador.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the application context for the static helpers; RobotApplication sets it first thing.
 */
public class Utils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when key was seen before; the first call for a key marks it and returns false.
     */
    public static boolean isUsed(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences("used_keys", Context.MODE_PRIVATE);
        boolean used = sp.getBoolean(key, false);
        if (!used) {
            sp.edit().putBoolean(key, true).apply();
        }
        return used;
    }

    public static float convertDpToPixel(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when the phone has a connected network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
