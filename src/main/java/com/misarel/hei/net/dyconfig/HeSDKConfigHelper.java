/*
 * getInstance builds the single shared instance on first use; the config host it carries is null
 * until setConfigHost runs, and each set overwrites the previous one.
 */
package com.misarel.hei.net.dyconfig;

/**
 * Holds the config host that this helper's requests go to.
 */
public class HeSDKConfigHelper {
    private static HeSDKConfigHelper instance;
    private String configHost;

    public static HeSDKConfigHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKConfigHelper();
        }
        return instance;
    }

    public String getConfigHost() {
        return configHost;
    }

    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }
}
