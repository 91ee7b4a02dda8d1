/*
 * Drives the welcome pager of the login activity. When a page is selected, it records that the
 * tour was seen, switches the social fragment between selected and deselected, tracks the screen
 * and notifies the page fragment. While scrolling, it shifts the background image in step with the
 * pages. It also finds the left edge, relative to the pager width, of the pages before, at and
 * after the current position. It passes each edge to transformChild, then hands the raw scroll to
 * the activity.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradatro.android.common.ui.fragments.WelcomePageCallbacks;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.viewmodel.ViewModel;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseLoginActivity activity;

    WelcomePageChangeListener(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Reaching the login page counts as having seen the tour only when the background
        // overflows.
        if (this.activity.backgroundOverflows && position == this.activity.pagerAdapter.getLoginPageIndex()) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().hasSeenWelcomeTour.set(true);
        }
        // The social page gets onSelected and its own screen name; every other page deselects it.
        if (position == this.activity.pagerAdapter.getSocialPageIndex()) {
            this.activity.pagerAdapter.getSocialFragment().onSelected();
            AnalyticsTracker.getInstance().trackScreen(this.activity, "login_dradatro");
        } else {
            this.activity.pagerAdapter.getSocialFragment().onDeselected();
            AnalyticsTracker.getInstance().trackScreen(this.activity, "login");
        }
        // A fragment that doesn't implement WelcomePageCallbacks, or a null result, skips the page
        // callback but is still passed to onFragmentShown.
        Fragment fragment = this.activity.pagerAdapter.findPageFragment(this.activity.getSupportFragmentManager(), position);
        if (fragment instanceof WelcomePageCallbacks) {
            ((WelcomePageCallbacks) fragment).onPageSelected();
        }
        this.activity.onFragmentShown(fragment, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.activity.backgroundScrollable) {
            // The background moves one pageScrollStep per page. For example, position 2, offset
            // 0.5 and a step of 100 give 250, so the image is shifted to -250.
            float backgroundOffsetX = position * this.activity.pageScrollStep + this.activity.pageScrollStep * positionOffset;
            this.activity.backgroundImage.setOffsetX(-backgroundOffsetX);
            // Only while scrolling from the page before the login page does the image move down,
            // by topInset times the offset, reaching the full inset on the login page.
            if (this.activity.topInset > 0 && position == this.activity.pagerAdapter.getLoginPageIndex() - 1) {
                this.activity.backgroundImage.setOffsetY(this.activity.topInset * positionOffset);
            }
        }
        // Offsets of the previous, current and next page, relative to the pager width
        int previousIndex = -1;
        float previousOffset = 0.0f;
        int currentIndex = -1;
        float currentOffset = 0.0f;
        int nextIndex = -1;
        float nextOffset = 0.0f;
        int scrollX = this.activity.viewPager.getScrollX();
        int childCount = this.activity.viewPager.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childAt = this.activity.viewPager.getChildAt(childIndex);
            // Decor views are not pages and get no offset.
            if (!((ViewPager.LayoutParams) childAt.getLayoutParams()).isDecor) {
                // The left edge minus the scroll, divided by the width: a page 540 pixels right of
                // the scroll in a 1080-wide pager gives 0.5, and the current page at rest gives 0.
                float left = (float) (childAt.getLeft() - scrollX) / this.activity.viewPager.getWidth();
                if (childIndex == position - 1) {
                    previousIndex = childIndex;
                    previousOffset = left;
                }
                if (childIndex == position) {
                    currentIndex = childIndex;
                    currentOffset = left;
                }
                if (childIndex == position + 1) {
                    nextIndex = childIndex;
                    nextOffset = left;
                }
            }
        }
        // An index stays -1 when no matching child exists, for example the previous page at
        // position 0; transformChild then receives -1 with offset 0.
        BaseLoginActivity.transformChild(this.activity, previousIndex, previousOffset);
        BaseLoginActivity.transformChild(this.activity, currentIndex, currentOffset);
        BaseLoginActivity.transformChild(this.activity, nextIndex, nextOffset);
        // The activity receives the raw scroll values after the three transforms are applied.
        this.activity.onPageScrolledWithState(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
