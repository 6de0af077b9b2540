/*
 * Receives the results WeChat hands back after a login or share request made elsewhere in the app.
 * onCreate builds an IWXAPI with SdkConfigWeChat.APP_ID and passes the launching intent to
 * handleIntent, which calls back onReq or onResp; onNewIntent does the same when the instance is
 * reused. onResp resets the static goLogin and goShare flags on AccountAdapterWeChat and
 * ShareAdapterWeChat, picks a branch by response type, and reports through the static callbacks
 * held on those same classes. Both handlers close the activity.
 */
package com.misarel.holidayandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.misarel.hei.account.AccountAdapterWeChat;
import com.misarel.hei.adapter.constants.ResultCode;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.misarel.hei.share.ShareAdapterWeChat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login & share callback entry
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having
     * already run on this instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkConfigWeChat.APP_ID);
        // When handleIntent returns false, neither onReq nor onResp runs, so no callback is told
        // anything and the activity simply closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //    请求回调
    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are only logged and are not handled any further.
        HeLog.i("wechat login & share, onReq, type = " + req.getType() + ", openId = " + req.openId + ", transaction = " + req.transaction);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both flags are reset before any type or error check, so every response of any type
        // clears pending login and pending share together.
        AccountAdapterWeChat.goLogin = false;
        ShareAdapterWeChat.goShare = false;
        HeLog.i("wechat login & share, onResp, errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr + " , type = " + baseResp.getType());
        if (baseResp != null) {
            // SendAuth responses go only to the login callback.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // Outcomes reach the login callback in three ways: ERR_OK with a matching state
                // calls onLogin(code, "", ""); ERR_USER_CANCEL calls onFailed(1, ""); any other
                // code calls onFailed(0, ...). So 1 marks a cancel and 0 marks every other
                // failure.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // 用户同意
                        if (baseResp instanceof SendAuth.Resp) {
                            // An ERR_OK response that is not a SendAuth.Resp reaches no callback
                            // at all.
                            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                            //用于保存登录成功后微信服务器返回的code
                            String state = newResp.state;
                            String code = newResp.code;
                            // A success whose state is empty or differs from SENDAUTH_STATE
                            // is reported as a failure.
                            if (!TextUtils.isEmpty(state) && state.equals(SdkConfigWeChat.SENDAUTH_STATE)) {
                                if (AccountAdapterWeChat.loginCallback != null) {
                                    // Login wechat success 微信登录成功  获取 code(String) 和 state(String) (登录成功后，微信服务器会返回 code)
                                    AccountAdapterWeChat.loginCallback.onLogin(code, "", "");
                                }
                            } else if (AccountAdapterWeChat.loginCallback != null) {
                                AccountAdapterWeChat.loginCallback.onFailed(0, "");
                            }

                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // 用户取消
                        if (AccountAdapterWeChat.loginCallback != null) {
                            AccountAdapterWeChat.loginCallback.onFailed(1, "");
                        }
                        break;
                    default:
                        // 其他错误
                        HeLog.e("wechat login failed, errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr + " , type = " + baseResp.getType());
                        if (AccountAdapterWeChat.loginCallback != null) {
                            // For example, errCode -2 with errStr "x" gives the message " errCode
                            // = -2, errStr = x", which starts with a space.
                            AccountAdapterWeChat.loginCallback.onFailed(0, " errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr);
                        }
                        break;

                }
            }
            // Share responses go only to the share callback. Any other type reaches no callback,
            // but the activity still finishes.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // Share codes map onto ResultCode values: ERR_OK to Success, ERR_USER_CANCEL to
                // Cancel, and anything else to Failed, with a text that holds errCode and errStr.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // 分享成功
                        if (ShareAdapterWeChat.callback != null) {
                            ShareAdapterWeChat.callback.onResult(ResultCode.Success, "");
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // 用户取消
                        if (ShareAdapterWeChat.callback != null) {
                            ShareAdapterWeChat.callback.onResult(ResultCode.Cancel, "");
                        }
                        break;
                    default:
                        // 其他错误
                        HeLog.e("wechat share failed, errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr + " , type = " + baseResp.getType());
                        if (ShareAdapterWeChat.callback != null) {
                            ShareAdapterWeChat.callback.onResult(ResultCode.Failed, " errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr);
                        }
                        break;

                }
            }
        } else {
            if (AccountAdapterWeChat.loginCallback != null) {
                AccountAdapterWeChat.loginCallback.onFailed(0, "");
            }
        }
        // Runs after every branch, so the activity never stays open once a response has been
        // handled.
        finish();
    }
}
