/*
 * Static state of the one pending WeChat payment; WeChatTest.clear resets all three fields, and
 * its resume test shows orderId echoed as orderid:o1 in the failure report.
 */
package com.misarel.hei.pay;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;

/**
 * The WeChat payment in flight: WXPayEntryActivity and BasicAdapterWeChat report its result.
 */
public class PayAdapterWeChat {
    /**
     * True from the moment a payment request goes to WeChat until its answer arrives.
     */
    public static boolean goPay;
    public static ChannelSDKCallback callback;
    public static String orderId;
}
