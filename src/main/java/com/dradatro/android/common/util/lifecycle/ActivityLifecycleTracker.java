/*
 * A process-wide singleton that counts started activities and remembers the last resumed one, with
 * every method locking the instance. Stops never push the count below zero.
 */
package com.dradatro.android.common.util.lifecycle;

import android.app.Activity;

/**
 * Knows which activity of the app is in front and whether any is started.
 */
public class ActivityLifecycleTracker
{
    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    private int startedCount = 0;
    /**
     * Holds a strong reference to the resumed Activity until a destroy arrives while no activity
     * is counted as started.
     */
    private Activity resumedActivity;

    public static ActivityLifecycleTracker getInstance()
    {
        return instance;
    }

    public synchronized void activityStarted(Activity activity)
    {
        startedCount++;
    }

    public synchronized void activityResumed(Activity activity)
    {
        resumedActivity = activity;
    }

    public synchronized void activityStopped()
    {
        if (startedCount > 0)
            startedCount--;
    }

    public synchronized void activityDestroyed()
    {
        if (startedCount == 0)
            resumedActivity = null;
    }
}
