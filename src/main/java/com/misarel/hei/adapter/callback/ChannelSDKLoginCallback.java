/*
 * Receives the outcome of a channel login: either a token, uid and extra, or a failure code with a
 * message.
 */
package com.misarel.hei.adapter.callback;

public interface ChannelSDKLoginCallback {
    void onLogin(String token, String uid, String extra);

    /**
     * code 1: the user cancelled; 0: any other failure.
     */
    void onFailed(int code, String msg);
}
