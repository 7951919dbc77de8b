package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk), which no registry serves.
 */
public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
