/*
 * Pager adapter that holds the badges in insertion order and builds one leaderboard fragment per
 * badge on demand, titled with the badge name; the lookup by badge id lets callers find a badge's
 * page.
 */
package com.dradatro.android.gamification.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.util.ObjectUtil;
import com.dradatro.android.gamification.fragments.LeaderboardFragment;
import com.dradatro.android.gamification.model.Badge;

import java.util.ArrayList;
import java.util.List;

/**
 * One LeaderboardFragment page per badge. FragmentPagerAdapter tags each page
 * "android:switcher:" + pager id + ":" + position.
 */
public class LeaderboardPagerAdapter extends FragmentPagerAdapter {

	private final List<Badge> badges = new ArrayList<Badge>();
	private final LeaderboardHolderProvider holderProvider;

	public LeaderboardPagerAdapter(FragmentManager fm, LeaderboardHolderProvider holderProvider) {
		super(fm);
		this.holderProvider = holderProvider;
	}

	public void addItem(Badge badge) {
		badges.add(badge);
		// The pager learns about the new page only through this notification.
		notifyDataSetChanged();
	}

	public Badge getBadgeAt(int position) {
		return badges.get(position);
	}

	/**
	 * Position of the first badge with the same id, or -1.
	 */
	public int getBadgePosition(Badge badge) {
		// Linear search comparing ids, so a different Badge object with the same id still matches,
		// and a duplicate id returns the earlier position.
		for (int i = 0; i < badges.size(); i++) {
			if (ObjectUtil.areEqual(badges.get(i).getId(), badge.getId())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment with that position's tag exists
		// yet, so an existing page is reused even if the badge list changed.
		return LeaderboardFragment.newInstance(badges.get(position), holderProvider);
	}

	@Override
	public int getCount() {
		return badges.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return badges.get(position).getName();
	}
}
