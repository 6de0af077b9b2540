/*
 * One lazily created shared instance holds the audit host; getAuditHost returns null until
 * setAuditHost is called, and each later call replaces the value.
 */
package com.misarel.hei.net.censor;

/**
 * Holds the censor host that this helper's requests go to.
 */
public class HeSDKCensorHelper {
    private static HeSDKCensorHelper instance;
    private String auditHost;

    public static HeSDKCensorHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKCensorHelper();
        }
        return instance;
    }

    public String getAuditHost() {
        return auditHost;
    }

    public void setAuditHost(String auditHost) {
        this.auditHost = auditHost;
    }
}
