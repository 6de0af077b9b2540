/*
 * Serves as the shared entry point that other test classes use to get a SH01UnityPlayerActivity
 * controller for a chosen device model. The launch test checks the SDK start, the launch view's
 * layered background and its handling of touches. It then checks that the launch view stays while
 * the player still holds its own view and is removed once the player has focus. The graphics test
 * reads the player's command line for two model names.
 */
package com.misarel.sh01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.update.HeFileProvider;
import com.misarel.hei.net.usercenter.HeSDKUserCenterHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/**
 * The game's start as Android does it: the Application of the manifest, the manifest's providers,
 * then the launcher activity over the Unity player. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    /** Does the host's part (the manifest's providers exist before any activity) on a device model. */
    public static ActivityController<SH01UnityPlayerActivity> build(String model) {
        // Build.MODEL is static final, so it is set by reflection; the graphics-API choice reads
        // it, as the model names in the graphics test show.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        // FileProvider caches its roots per process, and each test has a new files dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Runs the androidx.startup initializers, which must exist before any activity, as on a
        // device.
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // HeFileProvider must exist for the content URIs the installer and the QQ share rely on.
        Robolectric.buildContentProvider(HeFileProvider.class).create();
        // The controller is returned unstarted, so callers pick create() or setup().
        return Robolectric.buildActivity(SH01UnityPlayerActivity.class);
    }

    @Test
    public void launchViewCoversThePlayerUntilThePlayerDropsItsView() {
        ActivityController<SH01UnityPlayerActivity> controller = build("Pixel").create();
        SH01UnityPlayerActivity activity = controller.get();
        // The Application ran the SDK's start.
        assertSame(RuntimeEnvironment.getApplication(), HeSDKBuilder.getInstance().getApplication());
        assertEquals("https://account-cn.sdk.example/", HeSDKUserCenterHelper.getInstance().getAccountHost());
        // The SDK start pins night mode off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(null, activity.getIntent().getStringExtra("unity"));

        // The player is the first child of the content frame, and the launch view is its last
        // child, so it is drawn on top.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(UnityPlayer.class, player.getClass());
        View launchView = player.getChildAt(player.getChildCount() - 1);
        assertTrue(launchView instanceof SH01LaunchView);
        LayerDrawable background = (LayerDrawable) launchView.getBackground();
        // The background is a white layer with a centered bitmap over it.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) background.getDrawable(0)).getColor());
        assertEquals(Gravity.CENTER, ((BitmapDrawable) background.getDrawable(1)).getGravity());
        // Returning true means a touch on the launch view never reaches the player under it.
        assertTrue(launchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // Polling keeps the launch view while the player still holds its own view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(player, launchView.getParent());

        // Once the activity is resumed and visible, the player holds focus. 30 ms of polling then
        // removes the launch view and leaves the player with no children.
        controller.start().resume().visible();
        assertSame(player, activity.getWindow().getDecorView().findFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertNull(launchView.getParent());
        assertEquals(0, player.getChildCount());
    }

    /** The command line the Unity player was built with. */
    private static String playerCommandLine(String model) {
        // Each call builds and creates a new activity for the model and reads the flags the player
        // got.
        ViewGroup content = build(model).create().get().findViewById(android.R.id.content);
        return ((UnityPlayer) content.getChildAt(0)).commandLine;
    }

    @Test
    public void graphicsApiFollowsTheDeviceLists() {
        // Models on the Vulkan and GLES 3.1 lists get the matching force flag.
        assertEquals("-force-vulkan", playerCommandLine("SH01-VULKAN"));
        assertEquals("-force-gles31", playerCommandLine("SH01-GLES31"));
    }
}
