/*
 * Dagger module holding the BaseActivity it was built with. provideActivity exposes that activity
 * as the Activity binding, and every other provider takes it as a parameter. The other providers
 * build a new object on each call: two LinearLayoutManagers, the IWXAPI, IWeiboShareAPI,
 * SsoHandler and Tencent instances, and a RenraDorServiceImpl.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.anotations.BaseActivityAnnotation;
import cn.renrador.app.anotations.LinearLayoutManagerHorizontal;
import cn.renrador.app.anotations.LinearLayoutManagerVertical;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.RenraDorServiceImpl;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import dagger.Provides;

/**
 * Activity的最基础模块
 */

@dagger.Module
public class BaseActivityModule {
    /**
     * Set once in the constructor and returned by provideActivity.
     */
    private BaseActivity mActivity;

    public BaseActivityModule(BaseActivity act){
        mActivity = act;
    }

    @BaseActivityAnnotation
    @Provides
    Activity provideActivity(){
        return mActivity;
    }

    //水平布局的layout manager
    @BaseActivityAnnotation
    @LinearLayoutManagerHorizontal
    @Provides
    LinearLayoutManager provideHorizontalLayoutManager(Activity act){
        // Horizontal and not reversed; its annotation keeps it apart from the vertical binding of
        // the same type.
        return new LinearLayoutManager(act,LinearLayoutManager.HORIZONTAL,false);
    }


    //垂直的layoutManger
    @BaseActivityAnnotation
    @LinearLayoutManagerVertical
    @Provides
    LinearLayoutManager provideVerticatlLayoutManager(Activity act){
        // The one-argument constructor gives vertical orientation with no reversed layout.
        return new LinearLayoutManager(act);
    }

    @BaseActivityAnnotation
    @Provides
    IWXAPI provideWXAPI(Activity act){
        return WXAPIFactory.createWXAPI(act,"YOUR_WX_APP_ID");
    }

    @BaseActivityAnnotation
    @Provides
    IWeiboShareAPI porvideWeiboShareAPI(Activity act){
        return WeiboShareSDK.createWeiboAPI(act, "YOUR_WEIBO_APP_KEY");
    }

    @BaseActivityAnnotation
    @Provides
    SsoHandler provideSsoHandler(Activity act){
        // Comma-separated permission scopes requested during sign-on; the concatenation yields one
        // string with no spaces.
        String SCOPE = "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write";
        // AuthInfo bundles the app key, redirect address and scope, and SsoHandler pairs it with
        // the activity.
        AuthInfo mAuthInfo = new AuthInfo(act, "YOUR_WEIBO_APP_KEY", "https://www.baidu.com",SCOPE);
        return new SsoHandler(act, mAuthInfo);
    }

    @BaseActivityAnnotation
    @Provides
    Tencent provideTencent(Activity act){
        // Given the application context rather than the activity itself.
        return Tencent.createInstance("YOUR_QQ_APP_ID",act.getApplicationContext());
    }

    /**
     * pen service
     * @param act
     * @return
     */
    @BaseActivityAnnotation
    @Provides
    RenraDorService provideRenraDorService(Activity act){
        // A new RenraDorServiceImpl is built around the activity on each call.
        return new RenraDorServiceImpl(act);
    }
}
