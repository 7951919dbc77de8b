package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk), which no registry serves.
 */
public final class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
}
