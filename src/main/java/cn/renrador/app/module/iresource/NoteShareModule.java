/*
 * Dagger module that supplies the note sharing screen's objects from the activity passed in at
 * construction. That activity serves as the contract View and as the adapter's view. The presenter
 * is built from the view and a new repository, and the layout is a three-column vertical grid.
 * Each binding is activity scoped.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.anotations.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class NoteShareModule {
    private NoteShareActivity activity;

    public NoteShareModule(NoteShareActivity activity) {
        this.activity = activity;
    }

    @PerActivity
    @Provides
    NoteShareContract.Repository provideNoteShareRepsitory() {
        return new NoteShareRepository();
    }

    @PerActivity
    @Provides
    NoteShareContract.View provideNoteShareAct() {
        return activity;
    }

    @PerActivity
    @Provides
    NoteShareContract.Presenter provideNoteSharePresenter(NoteShareContract.View act, NoteShareContract.Repository repository) {
        return new NoteSharePresenter(act, repository);
    }

    @PerActivity
    @Provides
    NoteShareAdapter provideNoteShareAdapter() {
        return new NoteShareAdapter(activity);
    }

    @PerActivity
    @Provides
    GridLayoutManager provideGridLayoutManager() {
        // Three columns, vertical scrolling, not reversed.
        return new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
    }

}
