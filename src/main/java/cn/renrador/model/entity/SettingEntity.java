package cn.renrador.model.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings kept in the default shared preferences.
 */
public class SettingEntity {
    private static final String KEY_PRESSURE = "isPressure";

    private final SharedPreferences sp;

    public SettingEntity(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Pressure writing is on unless turned off.
     */
    public boolean isPressure() {
        return sp.getBoolean(KEY_PRESSURE, true);
    }
}
