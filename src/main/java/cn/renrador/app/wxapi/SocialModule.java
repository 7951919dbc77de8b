/*
 * Supplies one WXEntryActivity to Dagger as both the activity and the SocialContract.View, scoped
 * per activity so that each component reuses it.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.anotations.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SocialModule {

    WXEntryActivity activity;

    public SocialModule(WXEntryActivity a) {
        activity = a;
    }

    @PerActivity
    @Provides
    WXEntryActivity provideShareActivity() {
        return activity;
    }

    @PerActivity
    @Provides
    SocialContract.View provideShareView(WXEntryActivity act) {
        return act;
    }

}
