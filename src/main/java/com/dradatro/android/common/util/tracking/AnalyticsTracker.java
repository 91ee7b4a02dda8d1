/*
 * A process-wide singleton in which every report goes through trackEvent. trackEvent checks the
 * configuration's tracking flag on each call and only then writes a debug log line. trackScreen
 * records the screen name even while tracking is off, and trackLoginError and trackProgress reuse
 * that name.
 */
package com.dradatro.android.common.util.tracking;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppLogger;

/**
 * Reports screens, events and logins. The app sends them to no analytics service: each goes to
 * the log while tracking is enabled, and the last screen is kept.
 */
public class AnalyticsTracker
{
    private static final String TAG = "analytics";
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private String lastScreen;

    public static AnalyticsTracker getInstance()
    {
        return instance;
    }

    private boolean isEnabled()
    {
        return ApplicationStatus.getInstance().getProjectConfiguration().isTrackingEnabled();
    }

    public void trackScreen(Context context, String screenName)
    {
        lastScreen = screenName;
        if (isEnabled())
            AppLogger.debug(TAG, "screen " + screenName);
    }

    public void trackEvent(Context context, String category, String action, String label, Long value)
    {
        if (isEnabled())
            AppLogger.debug(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void trackLogin(Context context, int loginType, boolean isFirstDradatroLogin, String lastShownScreen, boolean hasFacebookMeUserPermissions)
    {
        // loginType 2 on a first login with permissions granted on screen S logs event
        // login/login.2.first/S/1.
        trackEvent(context, "login", "login." + loginType + (isFirstDradatroLogin ? ".first" : ""), lastShownScreen, hasFacebookMeUserPermissions ? 1L : 0L);
    }

    public void trackLoginType(Context context, int loginType, String lastShownScreen)
    {
        trackEvent(context, "login", "type." + loginType, lastShownScreen, null);
    }

    public void trackLoginError(Context context, int errorCode)
    {
        // Uses the stored last screen, which is null before any trackScreen and after reset.
        trackEvent(context, "login", "error." + errorCode, lastScreen, null);
    }

    public void trackProgress(int progress)
    {
        // The last screen becomes the action, so progress 50 after screen "home" logs event
        // progress/home/null/50.
        trackEvent(null, "progress", lastScreen, null, (long) progress);
    }

    /**
     * Forgets what belonged to the logged-out user.
     */
    public void reset()
    {
        // Only the last screen is cleared; the enabled flag comes from configuration and is
        // untouched.
        lastScreen = null;
    }
}
