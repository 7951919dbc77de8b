package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk), which no registry serves.
 * Only the members the app calls. See WXAPIFactory: no WeChat app is installed, nothing is sent.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** Returns whether the intent carried a WeChat request or response (then passed to the handler). */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
