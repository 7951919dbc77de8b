/*
 * Dialog fragment offering three eraser actions: clear strokes, clear images and clear everything.
 * The owner passes an OnEraserCallback and the WhiteBoardView through setCallback before showing.
 * The board is read when the dialog is built, to disable the image button when the board holds no
 * photos. Each button closes the dialog and then forwards the choice to the callback. eraserShow
 * re-shows the same instance, and onDetach closes the underlying AlertDialog.
 */
package cn.renrador.app.module.note;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.views.widget.WhiteBoardView;

public class EraserDialog extends DialogFragment {
    @BindView(R.id.btn_clean_path)
    TextView btnCleanPath;
    @BindView(R.id.btn_clean_img)
    TextView btnCleanImg;
    @BindView(R.id.btn_clean_all)
    TextView btnCleanAll;

    private AlertDialog dialog;
    private EraserView.OnEraserCallback callback;
    private WhiteBoardView whiteBoardView;

    public static EraserDialog newInstance() {
        EraserDialog fragment = new EraserDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public EraserDialog() {
    }

    public void setCallback(EraserView.OnEraserCallback callback, WhiteBoardView whiteBoardView) {
        this.callback = callback;
        this.whiteBoardView = whiteBoardView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar of the dialog window; this must happen before the window's content
        // is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eraser_dialog_layout, null);
        ButterKnife.bind(this, view);
        dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        // With no board set, the image button stays enabled; it is disabled only when the board
        // reports zero or fewer photos.
        if (whiteBoardView != null && whiteBoardView.getPhotoCount() <= 0) {
            btnCleanImg.setEnabled(false);
        } else {
            btnCleanImg.setEnabled(true);
        }
        return dialog;
    }

    @OnClick({R.id.btn_clean_path, R.id.btn_clean_img, R.id.btn_clean_all})
    public void onClick(View view) {
        // Dismisses first, so any button closes the dialog even when no callback is set.
        dismiss();
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_clean_path:
                callback.onCleanPath();
                //MTA点击清除笔迹
                MTAReportUtil.getInstance(getContext()).reportKeystring("complete_clear_handwriting", null);
                break;
            case R.id.btn_clean_all:
                //MTA点击清除全部
                MTAReportUtil.getInstance(getContext()).reportKeystring("complete_clear_all", null);
                callback.onCleanAll();
                break;
            case R.id.btn_clean_img:
                callback.onCleanImg();

                break;
        }
    }


    public void eraserShow(FragmentManager manager, String tag) {
        try {
            // Removes this fragment from the manager and then shows it again under the tag; any
            // exception from either step is printed and swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
