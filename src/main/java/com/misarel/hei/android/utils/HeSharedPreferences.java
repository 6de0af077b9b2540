/*
 * Reads and writes strings, longs and booleans in the private preferences file
 * "he_sdk_preferences" of the given Context, without caching it.
 */
package com.misarel.hei.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class HeSharedPreferences {
    private static final String NAME = "he_sdk_preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes in the background; a read straight afterwards already sees the value.
     */
    public static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 for a missing key; a key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    /**
     * Returns false for a missing key.
     */
    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }
}
