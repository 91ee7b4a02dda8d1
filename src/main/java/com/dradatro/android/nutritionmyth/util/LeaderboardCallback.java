/*
 * Handles the reply of the leaderboard statistics web request started by NutritionUserHelper.
 * onSuccess searches the returned entries for the one whose user id matches the id given at
 * construction. It then copies that entry's counters and score into the local statistics table
 * through NutritionMythDb. onError only logs.
 */
package com.dradatro.android.nutritionmyth.util;

import android.content.Context;
import android.util.Log;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.webservice.core.WebServiceCallback;

/* package */class LeaderboardCallback implements WebServiceCallback {

    /**
     * Set once by the constructor: userId selects which entry is saved, and context supplies the
     * content resolver.
     */
    final NutritionUserHelper helper;
    final long userId;
    final Context context;

    LeaderboardCallback (final NutritionUserHelper helper, final long userId, final Context context) {
        this.helper = helper;
        this.userId = userId;
        this.context = context;
    }

    /**
     * Success-Callback of WebserviceCall
     * Get Userstatistics out of Response
     * and save it in the database
     */
    @Override
    public void onSuccess (int code, Object object) {

        LeaderboardStatisticsData leaderboardStatisticsData = null;

        // Anything other than a LeaderboardStatisticsResponse, including null, is ignored without
        // a write.
        if (object != null && object instanceof LeaderboardStatisticsResponse) {
            LeaderboardStatisticsResponse leaderboardStatisticsResponse = (LeaderboardStatisticsResponse) object;

            if (leaderboardStatisticsResponse.getEntries() != null &&
                leaderboardStatisticsResponse.getEntries().size() > 0) {

                // Get user data out of leaderboard list
                for (LeaderboardStatisticsData data : leaderboardStatisticsResponse.getEntries()) {
                    // The entry's id is narrowed to int and widened back to long for the
                    // comparison, and the first match wins. Example: userId 42 matches an entry
                    // whose getUserId() is 42.
                    if (data.getUserId().intValue() == userId) {
                        leaderboardStatisticsData = data;
                        break;
                    }
                }

                // No matching entry, missing entry data or a null context each leave the database
                // untouched.
                if( (this.context != null) && (leaderboardStatisticsData != null) && (leaderboardStatisticsData.getEntryData() != null) ) {
                    // The score comes from the entry itself and the five counters from its entry
                    // data, each unboxed through intValue.
                    NutritionMythDb.insertOrUpdateStatisticsUser(this.context.getContentResolver(), leaderboardStatisticsData.getEntryData().getCorrect().intValue(), leaderboardStatisticsData.getEntryData().getIncorrect().intValue(), leaderboardStatisticsData.getEntryData().getOverallPoints().intValue(), leaderboardStatisticsData.getEntryData().getQuizzesCanceled().intValue(), leaderboardStatisticsData.getEntryData().getAmountQuizzesPlayed().intValue(), leaderboardStatisticsData.getScore().intValue());
                }
            }
        }
    }

    /**
     * Failed-Callback of Webservice-Call
     */
    @Override
    public void onError (int code, Exception exception, String errorMessage) {
        Log.d("NutritionUserHelper", "failed to retrieve user statistics");
    }
}
