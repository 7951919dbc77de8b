package cn.renrador.app.module.iresource;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

/**
 * Activity-scoped graph of the note list: one adapter and presenter per injected activity.
 */
@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = {LocalNoteModule.class})
public interface LocalNoteComponent {
  void inject(LocalNoteActivity activity);
}
