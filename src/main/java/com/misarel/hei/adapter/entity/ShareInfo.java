/*
 * Plain holder of a share request, with one getter and one setter per field. A link share uses the
 * title, text and target URL, and an image share uses imgPath. shareType names the destination.
 * Nothing here checks which fields are filled, so each ShareAdapterBase implementation decides
 * what to require.
 */
package com.misarel.hei.adapter.entity;

import com.misarel.hei.adapter.constants.ShareType;

/**
 * What to share and where: a link (title, text, url) or a local image.
 */
public class ShareInfo {
    private String shareTitle;
    private String shareText;
    private String targetUrl;
    /**
     * Path of a local image file; it stays null for a link share.
     */
    private String imgPath;
    /**
     * Chooses where the share goes; it stays null until set.
     */
    private ShareType shareType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }
}
