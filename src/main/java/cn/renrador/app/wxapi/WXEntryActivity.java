/*
 * Share screen activity: share launches it with the Shareable as a Parcelable extra, onCreate
 * enables each platform's buttons by whether its app is installed, and a click hands platform and
 * entity to the injected SocialPresenter. Results return by three routes: WeChat intents through
 * handleIntent to onResp, Weibo intents through handleWeiboResponse to onResponse, and QQ activity
 * results through Tencent to onComplete, onError and onCancel. Each route maps its SDK code to 1
 * for success, 2 for cancel or 0 for failure, posts a ShareMessage on EventBus and finishes;
 * WeChat auth replies are posted as AuthorMessage instead.
 */
package cn.renrador.app.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivity;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.message.AuthorMessage;
import cn.renrador.app.message.ShareMessage;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SocialContract.View {

    @BindView(R.id.iv_qq)
    ImageView iv_qq;
    @BindView(R.id.iv_qzone)
    ImageView iv_qzone;
    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_we_chart_circle)
    ImageView iv_wecircle;
    @BindView(R.id.iv_wechat_fav)
    ImageView iv_wechat_fav;
    @BindView(R.id.iv_sina)
    ImageView iv_sina;


    @BindView(R.id.qq)
    View qq;
    @BindView(R.id.qzone)
    View qzone;
    @BindView(R.id.sina)
    View sina;
    @BindView(R.id.wecircle)
    View wecircle;
    @BindView(R.id.wechat)
    View wechat;
    @BindView(R.id.wechat_fav)
    View wechat_fav;

    @BindView(R.id.va)
    ViewAnimator va;
    @Inject
    SocialPresenter presenter;

    /**
     * Targets the activity by explicit package and class name instead of by class; the entity
     * travels as a Parcelable under data, which onClick reads back.
     */
    public static void share(Context ctx, Shareable entity) {
        Intent intent = new Intent();
        String pkgName="cn.renrador.app.note";
        ComponentName componentName = new ComponentName(pkgName, pkgName+".wxapi.WXEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("data", entity);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // QQ and Qzone share one installed check, as do the three WeChat targets; both the icon
        // and its container view are toggled for each platform.
        boolean state = presenter.isQQInstalled();
        iv_qq.setEnabled(state);
        iv_qzone.setEnabled(state);
        qq.setEnabled(state);
        qzone.setEnabled(state);

        state = presenter.isSinaInstalled();
        iv_sina.setEnabled(state);
        sina.setEnabled(state);

        state = presenter.isWeChatInstalled();
        iv_wechat.setEnabled(state);
        iv_wechat_fav.setEnabled(state);
        iv_wecircle.setEnabled(state);
        wechat.setEnabled(state);
        wechat_fav.setEnabled(state);
        wecircle.setEnabled(state);

        // An intent coming from WeChat is routed to onResp here; the Weibo response is handled at
        // creation only when state is being restored.
        presenter.getApi().handleIntent(getIntent(), this);
        if (savedInstanceState != null) {
            presenter.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent, here and in a later onClick, returns the new intent
        // and not the launching one.
        setIntent(intent);
        presenter.getApi().handleIntent(getIntent(), this);
        presenter.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享 / QQ 空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            // Passing this as the listener makes QQ's result land in onComplete, onError or
            // onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    protected boolean shouldKickToLogin() {
        return false;
    }

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        // Built from the base component plus a SocialModule made with this activity, then fills
        // the @Inject presenter field.
        DaggerWXComponent
                .builder()
                .baseActivityComponent(baseActivityComponent)
                .socialModule(new SocialModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        // QQ is the default, so a click from any unlisted view id shares to QQ.
        SocialContract.SharePlatForm platForm = SocialContract.SharePlatForm.QQ;
        switch (v.getId()) {
            case R.id.qq:
                platForm = SocialContract.SharePlatForm.QQ;
                break;
            case R.id.qzone:
                platForm = SocialContract.SharePlatForm.Qzone;
                break;
            case R.id.sina:
                platForm = SocialContract.SharePlatForm.Sina;
                break;
            case R.id.wechat:
                platForm = SocialContract.SharePlatForm.WeChat;
                break;
            case R.id.wechat_fav:
                platForm = SocialContract.SharePlatForm.WeChatFav;
                break;
            case R.id.wecircle:
                platForm = SocialContract.SharePlatForm.WeCircle;
                break;
        }
        // The entity is read on every click; when it is missing, the user sees an error toast and
        // the screen closes without sharing.
        Shareable entity = getIntent().getParcelableExtra("data");
        if (entity != null) {
            presenter.share(platForm, entity);
            // Switches the animator to its second child once the request has been handed off.
            va.setDisplayedChild(1);
        } else {
            Toast.makeText(this, R.string.parse_share_data_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public WXEntryActivity getActivity() {
        return this;
    }

    private void showMsg(String res) {
        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            switch (baseResp.getType()) {
                case 1: // 微信授权
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    AuthorMessage amsg = new AuthorMessage(getAuthorResultCode(resp.errCode), resp.code);
                    EventBus.getDefault().post(amsg);
                    break;
                case 2: // 发送消息到微信
                    // errCode 0 gives 1, -2 gives 2, and any other value gives 0; that one code
                    // drives both the toast text and the ShareMessage.
                    int code = 0;
                    if (baseResp.errCode == 0) {
                        code = 1;
                    } else if (baseResp.errCode == -2) {
                        code = 2;
                    } else {
                        code = 0;
                    }
                    String msg = getResultStr(code);
                    showMsg(msg);
                    publishShareResult(code, msg);
                    break;

            }
        }
        // finish runs for every response, including null and unhandled types.
        finish();
    }

    /**
     * Same mapping as the message branch: 0 becomes 1, -2 becomes 2, anything else stays 0.
     */
    private int getAuthorResultCode(int wxCode) {
        int code = 0;
        switch (wxCode) {
            case 0:
                code = 1;
                break;
            case -2:
                code = 2;
                break;
        }
        return code;
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            int code = baseResponse.errCode;
            // Here errCode 0 becomes 1, 1 becomes 2, and any other value becomes 0, the same
            // result codes the WeChat path produces.
            switch (code) {
                case 0:
                    code = 1;
                    break;
                case 1:
                    code = 2;
                    break;
                default:
                    code = 0;
                    break;
            }
            String msg = getResultStr(code);
            showMsg(msg);
            publishShareResult(code, msg);
        }

        finish();
    }

    @Override
    public void onComplete(Object o) {
        // QQ success always reports code 1, whatever object is returned.
        String msg = getResultStr(1);
        showMsg(msg);
        publishShareResult(1, msg);
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        String msg = getResultStr(0);
        showMsg(msg);
        publishShareResult(0, msg);
        finish();
    }

    @Override
    public void onCancel() {
        // Cancel publishes code 2 but shows no toast, unlike success and error.
        String msg = getResultStr(2);
        publishShareResult(2, msg);
        finish();
    }

    private String getResultStr(int resultCode) {
        // Turns the 0, 1 or 2 result code into a string resource; any code other than 1 or 2 reads
        // as failure.
        String msg;
        switch (resultCode) {
            case 1:
                msg = getString(R.string.share_success);
                break;
            case 2:
                msg = getString(R.string.share_cancel);
                break;
            default:
                msg = getString(R.string.share_fail);
                break;
        }
        return msg;
    }

    private void publishShareResult(int resultCode, final String resultMsg) {
        // Share outcomes leave this screen only through this EventBus post.
        EventBus.getDefault().post(new ShareMessage(resultCode, resultMsg));
    }

}
