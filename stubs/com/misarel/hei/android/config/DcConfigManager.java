/*
 * Stand-in for the SDK's DC dynamic configuration service (not part of this project): the event list is empty until something adds to it.
 */
package com.misarel.hei.android.config;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;
import com.misarel.hei.android.constants.HeDcConfigInfo;
import java.util.ArrayList;

public class DcConfigManager {
    private static DcConfigManager instance;
    private static final ArrayList<HeDcConfigInfo> configList = new ArrayList<>();

    public static DcConfigManager getInstance() {
        if (instance == null) {
            instance = new DcConfigManager();
        }
        return instance;
    }

    public void initDcDynamicConfig(Activity activity) {
        HeLog.d("[DcConfigManager] initDcDynamicConfig");
    }

    /**
     * The events of the DC configuration.
     */
    public static ArrayList<HeDcConfigInfo> getConfigList() {
        return configList;
    }
}
