package com.dradatro.android.gamification.controller;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.gamification.model.Badge;

/**
 * Listener interface for receiving information about the leaderboard.
 */
public interface LeaderboardListener {
	/**
	 * Called when the leaderboard is to be loaded anew with the given friends filter.
	 * @param showFriendsOnly if TRUE, only friends are ranked, otherwise all users
	 */
	void onFriendsFilterChanged(boolean showFriendsOnly);
	
	/**
	 * Called when there has been an error loading the leaderboard.
	 * @param requestId the request ID passed to loadFirstRanked or loadStatisticsPage
	 * @param errorType the kind of failure
	 * @param message a description of the failure
	 */
	void onRequestFailed(int requestId, int errorType, String message);
	
	/**
	 * Called when the leaderboard has been successfully loaded.
	 * @param requestId the request ID passed to loadFirstRanked or loadStatisticsPage
	 * @param hasMore TRUE if more entries follow this page, otherwise FALSE
	 * @param member the first ranked entry, sent with the first page only, otherwise null
	 * @param leaderboard information about the leaderboard
	 */
	void onStatisticsLoaded(int requestId, boolean hasMore, LeaderboardStatisticsData member, LeaderboardStatisticsResponse leaderboard);
	
	/**
	 * Returns the badge to which the leaderboard data applies.
	 * @return the badge
	 */
	Badge getBadge();
}
