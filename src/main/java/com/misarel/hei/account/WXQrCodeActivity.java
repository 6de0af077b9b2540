/*
 * Runs a WeChat QR-code login inside a bare ImageView activity and reports its single outcome to
 * AccountAdapterWeChat.loginCallback. onCreate signs a request from the "sdkTicket" extra and
 * starts the SDK's auth, which then calls back onAuthGotQrcode with the image, onQrcodeScanned,
 * and finally onAuthFinish. onAuthFinish maps the SDK code to onLogin or onFailed and finishes the
 * activity. The reported flag ties onAuthFinish to onDestroy, so that leaving without an outcome
 * still reports a cancel exactly once.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * WeChat login by QR code, for devices without the WeChat app. The extra "sdkTicket" (from the
 * account host) signs the WeChat SDK's QR login; its outcome goes to
 * AccountAdapterWeChat.loginCallback, then the activity closes; leaving it first reports a cancel.
 */
public class WXQrCodeActivity extends Activity implements OAuthListener {
    private static final String TAG = "[WXQrCodeActivity] ";

    private IDiffDevOAuth oauth;
    private ImageView qrCodeView;
    /**
     * Becomes true once an outcome has been sent, so onDestroy does not send a second, cancel
     * report after finish().
     */
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCodeView = new ImageView(this);
        setContentView(qrCodeView);

        String sdkTicket = getIntent().getStringExtra("sdkTicket");
        // A random UUID without its dashes gives a 32-character hex nonce, and the same value goes
        // to both the signature and auth.
        String nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, e.g. 1700000000123 ms gives "1700000000"; it must be the same
        // string that is signed and passed to auth.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Keys appear in alphabetical order (appid, noncestr, sdk_ticket, timestamp), and the
        // SHA-1 hex of this exact text is the signature.
        String signature = sha1("appid=" + SdkConfigWeChat.APP_ID + "&noncestr=" + nonceStr
                + "&sdk_ticket=" + sdkTicket + "&timestamp=" + timestamp);
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        // When auth returns false, no callback will ever arrive, so the failure is reported at
        // once as a normal error, which also finishes the activity.
        if (!oauth.auth(SdkConfigWeChat.APP_ID, "snsapi_userinfo", nonceStr, timestamp, signature, this)) {
            onAuthFinish(OAuthErrCode.WechatAuth_Err_NormalErr, null);
        }
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        // Shows the QR image decoded from the bytes the SDK hands over.
        qrCodeView.setImageBitmap(BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length));
    }

    @Override
    public void onQrcodeScanned() {
        HeLog.d(TAG + "qrcode scanned");
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        HeLog.d(TAG + "onAuthFinish " + errCode);
        // Set before any callback runs, because finish() below leads to onDestroy, which checks
        // this flag.
        reported = true;
        if (AccountAdapterWeChat.loginCallback != null) {
            if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
                AccountAdapterWeChat.loginCallback.onLogin(authCode, "", "");
            } else if (errCode == OAuthErrCode.WechatAuth_Err_Cancel) {
                // Code 1 means the user cancelled, following ChannelSDKLoginCallback.
                AccountAdapterWeChat.loginCallback.onFailed(1, "");
            } else {
                // Any other SDK code becomes code 0, with the enum constant's name as the message.
                AccountAdapterWeChat.loginCallback.onFailed(0, String.valueOf(errCode));
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before stopping, so that the SDK no longer calls back into this
        // activity while it is being destroyed.
        oauth.removeAllListeners();
        oauth.stopAuth();
        // A configuration change such as rotation recreates the activity, so no cancel is reported
        // then; the cancel goes out only when the user leaves for real without an outcome.
        if (!reported && !isChangingConfigurations()) {
            onAuthFinish(OAuthErrCode.WechatAuth_Err_Cancel, null);
        }
        super.onDestroy();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-1 gives 20 bytes, which become 40 lower-case hex characters; %02x prints a
            // negative byte such as -1 as "ff".
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-1 and UTF-8 are both required on every Java platform, so the checked exceptions
            // are only wrapped here and not handled.
            throw new IllegalStateException(e);
        }
    }
}
