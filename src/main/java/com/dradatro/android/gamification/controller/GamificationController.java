package com.dradatro.android.gamification.controller;

import com.dradatro.android.gamification.data.Badge;

public interface GamificationController {
	String getBadgeName(Badge badge);
	void setAwarded(Badge badge, boolean flag);
	
	/**
	 * requestId is passed back unchanged to the listener's callbacks; length and page select one
	 * page of the leaderboard.
	 */
	void loadLeaderboard(final int requestId, final Badge badge, final LeaderboardListener listener, final int length, final int page);
	void loadLeaderboard(final int requestId, final Badge badge, final LeaderboardListener listener);
	
	void addListener(LeaderboardListener listener);
	void removeListener(LeaderboardListener listener);
}
