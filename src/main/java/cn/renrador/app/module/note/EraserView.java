/*
 * Checkable eraser tool button. The first click checks it and tells a SingleCheckLayout parent
 * that this is now the checked tool. A click while it is already checked opens the EraserDialog
 * owned by this view and reports that click. setEraserCallback passes the callback and the board
 * through to that dialog.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.views.widget.WhiteBoardView;

public class EraserView extends CheckableImageButton implements View.OnClickListener {
    private EraserDialog eraserDialog;

    public Context context;

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // One dialog instance is created per view and reused every time it opens.
        eraserDialog = EraserDialog.newInstance();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isChecked()) {
            AppCompatActivity activity = AppCompatProvider.getAppCompatActivity(v);
            if (activity != null) {
                eraserDialog.eraserShow(activity.getSupportFragmentManager(), EraserDialog.class.getName());
                //MTA双击橡皮擦
                MTAReportUtil.getInstance(context).reportKeystring("double_click_rubber", null);
            }
        } else {
            setChecked(true);
            // Only the direct parent is checked; a SingleCheckLayout higher up is never reached.
            View parent = (View) getParent();
            if (parent instanceof SingleCheckLayout) {
                ((SingleCheckLayout) parent).setChecked(v);
            }
        }
    }

    public void setEraserCallback(OnEraserCallback callback, WhiteBoardView whiteBoardView) {
        eraserDialog.setCallback(callback, whiteBoardView);
    }

    public interface OnEraserCallback {
        void onCleanPath();

        void onCleanAll();

        void onCleanImg();
    }
}
