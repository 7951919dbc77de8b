/*
 * Carries a title, a text and an image path for sharing, and can travel in a Parcel between
 * components. It is made through ShareBuilder, which keeps empty values out. doShare hands the
 * entity to WXEntryActivity.share.
 */
package cn.renrador.app.wxapi;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parcelable description of an image to share: title, text and the image file's path (url).
 */
public class ShareImgEntity implements Shareable {

    private String mTitle;
    private String mContent;
    private String mUrl;

    public ShareImgEntity(String title, String content, String url) {
        mTitle = title;
        mContent = content;
        mUrl = url;
    }

    public static class ShareBuilder {
        private String tittle;
        private String content;
        private String url;

        /**
         * Title and text start as "", so a built entity never has a null title or text. The path
         * is kept as given.
         */
        public ShareBuilder(String path) {
            tittle = "";
            content = "";
            url = path;
        }

        public ShareBuilder setContent(String content) {
            // A null or empty value is ignored and the earlier value stays. For example,
            // setContent("") after setContent("hi") keeps "hi".
            if (!TextUtils.isEmpty(content))
                this.content = content;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            if (!TextUtils.isEmpty(title))
                this.tittle = title;
            return this;
        }

        public ShareImgEntity build() {
            return new ShareImgEntity(tittle, content, url);
        }
    }

    @Override
    public void doShare(Context ctx) {
        WXEntryActivity.share(ctx, this);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * The fields are written in the order title, text, path. The Parcel constructor must read them
     * in the same order, or the values end up in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
        dest.writeString(this.mUrl);
    }

    protected ShareImgEntity(Parcel in) {
        this.mTitle = in.readString();
        this.mContent = in.readString();
        this.mUrl = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild an entity, or an array of them, on the
     * receiving side.
     */
    public static final Parcelable.Creator<ShareImgEntity> CREATOR = new Parcelable.Creator<ShareImgEntity>() {
        @Override
        public ShareImgEntity createFromParcel(Parcel source) {
            return new ShareImgEntity(source);
        }

        @Override
        public ShareImgEntity[] newArray(int size) {
            return new ShareImgEntity[size];
        }
    };
}
