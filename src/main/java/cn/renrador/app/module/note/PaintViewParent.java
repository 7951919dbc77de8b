/*
 * Plain LinearLayout for the pen controls; it adds only the constructor used for inflation from
 * XML and has no behaviour of its own.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 画笔相关属性Parent容器
 */

public class PaintViewParent extends LinearLayout {
    public PaintViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
