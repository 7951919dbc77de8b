/*
 * Shows an alert whose title and message come from the fragment arguments set by instance(). Its
 * single confirm button reports back to the hosting activity through OfflineCallback, when the
 * activity implements it. Keeping the text in arguments lets the dialog rebuild itself after
 * recreation.
 */
package cn.renrador.app.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.renrador.app.R;

/**
 * Tells the user the sign-in ended; confirming calls the host's offLineCallback.
 */
public class OfflineDialog extends DialogFragment {

    public interface OfflineCallback {
        void offLineCallback();
    }

    public static OfflineDialog instance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        OfflineDialog dialog = new OfflineDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An activity that does not implement OfflineCallback just sees the dialog
                        // close. A detached fragment returns null here, which also fails the
                        // check.
                        if (getActivity() instanceof OfflineCallback) {
                            ((OfflineCallback) getActivity()).offLineCallback();
                        }
                    }
                })
                .create();
    }
}
