/*
 * Carries the four strings that describe a shared page (title, content, url and thumbnail url),
 * and shares itself by passing itself to WXEntryActivity.share. Instances come from the
 * constructors, the setters or ShareBuilder, which turns unset text fields into empty strings
 * rather than null. writeToParcel and the Parcel constructor use the same field order, so an
 * instance can be passed between Android components.
 */
package cn.renrador.app.wxapi;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SharePageEntity implements Shareable {


    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mThumbImgUrl;

    /**
     * Only the url is set; title, content and thumbnail stay null.
     */
    public SharePageEntity(String url) {
        mUrl = url;
    }

    public SharePageEntity(String title, String content, String url, String thumbimgurl) {
        mTitle = title;
        mContent = content;
        mUrl = url;
        mThumbImgUrl = thumbimgurl;
    }

    /**
     * All four fields stay null until their setters are called.
     */
    public SharePageEntity() {
    }

    /**
     * Each text field starts empty, and each setter ignores null or empty input, so setTitle("A")
     * followed by setTitle(null) keeps "A".
     */
    public static class ShareBuilder {
        private String tittle;
        private String content;
        private String url;
        private String thumbUrl;

        public ShareBuilder(String u) {
            tittle = "";
            content = "";
            url = "";
            thumbUrl = "";
            // The url is stored exactly as passed, with no emptiness check, so it can still be
            // null, unlike the other three fields.
            this.url = u;
        }

        public ShareBuilder setContent(String content) {
            if (!TextUtils.isEmpty(content))
                this.content = content;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            if (!TextUtils.isEmpty(title))
                this.tittle = title;
            return this;
        }

        public ShareBuilder setThumbUrl(String url) {
            if (!TextUtils.isEmpty(url))
                this.thumbUrl = url;
            return this;
        }

        public SharePageEntity build() {
            return new SharePageEntity(tittle, content, url, thumbUrl);
        }
    }

    @Override
    public void doShare(Context ctx) {
        WXEntryActivity.share(ctx, this);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getThumbImgUrl() {
        return mThumbImgUrl;
    }

    public void setThumbImgUrl(String mThumbImgUrl) {
        this.mThumbImgUrl = mThumbImgUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order: title, content, url,
        // thumbnail.
        dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
        dest.writeString(this.mUrl);
        dest.writeString(this.mThumbImgUrl);
    }

    protected SharePageEntity(Parcel in) {
        // Reads in the order writeToParcel wrote; changing one order without the other shifts
        // values into the wrong fields.
        this.mTitle = in.readString();
        this.mContent = in.readString();
        this.mUrl = in.readString();
        this.mThumbImgUrl = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SharePageEntity> CREATOR = new Parcelable.Creator<SharePageEntity>() {
        @Override
        public SharePageEntity createFromParcel(Parcel source) {
            return new SharePageEntity(source);
        }

        @Override
        public SharePageEntity[] newArray(int size) {
            return new SharePageEntity[size];
        }
    };
}
