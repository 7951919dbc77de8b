package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseRequest (com.sina.weibo.sdk), which no registry serves.
 */
public abstract class BaseRequest {

    public String transaction;
}
