/*
 * Dialog fragment with a title, a cancel button and three writing-mode buttons: pen, pressure pen
 * and finger. A mode button passes the matching PaintMode to the callback set through setCallback
 * and then dismisses. Cancel closes the dialog without any callback.
 */
package cn.renrador.app.module.note;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;

public class PaintModeChooseDialog extends DialogFragment {
    private PaintModeCallback mCallback;

    /**
     * The argument bundle is empty; the callback is held only in the instance field.
     */
    public static PaintModeChooseDialog newInstance() {
        PaintModeChooseDialog fragment = new PaintModeChooseDialog();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    public PaintModeChooseDialog() {
    }

    public void setCallback(PaintModeCallback callback) {
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.paint_mode_choose_dialog_layout, null);
        ButterKnife.bind(this, view);
        return new AlertDialog.Builder(getContext()).setView(view)
                .setTitle(R.string.paint_mode_choose_dialog_title)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @OnClick({R.id.btn_pen, R.id.btn_pen_pressure, R.id.btn_finger})
    public void onClick(View view) {
        // With no callback the click returns early and the dialog stays open.
        if (mCallback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_pen:
                mCallback.onChoose(PaintModeCallback.PaintMode.PEN);
                break;
            case R.id.btn_pen_pressure:
                mCallback.onChoose(PaintModeCallback.PaintMode.PEN_P);
                break;
            case R.id.btn_finger:
                mCallback.onChoose(PaintModeCallback.PaintMode.TOUCH);
                break;
        }
        dismiss();
    }


    public interface PaintModeCallback {
        /**
         * PEN maps to the pen button, PEN_P to the pressure-pen button and TOUCH to the finger
         * button, as wired in onClick.
         */
        enum PaintMode {
            PEN,
            PEN_P,
            TOUCH
        }

        void onChoose(PaintMode mode);
    }


}
