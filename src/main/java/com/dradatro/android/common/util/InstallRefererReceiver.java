/*
 * Receives the install broadcast and passes the same intent to two install trackers in turn, AdX
 * first and Google Analytics campaign tracking second. Each tracker is enabled by its own project
 * configuration flag and has its own try block, so a failure in one is only logged and does not
 * stop the other.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.AdX.tag.AdXAppTracker;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.AppLogger;

public class InstallRefererReceiver extends BroadcastReceiver
{
    public void onReceive(Context context, Intent intent)
    {
        ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();
        trackAdX(configuration, context, intent);
        trackGoogleAnalytics(configuration, context, intent);
    }

    private void trackAdX(ProjectConfiguration configuration, Context context, Intent intent)
    {
        String tag = configuration.getAppLogTag();
        if (configuration.isTrackingEnabled())
        {
            try
            {
                // A fresh tracker receiver is created per broadcast and fed the intent directly
                // instead of being registered on its own.
                AdXAppTracker adXAppTracker = new AdXAppTracker();
                adXAppTracker.onReceive(context, intent);
            }
            catch (Exception e)
            {
                AppLogger.error(tag, "Failed to track AdX install "+e.getMessage());
            }
        }
    }

    /**
     * Runs only when crash reporting is enabled in the configuration; the tracking flag has no
     * effect on this tracker.
     */
    private void trackGoogleAnalytics(ProjectConfiguration configuration, Context context, Intent intent)
    {
        String tag = configuration.getAppLogTag();
        if (configuration.isCrashReportingEnabled())
        {
            try
            {
                CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
                campaignTrackingReceiver.onReceive(context, intent);
            }
            catch (Exception e)
            {
                AppLogger.error(tag, "Failed to track Google Analytics install " + e.getMessage());
            }
        }
    }
}
