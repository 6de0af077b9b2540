/*
 * One Runnable reposts itself on the main-thread Handler each second, lowering left; start copies
 * time into left and stop drops the pending post. With time 3, onTick gets 2, then 1, and onFinish
 * fires at the third second.
 */
package com.misarel.hei.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in whole seconds on the main thread: onTick with the seconds left after each second,
 * then onFinish when none are left.
 */
public class PayCountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimerCallback callback;
    private long time;
    private long left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            // A time of 0 or 1 gives no onTick at all, only onFinish after one second.
            if (left > 0) {
                // Posted first, so that a stop() from onTick cancels it.
                handler.postDelayed(this, 1000);
                callback.onTick(left);
            } else {
                callback.onFinish();
            }
        }
    };

    public PayCountDownTimer(long seconds, TimerCallback callback) {
        this.time = seconds;
        this.callback = callback;
    }

    public void setTime(long seconds) {
        this.time = seconds;
    }

    public void start() {
        // Cancels a countdown already running, so calling start twice restarts it instead of
        // running two chains.
        handler.removeCallbacks(tick);
        left = time;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public interface TimerCallback {
        void onTick(long diff);

        void onFinish();
    }
}
