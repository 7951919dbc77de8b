package cn.renrador.app.module.note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of stroke width samples. Each child's tag ("01" to "05") names its width: the tag's number
 * times 0.8dp, so "01" is the pen's default width. The checked one has a shaded background.
 */
public class StrokTagViewGroup extends LinearLayout implements View.OnClickListener {
    private static final float WIDTH_STEP_DP = 0.8f;
    private OnStrokPickedListener listener;

    public StrokTagViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setPickListener(OnStrokPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the sample whose tag is text (the tag kept with the width).
     */
    public void setCheckedByStrok(float strok, String text) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean checked = text != null && text.equals(child.getTag());
            child.setSelected(checked);
            child.setBackgroundColor(checked ? 0x33000000 : Color.TRANSPARENT);
        }
    }

    /** Draws the samples in the pen colour. */
    public void setColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String text = (String) v.getTag();
        float strok = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(text) * WIDTH_STEP_DP, getResources().getDisplayMetrics());
        setCheckedByStrok(strok, text);
        if (listener != null) {
            listener.onStrokPicked(strok, text);
        }
    }

    interface OnStrokPickedListener {
        void onStrokPicked(float strok, String text);
    }
}
