/*
 * Shows toasts through a static holder that cancels the previous toast before showing a new one,
 * so toasts never queue up.
 */
package cn.renrador.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts; one at a time, a new one replaces the one showing.
 */
public class PPWriteToast {

    /**
     * The last toast shown, kept so the next show can cancel it.
     */
    private static Toast toast;

    public static void show(Context ctx, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to the caller's context.
        toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void show(Context ctx, int resId, int duration) {
        show(ctx, ctx.getString(resId), duration);
    }

    public static void show(String msg, int duration) {
        show(Utils.getContext(), msg, duration);
    }

    public static void show(int resId, int duration) {
        show(Utils.getContext(), resId, duration);
    }
}
