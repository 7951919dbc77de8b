/*
 * Free sketching on one SketchView, fed by pen-service events and the tool views. onCreate applies
 * the presenter's saved colour, weight and pressure flag to the view, then registers this activity
 * with each tool view. The tool callbacks change the view, and colour and stroke changes are also
 * saved through the presenter. presenter is set by inject and has to be in place when onCreate
 * uses it after super.onCreate.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.module.note.sketch.SketchView;

import javax.inject.Inject;

/**
 * Free sketching by pen or finger. The pen's weight and colour are kept by the presenter.
 */
public class SketchActivity extends BasePenServiceActivity implements SketchContract.View,
        SingleCheckLayout.OnChildCheckedListener, PaintModeChooseDialog.PaintModeCallback,
        PaintStrokeView.OnPaintStrokeCallback, EraserView.OnEraserCallback {

    @BindView(R.id.whiteBoardView)
    SketchView sketchView;
    @BindView(R.id.sl_tool_parent)
    SingleCheckLayout singleCheckLayout;
    @BindView(R.id.paintModeView)
    PaintModeView paintModeView;
    @BindView(R.id.paintStrokeView)
    PaintStrokeView paintStrokeView;
    @BindView(R.id.eraserView)
    EraserView eraserView;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.insertView)
    InsertView insertView;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_page)
    TextView tv_page;
    @Inject
    SketchContract.Presenter presenter;

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        DaggerSketchComponent.builder().baseActivityComponent(baseActivityComponent)
                .sketchModel(new SketchModel(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding must come before the lines below, which all use bound views.
        ButterKnife.bind(this);
        sketchView.setPenColor(presenter.getPenColor());
        sketchView.setPenWeight(presenter.getPenWeight());
        sketchView.setPressure(presenter.isPressure());
        singleCheckLayout.setChildCheckListener(this);
        paintModeView.setPaintModeCallback(this);
        paintModeView.setChecked(true);
        paintStrokeView.setCallback(this);
        eraserView.setEraserCallback(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paintModeView.onDestroy();
        presenter.destory();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPenPositionChanged(int type, int x, int y, int pressure, byte state) {
        // Device coordinates, pressure and state go straight to the view; type is not used here.
        sketchView.drawDevicePoint(x, y, pressure, state);
    }

    @Override
    public void requetMemorySizeCallBack(int size) {
    }

    @Override
    public void onChecked(View childView) {
        // Eraser width follows the pen at 20 times the saved weight, so a weight of 2 gives 40.
        // Any other checked tool passes 0.
        sketchView.setEraser(childView == eraserView ? 20 * presenter.getPenWeight() : 0);
    }

    @Override
    public void onChoose(PaintMode mode) {
        // as on the note board: PEN without pressure, PEN_P with it, otherwise finger writing
        sketchView.setTouchWrite(mode != PaintMode.PEN && mode != PaintMode.PEN_P);
        // Both flags are set on every choice, so switching from PEN_P to finger also turns
        // pressure off.
        sketchView.setPressure(mode == PaintMode.PEN_P);
    }

    @Override
    public void onColorAndStrokeCallback(int color, float strokeSize) {
        // Saved first so the next onCreate starts with the same colour and weight, then applied to
        // the open sketch.
        presenter.savePenColor(color);
        presenter.savePenWeight(strokeSize);
        sketchView.setPenColor(color);
        sketchView.setPenWeight(strokeSize);
    }

    @Override
    public void onCleanPath() {
        sketchView.clean();
    }

    @Override
    public void onCleanAll() {
        // Clears through the same call as onCleanPath.
        sketchView.clean();
    }

    @Override
    public void onCleanImg() {
    }
}
