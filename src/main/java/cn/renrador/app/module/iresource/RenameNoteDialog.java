/*
 * Dialog fragment for renaming a note. getInstance stores the note in the argument bundle,
 * onCreate reads it back, and onCreateDialog builds an alert with the title preselected in an edit
 * field. The host is required to implement EditNoteNameCallback: onAttach throws otherwise, and
 * onDetach drops the reference.
 */
package cn.renrador.app.module.iresource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.renrador.app.R;
import cn.renrador.model.entity.note.NoteEntity;

/**
 * Asks for a note's new title; a changed, non-blank title is set on the note and handed to the
 * host's EditNoteNameCallback, which stores it.
 */
public class RenameNoteDialog extends DialogFragment {

    private EditNoteNameCallback callback;
    private NoteEntity note;

    /**
     * The framework restores arguments when it recreates the fragment, so the note survives a
     * configuration change, unlike a constructor parameter.
     */
    public static RenameNoteDialog getInstance(NoteEntity note) {
        RenameNoteDialog dia = new RenameNoteDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("note", note);
        dia.setArguments(arg);
        return dia;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditNoteNameCallback)
            callback = (EditNoteNameCallback) context;
        else
            throw new RuntimeException(context.toString() + " must implement EditNoteNameCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // note stays null when the fragment was built without getInstance, and onCreateDialog
        // needs it.
        if (getArguments() != null)
            note = getArguments().getParcelable("note");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename_note, null);
        final EditText nameView = (EditText) contentView.findViewById(R.id.et_note_name);
        nameView.setText(note.getTitle());
        // With the whole title selected, typing replaces the old title at once.
        nameView.selectAll();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rename)
                .setView(contentView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming comes first, so a title of only spaces counts as empty and a
                        // change in surrounding spaces alone is ignored. Example: "  Notes "
                        // against a stored "Notes" makes no callback.
                        String title = nameView.getText().toString().trim();
                        if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, note.getTitle())) {
                            note.setTitle(title);
                            callback.renameCallback(note);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    interface EditNoteNameCallback {
        void renameCallback(NoteEntity note);
    }
}
