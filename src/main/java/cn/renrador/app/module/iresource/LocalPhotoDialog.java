/*
 * Shows a two-button operation dialog for one image: newInstance packs the image into the fragment
 * arguments, onCreate unpacks it, and onCreateDialog inflates the buttons and binds their clicks.
 * The hosting context must implement DialogCallback, which onAttach checks; a click either passes
 * the image to the host for sharing or asks the host to start edit mode, then dismisses the
 * dialog.
 */
package cn.renrador.app.module.iresource;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;

/**
 * 本地图片操作对话框
 */
public class LocalPhotoDialog extends DialogFragment {


    /**
     * Host reference, set in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private DialogCallback callback;

    private LocalPhotoAdapter.ImageEntity entity;

    /**
     * The entity is stored under the "data" key that onCreate reads back, so it comes back through
     * the arguments when the fragment is recreated.
     */
    public static LocalPhotoDialog newInstance(LocalPhotoAdapter.ImageEntity entity) {
        LocalPhotoDialog dia = new LocalPhotoDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("data", entity);
        dia.setArguments(arg);
        return dia;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogCallback)
            callback = (DialogCallback) context;
        else
            throw new RuntimeException(context.toString() + " must implement LiveRoomPswCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            entity = getArguments().getParcelable("data");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_local_photo_dia, null);
        // Binding must run on the inflated view before the dialog is built so that the @OnClick
        // handler below is attached to both buttons.
        ButterKnife.bind(this, contentView);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.operation)
                .setView(contentView)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @OnClick({R.id.btn_share, R.id.btn_select})
    void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                callback.shareImage(entity);//分享图片
                break;
            case R.id.btn_select:
                callback.startEditMode();//开始编辑
                break;
        }
        dismiss();
    }

    interface DialogCallback {
        void startEditMode();

        void shareImage(LocalPhotoAdapter.ImageEntity imageEntity);
    }
}
