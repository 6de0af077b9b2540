/*
 * Stand-in for the QQ open SDK (not served by any registry). QQ is a sign-in service outside this
 * project: this class answers nothing itself. Each request starts QQ's activity for a result and
 * keeps its listener; the intent QQ returns reaches onActivityResultData, which hands its answer
 * (extra "response": JSON, or "error_code"/"error_message"/"error_detail") to a listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request keeps its listener under its request code, so a second request with the same code
 * replaces the first one's listener, and shareToQzone and publishToQzone share one code.
 * onActivityResultData removes the kept listener even when a listener passed in takes the answer.
 * The session lives only in the token, which setOpenId and setAccessToken fill and logout clears.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static boolean permissionGranted;
    private static final Map<Integer, IUiListener> keptListeners = new HashMap<>();

    private final QQToken token;
    private final String authorities;

    private Tencent(String appId, String authorities) {
        this.token = new QQToken(appId);
        this.authorities = authorities;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /**
     * Null until the user's permission has been granted.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return permissionGranted ? new Tencent(appId, authorities) : null;
    }

    public String getAuthorities() {
        return authorities;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        request(activity, "login", REQUEST_LOGIN, params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "shareToQQ", REQUEST_QQ_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "shareToQzone", REQUEST_QZONE_SHARE, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "publishToQzone", REQUEST_QZONE_SHARE, params, listener);
    }

    private void request(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
        keptListeners.put(requestCode, listener);
        Intent intent = new Intent("com.tencent.tauth.action." + action).setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", token.getAppId());
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands QQ's answer to listener, or, when it is null, to the one kept by the request.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener kept = keptListeners.remove(requestCode);
        IUiListener target = listener != null ? listener : kept;
        if (target == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            target.onCancel();
        } else if (data.hasExtra("error_code")) {
            target.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_message"), data.getStringExtra("error_detail")));
        } else {
            try {
                target.onComplete(new JSONObject(String.valueOf(data.getStringExtra("response"))));
            } catch (JSONException e) {
                target.onError(new UiError(-4, "response is not JSON", e.getMessage()));
            }
        }
        return true;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}
