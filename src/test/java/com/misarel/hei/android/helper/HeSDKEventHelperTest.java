/*
 * Checks which analytics streams each HeSDKEventHelper event reaches by reading back the lines the
 * analytic helper logs under the "HeSDK" tag. The retention test adds a config entry and sets the
 * stored keep-event time, then calls onKeepEvent several times to show the day event is sent once.
 * The event test calls each update method and compares the sorted list of stream lines. Both tests
 * share the singleton helper and the global ShadowLog, so reported() clears the log after every
 * read and each assertion sees only the calls just before it.
 */
package com.misarel.hei.android.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.misarel.hei.android.config.DcConfigManager;
import com.misarel.hei.android.constants.HeDcConfigInfo;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.sh01.GameStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HeSDKEventHelperTest {
    /**
     * The helper is a process-wide singleton, so the tests steer it only through shared
     * preferences, the static config list and the activity they pass in.
     */
    final HeSDKEventHelper h = HeSDKEventHelper.getInstance();

    /** What reached HeSDKAnalyticHelper since the last call, sorted. */
    static List<String> reported() {
        // The "[HeSDKAnalytic] " prefix is 16 characters, so substring(16) leaves "stream: event
        // params", such as "firebase: d3 null". Sorting makes the order in which streams were
        // called irrelevant.
        List<String> r = ShadowLog.getLogsForTag("HeSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("[HeSDKAnalytic] ")).map(m -> m.substring(16)).sorted()
                .collect(Collectors.toList());
        // Clearing here makes each call return only what was logged since the previous call.
        ShadowLog.clear();
        return r;
    }

    @Test
    public void retentionDayIsReportedOnceFromTheDcConfig() {
        Activity a = GameStartTest.build("Pixel").create().get();
        // This entry maps the firebase stream to the event name "d3", which is what the
        // two-days-back call below reports, with null params.
        HeDcConfigInfo day3 = new HeDcConfigInfo("day_3", Map.of("firebase", "d3"));
        // The config list is static and shared with other tests, so the entry is removed in
        // finally even when an assertion fails.
        DcConfigManager.getConfigList().add(day3);
        try {
            // Start of today in the device zone, in epoch seconds, the same unit the later
            // 86400-per-day offset uses.
            long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            HeSharedPreferences.put(a, "he_keepevent_time", midnight);
            // Drops the lines logged while the activity was created, so the first reported() holds
            // only what onKeepEvent sent.
            ShadowLog.clear();
            h.onKeepEvent(a);
            assertEquals(List.of(), reported());
            // Stored time moved back 2 * 86400 = 172800 seconds, which matches the day_3 entry and
            // makes it fire.
            HeSharedPreferences.put(a, "he_keepevent_time", midnight - 2 * 86400);
            h.onKeepEvent(a);
            assertEquals(List.of("firebase: d3 null"), reported());
            // A repeat call with nothing changed reports nothing, so the day event goes out only
            // once.
            h.onKeepEvent(a);
            assertEquals(List.of(), reported());
        } finally {
            DcConfigManager.getConfigList().remove(day3);
        }
    }

    @Test
    public void eventsReachTheirStreams() {
        Activity a = GameStartTest.build("Pixel").create().get();
        ShadowLog.clear();
        h.onPurchaseEventUpdate(a, "6.00", "CNY");
        // The leading space separates the event name from the params map in each logged line.
        String p = " {price=6.00, currency=CNY}";
        assertEquals(List.of("applog: purchase" + p, "datanexus: purchase" + p, "facebook: purchase" + p,
                "firebase: purchase" + p), reported());
        h.onRegisterEventUpdate(a);
        // Firebase receives registration under "Registration", while the other three streams get
        // "register".
        assertEquals(List.of("applog: register null", "datanexus: register null", "facebook: register null",
                "firebase: Registration null"), reported());
        h.onTutorialFinishEventUpdate(a);
        // Tutorial finish and login reach only two streams, and launch reaches only one.
        assertEquals(List.of("facebook: tutorialfinish null", "firebase: tutorialfinish null"), reported());
        h.onLoginEventUpdate(a);
        assertEquals(List.of("facebook: login null", "firebase: login null"), reported());
        h.onLaunchEventUpdate(a);
        assertEquals(List.of("firebase: launch null"), reported());
    }
}
