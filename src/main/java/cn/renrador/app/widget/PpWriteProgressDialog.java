/*
 * A ProgressDialog under the app's own type name, adding nothing to the platform dialog.
 */
package cn.renrador.app.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog.
 */
public class PpWriteProgressDialog extends ProgressDialog {

    public PpWriteProgressDialog(Context context) {
        super(context);
    }
}
