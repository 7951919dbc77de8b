/*
 * Supplies the local photo screen's objects from one activity instance: the activity serves both
 * as itself and as the contract View, and the adapter and the presenter are each built around that
 * View.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.anotations.PerActivity;

import dagger.Provides;

@dagger.Module
public class LocalPhotoModule {
   LocalPhotoActivity activity;

    public LocalPhotoModule(LocalPhotoActivity activity) {
        this.activity = activity;
    }
    @PerActivity
    @Provides
    public LocalPhotoActivity provideLocalPhotoActivity(){
        return activity;
    }

    @PerActivity
    @Provides
    public LocalPhotoContract.View provideLocalPhotoView(LocalPhotoActivity act){
        return act;
    }

    @PerActivity
    @Provides
    public LocalPhotoAdapter provideLocalPhotoAdapter(LocalPhotoContract.View view){
        return new LocalPhotoAdapter(view);
    }

    @PerActivity
    @Provides
    public LocalPhotoContract.Presenter provideLocalPhotoPresenter(LocalPhotoContract.View iView){
        return new LocalPhotoPresenter(iView);
    }

    @PerActivity
    @Provides
    public GridLayoutManager provideGridLayoutManager(){
        // A grid four columns wide, using the held activity as its context.
        return new GridLayoutManager(activity,4);
    }
}
