/*
 * Stand-in for the SDK's anti-addiction service (not part of this project): one fixed ad start scene.
 */
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.constants.HeiEventScene;

public class HeSDKAddictionHelper {
    private static HeSDKAddictionHelper instance;

    public static HeSDKAddictionHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKAddictionHelper();
        }
        return instance;
    }

    public void clientSupport() {
        HeLog.d("[HeSDKAddictionHelper] clientSupport");
    }

    /**
     * The scene at which the channels' ad SDKs start.
     */
    public HeiEventScene getInitAdSDKType() {
        return HeiEventScene.PrivacyAgreed;
    }
}
