package cn.renrador.app.module.iresource;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.model.db.DaoSession;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the note list's adapter and presenter, scoped to one activity.
 */
@Module
public class LocalNoteModule {
    private LocalNoteActivity activity;

    public LocalNoteModule(LocalNoteActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity itself acts as the contract's View.
     */
    @PerActivity
    @Provides
    LocalNoteContract.View provideLocalNoteView() {
        return activity;
    }

    @PerActivity
    @Provides
    LocalNoteAdapter provideLocalNoteAdapter(LocalNoteContract.View view) {
        // Item clicks go to the activity's onClick.
        return new LocalNoteAdapter(view, activity);
    }

    @PerActivity
    @Provides
    LocalNoteContract.Presenter provideLocalNotePresenter(LocalNoteContract.View view, DaoSession daoSession) {
        return new LocalNotePresenter(view, daoSession);
    }
}
