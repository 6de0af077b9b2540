/*
 * Stand-in for the SDK's advertising service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;
import android.app.Application;

public class HeSDKAdvertHelper {
    private static HeSDKAdvertHelper instance;

    public static HeSDKAdvertHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKAdvertHelper();
        }
        return instance;
    }

    public void onCreateApplication(Application application) {
        HeLog.d("[HeSDKAdvertHelper] onCreateApplication");
    }

    public void onDestory(Activity activity) {
        HeLog.d("[HeSDKAdvertHelper] onDestory");
    }
}
