/*
 * Forms the base of each channel's basic adapter. The ILifecycle calls are left abstract, so every
 * subclass implements all of them, while the extra hooks below have empty defaults that a channel
 * overrides only when it needs them.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.misarel.hei.adapter.ILifecycle;

/**
 * A channel's basic adapter: it takes every lifecycle call the SDK core forwards. The calls that
 * not every channel needs do nothing here.
 */
public abstract class BasicAdapterBase implements ILifecycle {

    /**
     * Hook for after the user has agreed; it does nothing by default.
     */
    public void onUserAgreed(Activity activity) {
    }

    public void initAdSDK(Activity activity) {
    }

    public void onTrimMemoryApplication(Application application, int level) {
    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    /**
     * Activity counterpart of the Application overload above; both do nothing by default.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }
}
