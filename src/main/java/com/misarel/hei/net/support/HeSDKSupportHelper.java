/*
 * getInstance lazily creates one shared instance whose support host is null until setSupportHost
 * stores a value; all callers of getSupportHost then see that same, latest value.
 */
package com.misarel.hei.net.support;

/**
 * Holds the support host that this helper's requests go to.
 */
public class HeSDKSupportHelper {
    private static HeSDKSupportHelper instance;
    private String supportHost;

    public static HeSDKSupportHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKSupportHelper();
        }
        return instance;
    }

    public String getSupportHost() {
        return supportHost;
    }

    public void setSupportHost(String supportHost) {
        this.supportHost = supportHost;
    }
}
