package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk), which no registry serves. The app
 * only hands it to SsoHandler; no Weibo sign-in runs.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
