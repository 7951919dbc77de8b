/*
 * Declares the activity-scoped graph that Dagger implements as DaggerNoteEditComponent; its only
 * method injects a NoteEditActivity.
 */
package cn.renrador.app.noteboard;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

/**
 * Activity-scoped graph; needs BaseActivityComponent and NoteEditModule.
 */
@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = NoteEditModule.class)
interface NoteEditComponent {
    void inject(NoteEditActivity activity);
}
