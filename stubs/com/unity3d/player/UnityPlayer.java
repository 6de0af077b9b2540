/*
 * Stand-in for the Unity engine's player view (the engine is not part of this project). It renders
 * nothing: it keeps the activity's "unity" extra (the engine's command line) as it is when the player
 * is built, holds one child view of its own package, standing for the engine's render view, and
 * drops it once the activity has resumed, as the engine does when its first frame is ready.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public final String commandLine;

    private final View renderView;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        commandLine = currentActivity.getIntent().getStringExtra("unity");
        setFocusableInTouchMode(true);
        renderView = new RenderView(context);
        addView(renderView);
    }

    /**
     * Called by UnityPlayerActivity.onResume.
     */
    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                removeView(renderView);
            }
        });
    }

    static class RenderView extends View {
        RenderView(Context context) {
            super(context);
        }
    }
}
