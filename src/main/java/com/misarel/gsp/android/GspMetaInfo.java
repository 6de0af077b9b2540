/*
 * Holds one process-wide channel id, created lazily by getInstance; the id stays null until
 * setHuaweiChannelId stores a value, and each later set replaces it.
 */
package com.misarel.gsp.android;

/**
 * Install-time metadata of the game, such as the Huawei AppGallery channel.
 */
public class GspMetaInfo {
    private static GspMetaInfo instance;
    private String huaweiChannelId;

    public static GspMetaInfo getInstance() {
        if (instance == null) {
            instance = new GspMetaInfo();
        }
        return instance;
    }

    public String getHuaweiChannelId() {
        return huaweiChannelId;
    }

    public void setHuaweiChannelId(String huaweiChannelId) {
        this.huaweiChannelId = huaweiChannelId;
    }
}
