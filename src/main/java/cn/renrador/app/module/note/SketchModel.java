/*
 * Dagger module that serves the activity itself as the sketch view and builds a SketchPresenter on
 * the sketch_profile preferences. Both bindings are scoped per activity.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renrador.app.anotations.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SketchModel  {
    private SketchActivity activity;

    public SketchModel(SketchActivity activity) {
        this.activity=activity;
    }

    @PerActivity
    @Provides
    public SketchContract.View provideSketchView(){
        return activity;
    }

    @PerActivity
    @Provides
    public SketchContract.Presenter provideSketchPresenter(SketchContract.View v){
        // Pen weight and colour are kept in this file, apart from the PEN_COLOR_STROK file that
        // PaintStrokeView uses.
        SharedPreferences sp = activity.getSharedPreferences("sketch_profile", Context.MODE_PRIVATE);
        return new SketchPresenter(v,sp);
    }
}
