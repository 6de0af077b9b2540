/*
 * Defines what each channel's account adapter provides: login, an optional profile fetch, the
 * channel's app id, and whether login answers may be cached. Only logout has a default.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;

/**
 * A channel's account adapter.
 */
public abstract class AccountAdapterBase {

    public abstract boolean needGetDetialInfo();

    /**
     * isAuto says whether the login was started automatically rather than by the user; the outcome
     * arrives through callback.
     */
    public abstract boolean login(Activity activity, boolean isAuto, String channelName, ChannelSDKLoginCallback callback);

    public abstract void getUserDetialInfo(Activity activity, UserInfo userInfo, ChannelSDKUserDetialCallback callback);

    public abstract String getChannelAppId();

    public abstract boolean useLoginCache();

    /**
     * A channel without a logout of its own has nothing to end.
     */
    public boolean logout(Activity activity, ChannelSDKCallback callback) {
        // Returns false and never calls the callback; a channel that can log out overrides this.
        return false;
    }
}
