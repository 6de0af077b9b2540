/*
 * The push host lives in one shared instance that getInstance creates lazily; it reads null before
 * setPushHost is first called and the last set value afterwards.
 */
package com.misarel.hei.net.push;

/**
 * Holds the push host that this helper's requests go to.
 */
public class HeSDKPushSeverHelper {
    private static HeSDKPushSeverHelper instance;
    private String pushHost;

    public static HeSDKPushSeverHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKPushSeverHelper();
        }
        return instance;
    }

    public String getPushHost() {
        return pushHost;
    }

    public void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }
}
