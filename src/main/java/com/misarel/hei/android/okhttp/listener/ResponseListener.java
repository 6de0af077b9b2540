/*
 * Receives an HTTP answer from HttpRequest.
 */
package com.misarel.hei.android.okhttp.listener;

public interface ResponseListener {
    /**
     * On the main thread: the body with a null error, or a null body with the error.
     */
    void onResponse(String response, Exception error);
}
