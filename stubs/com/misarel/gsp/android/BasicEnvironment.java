/*
 * Stand-in for the SDK's HTTP DNS environment (not part of this project): logs the call.
 */
package com.misarel.gsp.android;

import com.misarel.hei.android.utils.HeLog;

public class BasicEnvironment {
    private static BasicEnvironment instance;

    public static BasicEnvironment getInstance() {
        if (instance == null) {
            instance = new BasicEnvironment();
        }
        return instance;
    }

    public void initHttpDns() {
        HeLog.d("[BasicEnvironment] initHttpDns");
    }
}
