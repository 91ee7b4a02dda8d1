/*
 * The analytics helper is created lazily on first use and then shared by both getters. The
 * progress indicator is reference-counted by progressCount: each show adds one and each hide
 * removes one, and the spinner goes away only when the count reaches zero.
 */
package com.dradatro.android.common.ui.activities.base;

import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.util.LocalyticsHelper;

/**
 * Base of the library's screens: a support FragmentActivity with an analytics helper and a
 * progress indicator that stays visible while any caller still needs it. Each change rebuilds the
 * options menu, so that a menu can hide items while loading.
 */
public class DradatroBaseFragmentActivity extends FragmentActivity implements BaseActivity
{
    private LocalyticsHelper localyticsHelper;
    /**
     * The number of outstanding show calls; it never goes below zero.
     */
    private int progressCount = 0;

    @Override
    public LocalyticsHelper getLocalyticsHelper()
    {
        // Created on first request, so both getters return the same instance for the life of the
        // activity.
        if (localyticsHelper == null)
            localyticsHelper = new LocalyticsHelper();
        return localyticsHelper;
    }

    @Override
    public LocalyticsHelper getTracker()
    {
        return getLocalyticsHelper();
    }

    public void showProgressIndicator()
    {
        progressCount++;
        setProgressBarIndeterminateVisibility(true);
        invalidateOptionsMenu();
    }

    public void hideProgressIndicator()
    {
        // A hide with no matching show leaves the count at zero instead of going negative.
        // Example: show, show, hide leaves 1 and the spinner stays visible; one more hide reaches
        // 0 and hides it.
        if (progressCount > 0)
            progressCount--;
        if (progressCount == 0)
            setProgressBarIndeterminateVisibility(false);
        invalidateOptionsMenu();
    }
}
