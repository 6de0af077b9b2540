/*
 * Stand-in for the SDK's ad networks' adapters (not part of this project): logs the call.
 */
package com.misarel.hei.adapter;

import com.misarel.hei.android.utils.HeLog;
import android.app.Application;

public class AdAdapterFactory {
    private static AdAdapterFactory instance;

    public static AdAdapterFactory getInstance() {
        if (instance == null) {
            instance = new AdAdapterFactory();
        }
        return instance;
    }

    public void initAdsAdapters(Application application) {
        HeLog.d("[AdAdapterFactory] initAdsAdapters");
    }
}
