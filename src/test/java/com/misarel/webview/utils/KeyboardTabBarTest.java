/*
 * Checks that AndroidBug5497Workaround.assistActivity sizes the content child to the visible
 * height and hides the tab bar while that height is reduced. The child's visible frame comes from
 * the frame field. After each layout pass, half the full height must give the child that height
 * and GONE tabs, and the full height must give MATCH_PARENT and VISIBLE tabs.
 */
package com.misarel.webview.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTabBarTest {
    private int frame;

    @Test
    public void heightAndTabBarFollowTheVisibleFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View child = new FrameLayout(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect r) {
                r.set(0, 0, 100, frame);
            }
        };
        FragmentTabHost tabs = new FragmentTabHost(activity);
        activity.setContentView(child);
        activity.addContentView(tabs, new ViewGroup.LayoutParams(-1, 50));
        AndroidBug5497Workaround.assistActivity(activity, tabs, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        layout(child);
        // This is the reference height: with full at 800, setting frame to 400 must set the
        // child's height to 400.
        int full = content.getHeight();

        frame = full / 2;
        layout(child);
        assertEquals(full / 2, child.getLayoutParams().height);
        assertEquals(View.GONE, tabs.getVisibility());

        frame = full;
        layout(child);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().height);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    private static void layout(View v) {
        v.requestLayout();
        // requestLayout only queues a pass, so idling the main looper for 50 ms runs it along with
        // any task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
