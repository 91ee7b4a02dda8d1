/*
 * Page-change listener for the benefits pager that handles only page selection. It updates the
 * activity's page and indicator and tracks a screen view, and it ignores scroll events.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;

import com.dradatro.android.common.util.tracking.AnalyticsTracker;

class BenefitsPageChangeListener implements ViewPager.OnPageChangeListener {
    final RegistrationBenefitsActivity activity;

    BenefitsPageChangeListener(final RegistrationBenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pageNumber) {
        activity.setPage(pageNumber);
        activity.updatePageIndicator(pageNumber);

        // Pages are zero-based but screen names are one-based, so selecting page 0 tracks
        // signup_benefit_1.
        AnalyticsTracker.getInstance().trackScreen(activity, "signup_benefit_" + (pageNumber + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
