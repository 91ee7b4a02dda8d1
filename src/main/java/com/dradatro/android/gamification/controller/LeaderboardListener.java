package com.dradatro.android.gamification.controller;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.gamification.model.Badge;

/**
 * Listener interface for receiving information about the leaderboard.
 */
public interface LeaderboardListener {
	/**
	 * Called when loading of the leaderboard has either started or stopped.
	 * @param flag if TRUE, loading has started, otherwise it has stopped (or failed)
	 */
	void onLoadingChanged(boolean flag);
	
	/**
	 * Called when there has been an error loading the leaderboard.
	 * @param errorId the ID of the error message string
	 * @param requestId the request ID used in loadLeaderboard
	 * @param uuid the UUID of the badge used in loadLeaderboard
	 */
	void onRequestFailed(int errorId, int requestId, String uuid);
	
	/**
	 * Called when the leaderboard has been successfully loaded.
	 * @param requestId the request ID used in loadLeaderboard
	 * @param isAllTime TRUE if the member received information is for all time, otherwise FALSE
	 * @param member information about the member
	 * @param leaderboard information about the leaderboard
	 */
	void onStatisticsLoaded(int requestId, boolean isAllTime, LeaderboardStatisticsData member, LeaderboardStatisticsResponse leaderboard);
	
	/**
	 * Returns the badge to which the leaderboard data applies.
	 * @return the badge
	 */
	Badge getBadge();
}
