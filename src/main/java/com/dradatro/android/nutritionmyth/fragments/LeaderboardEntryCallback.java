/*
 * Receives the web service result of a leaderboard submission and only logs it under the summary
 * fragment's tag; neither outcome updates the UI or retries the submission, so a failure ends at
 * the error log.
 */
package com.dradatro.android.nutritionmyth.fragments;

import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.webservice.core.WebServiceCallback;

class LeaderboardEntryCallback implements WebServiceCallback {

	final QuizSummaryFragment.CreateLeaderboardEntryTask task;

	LeaderboardEntryCallback(QuizSummaryFragment.CreateLeaderboardEntryTask task) {
		this.task = task;
	}

	@Override
	public void onError(int statusCode, Exception error, String body) {
		AppLogger.debug(QuizSummaryFragment.TAG, "createLeaderboardEntry.onError: " + statusCode + " | " + body);
		AppLogger.error(QuizSummaryFragment.TAG, "error while writing leaderboard!", error);
	}

	@Override
	public void onSuccess(int statusCode, Object result) {
		AppLogger.debug(QuizSummaryFragment.TAG, "createLeaderboardEntry.onSuccess: " + statusCode + " | " + result);
	}

}
