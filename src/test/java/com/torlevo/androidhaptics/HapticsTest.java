/*
 * Starts the game activity through GameStartTest.build, takes it from UnityPlayer.currentActivity
 * and gives it a focused view that records each haptic type and the millisecond it arrived. It
 * then checks HapticsHelper's device test against the vibrator's amplitude control and its setting
 * test against haptic_feedback_enabled. After that it checks a timed pattern, a stop and
 * testFeedback. The recording lists are copy-on-write because the test thread reads them while it
 * sleeps and polls.
 */
package com.torlevo.androidhaptics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.misarel.sh01.GameStartTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HapticsTest {

    @Test
    public void hapticsFollowDeviceAndPlayOnFocusedView() throws Exception {
        GameStartTest.build("Pixel").setup();
        Activity activity = UnityPlayer.currentActivity;
        List<Integer> types = new CopyOnWriteArrayList<>();
        List<Long> times = new CopyOnWriteArrayList<>();
        View focus = new View(activity) {
            @Override
            public boolean performHapticFeedback(int type) {
                types.add(type);
                times.add(System.nanoTime() / 1_000_000);
                return true;
            }
        };
        shadowOf(activity).setCurrentFocus(focus);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasAmplitudeControl(true);
        assertTrue(HapticsHelper.meetMinimumRequirement());
        shadowOf(vibrator).setHasAmplitudeControl(false);
        assertFalse(HapticsHelper.meetMinimumRequirement());

        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putInt(resolver, "haptic_feedback_enabled", 1);
        assertTrue(HapticsHelper.isSystemVibrationActive());
        Settings.System.putInt(resolver, "haptic_feedback_enabled", 0);
        assertFalse(HapticsHelper.isSystemVibrationActive());
        // Removing the value must also read as inactive, not only an explicit 0.
        Settings.System.putString(resolver, "haptic_feedback_enabled", null);
        assertFalse(HapticsHelper.isSystemVibrationActive());

        // This pattern must give type 7 three times: the second at least 39 ms and the third at
        // least 79 ms after the first. The 1 ms margin covers the truncation to whole
        // milliseconds.
        HapticsHelper.playHaptic(new int[] {7, 5, 0, 40, 80});
        // The loop polls for up to 300 × 10 ms, 3 s, until three calls arrive. The extra 100 ms
        // then lets a surplus fourth call show up in the equality check.
        for (int i = 0; i < 300 && types.size() < 3; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals(List.of(7, 7, 7), types);
        assertTrue(times.get(1) - times.get(0) >= 39 && times.get(2) - times.get(0) >= 79);

        types.clear();
        HapticsHelper.playHaptic(new int[] {1, 3, 100});
        // Stopping straight after starting must cancel the pattern before any feedback reaches the
        // view. The 200 ms wait gives a late call time to appear.
        HapticsHelper.stopHaptic();
        Thread.sleep(200);
        assertEquals(List.of(), types);

        for (int t : new int[] {6, 7, 8, 9, 5}) {
            HapticsHelper.testFeedback(t);
        }
        // Types 6 to 9 pass to the view unchanged, but 5 arrives as type 1.
        assertEquals(List.of(6, 7, 8, 9, 1), types);
        shadowOf(activity).setCurrentFocus(null);
        // With no focused view, testFeedback reports false.
        assertFalse(HapticsHelper.testFeedback(1));
    }
}
