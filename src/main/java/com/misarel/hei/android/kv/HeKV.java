/*
 * Stores booleans in the "he_kv" preferences file of the Application held by HeSDKBuilder, which
 * is separate from HeSharedPreferences' file. Every call looks the file up again, so
 * HeSDKBuilder.create must run before the first use.
 */
package com.misarel.hei.android.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.hei.android.HeSDKBuilder;

/**
 * Key/value store of the SDK, kept on the Application that HeSDKBuilder holds.
 */
public class HeKV {
    private static HeKV instance;

    public static HeKV getInstance() {
        if (instance == null) {
            instance = new HeKV();
        }
        return instance;
    }

    private SharedPreferences store() {
        // Private mode, so only this app can read the file.
        return HeSDKBuilder.getInstance().getApplication().getSharedPreferences("he_kv", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean right afterwards already sees
        // the new value.
        store().edit().putBoolean(key, value).apply();
    }
}
