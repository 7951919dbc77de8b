/*
 * A dialog in the app's custom style, built either from a view the caller supplies or through the
 * Builder. The Builder collects a title, a message and two optional buttons. create() inflates
 * ppw_alert_dialog, fills in and reveals only the parts that were set, and attaches each button's
 * listener. Nothing is shown until the caller calls show() on the result.
 */
package cn.renrador.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renrador.app.R;

/**
 * The app's dialog: either a view of the caller's (setContentView) or, from the Builder, a
 * title, a message and up to two buttons.
 */
public class PPwAlertDialog extends AppCompatDialog {

    public PPwAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the builder so calls can be chained. Values are only read in create(),
     * so the order of the setter calls does not matter.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        /**
         * Zero means no positive button. The same holds for negativeText, because setButton skips
         * a text id of 0.
         */
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private int negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = textId;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = textId;
            this.negativeListener = listener;
            return this;
        }

        public PPwAlertDialog create() {
            final PPwAlertDialog dialog = new PPwAlertDialog(context, R.style.dialog_custom);
            // Inflated with no parent because the view becomes the dialog's content only later, in
            // setContentView.
            View root = LayoutInflater.from(context).inflate(R.layout.ppw_alert_dialog, null);
            // A title or message left null is not touched, so it keeps whatever visibility the
            // layout gives it.
            setText((TextView) root.findViewById(R.id.ppw_title), title);
            setText((TextView) root.findViewById(R.id.ppw_message), message);
            // The button constants are passed on so that one listener can tell the two buttons
            // apart by its which argument.
            setButton(dialog, (Button) root.findViewById(R.id.ppw_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) root.findViewById(R.id.ppw_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            // This applies to the back key. By default it is true, so the dialog can be closed
            // that way unless the caller turns it off.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private static void setText(TextView view, CharSequence text) {
            if (text != null) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A button without a listener just closes the dialog.
         */
        private static void setButton(final PPwAlertDialog dialog, Button button, int textId,
                                      final DialogInterface.OnClickListener listener, final int which) {
            // A text id of 0 means the button was never set. It is left untouched and gets no
            // click handler.
            if (textId == 0) {
                return;
            }
            button.setText(textId);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open after the click. The listener
                    // has to dismiss it itself if it should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
