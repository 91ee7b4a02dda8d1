/*
 * Starts an ACTION_VIEW intent for a URL string, lets the system choose the app that handles it,
 * and ignores the case where no app can.
 */
package com.dradatro.android.nutritionmyth.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the app that handles them (browser or store).
 */
public class IntentUtils {

    /**
     * Does nothing for a missing url, or when no app can open it.
     */
    public static void openUrl (Activity activity, String url) {
        // Null or zero-length input returns before any intent is built.
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        try {
            // An Activity context lets the new screen join the current task without
            // FLAG_ACTIVITY_NEW_TASK.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser or store installed
        }
    }
}
