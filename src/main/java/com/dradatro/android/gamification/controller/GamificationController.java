package com.dradatro.android.gamification.controller;

import com.dradatro.android.gamification.model.Badge;

public interface GamificationController {
	String getTabTitle(Badge badge);
	void onLoadingStateChanged(Badge badge, boolean flag);
	
	/**
	 * requestId is passed back unchanged to the listener's callbacks; length and page select one
	 * page of the leaderboard.
	 */
	void loadStatisticsPage(final int requestId, final Badge badge, final LeaderboardListener listener, final int length, final int page);
	void loadFirstRanked(final int requestId, final Badge badge, final LeaderboardListener listener);
	
	void addListener(LeaderboardListener listener);
	void removeListener(LeaderboardListener listener);
}
