/*
 * Stand-in for the QQ open SDK (not served by any registry): the user-info request. QQ's server is
 * not part of this project: the listener is kept for whoever plays that server to answer.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    /**
     * The listener of the latest request, waiting for QQ's answer.
     */
    public static IUiListener pendingListener;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        pendingListener = listener;
    }
}
