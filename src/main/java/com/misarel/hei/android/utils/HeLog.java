/*
 * Writes every SDK log line under the single tag "HeSDK", so callers put their own context in the
 * message, e.g. a "[Class] " prefix.
 */
package com.misarel.hei.android.utils;

import android.util.Log;

/**
 * The SDK's log, written under one tag.
 */
public class HeLog {
    public static final String TAG = "HeSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The prefix and message are joined directly, e.g. "[X] " and "boom" log "[X] boom" with the
     * stack trace of tr.
     */
    public static void e(String prefix, String msg, Throwable tr) {
        Log.e(TAG, prefix + msg, tr);
    }
}
