/*
 * Toolbar image view that shows an icon for the current pen width and opens PaintStrokePickDialog
 * when tapped. Colour, width and width label live in static fields, so all instances and the
 * static getters share one value, and each constructor reloads them from the PEN_COLOR_STROK
 * preferences. The dialog answers through both onPicked overloads: the width one saves, updates
 * the fields and forwards to OnPaintStrokeCallback, while the text one saves and redraws. onDraw
 * turns the text label into one of five width icons, scaled and centred in the view.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cn.renrador.app.R;
import cn.renrador.app.utils.Utils;
import cn.renrador.utils.SystemUtil;
import cn.renrador.utils.log.CLog;

/**
 * 展示和选择画笔属性(笔的宽度,笔的颜色)
 */

public class PaintStrokeView extends AppCompatImageView implements View.OnClickListener, PaintStrokePickDialog.PickCallback {

    private Paint mPaint = new Paint();
    /**
     * Static, so shared by every instance and readable through getStrokeColor and getStrokeSize
     * without a view reference.
     */
    private static int strokeColor;
    private static float strokeSize;
    private static String text;
    private PaintStrokePickDialog penAttrDia;
    private OnPaintStrokeCallback callback;
    private SharedPreferences sp;

    public PaintStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(getSp(12));
        sp= context.getSharedPreferences("PEN_COLOR_STROK",Context.MODE_PRIVATE);
        setOnClickListener(this);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        strokeColor= sp.getInt("color",Color.BLACK);
        // These defaults apply only until a pick has been saved; after that the stored values win.
        strokeSize= sp.getFloat("strok", SystemUtil.dip2pxf(context,0.8f));
        text = sp.getString("text","01");
    }

    public static int getStrokeColor() {
        return strokeColor;
    }

    public static float getStrokeSize() {
        return strokeSize;
    }

    @Override
    public void onClick(View v) {
        // Without an AppCompatActivity behind the view there is no fragment manager, so the tap is
        // ignored.
        AppCompatActivity act = AppCompatProvider.getAppCompatActivity(v);
        if (act != null) {
            // A new dialog is built on each tap, seeded with the current shared values.
            penAttrDia = PaintStrokePickDialog.newInstance(strokeSize, strokeColor,text);
            penAttrDia.setListener(this);
            penAttrDia.show(act.getSupportFragmentManager(), PaintStrokePickDialog.class.getName());
        }
    }

    public void setCallback(OnPaintStrokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPicked(int color, float strokSize) {
        this.strokeColor = color;
        this.strokeSize = strokSize;
        // apply writes in the background; the fields are already set, so the redraw does not wait
        // for it.
        sp.edit().putInt("color",color).putFloat("strok",strokSize).apply();
        updateColorAndStroke(color, strokSize);
        if (callback != null) {
            callback.onColorAndStrokeCallback(color, strokSize);
        }
    }

    @Override
    public void onPicked(int color, String text) {
        // Colour is persisted here as well, while the strokeColor field itself is set only by the
        // width overload, which the dialog calls first.
        sp.edit().putInt("color",color).putString("text",text).apply();
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        CLog.d("widthSize:" +widthSize);

        // Re-applies the shared values on each measure, which also schedules a redraw.
        updateColorAndStroke(strokeColor, strokeSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Default icon, kept when text matches none of "01" to "05", null included.
        Bitmap oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_01)).getBitmap();

        if (TextUtils.equals(text,"01")){
            oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_01)).getBitmap();

        }else if (TextUtils.equals(text,"02")){
            oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_02)).getBitmap();

        }else if (TextUtils.equals(text,"03")){
            oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_03)).getBitmap();

        }else if (TextUtils.equals(text,"04")){
            oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_04)).getBitmap();

        }else if (TextUtils.equals(text,"05")){
            oldbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_width_05)).getBitmap();
        }
        // create matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map

        float scale = (float) getMeasuredWidth()/(oldbmp.getWidth() + Utils.convertDpToPixel(28));
        // The scale fits the bitmap plus a Utils.convertDpToPixel(28) margin into the measured
        // width: with a width of 120, a bitmap 64 wide and a margin of 56, scale is 120 / 120 = 1.
        matrix.postScale(scale, scale);
        // recreate the new Bitmap
        Bitmap dstbmp = Bitmap.createBitmap(oldbmp, 0, 0, oldbmp.getWidth(), oldbmp.getHeight(), matrix, true);

        // Centres the scaled bitmap; with a view 120 wide and a bitmap 64 wide the left offset is
        // (120 - 64) / 2 = 28, and odd differences round down.
        int dstW = (getMeasuredWidth() - dstbmp.getWidth()) / 2;
        int dstH = (getMeasuredHeight() - dstbmp.getHeight()) / 2;
        CLog.d(scale);
        CLog.d(getMeasuredHeight());
        CLog.d(getMeasuredWidth());
        CLog.d(oldbmp.getWidth());
        CLog.d(oldbmp.getHeight());
        canvas.drawBitmap(dstbmp, dstW, dstH, mPaint);
    }

    /**
     * Sets the static fields, so other instances show the change on their next draw.
     */
    private void updateColorAndStroke(int color, float size) {
        strokeColor = color;
        strokeSize = size;
        invalidate();
    }

    protected float getSp(float sp) {
        Resources r = getResources();
        // Converts sp to pixels with the display metrics, so the size follows the user's font
        // scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                r.getDisplayMetrics());
    }

    /**
     * Told of width-and-colour picks only; text picks do not reach it.
     */
    public interface OnPaintStrokeCallback {
        void onColorAndStrokeCallback(int color, float strokeSize);
    }
}
