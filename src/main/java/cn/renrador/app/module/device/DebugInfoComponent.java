/*
 * A per-activity Dagger component that builds on `BaseActivityComponent` and `DebugModule` and
 * injects `DebugActivity`.
 */
package cn.renrador.app.module.device;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = BaseActivityComponent.class,modules = DebugModule.class)
public interface   DebugInfoComponent {
    void inject(DebugActivity activity);
}
