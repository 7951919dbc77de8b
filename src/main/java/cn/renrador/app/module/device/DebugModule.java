/*
 * A Dagger module holding the activity it was given. It has no `@Provides` methods, so it adds no
 * bindings.
 */
package cn.renrador.app.module.device;

import dagger.Module;

@Module
public class DebugModule {
    private DebugActivity activity;

    public DebugModule(DebugActivity activity){
        this.activity=activity;
    }
    
}
