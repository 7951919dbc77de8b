package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXImageObject (com.tencent.mm.sdk), which no registry serves.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
