/*
 * Unity host activity. It keeps a static reference to itself for classes such as RefreshRateUtils,
 * picks a graphics API by device model before Unity starts, and shows SH01LaunchView over the
 * player. It marks that splash as ready once a view from the com.unity3d.player package is removed
 * from the player. Every lifecycle, result, permission, back, state and configuration callback
 * calls super first and then passes the same arguments to HeSDKCoreHelper.
 */
package com.misarel.sh01;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.misarel.hei.android.helper.HeSDKCoreHelper;
import com.misarel.sh01.launch.res.R;
import com.unity3d.player.UnityPlayerActivity;

public class SH01UnityPlayerActivity extends UnityPlayerActivity {
    private SH01LaunchView _launchView = null;
    /**
     * Set in onCreate and never cleared, so getSH01Activity returns the most recently created
     * instance, or null before any onCreate has run.
     */
    private static SH01UnityPlayerActivity _currentActivity = null;

    public static SH01UnityPlayerActivity getSH01Activity() {
        return _currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保存实例
        SH01UnityPlayerActivity._currentActivity = this;
        // The base onCreate reads the "unity" extra when it builds the player, so it is set first.
        switchGraphicsAPI();

        super.onCreate(savedInstanceState);
        // 强制日间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // 显示启动画面
        if (mUnityPlayer != null) {
            // This listener is how the splash learns that Unity is ready. The splash's own removal
            // does not match the check, because its class lies outside com.unity3d.player.
            mUnityPlayer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    String log = "onChildViewAdded(" + parent.getClass().getName() + ", " + child.getClass().getName() + ")";
                    Log(log);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    String log = "onChildViewRemoved(" + parent.getClass().getName() + ", " + child.getClass().getName() + ")";
                    Log(log);
                    if (_launchView != null) {
                        // Matches any child class in the com.unity3d.player package. Only the flag
                        // is set here; the actual removal happens in the splash's next poll.
                        if (child.getClass().getName().startsWith("com.unity3d.player.")) {
                            Log("removeLaunchView");
                            _launchView.setUnityPlayerPrepared(true);
                        }
                    }
                }
            });
            Log("showLaunchView");
            // Shown only when mUnityPlayer exists, since the splash adds itself to it.
            showLaunchView();
        }
        HeSDKCoreHelper.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HeSDKCoreHelper.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HeSDKCoreHelper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeSDKCoreHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeSDKCoreHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HeSDKCoreHelper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeSDKCoreHelper.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HeSDKCoreHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HeSDKCoreHelper.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HeSDKCoreHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The helper is called only after the default back handling has already run.
        HeSDKCoreHelper.getInstance().onBackPressed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HeSDKCoreHelper.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HeSDKCoreHelper.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HeSDKCoreHelper.getInstance().onConfigurationChanged(this, newConfig);
    }

    // 显示启动画面
    public void showLaunchView() {
        try {
            // The null check keeps one splash per activity. A failure in construction is logged
            // and swallowed, leaving no splash while the activity goes on.
            if (_launchView == null) {
                _launchView = new SH01LaunchView(this, this.getWindow(), mUnityPlayer);
                Log("showLaunchView success");
            }
        } catch (Exception ex) {
            Log("showLaunchView exception: " + ex);
        }
    }

    private void Log(String info) {
        Log.i("SH01UnityPlayerActivity", info);
    }

    /**
     * Build.MODEL is compared exactly, with case counting, first against vulkanDevices and then
     * against opengl31Devices. The first match puts "-force-vulkan" or "-force-gles31" into the
     * "unity" extra and returns. A model listed in both gets Vulkan, and a model in neither leaves
     * the intent unchanged.
     */
    private void switchGraphicsAPI() {
        String modelName = Build.MODEL;
        Log("Device Model:" + modelName);
        String[] vulkanDevices =  getResources().getStringArray(R.array.vulkanDevices);
        String[] opengl31Devices =  getResources().getStringArray(R.array.opengl31Devices);
        //check if we need to use Vulkan
        for(String deviceModel : vulkanDevices) {
            if (modelName.equals(deviceModel)) {
                Log("graphic api force VULKAN for:" + modelName);
                _currentActivity.getIntent().putExtra("unity","-force-vulkan");
                return;
            }
        }

        //check if we need to use OpenGL ES 3.1
        for(String deviceModel : opengl31Devices) {
            // Logs each comparison, whether or not it matches.
            Log("Model:" + modelName + " check against:" + deviceModel);
            if (modelName.equals(deviceModel)) {
                Log("graphic api force GLES31 for:" + modelName);
                _currentActivity.getIntent().putExtra("unity","-force-gles31");
                return;
            }
        }
    }
}
