/*
 * Dialog fragment listing insert and import actions for the note: a new page, a gallery photo, a
 * camera photo, or a PDF, PPT or Word file. Each button forwards to the InsertCallback set by
 * setCallback and then dismisses the dialog. The camera button first requests the CAMERA
 * permission through RxPermissions. It calls onTakePhoto only if the permission is granted and
 * shows a toast otherwise.
 */
package cn.renrador.app.module.note;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InsertDialog extends DialogFragment {
    private InsertView.InsertCallback callback;
    private RxPermissions rxPermissions;

    /**
     * The argument bundle is empty; the callback lives only in the instance field, not in the
     * arguments.
     */
    public static InsertDialog newInstance() {
        InsertDialog fragment = new InsertDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public InsertDialog() {
    }

    public void setCallback(InsertView.InsertCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insert_dialog_layout, null);
        ButterKnife.bind(this, view);
        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because RxPermissions needs the hosting activity, which is available once
        // onActivityCreated runs; takePhoto depends on this field.
        rxPermissions = new RxPermissions(getActivity());
    }

    /**
     * Without a callback, no button dismisses the dialog.
     */
    @OnClick({R.id.btn_insert_photo, R.id.btn_insert_page, R.id.btn_take_photo, R.id.btn_import_pdf, R.id.btn_import_ppt, R.id.btn_import_word})
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_insert_page:
                callback.onPageInsert();
                break;
            case R.id.btn_insert_photo:
                callback.onInsertPhoto();
                MTAReportUtil.getInstance(getActivity()).reportKeystring("click_insert_picture", null);
                break;
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_import_pdf:
                callback.onImportPDF();
                break;
            case R.id.btn_import_ppt:
                callback.onImportPPT();
                break;
            case R.id.btn_import_word:
                callback.onImportWord();
                break;
        }
        // Dismisses right after the permission request starts, without waiting for its result.
        dismiss();
    }

    private void takePhoto() {
        // The request emits true when the camera permission is granted and false when it is
        // refused. The subscriber then uses this fragment's callback and context.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            callback.onTakePhoto();
                        } else {
                            PPWriteToast.show(getContext(), R.string.camera_permission, Toast.LENGTH_LONG);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
