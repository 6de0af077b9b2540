/*
 * Static fields shared by the code that starts an Alipay payment and the code that handles its
 * result; nothing here ever resets them.
 */
package com.misarel.hei.pay;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;

/**
 * The Alipay payment in flight: BasicAdapterAlipay reports a failure when no result comes back.
 */
public class PayAdapterAlipay {
    /**
     * Set once Alipay's result for the pending payment has been handled.
     */
    public static boolean isConsumeAliPayMessage;
    public static ChannelSDKCallback channelSDKCallback;
    public static String orderId;
}
