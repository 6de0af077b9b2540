/*
 * Stand-in for the SDK's anti-addiction timer service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.observer;

import com.misarel.hei.android.utils.HeLog;

public class AntiTimerObserver {
    private static AntiTimerObserver instance;

    public static AntiTimerObserver getInstance() {
        if (instance == null) {
            instance = new AntiTimerObserver();
        }
        return instance;
    }

    public void startBgService() {
        HeLog.d("[AntiTimerObserver] startBgService");
    }

    public void cancelBgService() {
        HeLog.d("[AntiTimerObserver] cancelBgService");
    }
}
