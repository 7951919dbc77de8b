package cn.renrador.app.module.note.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A free drawing surface. Strokes come from the finger (while touch writing is on) or from pen
 * points, in the pen's colour and weight; with pressure on, a pen point's pressure scales the
 * width. While the eraser is on, strokes wipe what they pass over.
 */
public class SketchView extends View {
    /** Pen point state with the tip on the paper; any other state lifts the pen. */
    private static final byte STATE_DOWN = 0x11;
    private static final float MAX_PRESSURE = 1023;
    /** Writing area of the pens, in device units; it is fitted into the view. */
    private static final float PAD_WIDTH = 22600;
    private static final float PAD_HEIGHT = 16000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Bitmap bitmap;
    private Canvas canvas;
    private int penColor = Color.BLACK;
    private float penWeight = 2;
    private float eraserWidth;
    private boolean pressure;
    private boolean touchWrite;
    private boolean penDown;
    private float lastX, lastY;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenWeight(float weight) {
        penWeight = weight;
    }

    public void setPressure(boolean pressure) {
        this.pressure = pressure;
    }

    public void setTouchWrite(boolean touchWrite) {
        this.touchWrite = touchWrite;
    }

    /**
     * @param width eraser width in pixels; 0 turns the eraser off
     */
    public void setEraser(float width) {
        eraserWidth = width;
    }

    public void clean() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    /**
     * A point from the pen, in device units.
     */
    public void drawDevicePoint(int x, int y, int pressure, byte state) {
        if (state != STATE_DOWN) {
            penDown = false;
            return;
        }
        float scale = Math.min(getWidth() / PAD_WIDTH, getHeight() / PAD_HEIGHT);
        float width = this.pressure ? penWeight * (0.5f + pressure / MAX_PRESSURE) : penWeight;
        lineTo(x * scale, y * scale, width, !penDown);
        penDown = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchWrite) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lineTo(event.getX(), event.getY(), penWeight, true);
                break;
            case MotionEvent.ACTION_MOVE:
                lineTo(event.getX(), event.getY(), penWeight, false);
                break;
        }
        return true;
    }

    /** Draws from the last point to (x, y), or a dot at (x, y) when a stroke starts. */
    private void lineTo(float x, float y, float width, boolean start) {
        if (start) {
            lastX = x;
            lastY = y;
        }
        if (canvas != null) {
            if (eraserWidth > 0) {
                paint.setXfermode(clear);
                paint.setStrokeWidth(eraserWidth);
            } else {
                paint.setXfermode(null);
                paint.setColor(penColor);
                paint.setStrokeWidth(width);
            }
            canvas.drawLine(lastX, lastY, x, y, paint);
            invalidate();
        }
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (old != null) {
            canvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
