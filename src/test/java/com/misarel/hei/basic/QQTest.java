/*
 * Drives the QQ account and share adapters under Robolectric. Each test builds the game activity
 * and makes sure the static BasicAdapterQQ.mTencent exists by running the user-agreement path
 * once. It then logs out to drop any session left by an earlier test and fetches both adapters
 * from the factory. Requests appear as activity-for-result starts; answer() feeds a result back
 * through the activity, which must route it to the adapter that started it. User-info replies are
 * completed by calling the pending listeners directly. Every callback appends a short string to
 * one log, so each test ends by comparing the whole sequence.
 */
package com.misarel.hei.basic;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.constants.ShareType;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.android.helper.HeSDKCoreHelper;
import com.misarel.sh01.GameStartTest;
import com.misarel.sh01.SH01UnityPlayerActivity;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQTest {
    /**
     * A successful login reply in lenient JSON with unquoted keys, which org.json accepts. It
     * holds ret 0 plus openid, token, both expiry fields, pf and pfkey, and the failure cases are
     * made by editing it.
     */
    static final String OK = "{openid:o,access_token:t,expires_time:9,expires_in:60,ret:0,pf:p,pfkey:k}";
    final List<String> log = new ArrayList<>();
    SH01UnityPlayerActivity a;
    AccountAdapterBase acc;
    ShareAdapterBase sh;
    final ChannelSDKLoginCallback lcb = new ChannelSDKLoginCallback() {
        // The three values are joined with no separator, which is how the expectations spell this
        // login as "to".
        public void onLogin(String t, String u, String e) { log.add(t + u + e); }
        public void onFailed(int c, String m) { log.add("fail" + c); }
    };
    final ChannelSDKUserDetialCallback ucb = new ChannelSDKUserDetialCallback() {
        public void onSuccess(UserInfo u) { log.add("user"); }
        public void onFailed(String m) { log.add("ufail"); }
    };

    @Before
    public void setUp() {
        a = GameStartTest.build("Pixel").setup().get();
        // mTencent is static and outlives a test, so setup runs only when it is still null.
        // isAgree is forced false first so onUserAgreed starts from the not-yet-agreed state.
        if (BasicAdapterQQ.mTencent == null) {
            ReflectionHelpers.setStaticField(HeSDKCoreHelper.class, "isAgree", false);
            HeSDKCoreHelper.getInstance().onUserAgreed(a);
        }
        // Ends any session left from an earlier test, so isSessionValid starts false.
        BasicAdapterQQ.mTencent.logout(a);
        acc = ChannelAdapterFactory.getInstance().getChannelAdapter("qq").getAccountAdapter();
        sh = ChannelAdapterFactory.getInstance().getChannelAdapter("qq").getShareAdapter();
    }

    IntentForResult sent() {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    void answer(IntentForResult r, int code, String json) {
        // A null json sends no data intent, as a cancelled screen would; otherwise the reply
        // travels in the "response" extra.
        shadowOf(a).receiveResult(r.intent, code, json == null ? null : new Intent().putExtra("response", json));
    }

    void share(String title, String img, ShareType t) {
        ShareInfo i = new ShareInfo();
        i.setShareTitle(title);
        i.setShareText("x");
        i.setTargetUrl("u");
        i.setImgPath(img);
        i.setShareType(t);
        // The share callback logs code and message joined, e.g. "Success" for an empty message.
        sh.shareTo(a, i, (c, m) -> log.add(c + m));
    }

    @Test
    public void setupForwardsResultsToBothAdapters() {
        assertEquals("1100000001", SdkConfigQQ.APP_ID);
        assertEquals("1100000001", BasicAdapterQQ.mTencent.getQQToken().getAppId());
        assertEquals("com.misarel.holidayandroid.fileprovider", BasicAdapterQQ.mTencent.getAuthorities());
        // A login is started and then a share. Answering the share first shows each result is
        // routed by its request, not by order: "Cancel" is logged before "to".
        acc.login(a, false, "qq", lcb);
        IntentForResult login = sent();
        share("t", null, ShareType.QQFriends);
        answer(sent(), RESULT_CANCELED, null);
        answer(login, RESULT_OK, OK);
        assertEquals(List.of("Cancel", "to"), log);
    }

    @Test
    public void loginUserInfoLogout() throws Exception {
        acc.login(a, false, "qq", lcb);
        IntentForResult r = sent();
        assertEquals(Tencent.REQUEST_LOGIN, r.requestCode);
        answer(r, RESULT_OK, OK);
        assertTrue(BasicAdapterQQ.mTencent.isSessionValid());
        SharedPreferences p = a.getSharedPreferences("he_sdk_preferences", 0);
        // After login, the openid, token, expires_time and expires_in are stored in
        // he_sdk_preferences; expires_time is stored as a long and expires_in as a string.
        assertEquals("o t 9 60", p.getString("he_qq_openID", "") + " " + p.getString("he_qq_access_token", "")
                + " " + p.getLong("he_qq_expires_time", 0) + " " + p.getString("he_qq_expires_in", ""));

        UserInfo u = new UserInfo();
        acc.getUserDetialInfo(a, u, ucb);
        // The profile reply fills name, gender, avatar URL and age, with age holding the year as
        // sent. The union reply then fills unionid.
        com.tencent.connect.UserInfo.pendingListener.onComplete(
                new JSONObject("{ret:0,nickname:n,gender:g,figureurl_qq_2:f,year:1990}"));
        UnionInfo.pendingListener.onComplete(new JSONObject("{unionid:un}"));
        assertEquals("n g f 1990 un", u.getChannelUserName() + " " + u.getGender() + " "
                + u.getHeadimgurl() + " " + u.getAge() + " " + u.getUnionid());

        // Logout reports code 1 and sub-code 0 with an empty message, and ends the session.
        acc.logout(a, (c, cc, m) -> log.add(c + "," + cc + m));
        assertFalse(BasicAdapterQQ.mTencent.isSessionValid());
        assertEquals(List.of("to", "user", "1,0"), log);
    }

    @Test
    public void badLoginAndUserAnswersFail() throws Exception {
        // Three bad logins: ret 1, a reply missing pfkey, and a cancel with no data. The first two
        // fail with code 0 and the cancel fails with code 1.
        for (String json : new String[]{OK.replace("ret:0", "ret:1"), OK.replace(",pfkey:k", ""), null}) {
            acc.login(a, false, "qq", lcb);
            answer(sent(), json == null ? RESULT_CANCELED : RESULT_OK, json);
        }
        assertFalse(BasicAdapterQQ.mTencent.isSessionValid());
        acc.getUserDetialInfo(a, new UserInfo(), ucb);
        // A profile reply with ret 1 ends in the user callback's failure.
        com.tencent.connect.UserInfo.pendingListener.onComplete(new JSONObject("{ret:1}"));
        assertEquals(List.of("fail0", "fail0", "fail1", "ufail"), log);
    }

    @Test
    public void linkShareToQQ() {
        // A QQ-friends share without an image is a link share of type 1 carrying title, summary
        // and target URL.
        share("t", null, ShareType.QQFriends);
        IntentForResult r = sent();
        Bundle b = r.intent.getExtras();
        assertEquals(Tencent.REQUEST_QQ_SHARE, r.requestCode);
        assertEquals("1 t x u", b.getInt("req_type") + " " + b.getString("title") + " "
                + b.getString("summary") + " " + b.getString("targetUrl"));
        answer(r, RESULT_OK, "{ret:0}");
        assertEquals(List.of("Success"), log);
    }

    @Test
    public void shareRulesAndQzone() {
        // A null title starts nothing and fails at once with a message.
        share(null, null, ShareType.QQFriends);
        assertNull(sent());
        // With an image path, the share becomes type 5 with imageLocalUrl set and no title.
        share("t", "/i.png", ShareType.QQFriends);
        Bundle b = sent().intent.getExtras();
        assertEquals("5 /i.png null", b.getInt("req_type") + " " + b.getString("imageLocalUrl") + " " + b.getString("title"));
        // Moments goes to shareToQzone; friends with an image goes to publishToQzone below.
        share("t", null, ShareType.WeChatMoments);
        IntentForResult r = sent();
        assertEquals("com.tencent.tauth.action.shareToQzone " + Tencent.REQUEST_QZONE_SHARE, r.intent.getAction() + " " + r.requestCode);
        // A result carrying only error_code -6 is reported as Failed with that code and null
        // message and detail.
        shadowOf(a).receiveResult(r.intent, RESULT_OK, new Intent().putExtra("error_code", -6));
        share("t", "/i.png", ShareType.WeChatFriends);
        assertEquals("com.tencent.tauth.action.publishToQzone", sent().intent.getAction());
        assertEquals(List.of("Failed缺少分享必要参数", "FailederrorCode: -6, errorMsg: null, errorDetail: null"), log);
    }
}
