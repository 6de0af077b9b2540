/*
 * Stand-in for the SDK's account service (not part of this project): logs the call.
 */
package com.misarel.hei.android.account;

import com.misarel.hei.android.utils.HeLog;

public class HeSDKAccountHelper {
    private static HeSDKAccountHelper instance;

    public static HeSDKAccountHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKAccountHelper();
        }
        return instance;
    }

    public void resumeLogin() {
        HeLog.d("[HeSDKAccountHelper] resumeLogin");
    }
}
