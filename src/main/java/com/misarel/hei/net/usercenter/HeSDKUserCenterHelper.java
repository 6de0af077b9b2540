/*
 * Keeps the account host in a lazily created shared instance and sends the channel-info GET
 * request to it. getChannelInfo appends channel/info straight onto the host, so the host must
 * already be set and end with a slash, as the mock server URL used in WeChatTest does.
 */
package com.misarel.hei.net.usercenter;

import android.app.Activity;

import com.misarel.hei.android.okhttp.HttpRequest;
import com.misarel.hei.android.okhttp.listener.ResponseListener;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.net.callback.HeSDKNetCallback;

/**
 * Requests to the account host.
 */
public class HeSDKUserCenterHelper {
    private static HeSDKUserCenterHelper instance;
    private String accountHost;

    public static HeSDKUserCenterHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKUserCenterHelper();
        }
        return instance;
    }

    public String getAccountHost() {
        return accountHost;
    }

    public void setAccountHost(String accountHost) {
        this.accountHost = accountHost;
    }

    /**
     * The channel's login data (such as WeChat's sdkTicket) for the given parameters.
     */
    public void getChannelInfo(Activity activity, Parameter parameter, final HeSDKNetCallback callback) {
        HttpRequest.GET(activity, accountHost + "channel/info", parameter, new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                // Any request that completes without an exception is reported as SUCCESS with the
                // raw body; pulling out fields such as sdkTicket is left to the callback.
                if (error == null) {
                    callback.onResult(HeSDKNetCallback.ResultCode.SUCCESS, response);
                } else {
                    callback.onResult(HeSDKNetCallback.ResultCode.FAILED, error.getMessage());
                }
            }
        });
    }
}
