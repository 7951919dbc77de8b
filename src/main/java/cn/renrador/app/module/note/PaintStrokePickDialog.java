/*
 * Dialog fragment that lets the user pick a pen stroke and colour and hands both back to a caller.
 * newInstance packs the current stroke width, colour and text into the arguments, and onCreate
 * copies them into fields. onCreateDialog inflates the layout, binds the views and wraps them in a
 * PPwAlertDialog. onCreateView then seeds the two pickers and registers this fragment as their
 * listener, so each later pick overwrites the fields. Pressing the confirm button passes the
 * fields to the PickCallback, which must be set with setListener before that.
 */
package cn.renrador.app.module.note;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.widget.PPwAlertDialog;

public class PaintStrokePickDialog extends DialogFragment implements ColorTagViewGroup.OnColorPickedListener, StrokTagViewGroup.OnStrokPickedListener {
    /**
     * Argument keys shared by newInstance and onCreate; renaming one side alone makes onCreate
     * read default values.
     */
    private static final String EXTRA_STROK = "STROK_WIDTH";
    private static final String EXTRA_COLOR = "COLOR";
    private static final String EXTRA_TEXT = "TEXT";

    @BindView(R.id.strok_parent)
    StrokTagViewGroup strokTagViewGroup;
    @BindView(R.id.colorTagParent)
    ColorTagViewGroup colorTagViewGroup;
    @BindView(R.id.create_cancle)
    Button cancleBtn;
    @BindView(R.id.creat_new_note)
    Button surebtn;
    /**
     * Current selection, seeded from the arguments and replaced by each pick; nothing reaches the
     * caller until the confirm button is pressed.
     */
    private float strok;
    private PPwAlertDialog pPwAlertDialog;
    private int color;
    private String text;
    private PickCallback mListener;

    public PaintStrokePickDialog() {
    }

    public static PaintStrokePickDialog newInstance(float strok, int color,String text) {

        PaintStrokePickDialog fragment = new PaintStrokePickDialog();
        Bundle args = new Bundle();
        args.putFloat(EXTRA_STROK, strok);
        args.putInt(EXTRA_COLOR, color);
        args.putString(EXTRA_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PickCallback mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example a fragment made through the bare constructor, the fields
        // stay at 0, 0 and null.
        if (getArguments() != null) {
            strok = getArguments().getFloat(EXTRA_STROK);
            color = getArguments().getInt(EXTRA_COLOR);
            text = getArguments().getString(EXTRA_TEXT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.color_pick_dia_layout, null);
        // Binding happens here, on the dialog's root, so the annotated view fields exist before
        // onCreateView uses them.
        ButterKnife.bind(this, root);

        pPwAlertDialog = new PPwAlertDialog.Builder(getContext()).create();
        pPwAlertDialog.setContentView(root);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pPwAlertDialog.dismiss();
            }
        });

        surebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the confirm button does nothing and does not even dismiss
                // the dialog.
                if (mListener != null) {
                    // Both overloads fire with the same colour: one carries the width, the other
                    // the text label.
                    mListener.onPicked(color, strok);
                    mListener.onPicked(color, text);
                    pPwAlertDialog.dismiss();
                }
            }
        });
        return pPwAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on onCreateDialog having bound the views, since the fragment asks for its dialog
        // while getting the layout inflater, before this call.
        strokTagViewGroup.setCheckedByStrok(strok,text);
        strokTagViewGroup.setColor(color);
        colorTagViewGroup.setCheckedByColor(color);

        colorTagViewGroup.setPickListener(this);
        strokTagViewGroup.setPickListener(this);

        // The base Fragment returns no view here, so the dialog keeps the content view set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onColorPicked(int color) {
        // Keeps the stroke picker in step with the chosen colour as soon as it changes.
        strokTagViewGroup.setColor(color);
        this.color = color;
    }

    @Override
    public void onStrokPicked(float strok,String text) {
        this.strok = strok;
        this.text = text;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismisses and drops the dialog so a detached fragment no longer holds its window.
        if (pPwAlertDialog != null) {
            pPwAlertDialog.dismiss();
            pPwAlertDialog = null;
        }
    }

    interface PickCallback {
        void onPicked(int color, float strok);
        void onPicked(int color, String text);
    }

}
