/*
 * Per-activity graph for the note board: it injects NoteActivity and exposes the board presenter
 * and the settings entity. It draws on BaseNoteModule and on the objects BaseActivityComponent
 * exposes.
 */
package cn.renrador.app.note.note;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.noteboard.BaseNoteContract;
import cn.renrador.app.noteboard.BaseNoteModule;
import cn.renrador.model.entity.SettingEntity;

import dagger.Component;

/**
 * Activity-scoped graph of the note board screen; needs BaseActivityComponent and BaseNoteModule.
 */
@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = BaseNoteModule.class)
public interface NoteComponent {
    void inject(NoteActivity activity);

    BaseNoteContract.Presenter getNoteActivityPresenter();

    SettingEntity getSettingEntity();
}
