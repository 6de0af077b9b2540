/*
 * Stand-in for the SDK's analytics networks (not part of this project): logs each network's event name with the params.
 */
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;
import java.util.Map;

public class HeSDKAnalyticHelper {
    private static HeSDKAnalyticHelper instance;

    public static HeSDKAnalyticHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKAnalyticHelper();
        }
        return instance;
    }

    /**
     * streamMap: analytics network to the event name logged there.
     */
    public void logEvent(Activity activity, Map<String, String> streamMap, Map<String, String> params) {
        for (Map.Entry<String, String> stream : streamMap.entrySet()) {
            HeLog.d("[HeSDKAnalytic] " + stream.getKey() + ": " + stream.getValue() + " " + params);
        }
    }
}
