/*
 * Base for a leaderboard row holder: the constructor stores the row view, an id and the logged-in
 * user's id, and the list adapter later calls bindData once per shown row.
 */
package com.dradatro.android.gamification.adapter;

import android.view.View;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.viewmodel.ViewModel;

import java.text.NumberFormat;

/**
 * One leaderboard row. userId is the logged-in user, whose own row a holder may mark.
 */
public abstract class BaseLeaderboardHolder {

	protected final View view;
	protected final long id;
	protected final int userId;
	/**
	 * The integer instance uses the default locale, so a score of 12345 is written with that
	 * locale's grouping, e.g. "12,345".
	 */
	protected final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

	public BaseLeaderboardHolder(View itemView, long id) {
		this.view = itemView;
		this.id = id;
		// The user id is read once here and is final, so a holder keeps the id that was current
		// when it was built.
		this.userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue();
	}

	/**
	 * listIndex is -1 for the first row; biggestListIndex is the index of the last row.
	 */
	public abstract void bindData(LeaderboardStatisticsData data, int listIndex, int biggestListIndex, boolean competitionCharts);
}
