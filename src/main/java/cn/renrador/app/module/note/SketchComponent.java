/*
 * Dagger component scoped per activity that builds on BaseActivityComponent and SketchModel to
 * inject the fields of a SketchActivity.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = SketchModel.class)
interface SketchComponent{
    void inject(SketchActivity activity);
}
