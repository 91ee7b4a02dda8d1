/*
 * Reacts to page selection only and ignores scrolling events. It finds the page fragment for the
 * selected position by its pager tag and, if that fragment is a LeaderboardListener, tells it the
 * current friends filter.
 */
package com.dradatro.android.gamification.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dradatro.android.gamification.controller.LeaderboardListener;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final LeaderboardTabFragment fragment;

    TabPageChangeListener(LeaderboardTabFragment f) {
        fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* no-op */
    }

    @Override
    public void onPageSelected(int pos) {
        String tag = fragment.getFragmentTag(pos);
        // Looked up in the activity's fragment manager; a page not created yet comes back null and
        // gets nothing.
        Fragment childFragment = fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if ((childFragment != null) && (childFragment instanceof LeaderboardListener)) {
            ((LeaderboardListener) childFragment).onFriendsFilterChanged(fragment.showFriendsOnly);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* no-op */
    }
}
