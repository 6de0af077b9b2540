/*
 * Exercises the deep-link path into HeSDKBuilder and the device utilities of HeSDKUtilsHelper
 * under Robolectric. The deep-link test delivers VIEW intents to an already created game activity
 * and checks that the query becomes the builder's parameter map and that request_dc sets the
 * stored he_request_dc flag. The utilities test covers the haptic setting, the system-settings
 * shortcut, memory reporting and the notification-settings fallback. It observes them through
 * Robolectric shadows and a context that records the intents it is given.
 */
package com.misarel.hei.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.provider.Settings;

import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.sh01.GameStartTest;
import com.misarel.sh01.SH01UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeSDKUtilsHelperTest {
    final HeSDKUtilsHelper h = HeSDKUtilsHelper.getInstance();

    @Test
    public void deepLinkQueryReachesTheBuilder() {
        ActivityController<SH01UnityPlayerActivity> c = GameStartTest.build("Pixel").create();
        // newIntent reaches the created activity as a fresh link. request_dc=0 yields a one-entry
        // map and leaves the stored flag false.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("holiday://open?request_dc=0")));
        assertEquals(Map.of("request_dc", "0"), HeSDKBuilder.getInstance().getQuary());
        assertFalse(HeSharedPreferences.getBoolean(c.get(), "he_request_dc"));
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("holiday://open?request_dc=1&a=b")));
        // With request_dc=1 the stored flag turns true, so the flag follows the value in the
        // latest link.
        assertEquals(Map.of("request_dc", "1", "a", "b"), HeSDKBuilder.getInstance().getQuary());
        assertTrue(HeSharedPreferences.getBoolean(c.get(), "he_request_dc"));
    }

    @Test
    public void deviceUtilities() {
        Activity a = GameStartTest.build("Pixel").create().get();
        // With the setting never written, haptic feedback reads as disabled. Writing 1 enables it
        // and writing 0 disables it again.
        assertFalse(h.isHapticFeedbackEnabled(a));
        Settings.System.putInt(a.getContentResolver(), "haptic_feedback_enabled", 1);
        assertTrue(h.isHapticFeedbackEnabled(a));
        Settings.System.putInt(a.getContentResolver(), "haptic_feedback_enabled", 0);
        assertFalse(h.isHapticFeedbackEnabled(a));

        // An empty action starts nothing, while a real settings action is started exactly as
        // given.
        h.openSystemSettings(a, "");
        assertNull(shadowOf(a).getNextStartedActivity());
        h.openSystemSettings(a, Settings.ACTION_SECURITY_SETTINGS);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        Debug.MemoryInfo m = new Debug.MemoryInfo();
        Debug.getMemoryInfo(m);
        // A null context gives 0. Otherwise the result is total PSS in kB times 1024, i.e. bytes;
        // for example, 5000 kB gives 5,120,000.
        assertEquals(0, h.getMemoryUsage(null));
        assertEquals(m.getTotalPss() * 1024L, h.getMemoryUsage(a));

        List<Intent> sent = new ArrayList<>();
        // The wrapper records every intent and throws on the first start only, which pushes the
        // helper onto its fallback intent, recorded second.
        h.openNotificationSetting(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public void startActivity(Intent i) {
                sent.add(i);
                if (sent.size() == 1) throw new ActivityNotFoundException();
            }
        });
        Intent n = sent.get(0);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", n.getAction());
        assertEquals(a.getPackageName(), n.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The first intent must carry the app uid as an int under EXTRA_CHANNEL_ID. Its flags must
        // be exactly NEW_TASK, which Android needs when starting from a non-activity context.
        assertEquals(a.getApplicationInfo().uid, n.getIntExtra(Settings.EXTRA_CHANNEL_ID, -1));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, n.getFlags());
        // The fallback opens the app-details screen with a package: URI for this app.
        assertEquals("package:" + a.getPackageName(), sent.get(1).getDataString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.get(1).getAction());
    }
}
