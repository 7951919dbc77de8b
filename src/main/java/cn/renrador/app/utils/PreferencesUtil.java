package cn.renrador.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, among them the last page and category the pen reported.
 */
public class PreferencesUtil {

    private static final String KEY_PAGE = "page";
    private static final String KEY_CATEGORY = "category";

    public static SharedPreferences getAppSP() {
        return Utils.getContext().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public static void savePage(int page) {
        getAppSP().edit().putInt(KEY_PAGE, page).apply();
    }

    public static int getPage() {
        return getAppSP().getInt(KEY_PAGE, 0);
    }

    public static void saveCategory(int category) {
        getAppSP().edit().putInt(KEY_CATEGORY, category).apply();
    }

    /**
     * The category as text, the form note keys of pen categories take.
     */
    public static String getCategory() {
        return String.valueOf(getAppSP().getInt(KEY_CATEGORY, 0));
    }
}
