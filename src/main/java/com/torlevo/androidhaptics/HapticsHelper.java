/*
 * Plays View haptic feedback from the Unity player's current activity, either once or as a timed
 * pattern on a background thread. playHaptic maps a type code through getHapticType, cancels any
 * pattern still running, and submits a task that sleeps between timestamps and fires feedback on
 * the view focused when it was submitted. latestHapticThread is the state that links playHaptic
 * with stopHaptic. The two query methods report device support and the system haptic setting.
 */
package com.torlevo.androidhaptics;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HapticsHelper {
    /**
     * One thread, so patterns run one at a time in submit order.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static Future<?> latestHapticThread;

    // Maps the requested type to a View haptic feedback constant, falling back where the SDK lacks it
    private static int getHapticType(final int hapticType) {
        switch (hapticType) {
            case 0:
                return HapticFeedbackConstants.LONG_PRESS;
            case 3:
                return HapticFeedbackConstants.KEYBOARD_TAP;
            case 4:
                return HapticFeedbackConstants.CLOCK_TICK;
            case 6:
                // Below the required SDK level, the type falls back to VIRTUAL_KEY.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? HapticFeedbackConstants.CONTEXT_CLICK : HapticFeedbackConstants.VIRTUAL_KEY;
            case 7:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? HapticFeedbackConstants.KEYBOARD_RELEASE : HapticFeedbackConstants.VIRTUAL_KEY;
            case 8:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? HapticFeedbackConstants.VIRTUAL_KEY_RELEASE : HapticFeedbackConstants.VIRTUAL_KEY;
            case 9:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? HapticFeedbackConstants.TEXT_HANDLE_MOVE : HapticFeedbackConstants.VIRTUAL_KEY;
            // Codes 1, 2, 5 and any unlisted value end up here.
            default:
                return HapticFeedbackConstants.VIRTUAL_KEY;
        }
    }

    public static boolean meetMinimumRequirement() {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // The SDK check comes first, so the vibrator is queried only on API 26 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator.hasVibrator() && vibrator.hasAmplitudeControl();
    }

    public static boolean isSystemVibrationActive() {
        boolean active = false;
        String setting = Settings.System.getString(UnityPlayer.currentActivity.getContentResolver(), "haptic_feedback_enabled");
        try {
            // Only an exact 1 counts; a null or non-numeric setting makes parseInt throw, leaving
            // false.
            active = Integer.parseInt(setting) == 1;
        } catch (Exception exception) {
        }

        return active;
    }

    public static void stopHaptic() {
        if(latestHapticThread != null){
            // Interrupting the running task ends its sleep, and the task then returns.
            latestHapticThread.cancel(true);
            latestHapticThread = null;
        }
    }

    /**
     * times[0] is the type code, times[1] is an exclusive end index into times, and later entries
     * are timestamps in ms from the start. Example: {0, 5, 100, 250, 400} sleeps 100, 150 and 150
     * ms, firing three long-press pulses.
     */
    public static void playHaptic(final int[] times) {
        final int hapticFeedbackTypeToPlay = getHapticType(times[0]);
        // Captured on the calling thread, so pulses go to the view focused at submit time.
        final View currentFocus = UnityPlayer.currentActivity.getCurrentFocus();

        // Only the newest pattern keeps playing.
        if(latestHapticThread != null){
            latestHapticThread.cancel(true);
        }

        latestHapticThread = executorService.submit(new Runnable() {
            public void run() {

                int previousTime = 0;
                int timeLen = times[1];
                for (int timeIndex = 2; timeIndex < timeLen; timeIndex++) {
                    int timeMS = times[timeIndex];
                    // Timestamps must not decrease, since Thread.sleep rejects a negative delay.
                    long delayMS = timeMS - previousTime;
                    previousTime = timeMS;
                    try {
                        Thread.sleep(delayMS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    currentFocus.performHapticFeedback(hapticFeedbackTypeToPlay);
                }
            }
        });
    }

    /**
     * Runs on the calling thread, not the executor, and returns what the view reports from
     * performHapticFeedback.
     */
    public static boolean testFeedback(int hapticType) {
        // With no focused view there is nothing to play on, so nothing is played.
        View currentFocus = UnityPlayer.currentActivity.getCurrentFocus();
        return currentFocus != null && currentFocus.performHapticFeedback(HapticsHelper.getHapticType(hapticType));
    }
}
