/*
 * Starts StatisticsActivity from the navigator fragment's activity, with no extras and, unlike the
 * leaderboard listener, no login check.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.nutritionmyth.activities.StatisticsActivity;

class NavigatorStatisticsClickListener implements View.OnClickListener {
	final NavigatorFragment fragment;

	NavigatorStatisticsClickListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.fragment.getActivity(),
				StatisticsActivity.class);
		this.fragment.getActivity().startActivity(intent);
	}
}
