package cn.renrador.app.noteboard;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.model.db.DaoSession;
import cn.renrador.views.module.TrailsManageModule;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the note edit screen's thumbnail adapter and trails manager, one per activity.
 */
@Module
public class NoteEditModule {
    private NoteEditActivity activity;

    public NoteEditModule(NoteEditActivity activity) {
        this.activity = activity;
    }

    @PerActivity
    @Provides
    NoteEditThumbAdapter provideNoteEditThumbAdapter() {
        // Item clicks go to the activity.
        return new NoteEditThumbAdapter(activity);
    }

    @PerActivity
    @Provides
    TrailsManageModule provideTrailsManageModule(DaoSession daoSession) {
        // Shares the application's session, which the activity clears on destroy.
        return new TrailsManageModule(activity, daoSession);
    }
}
