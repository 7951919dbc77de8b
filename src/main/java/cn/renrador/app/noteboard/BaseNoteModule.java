/*
 * Gives Dagger the board screen's presenter and settings, both marked @PerActivity and built
 * around the activity passed to the constructor.
 */
package cn.renrador.app.noteboard;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.model.entity.SettingEntity;
import cn.renrador.pen.RenraDorServiceImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies a note board screen's presenter and the app settings.
 */
@Module
public class BaseNoteModule {
    /**
     * The screen, used both as the presenter's view and as the context for the pen service and the
     * settings.
     */
    private BaseNoteActivity activity;

    public BaseNoteModule(BaseNoteActivity activity) {
        this.activity = activity;
    }

    @PerActivity
    @Provides
    public BaseNoteContract.Presenter providePresenter() {
        // A new pen service wrapper is made for the presenter, which uses it only to look up the
        // last connected pen.
        return new BaseNotePresenter(activity, new RenraDorServiceImpl(activity));
    }

    @PerActivity
    @Provides
    public SettingEntity provideSettingEntity() {
        return new SettingEntity(activity);
    }
}
