/*
 * Per-activity component that takes its bindings from BaseActivityComponent and injects
 * SyncOfflineNoteActivity's fields.
 */
package cn.renrador.app.module.sync;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity @Component(dependencies = BaseActivityComponent.class)
public interface SyncOfflineNoteComponent {
  void inject(SyncOfflineNoteActivity act);
}
