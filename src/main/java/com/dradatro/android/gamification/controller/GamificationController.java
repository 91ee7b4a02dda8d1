package com.dradatro.android.gamification.controller;

import com.dradatro.android.gamification.model.Badge;

public interface GamificationController {
	String getTabTitle(Badge badge);
	void onLoadingStateChanged(Badge badge, boolean loading);
	
	/**
	 * requestId is passed back unchanged to the listener's callbacks; rankFrom and rankTo select one
	 * page of the leaderboard.
	 */
	void loadStatisticsPage(final int requestId, final Badge badge, final LeaderboardListener listener, final int rankFrom, final int rankTo);
	void loadFirstRanked(final int requestId, final Badge badge, final LeaderboardListener listener);
	
	void addListener(LeaderboardListener listener);
	void removeListener(LeaderboardListener listener);
}
