package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's BaseMediaObject (com.sina.weibo.sdk), which no registry serves.
 * Nothing is sent to Weibo, so images are not kept.
 */
public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    public void setThumbImage(Bitmap bitmap) {
    }
}
