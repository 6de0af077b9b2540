/*
 * Receives the answer of one of the SDK's servers on the main thread, as a success or failure code
 * with the body or error text.
 */
package com.misarel.hei.net.callback;

/**
 * The answer of one of the SDK's servers, on the main thread.
 */
public interface HeSDKNetCallback {
    /**
     * SUCCESS with the body, or FAILED with the error message.
     */
    void onResult(ResultCode resultCode, String data);

    /**
     * Only two outcomes; a failure's reason travels in data.
     */
    enum ResultCode {
        SUCCESS,
        FAILED
    }
}
