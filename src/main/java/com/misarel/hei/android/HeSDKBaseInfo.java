/*
 * Serves the game's app id and platform from the basic configuration, through the Application held
 * by HeSDKBuilder, and keeps the privacy consent in memory.
 */
package com.misarel.hei.android;

import com.misarel.hei.android.utils.PropertiesUtils;

/**
 * The game's identity from the basic configuration, and the user's privacy consent.
 */
public class HeSDKBaseInfo {
    private static HeSDKBaseInfo instance;
    /**
     * Kept only in this object; it starts false in each new process unless it is set again.
     */
    private boolean agreePrivacyPolicy;

    public static HeSDKBaseInfo getInstance() {
        if (instance == null) {
            instance = new HeSDKBaseInfo();
        }
        return instance;
    }

    public String getAppId() {
        // Needs HeSDKBuilder.create to have stored the Application before the first configuration
        // read; a missing key gives "".
        return PropertiesUtils.getInstance().getBasicConfigValueFromAssets(HeSDKBuilder.getInstance().getApplication(), "gsp_app_id");
    }

    public String getDcPlatform() {
        return PropertiesUtils.getInstance().getBasicConfigValueFromAssets(HeSDKBuilder.getInstance().getApplication(), "gsp_platform");
    }

    public boolean isAgreePrivacyPolicy() {
        return agreePrivacyPolicy;
    }

    public void setAgreePrivacyPolicy(boolean agreePrivacyPolicy) {
        this.agreePrivacyPolicy = agreePrivacyPolicy;
    }
}
