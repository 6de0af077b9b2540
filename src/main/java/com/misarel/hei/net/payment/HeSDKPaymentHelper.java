/*
 * A single instance, made on the first getInstance call, keeps the payment host; it starts as null
 * and setPaymentHost overwrites it, so every caller reads the latest value.
 */
package com.misarel.hei.net.payment;

/**
 * Holds the payment host that this helper's requests go to.
 */
public class HeSDKPaymentHelper {
    private static HeSDKPaymentHelper instance;
    private String paymentHost;

    public static HeSDKPaymentHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKPaymentHelper();
        }
        return instance;
    }

    public String getPaymentHost() {
        return paymentHost;
    }

    public void setPaymentHost(String paymentHost) {
        this.paymentHost = paymentHost;
    }
}
