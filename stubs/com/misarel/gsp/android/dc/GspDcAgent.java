/*
 * Stand-in for the SDK's DC (data collection) agent (not part of this project): logs the app's foreground and background changes.
 */
package com.misarel.gsp.android.dc;

import com.misarel.hei.android.utils.HeLog;

public class GspDcAgent {
    private static GspDcAgent instance;

    public static GspDcAgent getInstance() {
        if (instance == null) {
            instance = new GspDcAgent();
        }
        return instance;
    }

    public void setBecameForeground() {
        HeLog.d("[GspDcAgent] setBecameForeground");
    }

    public void setBecameBackground() {
        HeLog.d("[GspDcAgent] setBecameBackground");
    }
}
