/*
 * Gives the crash code its Context, which is the Application stored by HeSDKBuilder.create.
 */
package com.misarel.hei.android.crash;

import android.content.Context;

import com.misarel.hei.android.HeSDKBuilder;

public class CrashUpload {
    private static CrashUpload instance;

    public static CrashUpload getInstance() {
        if (instance == null) {
            instance = new CrashUpload();
        }
        return instance;
    }

    /**
     * The Application the SDK was created with.
     */
    public Context getContext() {
        // Returns null until HeSDKBuilder.create has run.
        return HeSDKBuilder.getInstance().getApplication();
    }
}
