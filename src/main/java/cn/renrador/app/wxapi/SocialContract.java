/*
 * Pairs a sharing presenter, which checks for installed clients and shares a Shareable to a chosen
 * SharePlatForm, with a view that receives Weibo and Tencent callbacks and exposes its activity.
 */
package cn.renrador.app.wxapi;

import cn.renrador.app.base.BasePresenter;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;

interface SocialContract {

    interface Presenter extends BasePresenter {

        boolean isWeChatInstalled();

        boolean isQQInstalled();

        boolean isSinaInstalled();

        void share(SharePlatForm from, Shareable share);
    }

    interface  View extends  IWeiboHandler.Response, IUiListener{
        WXEntryActivity getActivity();
    }

    public enum SharePlatForm{
        QQ,
        Qzone,
        WeChat,
        WeCircle,
        WeChatFav,
        Sina
    }

}
