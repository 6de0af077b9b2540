/*
 * Stand-in for the SDK's hot configuration download (not part of this project): logs the call.
 */
package com.misarel.hei.android.config;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;

public class HotConfigManager {
    private static HotConfigManager instance;

    public static HotConfigManager getInstance() {
        if (instance == null) {
            instance = new HotConfigManager();
        }
        return instance;
    }

    public void downloadConfig(Activity activity) {
        HeLog.d("[HotConfigManager] downloadConfig");
    }
}
