/*
 * LinearLayout that keeps at most one CheckableImageButton checked among all its descendants.
 * setChecked tells the listener first, then walks the whole view tree, checking the given view and
 * unchecking every other button however deeply it is nested. If the given view is not such a
 * button, every button ends unchecked.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CheckableImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SingleCheckLayout extends LinearLayout {
    private OnChildCheckedListener listener;

    public SingleCheckLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildCheckListener(OnChildCheckedListener listener) {
        this.listener = listener;
    }

    public void setChecked(View v) {
        // The listener hears of the choice before any button state changes.
        if (listener != null) {
            listener.onChecked(v);
        }
        setChecked(v, this);
    }

    private void setChecked(View v, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            // Buttons are treated as leaves; other view groups are searched recursively, and views
            // of any other type are left alone.
            if (childView instanceof CheckableImageButton) {
                if (childView == v) {
                    ((CheckableImageButton) childView).setChecked(true);
                } else {
                    ((CheckableImageButton) childView).setChecked(false);
                }
            } else if (childView instanceof ViewGroup) {
                setChecked(v, (ViewGroup) childView);
            }
        }
    }

    public interface OnChildCheckedListener {
        void onChecked(View childView);
    }
}
