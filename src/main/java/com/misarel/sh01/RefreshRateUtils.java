/*
 * Answers static questions about display modes and refresh rates, using a singleton that is
 * created lazily and bound to the activity from SH01UnityPlayerActivity.getSH01Activity(). On API
 * 30 and above it reads the display from Activity.getDisplay(). On API 23 to 29 it uses the
 * WindowManager default display instead. Below API 23 it returns an empty array or 0. Each
 * Display.Mode is copied into a RefreshMode with alternativeRefreshRate left null.
 */
package com.misarel.sh01;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.Objects;

// 帧率控制工具。
public class RefreshRateUtils {
    private Activity _activity;
    /**
     * Created once and never replaced, so it keeps whatever activity was current at the first
     * Instance() call. That call must therefore come after SH01UnityPlayerActivity.onCreate has
     * stored the activity.
     */
    private static RefreshRateUtils _instance;

    public static RefreshRateUtils Instance() {
        if (_instance == null) {
            _instance = new RefreshRateUtils(SH01UnityPlayerActivity.getSH01Activity());
        }
        return _instance;
    }

    public RefreshRateUtils(Activity activity) {
        _activity = activity;
    }

    public static boolean IsSupport() {
        // True from API 23 (M), the first level where Display.Mode and its getters exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static RefreshMode[] GetSupportedRefreshModes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // android 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // android 30
                // Activity.getDisplay() may return null, and in that case requireNonNull throws a
                // NullPointerException instead of going on.
                Display display = Instance()._activity.getDisplay();
                Display.Mode[] supportedModes = Objects.requireNonNull(display).getSupportedModes();
                RefreshMode[] refreshModes = new RefreshMode[supportedModes.length];
                for (int i = 0; i < supportedModes.length; i++) {
                    Display.Mode mode = supportedModes[i];
                    // Only modeId, size and refreshRate are filled in; alternativeRefreshRate
                    // stays null.
                    refreshModes[i] = new RefreshMode();
                    refreshModes[i].modeId = mode.getModeId();
                    refreshModes[i].physicalWidth = mode.getPhysicalWidth();
                    refreshModes[i].physicalHeight = mode.getPhysicalHeight();
                    refreshModes[i].refreshRate = mode.getRefreshRate();
                }
                return refreshModes;
            } else {
                WindowManager wm = Instance()._activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                Display.Mode[] supportedModes = display.getSupportedModes();
                RefreshMode[] refreshModes = new RefreshMode[supportedModes.length];
                for (int i = 0; i < supportedModes.length; i++) {
                    Display.Mode mode = supportedModes[i];
                    refreshModes[i] = new RefreshMode();
                    refreshModes[i].modeId = mode.getModeId();
                    refreshModes[i].physicalWidth = mode.getPhysicalWidth();
                    refreshModes[i].physicalHeight = mode.getPhysicalHeight();
                    refreshModes[i].refreshRate = mode.getRefreshRate();
                }
                return refreshModes;
            }
        } else {
            // Gives an empty array, not null, so callers can loop over it without checking.
            return new RefreshMode[0];
        }
    }

    public static int GetCurrentModeId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Display display = Instance()._activity.getDisplay();
                return Objects.requireNonNull(display).getMode().getModeId();
            } else {
                WindowManager wm = Instance()._activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                return display.getMode().getModeId();
            }
        } else {
            // Gives 0 below API 23 in place of a real mode id.
            return 0;
        }
    }

    public static float GetCurrentRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Display display = Instance()._activity.getDisplay();
                return Objects.requireNonNull(display).getRefreshRate();
            } else {
                WindowManager wm = Instance()._activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                return display.getRefreshRate();
            }
        } else {
            // Gives 0 Hz below API 23.
            return 0;
        }
    }

    public static float[] GetSupportedRefreshRates() {
        // Has no version branch and always reads the default display through WindowManager,
        // whatever the API level.
        WindowManager wm = Instance()._activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getSupportedRefreshRates();
    }
}
