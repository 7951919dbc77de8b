package cn.renrador.app.widget;

import android.app.Dialog;
import android.content.Context;

import cn.renrador.app.R;

/**
 * Shown while the pen checks its pressure sensor: press the pen tip until the result comes.
 */
public class CheckPressDialog extends Dialog {
    public CheckPressDialog(Context context) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_check_press);
        setCancelable(false);
    }
}
