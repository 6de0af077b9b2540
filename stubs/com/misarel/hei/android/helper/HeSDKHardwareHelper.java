/*
 * Stand-in for the SDK's hardware service (not part of this project): logs the call.
 */
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;

public class HeSDKHardwareHelper {
    private static HeSDKHardwareHelper instance;

    public static HeSDKHardwareHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKHardwareHelper();
        }
        return instance;
    }

    public void cancelNetCharge(Activity activity) {
        HeLog.d("[HeSDKHardwareHelper] cancelNetCharge");
    }
}
