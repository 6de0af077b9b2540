/*
 * Stand-in for the SDK's anti-addiction and game-data service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.account;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;

public class HeSDKCubeHelper {
    private static HeSDKCubeHelper instance;

    public static HeSDKCubeHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKCubeHelper();
        }
        return instance;
    }

    public void queryAntiResult() {
        HeLog.d("[HeSDKCubeHelper] queryAntiResult");
    }

    public void updateGameDate(Activity activity, String state) {
        HeLog.d("[HeSDKCubeHelper] updateGameDate " + state);
    }
}
