/*
 * Adapts QQ SDK login to the account adapter interface. login starts the SDK login with the shared
 * iUiListener. That listener reads the callback and activity saved by login, stores the openid and
 * token on the shared BasicAdapterQQ.mTencent, reports them and saves them in HeSharedPreferences.
 * The SDK only gets the login result when the host forwards onActivityResult. getUserDetialInfo
 * then uses the token on mTencent to fetch the profile and chains into getUnionId, which adds the
 * union ID and completes the callback.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.content.Intent;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.basic.BasicAdapterQQ;
import com.misarel.hei.basic.SdkConfigQQ;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAdapterQQ extends AccountAdapterBase {

    private static final String TAG = "[AccountAdapterQQ] ";

    private String SCOPE = "all";

    /**
     * Set by each login call and read by iUiListener when the SDK answers.
     */
    private Activity activity;
    private ChannelSDKLoginCallback callback;

    @Override
    public boolean needGetDetialInfo() {
        return false;
    }

    @Override
    public boolean login(Activity activity, boolean isAuto, String channelName, ChannelSDKLoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        HeLog.d(TAG + "login  by  QQ");
        BasicAdapterQQ.mTencent.login(activity, SCOPE, iUiListener);
        return false;

    }

    @Override
    public void getUserDetialInfo(final Activity activity, final UserInfo userInfo, final ChannelSDKUserDetialCallback callback) {
        HeLog.d(TAG + "  getUserInfo  " + BasicAdapterQQ.mTencent.getQQToken().toString());
        HeLog.d(TAG + "  getUserInfo  " + BasicAdapterQQ.mTencent.getQQToken().getOpenId());
        com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(activity, BasicAdapterQQ.mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject object = (JSONObject) o;
                HeLog.d(TAG + "  getUserInfo成功  " + object.toString());
                try {
                    // Only ret 0 counts as success. A missing field makes getInt or getString
                    // throw, and the catch below reports that through onFailed.
                    int retInt = object.getInt("ret");
                    if (retInt == 0) {
                        String nickName = object.getString("nickname");
                        String gender = object.getString("gender");
                        String headimgurl = object.getString("figureurl_qq_2");
                        String age = object.getString("year");
                        userInfo.setChannelUserName(nickName);
                        userInfo.setHeadimgurl(headimgurl);
                        userInfo.setGender(gender);
                        userInfo.setAge(age);
                        // Success is not reported here: getUnionId calls onSuccess once the union
                        // ID has been added.
                        getUnionId(activity, userInfo, callback);
                    } else {
                        HeLog.e(TAG + "获取用户信息失败");
                        callback.onFailed(TAG + " 获取用户信息失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HeLog.e(TAG, e.getMessage(), e);
                    callback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onError(UiError uiError) {
                HeLog.e(TAG + "获取用户信息失败 UiError:" + uiError);
                callback.onFailed(uiError.errorDetail);
            }

            @Override
            public void onCancel() {
                callback.onFailed("登陆取消");
            }

            @Override
            public void onWarning(int i) {
            }
        });

    }

    @Override
    public String getChannelAppId() {
        return SdkConfigQQ.APP_ID;
    }







    @Override
    public boolean logout(Activity activity, ChannelSDKCallback callback) {
        BasicAdapterQQ.mTencent.logout(activity);
        callback.onResult(1, 0, "");
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HeLog.d(TAG +" onActivityResult  requestCode = "+requestCode+"   resultCode = "+resultCode);
        // request code of the QQ login activity
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    public boolean useLoginCache() {
        return true;
    }




    /**
     * One listener is shared across logins. It reads the callback and activity fields as they were
     * last set by login, and it ignores every result while callback is still null.
     */
    private IUiListener iUiListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            // A null result object or an unset callback is dropped silently, and no failure is
            // reported.
            if (o != null && callback != null) {

                JSONObject object = (JSONObject) o;
                HeLog.d(TAG + "  登录成功  ");
                try {
                    String openid = object.getString("openid");
                    String access_token = object.getString("access_token");
                    long expires_time = object.getLong("expires_time");
                    String expires_in = object.getString("expires_in");

                    int ret = object.getInt("ret");
                    // These values are discarded, but a missing key still throws JSONException and
                    // so fails the login.
                    object.getString("pf");
                    object.getString("pfkey");
                    if (ret == 0) {

                        // The openid and token are put on the shared mTencent before onLogin, so
                        // that a later getUserDetialInfo or getUnionId finds a valid token.
                        BasicAdapterQQ.mTencent.setOpenId(openid);
                        BasicAdapterQQ.mTencent.setAccessToken(access_token, expires_in);

                        callback.onLogin(access_token,openid, "");

                        // The session is saved under he_qq_* keys only after a successful login,
                        // with expires_time stored as a long.
                        HeSharedPreferences.put(activity, "he_qq_openID", openid);
                        HeSharedPreferences.put(activity, "he_qq_access_token", access_token);
                        HeSharedPreferences.put(activity, "he_qq_expires_time", expires_time);
                        HeSharedPreferences.put(activity, "he_qq_expires_in", expires_in);

                    } else {
                        // Failure code 0 is used for errors, and 1 only for a user cancel in
                        // onCancel.
                        callback.onFailed(0, TAG + " 登陆失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(0, e.getMessage());
                }
            }

        }

        @Override
        public void onError(UiError uiError) {
            HeLog.e(TAG + "UiError:" + uiError.toString());
            if (callback != null) {
                callback.onFailed(0, uiError.toString());
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onFailed(1, "user  cancel");
            }
        }

        @Override
        public void onWarning(int i) {
        }
    };


    /**
     * Does nothing unless mTencent exists and its session is valid. optString turns a missing
     * "unionid" into "", so that case still succeeds with an empty union ID.
     */
    private void getUnionId(final Activity activity, final UserInfo userInfo, final ChannelSDKUserDetialCallback callback) {
        if (BasicAdapterQQ.mTencent != null && BasicAdapterQQ.mTencent.isSessionValid()) {
            UnionInfo unionInfo = new UnionInfo(activity, BasicAdapterQQ.mTencent.getQQToken());
            unionInfo.getUnionId(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (null != response) {
                        JSONObject json = (JSONObject) response;
                        HeLog.d(TAG + " : " + json.toString());
                        try {
                            String unionid = json.optString("unionid");
                            userInfo.setUnionid(unionid);
                            callback.onSuccess(userInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed("获取UnionID失败");
                        }
                    } else {
                        callback.onFailed("获取UnionID失败");
                    }
                }

                @Override
                public void onError(UiError e) {
                    HeLog.e(TAG + "获取 union 失败 UiError:" + e);
                    callback.onFailed(e.errorDetail);
                }


                @Override
                public void onCancel() {
                    callback.onFailed("登陆取消");
                }

                @Override
                public void onWarning(int i) {

                }
            });
        }
    }

}
