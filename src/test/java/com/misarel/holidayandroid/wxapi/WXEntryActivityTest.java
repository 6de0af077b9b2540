/*
 * Feeds WeChat SDK responses into the entry activities and checks that each activity finishes and
 * passes the result to the static login, share or pay callbacks. The helpers auth, resp, answer
 * and clear, the recording callbacks and the shared log all come from WeChatTest's static imports.
 * reset clears that static state both before and after each test.
 */
package com.misarel.holidayandroid.wxapi;

import static com.misarel.hei.WeChatTest.*;
import static org.junit.Assert.*;

import com.misarel.hei.account.AccountAdapterWeChat;
import com.misarel.hei.basic.SdkConfigWeChat;
import com.misarel.hei.pay.PayAdapterWeChat;
import com.misarel.hei.share.ShareAdapterWeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    @After
    public void reset() {
        clear();
    }

    @Test
    public void loginAndShareAnswersReachTheirCallbacks() {
        AccountAdapterWeChat.loginCallback = login;
        ShareAdapterWeChat.callback = share;
        AccountAdapterWeChat.goLogin = ShareAdapterWeChat.goShare = true;
        // Four auth replies: success with the expected state, success with another state, err -2,
        // and err -1. Each reply goes to both entry activities, so the log mostly holds pairs, and
        // only a matching state counts as a login.
        for (BaseResp r : List.of(auth(0, SdkConfigWeChat.SENDAUTH_STATE), auth(0, "other"), auth(-2, null), auth(-1, null))) {
            assertTrue(answer(WXEntryActivity.class, r).isFinishing());
            assertTrue(answer(com.misarel.hei.account.WXEntryActivity.class, r).isFinishing());
        }
        // Handling the replies clears both go-flags.
        assertFalse(AccountAdapterWeChat.goLogin || ShareAdapterWeChat.goShare);
        for (int err : new int[]{0, -2, -1}) {
            // Share replies: 0 gives Success, -2 gives Cancel, and -1 gives Failed with the error
            // code and text.
            answer(WXEntryActivity.class, resp(new SendMessageToWX.Resp(), err));
        }
        assertEquals(List.of("login c1,,", "login c1,,", "failed 0 ", "failed 0 ", "failed 1 ", "failed 1 ", "failed 0  errCode = -1, errStr = e",
                "failed 0 ", "Success ", "Cancel ", "Failed  errCode = -1, errStr = e"), log);
    }

    @Test
    public void payAnswersReachThePaymentCallback() {
        PayAdapterWeChat.callback = pay;
        PayAdapterWeChat.orderId = "o1";
        PayAdapterWeChat.goPay = true;
        for (int err : new int[]{0, -2, -1}) {
            // Pay replies map 0, -2 and -1 to codes 1, 2 and 0. The cancel carries the order id
            // and the error carries the error text. goPay is cleared after each reply, so it is
            // set again before the next one.
            assertTrue(answer(WXPayEntryActivity.class, resp(new PayResp(), err)).isFinishing());
            assertFalse(PayAdapterWeChat.goPay);
            PayAdapterWeChat.goPay = true;
        }
        assertEquals(List.of("1 0 ", "2 0 orderid:o1", "0 0  errorStr:e,other errors"), log);
    }
}
