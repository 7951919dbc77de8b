package cn.renrador.views.utils;

import android.view.MotionEvent;

/**
 * A touch point the board wrote and the stroke width it was written with.
 */
public class PointAndW {
    private final MotionEvent motionEvent;
    private final float width;

    public PointAndW(MotionEvent motionEvent, float width) {
        this.motionEvent = motionEvent;
        this.width = width;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
