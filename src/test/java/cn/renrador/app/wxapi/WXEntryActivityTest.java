/*
 * Runs WXEntryActivity under Robolectric and checks which ShareMessage events it posts on the
 * default EventBus and when it closes. Three cases are covered: a share button click, results
 * arriving through onResp, onResponse and onCancel, and opening without share data. The test
 * instance subscribes around each test and collects every posted message in posted, in arrival
 * order.
 */
package cn.renrador.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.renrador.app.R;
import cn.renrador.app.message.ShareMessage;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Filled by onShare on the posting thread; the posts happen inside the calls each test makes,
     * so the list is complete by the time of the asserts.
     */
    private final List<ShareMessage> posted = new ArrayList<>();

    @Subscribe
    public void onShare(ShareMessage msg) {
        posted.add(msg);
    }

    @Before
    public void register() {
        // Registered before each test and unregistered after, so one test's instance never
        // collects another test's messages.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static WXEntryActivity open(Shareable data) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // Left out when null, so the activity then finds no data extra at all.
        if (data != null)
            it.putExtra("data", data);
        return Robolectric.buildActivity(WXEntryActivity.class, it).setup().get();
    }

    @Test
    public void shareGoesToTheStandInAndItsResultIsPostedAndCloses() {
        WXEntryActivity a = open(new ShareImgEntity.ShareBuilder("/sdcard/a.jpg").setTitle("a.jpg").build());
        // No platform app is installed in the stand-ins, so every button is off.
        for (int id : new int[]{R.id.qq, R.id.iv_qzone, R.id.sina, R.id.wechat, R.id.iv_wechat_fav, R.id.wecircle})
            assertFalse(a.findViewById(id).isEnabled());

        // performClick calls the listener even on a disabled button; the result is one
        // ShareMessage with code 0, the share_fail toast and a finishing screen.
        a.findViewById(R.id.qq).performClick();
        assertEquals(1, posted.size());
        assertEquals(0, posted.get(0).code);
        assertEquals(a.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void platformResultsMapToShareCodes() {
        WXEntryActivity a = open(null);
        // A BaseResp whose getType returns 2, with errCode -2, is mapped to code 2.
        BaseResp wxCancel = new BaseResp() {
            public int getType() {
                return 2;
            }
        };
        wxCancel.errCode = -2;
        a.onResp(wxCancel);
        // A BaseResponse with its fields left at their defaults maps to code 1 with the
        // share_success message; onCancel then maps to code 2.
        BaseResponse weiboOk = new BaseResponse() {
        };
        a.onResponse(weiboOk);
        a.onCancel();
        assertEquals(3, posted.size());
        assertEquals(2, posted.get(0).code);
        assertEquals(1, posted.get(1).code);
        assertEquals(a.getString(R.string.share_success), posted.get(1).msg);
        assertEquals(2, posted.get(2).code);
        assertTrue(a.isFinishing());
    }

    @Test
    public void clickWithoutDataClosesWithToast() {
        WXEntryActivity a = open(null);
        a.findViewById(R.id.wechat).performClick();
        assertEquals(a.getString(R.string.parse_share_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(posted.isEmpty());
    }
}
