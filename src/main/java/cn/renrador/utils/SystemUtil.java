package cn.renrador.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * True when there is at least one result and every one is granted.
     */
    public static boolean checkPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static float dip2pxf(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
