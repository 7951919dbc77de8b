/*
 * Dagger graph for the local photo screen, combining the base activity component with
 * LocalPhotoModule's bindings.
 */
package cn.renrador.app.module.iresource;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = {LocalPhotoModule.class})
public interface LocalPhotoComponent {
  // Fills the activity's injected fields from this graph.
  void inject(LocalPhotoActivity activity);
}
