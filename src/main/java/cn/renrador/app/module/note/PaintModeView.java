/*
 * Checkable pen tool button that also chooses the writing mode. The first click checks it and
 * tells a SingleCheckLayout parent. A click while it is checked opens a custom PPwAlertDialog with
 * pen, pressure-pen and finger buttons. Each of those buttons goes through onChoose, which swaps
 * this button's icon to match the mode and forwards the mode to the callback set by
 * setPaintModeCallback.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.design.widget.CheckableImageButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.renrador.app.R;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.widget.PPwAlertDialog;

public class PaintModeView extends CheckableImageButton implements View.OnClickListener, PaintModeChooseDialog.PaintModeCallback {
    public Context context;
    private PPwAlertDialog camAlertDialog;
    private PaintModeChooseDialog modeChooseDialog;
    private PaintModeChooseDialog.PaintModeCallback callback;


    public PaintModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        modeChooseDialog = PaintModeChooseDialog.newInstance();
        modeChooseDialog.setCallback(this);
        setOnClickListener(this);
    }

    public void showDialog() {
        // A new content view and dialog are built on each call, and the button listeners close the
        // dialog held in the field at the time they run.
        View view = LayoutInflater.from(context).inflate(R.layout
                .long_press_dialog_layout_paint, null);
        camAlertDialog = new PPwAlertDialog(context, R.style.dialog_custom);
        view.findViewById(R.id.btn_pen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pen button chooses the plain pen, without pressure.
                onChoose(PaintModeChooseDialog.PaintModeCallback.PaintMode.PEN);
                PPWriteToast.show(R.string.pen_write, Toast.LENGTH_SHORT);
                camAlertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_pen_pressure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pressure-pen choice closes the dialog without a toast, unlike the other two
                // choices.
                onChoose(PaintModeChooseDialog.PaintModeCallback.PaintMode.PEN_P);
                camAlertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_finger).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onChoose(PaintModeChooseDialog.PaintModeCallback.PaintMode.TOUCH);
                PPWriteToast.show(R.string.finger_write, Toast.LENGTH_SHORT);
                camAlertDialog.dismiss();
            }
        });
        camAlertDialog.setContentView(view);
        camAlertDialog.setCancelable(true);
        camAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (isChecked()) {
            // Closes any dialog left over from an earlier click before showDialog replaces the
            // field, so the old dialog is not left on screen.
            if (camAlertDialog != null) {
                camAlertDialog.dismiss();
            }
            showDialog();
            MTAReportUtil.getInstance(context).reportKeystring("double_click_pen", null);

        } else {
            setChecked(true);
            // Uses the clicked view's parent; this listener is only set on this view, so that is
            // this view's own parent.
            View parent = (View) v.getParent();
            if (parent instanceof SingleCheckLayout) {
                ((SingleCheckLayout) parent).setChecked(v);
            }
        }
    }

    public void setPaintModeCallback(PaintModeChooseDialog.PaintModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChoose(PaintMode mode) {
        // Any mode other than TOUCH and PEN_P, which leaves PEN, gets the plain pen icon.
        if (mode == PaintMode.TOUCH) {
            setImageResource(R.drawable.selector_note_board_tool_touch);
        } else if (mode == PaintMode.PEN_P) {
            setImageResource(R.drawable.selector_note_board_tool_pen_p);
        } else {
            setImageResource(R.drawable.selector_note_board_tool_pen);
        }
        if (callback != null)
            callback.onChoose(mode);
    }

    /**
     * Drops the callback and closes the dialog. Call it when the owner is destroyed so the dialog
     * window is not left open.
     */
    public void onDestroy() {
        if (callback != null)
            callback = null;
        if (camAlertDialog != null) {
            camAlertDialog.dismiss();
            camAlertDialog = null;
        }
    }

}
