/*
 * Receives WeChat SDK callbacks and turns the answer to a SendAuth request into a call on
 * AccountAdapterWeChat.loginCallback, then always finishes itself. A matching state with ERR_OK
 * yields onLogin with the auth code. A user cancel yields onFailed with code 1. Other errors and a
 * null response yield onFailed with code 0. Responses to other commands are ignored.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this, SdkConfigWeChat.APP_ID);
        // An intent the SDK does not handle closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        HeLog.i("wechat login, onReq, type = " + req.getType() + ", openId = " + req.openId + ", transaction = " + req.transaction);
        // Requests coming from WeChat are only logged before the activity closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            HeLog.i("wechat login, onResp, errCode = " + resp.errCode + ", errStr = " + resp.errStr);
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            // An ERR_OK answer that is not a SendAuth.Resp reports nothing to the
                            // callback.
                            if (resp instanceof SendAuth.Resp) {
                                SendAuth.Resp r = (SendAuth.Resp) resp;
                                String state = r.state;
                                String code = r.code;
                                // Only responses whose state matches SENDAUTH_STATE are forwarded;
                                // any other state is a failure. The auth code goes in the token slot
                                // of onLogin, with an empty openid.
                                if (!TextUtils.isEmpty(state) && state.equals(SdkConfigWeChat.SENDAUTH_STATE)) {
                                    if (AccountAdapterWeChat.loginCallback != null) {
                                        AccountAdapterWeChat.loginCallback.onLogin(code, "", "");
                                    }
                                } else if (AccountAdapterWeChat.loginCallback != null) {
                                    AccountAdapterWeChat.loginCallback.onFailed(0, "");
                                }
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            if (AccountAdapterWeChat.loginCallback != null) {
                                AccountAdapterWeChat.loginCallback.onFailed(1, "");
                            }
                            break;
                        default:
                            if (AccountAdapterWeChat.loginCallback != null) {
                                AccountAdapterWeChat.loginCallback.onFailed(0, "");
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (AccountAdapterWeChat.loginCallback != null) {
                AccountAdapterWeChat.loginCallback.onFailed(0, "");
            }
        }
        // Runs after every outcome, including an ignored command type, so the activity never stays
        // open.
        finish();
    }
}
