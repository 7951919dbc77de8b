/*
 * A checkable round colour swatch whose image is an oval filled with the tag colour, on an oval
 * background that shows a stroke ring only while checked. Clicking an unchecked swatch finds the
 * nearest ColorTagViewGroup ancestor and asks it to check by colour, so the group decides which
 * swatches end up checked and notifies its listener. Clicking a swatch that is already checked
 * does nothing.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.CheckableImageButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.renrador.app.R;

public class ColorTagView extends CheckableImageButton implements View.OnClickListener {
    /**
     * Fill of both background ovals, opaque white.
     */
    protected int defaultBackgroundColor = 0xffffffff;
    protected int tagColor;                 //颜色标签的颜色
    protected int strokColor;
    protected int strokWidth;

    public ColorTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorTagView);
        // The colour defaults to opaque black, and the stroke colour to the tag colour.
        tagColor = array.getColor(R.styleable.ColorTagView_tagColor, 0xff000000);
        strokColor = array.getColor(R.styleable.ColorTagView_strokColor, tagColor);
        strokWidth = array.getDimensionPixelSize(R.styleable.ColorTagView_strokWidth, (int) getDp(2));
        array.recycle();
        // The normal background uses defaultBackgroundColor as its stroke, so the ring blends into
        // the white fill and only shows in the checked state.
        setBackground(generateBackground(defaultBackgroundColor, strokColor, strokWidth));
        setImageDrawable(generateSrcDrawable(tagColor));
        setOnClickListener(this);
    }

    /**
     * The height spec is passed for both dimensions, so width is measured from height: with an
     * exact 40dp height the swatch is 40dp wide, whatever width the layout asks for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //强制宽高一致
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    /**
     * StateListDrawable picks the first matching entry, so the checked entry must come before the
     * empty state set, which matches every state.
     */
    protected StateListDrawable generateBackground(int normalColor, int checkedColor, int strokwidth) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = generateDrawable(normalColor, strokwidth);
        Drawable checkedDraw = generateDrawable(checkedColor, strokwidth);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDraw);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Converts a dp count to pixels using the display density; at density 2.0, getDp(2) gives 4.0.
     */
    protected float getDp(int d) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, getResources().getDisplayMetrics());
    }

    protected Drawable generateSrcDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        return gradientDrawable;
    }

    protected Drawable generateDrawable(int strokColor, int strokSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(defaultBackgroundColor);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(strokSize, strokColor);
        return gradientDrawable;
    }

    public int getColor() {
        return tagColor;
    }

    @Override
    public void onClick(View v) {
        if (!isChecked()) {
            ColorTagViewGroup colorTagViewGroup = getColorTagViewGroup(v);
            if (colorTagViewGroup != null) {
                colorTagViewGroup.setCheckedByColor(getColor());
            }
        }
    }


    /**
     * Walks up the parent chain recursively until it finds a ColorTagViewGroup. It returns null if
     * a parent that is not a View, such as the view root, is reached first.
     */
    private ColorTagViewGroup getColorTagViewGroup(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (parent != null && !(parent instanceof ColorTagViewGroup)) {
            parent = getColorTagViewGroup(parent);
        }
        return (ColorTagViewGroup) parent;
    }

}
