/*
 * Stand-in for the SDK's background timer service (not part of this project): logs the calls.
 */
package com.misarel.hei.android.observer;

import com.misarel.hei.android.utils.HeLog;

public class TimerObserver {
    private static TimerObserver instance;

    public static TimerObserver getInstance() {
        if (instance == null) {
            instance = new TimerObserver();
        }
        return instance;
    }

    public void startBgService() {
        HeLog.d("[TimerObserver] startBgService");
    }

    public void cancelBgService() {
        HeLog.d("[TimerObserver] cancelBgService");
    }
}
