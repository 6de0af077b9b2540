/*
 * Drives the WeChat channel adapter under Robolectric, first with WeChat absent and then after
 * install() registers a com.tencent.mm package the SDK accepts. Every callback appends one line to
 * the static log, so tests compare the log with the expected lines. clear() wipes the log and the
 * adapters' static pending flags before and after each test; the MockWebServer stands in for the
 * account host and, through a rewriting client, WeChat's user-info API.
 */
package com.misarel.hei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.*;

import com.misarel.hei.account.*;
import com.misarel.hei.adapter.*;
import com.misarel.hei.adapter.callback.*;
import com.misarel.hei.adapter.constants.ShareType;
import com.misarel.hei.adapter.entity.*;
import com.misarel.hei.android.okhttp.HttpRequest;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.misarel.hei.net.usercenter.HeSDKUserCenterHelper;
import com.misarel.hei.pay.PayAdapterWeChat;
import com.misarel.hei.share.ShareAdapterWeChat;
import com.misarel.sh01.GameStartTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI.Token;
import com.tencent.mm.opensdk.diffdev.*;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import java.util.HexFormat;
import java.util.function.BooleanSupplier;
import java.util.regex.*;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.*;

/** The WeChat channel as the app uses it, with and without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Line formats: share writes code then message, pay writes both codes then message, login
     * writes login token,uid,extra or failed code message.
     */
    public static final List<String> log = new ArrayList<>();
    public static final HeSDKResultCallback share = (c, m) -> log.add(c + " " + m);
    public static final ChannelSDKCallback pay = (c, cc, m) -> log.add(c + " " + cc + " " + m);
    public static final ChannelSDKLoginCallback login = new ChannelSDKLoginCallback() {
        public void onLogin(String token, String uid, String extra) {
            log.add("login " + token + "," + uid + "," + extra);
        }

        public void onFailed(int code, String msg) {
            log.add("failed " + code + " " + msg);
        }
    };
    /**
     * JUnit starts this server before each test and shuts it down after, so queued responses never
     * carry over.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Kept so tearDown can put the original client back after userInfoFromWeChatsAnswer swaps in a
     * redirecting one.
     */
    private final OkHttpClient client = HttpRequest.client;
    private ActivityController<?> controller;
    private Activity activity;
    private ChannelAdapterBase channel;

    /** Installs com.tencent.mm signed with the certificate that WXApiImplComm accepts (read from it). */
    public static void install() throws Exception {
        byte[] c = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        // The class bytes are read as ISO-8859-1 so each byte is one character the regex can scan;
        // the first run of at least 1000 lowercase hex digits becomes the signature.
        Matcher m = Pattern.compile("[0-9a-f]{1000,}").matcher(new String(c, "ISO-8859-1"));
        m.find();
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature(m.group())};
        // Only the shadow package manager learns of the package; no WeChat code runs, so later
        // requests are read back from started intents.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** WeChat's answer to an entry activity, sent by the SDK's own sender. */
    public static <T extends Activity> T answer(Class<T> target, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        // The reply is packed by the SDK's own MMessageActV2, so the intent carries the same
        // extras a reply from WeChat would.
        MMessageActV2.Args a = new MMessageActV2.Args();
        a.targetPkgName = app.getPackageName();
        a.targetClassName = target.getName();
        a.bundle = new Bundle();
        resp.toBundle(a.bundle);
        MMessageActV2.send(app, a);
        // Robolectric only records the started intent, so the target activity is built from it
        // here, with the token extra added, through create, start and resume.
        Intent i = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(target, i.putExtra(Token.WX_TOKEN_KEY, Token.WX_TOKEN_VALUE_MSG)).setup().get();
    }

    public static BaseResp resp(BaseResp r, int errCode) {
        r.errCode = errCode;
        r.errStr = "e";
        return r;
    }

    public static BaseResp auth(int errCode, String state) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = "c1";
        r.state = state;
        return resp(r, errCode);
    }

    public static void clear() {
        // Runs before and after every test, so a pending flag or callback left by one test cannot
        // be reported in another.
        log.clear();
        AccountAdapterWeChat.loginCallback = null;
        AccountAdapterWeChat.goLogin = false;
        ShareAdapterWeChat.callback = null;
        ShareAdapterWeChat.goShare = false;
        PayAdapterWeChat.callback = null;
        PayAdapterWeChat.goPay = false;
        PayAdapterWeChat.orderId = null;
    }

    @Before
    public void setUp() {
        clear();
        controller = GameStartTest.build("Pixel").setup();
        activity = controller.get();
        channel = ChannelAdapterFactory.getInstance().getChannelAdapter("wechat");
    }

    @After
    public void tearDown() {
        clear();
        HttpRequest.client = client;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times 10 ms, about 5 seconds, draining the main looper each pass so
        // anything posted to it runs; on timeout it just returns and the next assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running everything that falls due in that span,
        // such as delayed checks after a resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent started() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void setupAndResumeCheck() {
        assertEquals("wx0000000000000001", SdkConfigWeChat.APP_ID);
        assertEquals(SdkConfigWeChat.APP_ID, SdkConfigWeChat.PAYMENT_APP_ID);
        // Creating the game activity has already sent WeChat's register broadcast for the app id.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "weixin://registerapp?appid=wx0000000000000001".equals(i.getStringExtra("_mmessage_content"))));
        // All three adapters are marked as waiting for WeChat, while no answer will ever arrive.
        AccountAdapterWeChat.goLogin = PayAdapterWeChat.goPay = ShareAdapterWeChat.goShare = true;
        AccountAdapterWeChat.loginCallback = login;
        PayAdapterWeChat.callback = pay;
        PayAdapterWeChat.orderId = "o1";
        ShareAdapterWeChat.callback = share;
        controller.pause();
        idle(2000);
        controller.resume();
        // Nothing is reported 1400 ms after the resume, but everything is by 1500 ms; the 2000 ms
        // spent paused do not count.
        idle(1400);
        assertEquals(List.of(), log);
        idle(100);
        // Login, pay and share each report their failure once, pay with the order id in its text.
        assertEquals(List.of("failed 0 登录失败", "1540 1540 orderid:o1", "Failed 分享失败"), log);
        // A second pause and resume adds nothing, so the first report cleared the waiting flags.
        controller.pause().resume();
        idle(2000);
        assertEquals(3, log.size());
    }

    @Test
    public void loginByWeChatOrByQrCode() throws Exception {
        HeSDKUserCenterHelper.getInstance().setAccountHost(server.url("/").toString());
        server.enqueue(new MockResponse().setBody("{\"sdkTicket\":\"T1\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        channel.getAccountAdapter().login(activity, false, "wechat", login);
        // WeChat is not installed, so login shows a progress dialog and asks the account host for
        // channel info.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("/channel/info?platform=android&appId=10001&channelName=wechat&channelAppId=wx0000000000000001",
                server.takeRequest().getPath());
        // Once the response arrives, the QR activity is started with the ticket and the dialog is
        // closed.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent qr = started();
        assertEquals(WXQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("T1", qr.getStringExtra("sdkTicket"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        channel.getAccountAdapter().login(activity, false, "wechat", login);
        await(() -> !log.isEmpty());
        // The failure is reported with code 0 and the HTTP status plus body as its text.
        assertEquals(List.of("failed 0 HTTP 500 down"), log);

        // With WeChat present, login goes to it directly with an auth request and marks goLogin.
        install();
        channel.getAccountAdapter().login(activity, false, "wechat", login);
        Intent i = started();
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(i.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals(SdkConfigWeChat.SENDAUTH_STATE, req.state);
        assertTrue(AccountAdapterWeChat.goLogin);
    }

    @Test
    public void qrCodeLoginReportsItsOutcome() throws Exception {
        // The SDK's QR login is played here: its own would call WeChat's server.
        List<Object[]> auths = new ArrayList<>();
        IDiffDevOAuth sdk = DiffDevOAuthFactory.getDiffDevOAuth();
        // The factory's cached instance is swapped for a proxy: auth calls are recorded and every
        // method returning boolean answers true.
        ReflectionHelpers.setStaticField(DiffDevOAuthFactory.class, "v1Instance", Proxy.newProxyInstance(
                IDiffDevOAuth.class.getClassLoader(), new Class<?>[] {IDiffDevOAuth.class}, (p, m, a) -> {
                    if (m.getName().equals("auth")) {
                        auths.add(a);
                    }
                    return m.getReturnType() == boolean.class;
                }));
        AccountAdapterWeChat.loginCallback = login;
        try {
            ActivityController<WXQrCodeActivity> done = Robolectric.buildActivity(WXQrCodeActivity.class,
                    new Intent().putExtra("sdkTicket", "T1")).create();
            WXQrCodeActivity qr = done.get();
            // auth's arguments are the app id, scope, nonce, timestamp, signature and listener.
            Object[] a = auths.get(0);
            assertEquals(List.of(SdkConfigWeChat.APP_ID, "snsapi_userinfo"), List.of(a[0], a[1]));
            // The signature is the hex SHA-1 of appid, noncestr, sdk_ticket and timestamp joined
            // as a query string, keys in that order.
            assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(("appid=" + a[0]
                    + "&noncestr=" + a[2] + "&sdk_ticket=T1&timestamp=" + a[3]).getBytes())), a[4]);
            ((OAuthListener) a[5]).onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "c1");
            // Reporting success finishes the activity, and the log shows c1 as token with empty
            // uid and extra.
            assertTrue(qr.isFinishing());
            // Later outcomes are still reported: cancel as code 1 with empty text, timeout as code
            // 0 with the OAuthErrCode in the text.
            qr.onAuthFinish(OAuthErrCode.WechatAuth_Err_Cancel, null);
            qr.onAuthFinish(OAuthErrCode.WechatAuth_Err_Timeout, null);
            done.destroy();
            assertEquals(List.of("login c1,,", "failed 1 ", "failed 0 OAuthErrCode:-5"), log);
            // Back before any outcome reports WeChat's cancel, once.
            ActivityController<WXQrCodeActivity> back = Robolectric.buildActivity(WXQrCodeActivity.class,
                    new Intent().putExtra("sdkTicket", "T2")).setup();
            back.get().onBackPressed();
            back.pause().stop().destroy();
            assertEquals(List.of("login c1,,", "failed 1 ", "failed 0 OAuthErrCode:-5", "failed 1 "), log);
        } finally {
            ReflectionHelpers.setStaticField(DiffDevOAuthFactory.class, "v1Instance", sdk);
        }
    }

    @Test
    public void userInfoFromWeChatsAnswer() throws Exception {
        // Every request goes to the mock server over http, keeping only its path and query, so the
        // WeChat host the adapter names is never reached.
        HttpRequest.client = client.newBuilder().addInterceptor(c -> c.proceed(c.request().newBuilder().url(c.request().url()
                .newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build()).build())).build();
        // Answers in call order: a full profile in single-quoted JSON, a WeChat error body,
        // non-JSON and an HTTP 500; only the first succeeds.
        server.enqueue(new MockResponse().setBody("{'openid':'o2','nickname':'n','sex':1,'province':'p','city':'c',"
                + "'country':'CN','headimgurl':'h','privilege':['x'],'unionid':'u'}"));
        server.enqueue(new MockResponse().setBody("{'errcode':40001,'errmsg':'invalid credential'}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setResponseCode(500));
        UserInfo info = new UserInfo();
        info.setChannelToken("tk");
        info.setChannelUid("o1");
        ChannelSDKUserDetialCallback cb = new ChannelSDKUserDetialCallback() {
            public void onSuccess(UserInfo u) {
                log.add(String.join(",", u.getChannelUid(), u.getChannelUserName(), u.getGender(), u.getProvince(),
                        u.getCity(), u.getCountry(), u.getHeadimgurl(), u.getPrivilege(), u.getUnionid()));
            }

            public void onFailed(String msg) {
                log.add("failed");
            }
        };
        // Each call waits for its own log line, so responses match calls one to one.
        for (int n = 1; n <= 4; n++) {
            channel.getAccountAdapter().getUserDetialInfo(activity, info, cb);
            int size = n;
            await(() -> log.size() == size);
        }
        assertEquals("/sns/userinfo?access_token=tk&openid=o1", server.takeRequest().getPath());
        // sex 1 comes back as gender 1, and privilege as its JSON array text.
        assertEquals(List.of("o2,n,1,p,c,CN,h,[\"x\"],u", "failed", "failed", "failed"), log);
        // A successful answer overwrites the channel uid in the passed UserInfo, here o1 becoming
        // o2.
        assertEquals("o2", info.getChannelUid());
    }

    /**
     * Shares with WeChat installed and reads the request back from the intent started for WeChat;
     * goShare must be set while the answer is pending.
     */
    private SendMessageToWX.Req share(ShareType type, String img) {
        ShareInfo info = new ShareInfo();
        info.setShareType(type);
        info.setShareTitle("title");
        info.setShareText("text");
        info.setImgPath(img);
        channel.getShareAdapter().shareTo(activity, info, share);
        assertTrue(ShareAdapterWeChat.goShare);
        return new SendMessageToWX.Req(started().getExtras());
    }

    @Test
    public void sharesAndLaunchesMiniProgram() throws Exception {
        // Before install both calls fail at once with the same message.
        channel.getShareAdapter().shareTo(activity, new ShareInfo(), share);
        channel.getShareAdapter().launchMiniProgram(activity, "gh_1", "p?x=1", 2, null, share);
        install();
        SendMessageToWX.Req req = share(ShareType.WeChatFriends, null);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // A text share puts the title in the text object and the text in the description.
        assertEquals("title", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("text", req.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(ShareType.WeChatMoments, null).scene);

        File png = new File(activity.getFilesDir(), "a.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        req = share(ShareType.WeChatFriends, png.getPath());
        assertEquals(png.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
        // The 400 by 300 image gets a thumbnail 100 pixels wide, next to the original's path.
        assertEquals(100, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

        // With this provider registered, launching a mini program queries it; the null extra is
        // sent as an empty argument.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        channel.getShareAdapter().launchMiniProgram(activity, "gh_1", "p?x=1", 2, null, share);
        // The successful shares add no line of their own.
        assertEquals(List.of("Failed 未安装微信", "Failed 未安装微信",
                "launchWXMiniprogram[wx0000000000000001, gh_1, p?x=1, 2, ]", "Success "), log);
    }

    /** WeChat's provider: logs the requests it gets. */
    public static class WeChatProvider extends ContentProvider {
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            log.add(u.getLastPathSegment() + Arrays.toString(args));
            return null;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
