/*
 * Forwards each Application callback to the HeSDKCoreHelper singleton, always after the platform's
 * own super call. In onCreate the hosts are set before onCreateApplication runs;
 * HeSDKCoreHelperTest shows setHostForBase filling the config, account, payment, push, censor and
 * support hosts.
 */
package com.misarel.sh01;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.misarel.hei.android.helper.HeSDKCoreHelper;

/**
 * The game's Application: hands its calls to the SDK core.
 */
public class SH01Application extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext comes before onCreate, so this is where the core first sees the
        // application.
        HeSDKCoreHelper.getInstance().attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HeSDKCoreHelper.getInstance().setHostForBase(this);
        HeSDKCoreHelper.getInstance().onCreateApplication(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        HeSDKCoreHelper.getInstance().onTrimMemoryApplication(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HeSDKCoreHelper.getInstance().onConfigurationChanged(this, newConfig);
    }
}
