/*
 * Asks the user for a new name for one existing file and renames it within its folder, keeping the
 * extension out of the edit box. getInstance packs the file and a request code into the arguments,
 * and onCreate splits the name into base and extension. onCreateDialog builds the alert around the
 * base name, while onStart and typing keep confirm enabled only for a changed, non-empty name.
 * After a successful rename, a host implementing EditFileNameCallback gets the request code and
 * the new File.
 */
package cn.renrador.app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;

import java.io.File;

public class RenameFileDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.input_et)
    TextInputLayout input;


    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach so a
     * detached host is not called.
     */
    EditFileNameCallback mCallback;

    File file;
    /**
     * Base name without the extension; the confirm button stays disabled while the text equals it.
     */
    String oName;
    // file extension including the dot; empty when the name has none
    String subfix = "";
    /**
     * Returned unchanged with the new file, letting the host match the reply to its request.
     */
    long requestCode;

    public interface EditFileNameCallback{
        void renameCallback(long requestCode, File file);
    }

    public static RenameFileDialog getInstance(long requestCode,@NonNull File f){
        RenameFileDialog fragment = new RenameFileDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("requestCode",requestCode);
        bundle.putSerializable("file",f);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (getArguments() != null) {
            file = (File) getArguments().getSerializable("file");
            // A missing file fails here, before any dialog is built.
            if(file == null || !file.exists()){
                throw new RuntimeException("File not exist!");
            }
            oName = file.getName();
            // Splits at the first dot, e.g. "clip.final.mp4" gives base "clip" and extension
            // ".final.mp4". Because index must be greater than 0, a leading-dot name like
            // ".nomedia" stays whole with no extension.
            int index = oName.indexOf(".");
            if (index>0){
                subfix = oName.substring(index);
                oName = oName.substring(0,index);
            }
            requestCode = getArguments().getLong("requestCode");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditFileNameCallback) {
            mCallback = (EditFileNameCallback) context;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle saveInstateState) {
        super.onCreateDialog(saveInstateState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.localvideo_alert_rename, null);
        ButterKnife.bind(this, view);
        input.getEditText().setText(oName);
        input.getEditText().selectAll();
        input.getEditText().addTextChangedListener(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.title_rename);
        alert.setView(view);
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The extension is appended back, so typing "trip" for "clip.mp4" yields
                // "trip.mp4" in the same parent folder.
                String newName = input.getEditText().getText().toString() + subfix;
                if (TextUtils.isEmpty(input.getEditText().getText().toString().trim())) {
                    Toast.makeText(getContext(), R.string.rename_file_fail, Toast.LENGTH_SHORT).show();
                } else {
                    File destFile = new File(file.getParent(), newName);
                    if (file.renameTo(destFile)) {
                        // A host without the callback only gets the file renamed.
                        if (mCallback != null) {
                            mCallback.renameCallback(requestCode,destFile);
                        }
                    } else {
                        // File.renameTo reports failure by returning false rather than throwing;
                        // the dialog still closes after this message.
                        Toast.makeText(getContext(), R.string.rename_file, Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, null);
        return alert.create();
    }

    /**
     * The button exists only once the dialog is shown, so it is set here from the text, as typing
     * sets it: disabled at first, and still enabled for a new name when the dialog comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        afterTextChanged(input.getEditText().getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with base "clip", the text "clip" or "" disables confirm and "clip2" enables
        // it. A name of only spaces passes this check and is refused by the trim check on confirm.
        setPositiveButtonEnable(!TextUtils.equals(oName, s.toString()) && s.length() > 0);
    }

    private void setPositiveButtonEnable(boolean enable) {
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
    }
}
