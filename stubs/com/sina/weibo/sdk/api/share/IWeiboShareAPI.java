package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI (com.sina.weibo.sdk), which no registry serves.
 * Only the members the app calls. See WeiboShareSDK: no Weibo app is installed, nothing is sent.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** Returns whether the request was handed to Weibo. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Returns whether the intent carried a Weibo response (then passed to the handler). */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
