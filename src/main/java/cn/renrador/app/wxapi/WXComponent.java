/*
 * Dagger component, scoped per activity, that takes bindings from BaseActivityComponent and
 * SocialModule and injects WXEntryActivity.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = BaseActivityComponent.class, modules = SocialModule.class)
public interface WXComponent {
    void inject(WXEntryActivity activity);
}
