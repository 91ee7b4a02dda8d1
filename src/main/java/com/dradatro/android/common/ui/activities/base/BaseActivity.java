/*
 * Lets fragments and listeners reach the analytics helper without knowing the concrete activity
 * class, through two getters.
 */
package com.dradatro.android.common.ui.activities.base;

import com.dradatro.android.common.util.LocalyticsHelper;

/**
 * An activity of the library: it holds the analytics helper its fragments and listeners report
 * through.
 */
public interface BaseActivity
{
    LocalyticsHelper getLocalyticsHelper();

    LocalyticsHelper getTracker();
}
