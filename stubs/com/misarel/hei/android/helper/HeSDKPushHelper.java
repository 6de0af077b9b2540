/*
 * Stand-in for the SDK's push service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;
import android.content.Intent;

public class HeSDKPushHelper {
    private static HeSDKPushHelper instance;

    public static HeSDKPushHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKPushHelper();
        }
        return instance;
    }

    public void register(Activity activity) {
        HeLog.d("[HeSDKPushHelper] register");
    }

    public void getNewIntentData(Intent intent) {
        HeLog.d("[HeSDKPushHelper] getNewIntentData");
    }
}
