/*
 * Stand-in for the SDK's OAID certificate service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.config;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;

public class OaidPemManager {

    public static void copyOaid2File(Activity activity) {
        HeLog.d("[OaidPemManager] copyOaid2File");
    }

    public static void downOaidPem(Activity activity) {
        HeLog.d("[OaidPemManager] downOaidPem");
    }
}
