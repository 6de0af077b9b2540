/*
 * Tests the countdown PayAdapterAlipay starts when the activity resumes after paying: it logs a
 * tick each second on the main looper. If no result arrives, it sends code 1540 with the order id
 * and clears the callback. A pause, or setting the consumed flag, stops it. The callback, order id
 * and consumed flag are static, so reset runs both before and after each test. Time is moved
 * forward with idleFor on Robolectric's paused main looper.
 */
package com.misarel.hei.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misarel.hei.pay.PayAdapterAlipay;
import com.misarel.sh01.GameStartTest;
import com.misarel.sh01.SH01UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    final List<String> log = new ArrayList<>();
    ActivityController<SH01UnityPlayerActivity> c;

    @Before
    public void setUp() {
        // Clears static leftovers from any earlier test before the activity is built.
        reset();
        c = GameStartTest.build("Pixel").setup();
        PayAdapterAlipay.orderId = "o1";
        // Records "code,sub,message" so expectations compare plain strings.
        PayAdapterAlipay.channelSDKCallback = (a, b, m) -> log.add(a + "," + b + "," + m);
    }

    @After
    public void reset() {
        PayAdapterAlipay.channelSDKCallback = null;
        PayAdapterAlipay.isConsumeAliPayMessage = false;
        PayAdapterAlipay.orderId = null;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    long ticks() {
        // Counts the log lines carrying the countdown text. The count is cumulative for the test,
        // because the log is never cleared here.
        return ShadowLog.getLogsForTag("HeSDK").stream().filter(l -> l.msg.contains("倒计时：")).count();
    }

    @Test
    public void noResultAfterResumeSends1540() {
        // Six seconds without a pause and resume produce nothing, so only a resume starts the
        // countdown.
        idle(6000);
        assertEquals(List.of(), log);
        c.pause().resume();
        idle(4900);
        // 4900 ms after the resume, four ticks have been logged and nothing has been sent.
        assertEquals(4, ticks());
        assertEquals(List.of(), log);
        idle(10000);
        // By 14.9 s after the resume the countdown has run out, so 1540 is sent once and the
        // callback is cleared.
        assertEquals(List.of("1540,0,orderid:o1"), log);
        assertNull(PayAdapterAlipay.channelSDKCallback);
    }

    @Test
    public void pauseOrResultStopsTheCountdown() {
        c.pause().resume();
        idle(2000);
        c.pause();
        // Ticks logged so far. The count must not grow while paused.
        long t = ticks();
        idle(10000);
        assertEquals(t, ticks());
        assertEquals(List.of(), log);
        c.resume();
        idle(2500);
        // Setting the flag mid-countdown makes the adapter clear the callback and reset the flag
        // within 500 ms.
        PayAdapterAlipay.isConsumeAliPayMessage = true;
        idle(500);
        assertNull(PayAdapterAlipay.channelSDKCallback);
        assertFalse(PayAdapterAlipay.isConsumeAliPayMessage);
        // A new callback installed afterwards receives nothing, which shows the countdown itself
        // stopped.
        PayAdapterAlipay.channelSDKCallback = (a, b, m) -> log.add("sent");
        idle(10000);
        assertEquals(List.of(), log);
    }
}
