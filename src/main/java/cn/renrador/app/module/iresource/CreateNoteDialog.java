/*
 * Shows a dialog with a name field and an orientation choice and, on confirm, passes both to the
 * host activity, which must implement CreateNoteCallback. The host is captured in onAttach and
 * released in onDetach, so the callback is set only while the fragment is attached.
 */
package cn.renrador.app.module.iresource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.renrador.app.R;

/**
 * Asks for a new note's name and orientation and hands them to the host's CreateNoteCallback.
 */
public class CreateNoteDialog extends DialogFragment {

    private CreateNoteCallback callback;

    public static CreateNoteDialog newInstance() {
        return new CreateNoteDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means a host without the callback throws a RuntimeException as soon as the
        // dialog is attached, rather than later when the user confirms.
        if (context instanceof CreateNoteCallback)
            callback = (CreateNoteCallback) context;
        else
            throw new RuntimeException(context.toString() + " must implement CreateNoteCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep the activity alive.
        callback = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_note, null);
        final EditText nameView = (EditText) contentView.findViewById(R.id.et_note_name);
        final RadioButton horizontalView = (RadioButton) contentView.findViewById(R.id.rb_horizontal);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_create_note)
                .setView(contentView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name goes over exactly as typed, empty text included; isHorizontal
                        // is whether the horizontal radio button was checked.
                        callback.createNote(nameView.getText().toString(), horizontalView.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Package-private, so only classes in this package can implement it and host the dialog.
     */
    interface CreateNoteCallback {
        void createNote(String noteName, boolean isHorizontal);
    }
}
