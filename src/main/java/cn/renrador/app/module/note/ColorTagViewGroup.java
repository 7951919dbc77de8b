/*
 * Keeps one checked colour among the ColorTagView swatches nested anywhere below it. Setting a
 * colour remembers it, checks every swatch whose colour equals it, unchecks the rest and then
 * tells the pick listener.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorTagViewGroup extends LinearLayout {
    private int color;
    private OnColorPickedListener listener;

    public ColorTagViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPickListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void setCheckedByColor(int color) {
        setCheckedByColor(color, this);
        // The listener fires even when the colour is unchanged or matches no swatch.
        if (listener != null)
            listener.onColorPicked(color);
    }

    /**
     * Recurses into nested ViewGroups so swatches inside inner layouts are reached; if two
     * swatches share a colour, both end up checked.
     */
    private void setCheckedByColor(int color, ViewGroup viewGroup) {
        this.color = color;
        for (int i = 0; viewGroup != null && i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ColorTagView) {
                ColorTagView colorTagView = (ColorTagView) view;
                if (colorTagView.getColor() == color) {
                    colorTagView.setChecked(true);
                } else
                    colorTagView.setChecked(false);
            } else if (view instanceof ViewGroup) {
                setCheckedByColor(color, (ViewGroup) view);
            }
        }
    }

    public int getColor() {
        return color;
    }

    interface OnColorPickedListener {
        void onColorPicked(int color);
    }
}
