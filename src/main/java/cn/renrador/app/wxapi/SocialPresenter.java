/*
 * Sends share requests to QQ, Qzone, Weibo and WeChat (chat, favorites, timeline) for either an
 * image or a web page. share picks the content kind, then a per-platform switch builds the SDK
 * request. QQ and Qzone get parameter bundles holding URL or path strings, while Weibo and WeChat
 * get bitmap thumbnails. For page shares to WeChat and Weibo, the thumbnail is first fetched with
 * Glide on an IO thread, and the request is then sent from the main thread. The injected view
 * supplies the Activity and is passed as the QQ listener; destory releases the bitmap kept from
 * Weibo image shares.
 */
package cn.renrador.app.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.renrador.app.R;
import cn.renrador.app.utils.helper.BitmapHelper;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 类描述：分享服务提供
 */
public class SocialPresenter implements SocialContract.Presenter {

    /**
     * Edge in pixels of every thumbnail and of Glide's download size; createScaledBitmap forces
     * exactly 100 by 100, so a non-square source is stretched, not cropped.
     */
    private final int THUMB_SIZE = 100;
    private IWXAPI api;
    private Tencent mTencent;
    private SocialContract.View iView;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Holds only the compressed image from the last Weibo image share, so destory can recycle it;
     * the other paths use local bitmaps.
     */
    private Bitmap bitmap = null;
    private BitmapHelper bitmapHelper;

    @Inject
    public SocialPresenter(IWeiboShareAPI mWeiboShareAPI, Tencent mTencent, IWXAPI wxApi, SocialContract.View view,BitmapHelper bitmapHelper) {
        this.mTencent = mTencent;
        this.api = wxApi;
        this.iView = view;
        this.mWeiboShareAPI = mWeiboShareAPI;
        // Registration happens here at construction, so later Weibo calls in this class run on a
        // registered API.
        this.mWeiboShareAPI.registerApp();
        this.bitmapHelper=bitmapHelper;
    }

    @Override
    public void destory() {
        // The null and recycled checks let this run when no Weibo image was shared or after an
        // earlier call; the field is cleared only when a recycle actually happened.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Exposed so the activity can pass incoming WeChat intents to handleIntent.
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * Exposed so the activity can pass incoming Weibo intents to handleWeiboResponse.
     */
    public IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    @Override
    public boolean isQQInstalled() {
        // QQ's SSO support check on the view's activity serves as the installed test; the activity
        // enables both QQ and Qzone from this one result.
        return mTencent.isSupportSSOLogin(iView.getActivity());
    }

    @Override
    public boolean isSinaInstalled() {
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    @Override
    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 分享
     *
     * @param platForm
     * @param shareable
     */
    @Override
    public void share(SocialContract.SharePlatForm platForm, Shareable shareable) {
        // Any Shareable that is not a ShareImgEntity is cast to SharePageEntity, so only these two
        // kinds are handled.
        if (shareable instanceof ShareImgEntity) {
            ShareImgEntity imgEntity = (ShareImgEntity) shareable;
            shareImg(platForm, imgEntity.getTitle(), imgEntity.getContent(), imgEntity.getUrl());
        } else {
            SharePageEntity pageEntity = (SharePageEntity) shareable;
            sharePage(platForm, pageEntity.getTitle(), pageEntity.getContent(), pageEntity.getThumbImgUrl(), pageEntity.getUrl());
        }
    }

    /**
     * 分享图片
     */
    private void shareImg(SocialContract.SharePlatForm platFrom, String title, String content, String imgPath) {
        // Each platform value maps to one image sender; the QQ sender takes only the path, so
        // title and content are not sent to QQ.
        switch (platFrom) {
            case QQ:
                shareImageToQQ(imgPath);
                break;
            case Qzone:
                shareImageToQzone(title, content, imgPath);
                break;
            case Sina:
                shareImageToWeibo(title, content, imgPath);
                break;
            case WeChat:
                shareImageToWeChat(title, content, imgPath);
                break;
            case WeChatFav:
                shareImageToWXFav(title, content, imgPath);
                break;
            case WeCircle:
                shareImageToCircle(title, content, imgPath);
                break;
        }
    }

    /**
     * 分享图片至Qzone
     */
    private void shareImageToQzone(String title, String content, String imgPath) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("title", title);
        params.putString("summary", content);
        // The single path is put under imageUrl as a one-element string list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgPath);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.publishToQzone(iView.getActivity(), params, iView);
    }

    /**
     * 分享图片至QQ
     */
    private void shareImageToQQ(String imgPath) {
        final Bundle params = new Bundle();
        // The image is given as a local path, and appName is read from the application info on
        // each call.
        params.putString("imageLocalUrl", imgPath);
        params.putString("appName", iView.getActivity().getApplicationInfo().name);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(iView.getActivity(), params, iView);
    }

    /**
     * 分享图文至新浪微博
     */
    private void shareImageToWeibo(String title, String content, String bmpPath) {
        WeiboMessage weiboMessage = new WeiboMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.title = title;
        imageObject.description = content;
        // Stored in the field rather than a local, so destory can recycle it after the request has
        // been handed to Weibo.
        bitmap = bitmapHelper.compressToTargetSize(bmpPath, 32);
        imageObject.setImageObject(bitmap);
        weiboMessage.mediaObject = imageObject;
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The transaction is the title followed by the current millis; see buildTransaction.
        request.transaction = buildTransaction(title);
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(iView.getActivity(), request);
    }

    /**
     * 分享图片至微信好友
     *
     * @param title    标题
     * @param content  内容
     * @param filePath 图片路径
     */
    private void shareImageToWeChat(String title, String content, String filePath) {
        shareImageToWX(title, content, filePath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片到收藏
     *
     * @param title    标题
     * @param content  内容
     * @param filePath 图片路径
     */
    private void shareImageToWXFav(String title, String content, String filePath) {
        shareImageToWX(title, content, filePath, SendMessageToWX.Req.WXSceneFavorite);
    }

    /**
     * 分享图片到朋友圈
     *
     * @param title    标题
     * @param content  内容
     * @param filePath 图片路径
     */
    private void shareImageToCircle(String title, String content, String filePath) {
        shareImageToWX(title, content, filePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Shared by the three WeChat image wrappers above, which differ only in scene: Session for a
     * chat, Favorite for favorites, Timeline for the circle.
     */
    private void shareImageToWX(String title, String content, String filePath, int scene) {
        WXImageObject imgObj = new WXImageObject();
        // The full image goes to WeChat by path; only the thumbnail is sent as bytes.
        imgObj.setImagePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The full-size decode exists only to build the thumbnail and is recycled right after
        // scaling, before the thumbnail is encoded.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        // needRecycle true makes bmpToByteArray recycle the thumbnail once its PNG bytes have been
        // written.
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(title);
        req.message = msg;
        req.scene = scene;
        this.api.sendReq(req);
    }

    /**
     * 把一个bitmap编码成byte数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality 100; recycling after compress is fine
        // because the bytes already sit in output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the catch exists only because close
        // declares IOException.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void sharePage(SocialContract.SharePlatForm platFrom, String title, String content, String thumbImgUrl, String targetUrl) {
        // QQ and Qzone accept the thumbnail as a URL or path string, so they skip loading; every
        // other platform needs a Bitmap and goes through sharePageToPlatform.
        switch (platFrom) {
            case QQ:
                sharePageToQQ(title, content, thumbImgUrl, targetUrl);
                break;
            case Qzone:
                sharePageToQzone(title, content, thumbImgUrl, targetUrl);
                break;
            default:
                sharePageToPlatform(platFrom, title, content, thumbImgUrl, targetUrl);
        }
    }


    private void sharePageToPlatform(final SocialContract.SharePlatForm platFrom, final String title, final String content, String thumbImgUrl, final String videoUrl) {
        // just emits the thumbnail string; observeOn(io) runs the map on an IO thread because
        // Glide's get() blocks until the download finishes, and the later observeOn returns to the
        // main thread before the SDK calls.
        Observable.just(thumbImgUrl).observeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                Bitmap bitmap;
                try {

                    File thumbImgFile;
                    // Strings starting with http, which includes https, load as URLs; anything
                    // else is treated as a local file path. Either way Glide yields a cached file
                    // that is then decoded.
                    if (s.startsWith("http")) {
                        thumbImgFile = Glide.with(iView.getActivity()).load(s).downloadOnly(THUMB_SIZE, THUMB_SIZE).get();
                    } else {
                        thumbImgFile = Glide.with(iView.getActivity()).load(new File(s)).downloadOnly(THUMB_SIZE, THUMB_SIZE).get();
                    }
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(thumbImgFile));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null string or a missing file, falls back to the
                    // launcher icon so the share still goes out with a thumbnail.
                    bitmap = BitmapFactory.decodeResource(iView.getActivity().getResources(), R.mipmap.ic_launcher);
                }
                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, Bitmap>() {
            @Override
            public Bitmap call(Throwable throwable) {
                // Second fallback for errors that reach the stream instead of the try block, again
                // using the launcher icon.
                return BitmapFactory.decodeResource(iView.getActivity().getResources(), R.mipmap.ic_launcher);
            }
        }).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bmp) {
                // Only the four Bitmap-based platforms appear; QQ and Qzone never arrive here
                // because sharePage routes them elsewhere.
                switch (platFrom) {
                    case WeCircle:
                        sharePageToWCircle(title, content, bmp, videoUrl);
                        break;
                    case WeChat:
                        sharePageToWChat(title, content, bmp, videoUrl);
                        break;
                    case WeChatFav:
                        sharePageToWXFav(title, content, bmp, videoUrl);
                        break;
                    case Sina:
                        sharePageToWeibo(title, content, bmp, videoUrl);
                        break;
                }
            }
        });
    }


    /**
     * The page goes out as a WXWebpageObject with the title also in extInfo; the scaled 100 by 100
     * copy is encoded and recycled, while thumBmp itself is not recycled here.
     */
    private void sharePageToWX(String title, String content, Bitmap thumBmp, String videoUrl, int type) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = videoUrl;
        page.extInfo = title;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = Bitmap.createScaledBitmap(thumBmp, THUMB_SIZE, THUMB_SIZE, true);
        byte[] data = bmpToByteArray(bmp, true);
        msg.thumbData = data;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(title);
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    private void sharePageToWCircle(String title, String content, Bitmap thumBmp, String videoUrl) {
        sharePageToWX(title, content, thumBmp, videoUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void sharePageToWXFav(String title, String content, Bitmap thumBmp, String videoUrl) {
        sharePageToWX(title, content, thumBmp, videoUrl, SendMessageToWX.Req.WXSceneFavorite);
    }

    private void sharePageToWChat(String title, String content, Bitmap thumBmp, String videoUrl) {
        sharePageToWX(title, content, thumBmp, videoUrl, SendMessageToWX.Req.WXSceneSession);
    }

    private void sharePageToQzone(String title, String content, String imgUrl, String videoUrl) {
        final Bundle params = new Bundle();
        // Same keys as the Qzone image share plus targetUrl, with a different req_type value; the
        // thumbnail string goes in a one-element imageUrl list.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", videoUrl);
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imgUrls);
        mTencent.shareToQzone(iView.getActivity(), params, iView);
    }

    private void sharePageToQQ(String title, String content, String imgUrl, String videoUrl) {
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", videoUrl);
        params.putString("summary", content);
        if (imgUrl != null && imgUrl.startsWith("http://")) {
            params.putString("imageUrl", imgUrl);
        } else {
            params.putString("imageLocalUrl", imgUrl);
        }
        params.putString("appName", getAppName());
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(iView.getActivity(), params, iView);
    }

    private String getAppName() {
        return iView.getActivity().getApplicationInfo().name;
    }


    private void sharePageToWeibo(String title, String content, Bitmap b, String videoUrl) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject pageObject = new WebpageObject();
        // identify is built like a transaction id, title plus millis, while the request
        // transaction below is the millis alone.
        pageObject.identify = buildTransaction(title);
        pageObject.title = title;
        pageObject.description = content;
        // The thumbnail is scaled to 100 by 100 before setThumbImage; unlike the WeChat path,
        // neither it nor b is recycled here.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(b, THUMB_SIZE, THUMB_SIZE, true);
        pageObject.setThumbImage(thumbBmp);
        pageObject.actionUrl = videoUrl;
        pageObject.defaultText = content;
        weiboMessage.mediaObject = pageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(iView.getActivity(), request);
    }

    private String buildTransaction(final String type) {
        // Appends the current millis so shares of one title made in different milliseconds get
        // different ids: title abc at millis 1234 gives abc1234, and a null title gives just 1234.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
