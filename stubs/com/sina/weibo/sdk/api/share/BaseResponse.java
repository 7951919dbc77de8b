package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse (com.sina.weibo.sdk), which no registry serves.
 * errCode: 0 ok, 1 cancelled, 2 failed.
 */
public abstract class BaseResponse {

    public int errCode;
}
