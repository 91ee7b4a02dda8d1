/*
 * Runs once after the first layout of the welcome pager: it scales the background image and, for
 * users who have seen the tour, jumps straight to the login page.
 */
package com.dradatro.android.common.ui.activities;

import android.view.ViewTreeObserver;

import com.dradatro.android.common.viewmodel.ViewModel;

class WelcomeTourLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseLoginActivity activity;

    WelcomeTourLayoutListener(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes don't repeat the scaling and the jump.
        this.activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.scaleBackgroundImage();
        if (ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().hasSeenWelcomeTour.get().booleanValue()) {
            // false skips the scroll animation. The background's Y offset is then set directly to
            // topInset, matching where page scrolling leaves it on the login page.
            this.activity.viewPager.setCurrentItem(this.activity.pagerAdapter.getLoginPageIndex(), false);
            if (this.activity.backgroundScrollable && this.activity.topInset > 0) {
                this.activity.backgroundImage.setOffsetY(this.activity.topInset);
            }
        }
    }
}
