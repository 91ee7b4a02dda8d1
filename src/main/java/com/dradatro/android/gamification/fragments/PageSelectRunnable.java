/*
 * Runs the page-selection handling for the pager's current page once posted, so that page gets the
 * friends filter.
 */
package com.dradatro.android.gamification.fragments;

class PageSelectRunnable implements Runnable {

    final LeaderboardTabFragment fragment;

    PageSelectRunnable(LeaderboardTabFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.pageChangeListener.onPageSelected(fragment.pager.getCurrentItem());
    }
}
