/*
 * Robolectric checks of HeSDKCoreHelper: that Activity, privacy, ad and process lifecycle calls
 * reach the QQ, WeChat and Alipay basic adapters, and that setHostForBase picks each service host
 * from gsp_server_node or explicit gsp_*_host properties. Private static flags are read and reset
 * through ReflectionHelpers, and every changed global is put back before the test ends.
 */
package com.misarel.hei.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.HeSDKBaseInfo;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.constants.HeiEventScene;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.basic.BasicAdapterAlipay;
import com.misarel.hei.basic.BasicAdapterQQ;
import com.misarel.hei.basic.BasicAdapterWeChat;
import com.misarel.hei.net.censor.HeSDKCensorHelper;
import com.misarel.hei.net.dyconfig.HeSDKConfigHelper;
import com.misarel.hei.net.payment.HeSDKPaymentHelper;
import com.misarel.hei.net.push.HeSDKPushSeverHelper;
import com.misarel.hei.net.support.HeSDKSupportHelper;
import com.misarel.hei.net.usercenter.HeSDKUserCenterHelper;
import com.misarel.sh01.GameStartTest;
import com.misarel.sh01.SH01UnityPlayerActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class HeSDKCoreHelperTest {
    final HeSDKCoreHelper core = HeSDKCoreHelper.getInstance();
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * True if any line logged under tag HeSDK contains s; a ShadowLog.clear() beforehand limits it
     * to the step under test.
     */
    static boolean logged(String s) {
        return ShadowLog.getLogsForTag("HeSDK").stream().anyMatch(l -> l.msg.contains(s));
    }

    static boolean resumed() {
        // Both adapters' private isResume flags must agree, so one value stands for both.
        boolean ali = ReflectionHelpers.getStaticField(BasicAdapterAlipay.class, "isResume");
        boolean wx = ReflectionHelpers.getStaticField(BasicAdapterWeChat.class, "isResume");
        assertEquals(ali, wx);
        return ali;
    }

    static BasicAdapterBase basic(String channel) {
        return ChannelAdapterFactory.getInstance().getChannelAdapter(channel).getBasicAdapter();
    }

    @Test
    public void lifecycleReachesEveryChannel() {
        // Taken before initChannelAdapters and the same object after it, also when asked for as
        // QQ, so init keeps existing adapters and the lookup ignores case for qq.
        BasicAdapterBase qq = basic("qq");
        ChannelAdapterFactory.getInstance().initChannelAdapters(app);
        assertSame(qq, basic("QQ"));
        assertTrue(qq instanceof BasicAdapterQQ && basic("wechat") instanceof BasicAdapterWeChat
                && basic("alipay") instanceof BasicAdapterAlipay);

        // With onPause reset to false, the first resume logs no window-focus line; only the resume
        // after a pause does.
        ReflectionHelpers.setStaticField(HeSDKCoreHelper.class, "onPause", false);
        ShadowLog.clear();
        ActivityController<SH01UnityPlayerActivity> c = GameStartTest.build("Pixel").create();
        Activity a = c.get();
        // create alone has already sent the app-register broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().endsWith("ACTION_HANDLE_APP_REGISTER")));
        c.start().resume();
        assertTrue(resumed());
        a.startActivityForResult(new Intent("x"), 7);
        // The result of request 7 is passed on to the QQ account adapter's onActivityResult.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(logged("[AccountAdapterQQ]  onActivityResult  requestCode = 7"));
        c.pause();
        assertFalse(resumed());
        assertFalse(logged("onResume onWindowFocusChanged"));
        c.resume();
        assertTrue(logged("onResume onWindowFocusChanged"));

        // Both agreement flags are cleared so onUserAgreed takes its full path.
        ReflectionHelpers.setStaticField(HeSDKCoreHelper.class, "isAgree", false);
        HeSDKBaseInfo.getInstance().setAgreePrivacyPolicy(false);
        Tencent before = BasicAdapterQQ.mTencent;
        core.onUserAgreed(a);
        // Agreeing creates QQ's Tencent with the configured app id and records the agreement.
        assertEquals("1100000001", BasicAdapterQQ.mTencent.getQQToken().getAppId());
        assertTrue(HeSDKBaseInfo.getInstance().isAgreePrivacyPolicy());
        BasicAdapterQQ.mTencent = null;
        // A second agreement leaves the nulled mTencent alone, so the QQ setup runs only on the
        // first.
        core.onUserAgreed(a);
        assertNull(BasicAdapterQQ.mTencent);
        BasicAdapterQQ.mTencent = before;

        core.initAdSDK(a, HeiEventScene.Launch);
        // In this state the Launch scene logs nothing, while PrivacyAgreed logs its init line.
        assertFalse(logged("InitScenes"));
        core.initAdSDK(a, HeiEventScene.PrivacyAgreed);
        assertTrue(logged("ADSDK InitScenes PrivacyAgreed"));

        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Lifecycle.State was = process.getCurrentState();
        // Starting from CREATED, so moving to STARTED is a real change to foreground.
        process.setCurrentState(Lifecycle.State.CREATED);
        ShadowLog.clear();
        process.setCurrentState(Lifecycle.State.STARTED);
        assertTrue(logged("setBecameForeground") && !logged("setBecameBackground"));
        process.setCurrentState(Lifecycle.State.CREATED);
        assertTrue(logged("setBecameBackground"));
        process.setCurrentState(was);
    }

    static String h(String s) {
        return s == null || s.startsWith("http") ? s : "https://" + s + ".sdk.example/";
    }

    @Test
    public void hostsFollowTheServerNodeAndTheConfig() {
        // The live basicConfig object is edited in place, with a clone kept to restore it.
        Properties p = ReflectionHelpers.getField(PropertiesUtils.getInstance(), "basicConfig");
        Properties saved = (Properties) p.clone();
        // Each row is a server node, then the expected config, account, payment, push, censor and
        // support hosts; OVERSEA expects no censor host and TEST uses plain http, its payment host
        // on port 8090.
        String[][] rows = { // node, config, account, payment, push, censor, support
            {"US", "config", "account", "pay", "push-oversea", "censor", "support"},
            {"TW", "config-sg", "account", "pay", "push-oversea", "censor", "support"},
            {"OVERSEA", "config-sg", "account", "pay", "push-oversea", null, "support"},
            {"KO", "config-kr", "account", "pay", "push-oversea", "censor", "support"},
            {"SG", "config-sg", "account", "pay", "push-oversea", "censor", "support"},
            {"TEST", "config", "http://account-test.sdk.example/", "http://pay-test.sdk.example:8090/",
                "http://push-test.sdk.example/", "censor", "support"},
            {"XX", "config-cn", "account-cn", "webpay-cn", "push-cn", "censor-cn", "support"},
            {"gsp_*_host", "http://c/", "http://l/", "http://p/", "http://u/", "censor-cn", "http://s/"}};
        try {
            for (String[] r : rows) {
                // The last row sets every host key but censor and keeps the node XX from the row
                // before, so rows must run in this order and its censor host still comes from the
                // node.
                if (r[0].startsWith("gsp")) {
                    String[] keys = {"config", "login", "payment", "push", "censor", "support"};
                    for (int i = 0; i < 6; i++) if (i != 4) p.setProperty("gsp_" + keys[i] + "_host", r[i + 1]);
                } else {
                    p.setProperty("gsp_server_node", r[0]);
                }
                // For each row the config is rebuilt first and the hosts recomputed after.
                HeSDKBuilder.getInstance().create(app);
                core.setHostForBase(app);
                List<String> want = Arrays.stream(r).skip(1).map(HeSDKCoreHelperTest::h).toList();
                // The node name labels the failing row.
                assertEquals(r[0], want, Arrays.asList(HeSDKConfigHelper.getInstance().getConfigHost(),
                        HeSDKUserCenterHelper.getInstance().getAccountHost(),
                        HeSDKPaymentHelper.getInstance().getPaymentHost(),
                        HeSDKPushSeverHelper.getInstance().getPushHost(),
                        HeSDKCensorHelper.getInstance().getAuditHost(),
                        HeSDKSupportHelper.getInstance().getSupportHost()));
            }
        } finally {
            // Restores the original properties and recomputes the hosts so later tests start from
            // the real config.
            p.clear();
            p.putAll(saved);
            HeSDKBuilder.getInstance().create(app);
            core.setHostForBase(app);
        }
    }
}
