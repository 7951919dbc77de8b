package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMessage (com.sina.weibo.sdk), which no registry serves.
 */
public final class WeiboMessage {

    public BaseMediaObject mediaObject;
}
