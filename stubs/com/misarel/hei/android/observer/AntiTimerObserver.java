/*
 * Stand-in for the SDK's anti-addiction timer service (not part of this project): a flag tells whether it runs.
 */
package com.misarel.hei.android.observer;

import com.misarel.hei.android.utils.HeLog;

public class AntiTimerObserver {
    private static AntiTimerObserver instance;
    private boolean running;

    public static AntiTimerObserver getInstance() {
        if (instance == null) {
            instance = new AntiTimerObserver();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void startBgService() {
        running = true;
        HeLog.d("[AntiTimerObserver] startBgService");
    }

    public void cancelBgService() {
        running = false;
        HeLog.d("[AntiTimerObserver] cancelBgService");
    }
}
