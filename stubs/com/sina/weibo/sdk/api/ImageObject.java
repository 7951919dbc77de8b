package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk), which no registry serves.
 * Nothing is sent to Weibo, so the image is not kept.
 */
public class ImageObject extends BaseMediaObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
