/*
 * Receives WeChat payment results in the same way the login and share entry activity does.
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent. onResp resets the static
 * PayAdapterWeChat.goPay flag, turns a COMMAND_PAY_BY_WX response into an integer status for
 * PayAdapterWeChat.callback, and then closes the activity.
 */
package com.misarel.holidayandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.misarel.hei.pay.PayAdapterWeChat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused by onNewIntent for later intents that reach the same instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, SdkConfigWeChat.APP_ID);
        // An intent that handleIntent cannot parse closes the activity without reaching the pay
        // callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
        HeLog.i("wechat pay, onReq, type = " + req.getType() + ", openId = " + req.openId + ", transaction = " + req.transaction);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        HeLog.i("wechat pay, onResp, errCode = " + resp.errCode + ", errStr = " + resp.errStr + " , type" + resp.getType());
        HeLog.i("wechat pay, onResp, transaction = " + resp.transaction + ", openId = " + resp.openId);
        // Cleared before the type check, so a response of any type ends the pending payment state.
        PayAdapterWeChat.goPay = false;
        // 先看 type
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The first argument to onResult is the status: 1 for success, 2 for cancel and 0 for
            // any other code; the second argument is 0 in every case. On cancel, an orderId of
            // "A1" yields "orderid:A1".
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消支付
                    if (PayAdapterWeChat.callback != null) {
                        PayAdapterWeChat.callback.onResult(2, 0, "orderid:" + PayAdapterWeChat.orderId);
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    if (PayAdapterWeChat.callback != null) {
                        PayAdapterWeChat.callback.onResult(1, 0, "");
                    }
                    break;
                default:
                    // 其他原因错误
                    HeLog.e("wechat payment failed , onResp, errCode = " + resp.errCode + ", errStr = " + resp.errStr + " , type = " + resp.getType());
                    if (PayAdapterWeChat.callback != null) {
                        // An errStr of "x" gives " errorStr:x,other errors", which carries the
                        // error text but not the errCode.
                        PayAdapterWeChat.callback.onResult(0, 0, " errorStr:" + resp.errStr + ",other errors");
                    }
            }
        }
        // 结束 activity
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        HeLog.i("wechat pay,onResume ");
    }
}
