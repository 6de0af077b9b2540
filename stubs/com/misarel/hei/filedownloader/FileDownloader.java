/*
 * Stand-in for the SDK's file download service (not part of this project): logs the call.
 */
package com.misarel.hei.filedownloader;

import com.misarel.hei.android.utils.HeLog;
import android.app.Activity;

public class FileDownloader {

    public static void setup(Activity activity) {
        HeLog.d("[FileDownloader] setup");
    }
}
