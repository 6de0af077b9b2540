/*
 * Checks that RefreshRateUtils reports what the activity's display offers. The test resets the
 * singleton and creates the activity with real activity contexts so it owns a display. It rewrites
 * that display's info to offer 60 and 120 Hz modes, announces the change through the shadow's
 * changeDisplay, then reads the supported modes, current mode and rates.
 */
package com.misarel.sh01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManagerGlobal;
import android.os.Looper;
import android.view.Display;
import android.view.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RefreshRateTest {

    @Test
    public void ratesAreTheDisplays() {
        // Dropping the cached singleton makes it bind to this test's display.
        ReflectionHelpers.setStaticField(RefreshRateUtils.class, "_instance", null);
        // Activities own a display only with real activity contexts under Robolectric.
        System.setProperty("robolectric.createActivityContexts", "true");
        int id = GameStartTest.build("Pixel").setup().get().getDisplay().getDisplayId();
        // Cleared straight away so later tests run with Robolectric's default contexts.
        System.clearProperty("robolectric.createActivityContexts");
        DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(id);
        // Both mode arrays get the same two modes. Mode 1 at 60 Hz is the default and mode 2 at
        // 120 Hz is current.
        info.supportedModes = info.appsSupportedModes = new Display.Mode[] {
                new Display.Mode(1, 1080, 2400, 60f), new Display.Mode(2, 1080, 2400, 120f)};
        info.defaultModeId = 1;
        info.modeId = 2;
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                ClassParameter.from(int.class, id), ClassParameter.from(DisplayInfo.class, info));
        // Lets the display-change listeners on the main looper run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RefreshRateUtils.IsSupport());
        StringBuilder s = new StringBuilder();
        for (RefreshMode m : RefreshRateUtils.GetSupportedRefreshModes()) {
            s.append(m.modeId + ":" + m.physicalWidth + "x" + m.physicalHeight + "@" + m.refreshRate + " ");
        }
        assertEquals("1:1080x2400@60.0 2:1080x2400@120.0 ", s.toString());
        // The current mode is 2 at 120 Hz, and the rates come back in mode order, 60 then 120.
        assertEquals(2, RefreshRateUtils.GetCurrentModeId());
        assertEquals(120f, RefreshRateUtils.GetCurrentRefreshRate(), 0);
        assertArrayEquals(new float[] {60f, 120f}, RefreshRateUtils.GetSupportedRefreshRates(), 0);
    }
}
