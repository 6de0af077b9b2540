/*
 * Adapts WeChat login to the account adapter interface. When the WeChat app is installed, login
 * sends a SendAuth request, and WXEntryActivity delivers the answer through the static
 * loginCallback. Otherwise it asks the user center for an sdkTicket and opens WXQrCodeActivity for
 * a QR-code login. getUserDetialInfo asks the WeChat userinfo endpoint for the profile, using the
 * token and uid already held in the UserInfo, and copies the fields into it.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.content.Intent;

import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.HeSDKBaseInfo;
import com.misarel.hei.android.okhttp.HttpRequest;
import com.misarel.hei.android.okhttp.listener.ResponseListener;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.UIUtils;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.misarel.hei.net.callback.HeSDKNetCallback;
import com.misarel.hei.net.usercenter.HeSDKUserCenterHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAdapterWeChat extends AccountAdapterBase {

    private static final String TAG = "[AccountAdapterWeChat] ";

    @Override
    public boolean needGetDetialInfo() {
        return false;
    }

    @Override
    public boolean login(final Activity activity, final boolean isAuto, String channelName, ChannelSDKLoginCallback callback) {
        // Stored in a static field because the answer arrives in WXEntryActivity, a separate
        // activity that cannot reach this instance.
        loginCallback = callback;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkConfigWeChat.APP_ID);

        if (!api.isWXAppInstalled()) {
            HeLog.d(TAG + "未安装微信客户端，无法使用微信登录");
            //没有安装微信  换成微信SDK的二维码url 扫码
            getWxSDKT(activity, callback);
        } else {
            goLogin = true;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is echoed back in the response, and WXEntryActivity only forwards a
            // response whose state matches it.
            req.state = SdkConfigWeChat.SENDAUTH_STATE;
            api.sendReq(req);
            nativeLogin = true;

        }
        // Returns false on both paths, because the result always arrives asynchronously.
        return false;
    }

    @Override
    public void getUserDetialInfo(final Activity activity, final UserInfo userInfo, final ChannelSDKUserDetialCallback callback) {
        // Expects the token and uid to be set already in userInfo. They go out as query parameters
        // of a GET request.
        String access_token = userInfo.getChannelToken();
        String openId = userInfo.getChannelUid();
        Parameter parameter = new Parameter();
        parameter.add("access_token", access_token);
        parameter.add("openid", openId);
        String url = "https://api.weixin.qq.com/sns/userinfo";
        HttpRequest.GET(activity, url, parameter, new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                HeLog.d(TAG + "获取用户个人信息  : " + response);
                if (error == null) {
                    try {
                        // optString turns missing fields into "", so a partial response still
                        // succeeds; a body that is not JSON, or WeChat's error answer (a non-zero
                        // errcode), fails.
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("errcode") != 0) {
                            callback.onFailed(TAG + "微信获取用户信息失败" + json.optString("errmsg"));
                            return;
                        }
                        String openid = json.optString("openid");
                        String nickname = json.optString("nickname");
                        String sex = json.optString("sex");
                        String province = json.optString("province");
                        String city = json.optString("city");
                        String country = json.optString("country");
                        String headimgurl = json.optString("headimgurl");
                        String privilege = json.optString("privilege");
                        String unionId = json.optString("unionid");

                        // The uid is overwritten with the openid from the response.
                        userInfo.setChannelUid(openid);
                        userInfo.setChannelUserName(nickname);
                        userInfo.setGender(sex);
                        userInfo.setProvince(province);
                        userInfo.setCity(city);
                        userInfo.setCountry(country);
                        userInfo.setHeadimgurl(headimgurl);
                        userInfo.setPrivilege(privilege);
                        userInfo.setUnionid(unionId);

                        callback.onSuccess(userInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(TAG + "微信获取用户信息异常" + e.getMessage());
                    }
                } else {
                    callback.onFailed(TAG + "微信获取用户信息失败");
                }
            }
        });
    }

    @Override
    public String getChannelAppId() {
        return SdkConfigWeChat.APP_ID;
    }

    /**
     * Static, so the value is shared by every adapter instance.
     */
    public static boolean goLogin;

    /**
     * Read by WXEntryActivity. It stays set until the next login replaces it.
     */
    public static ChannelSDKLoginCallback loginCallback;

    private boolean nativeLogin = false;

    /**
     * Shows a loading dialog that is hidden on every result. If the user center answers with
     * success, the sdkTicket is passed to WXQrCodeActivity, and a missing ticket becomes "".
     * Otherwise the server's data string is reported with code 0.
     */
    public void getWxSDKT(final Activity activity, final ChannelSDKLoginCallback callback) {
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("platform", HeSDKBaseInfo.getInstance().getDcPlatform());
        parameter.add("appId", HeSDKBaseInfo.getInstance().getAppId());
        parameter.add("channelName", "wechat");
        parameter.add("channelAppId", SdkConfigWeChat.APP_ID);
        HeSDKUserCenterHelper.getInstance().getChannelInfo(activity, parameter, new HeSDKNetCallback() {
            @Override
            public void onResult(ResultCode resultCode, String data) {
                UIUtils.hideLoadingDialog(activity);
                if (resultCode == ResultCode.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String sdkTicket = jsonObject.optString("sdkTicket");
                        Intent intent = new Intent(activity, WXQrCodeActivity.class);
                        intent.putExtra("sdkTicket", sdkTicket);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // Reached only when the data is not valid JSON or the activity fails to
                        // start.
                        callback.onFailed(0, "token获取失败");
                    }
                } else {
                    callback.onFailed(0,data);
                }
            }
        });
    }






    @Override
    public boolean useLoginCache() {
        return true;
    }

}
