/*
 * Shows at most one non-cancelable loading dialog per Activity, tracked in a map until
 * hideLoadingDialog removes it.
 */
package com.misarel.hei.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

public class UIUtils {
    /**
     * Weak keys let a discarded Activity's entry be collected along with it.
     */
    private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showLoadingDialog(Activity activity) {
        // A finishing Activity gets no dialog, and a second show for the same Activity does
        // nothing.
        if (activity.isFinishing() || dialogs.containsKey(activity)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // The user cannot dismiss it, so only hideLoadingDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(activity, dialog);
    }

    public static void hideLoadingDialog(Activity activity) {
        // With no dialog shown for this Activity, remove returns null and nothing happens.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
