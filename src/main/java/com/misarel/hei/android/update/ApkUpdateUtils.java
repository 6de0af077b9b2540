/*
 * Computes an apk's MD5 hex digest and offers update calls through a lazily created instance.
 * checkVersion and the three download calls only write a debug line and do nothing else.
 */
package com.misarel.hei.android.update;

import android.app.Activity;

import com.misarel.hei.android.utils.HeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Apk checks of the SDK. checkVersion, pauseDownload, rusmeDownload and destoryDownload are
 * stand-ins for the SDK's update service, which is not part of this project: they only log.
 */
public class ApkUpdateUtils {
    private static ApkUpdateUtils instance;

    public static ApkUpdateUtils getInstance() {
        if (instance == null) {
            instance = new ApkUpdateUtils();
        }
        return instance;
    }

    /**
     * The lower-case hex MD5 of the file.
     */
    public String getAPKMD5(File file) throws NoSuchAlgorithmException, IOException {
        // Java platforms must provide MD5, so NoSuchAlgorithmException only appears in the
        // signature.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            // Reading in 8 KB chunks keeps memory use flat for large apks; a missing file throws
            // IOException from the FileInputStream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // 16 digest bytes become 32 hex characters; %02x prints a negative byte such as -1 as
            // "ff", and a small one such as 10 as "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public void checkVersion(Activity activity) {
        HeLog.d("[ApkUpdate] checkVersion (update service stand-in)");
    }

    public void pauseDownload() {
        HeLog.d("[ApkUpdate] pauseDownload (update service stand-in)");
    }

    public void rusmeDownload() {
        HeLog.d("[ApkUpdate] rusmeDownload (update service stand-in)");
    }

    public void destoryDownload() {
        HeLog.d("[ApkUpdate] destoryDownload (update service stand-in)");
    }
}
