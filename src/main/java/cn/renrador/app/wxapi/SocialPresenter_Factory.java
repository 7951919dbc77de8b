/*
 * Dagger Factory for SocialPresenter: it holds one Provider per constructor argument and, on each
 * get, pulls a value from every provider and constructs a new presenter. Each call therefore
 * yields a separate instance, whose constructor registers with Weibo again. create is the static
 * entry point that builds the factory, and newSocialPresenter builds a presenter directly from
 * ready values.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.utils.helper.BitmapHelper;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialPresenter_Factory implements Factory<SocialPresenter> {
    private final Provider<IWeiboShareAPI> mWeiboShareAPIProvider;
    private final Provider<Tencent> mTencentProvider;
    private final Provider<IWXAPI> wxApiProvider;
    private final Provider<SocialContract.View> viewProvider;
    private final Provider<BitmapHelper> helperProvider;
    public SocialPresenter_Factory(Provider<IWeiboShareAPI> mWeiboShareAPIProvider, Provider<Tencent> mTencentProvider, Provider<IWXAPI> wxApiProvider, Provider<SocialContract.View> viewProvider, Provider<BitmapHelper> helperProvider) {
        // These asserts check only when assertions are enabled; otherwise a null provider fails at
        // the first get.
        assert mWeiboShareAPIProvider != null;
        this.mWeiboShareAPIProvider = mWeiboShareAPIProvider;
        assert mTencentProvider != null;
        this.mTencentProvider = mTencentProvider;
        assert wxApiProvider != null;
        this.wxApiProvider = wxApiProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    @Override
    public SocialPresenter get() {
        return new SocialPresenter(
                mWeiboShareAPIProvider.get(),
                mTencentProvider.get(),
                wxApiProvider.get(),
                viewProvider.get(),
                helperProvider.get());
    }

    public static Factory<SocialPresenter> create(Provider<IWeiboShareAPI> mWeiboShareAPIProvider, Provider<Tencent> mTencentProvider, Provider<IWXAPI> wxApiProvider, Provider<SocialContract.View> viewProvider, Provider<BitmapHelper> helperProvider) {
        return new SocialPresenter_Factory(mWeiboShareAPIProvider, mTencentProvider, wxApiProvider, viewProvider, helperProvider);
    }

    /**
     * view is typed Object and cast to SocialContract.View, so a value of any other type throws
     * ClassCastException here.
     */
    public static SocialPresenter newSocialPresenter(IWeiboShareAPI mWeiboShareAPI, Tencent mTencent, IWXAPI wxApi, Object view, BitmapHelper helper) {
        return new SocialPresenter(mWeiboShareAPI, mTencent, wxApi, (SocialContract.View) view, helper);
    }
}
