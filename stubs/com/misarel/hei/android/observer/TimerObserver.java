/*
 * Stand-in for the SDK's background timer service (not part of this project): a flag tells whether it runs.
 */
package com.misarel.hei.android.observer;

import com.misarel.hei.android.utils.HeLog;

public class TimerObserver {
    private static TimerObserver instance;
    private boolean running;

    public static TimerObserver getInstance() {
        if (instance == null) {
            instance = new TimerObserver();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void startBgService() {
        running = true;
        HeLog.d("[TimerObserver] startBgService");
    }

    public void cancelBgService() {
        running = false;
        HeLog.d("[TimerObserver] cancelBgService");
    }
}
