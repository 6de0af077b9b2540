/*
 * Defines a channel's share adapter: shareTo must be implemented, and launching a mini program is
 * optional.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.entity.ShareInfo;

import java.util.Map;

/**
 * A channel's share adapter.
 */
public abstract class ShareAdapterBase {

    /**
     * The outcome of the share is reported through cb.
     */
    public abstract void shareTo(Activity activity, ShareInfo info, HeSDKResultCallback cb);

    /**
     * Only channels with mini programs launch one.
     */
    public void launchMiniProgram(Activity activity, String mpUserName, String path, int miniProgramType, Map<String, String> params, HeSDKResultCallback cb) {
    }
}
