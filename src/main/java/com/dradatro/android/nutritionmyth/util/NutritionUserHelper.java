/*
 * Adds a statistics refresh to the shared LoginManager. loadUserStatistics reads the current user
 * id from settings and requests leaderboard statistics with the configured leaderboard app key and
 * "score". It leaves storing the result to LeaderboardCallback, which writes the matching entry
 * into the database.
 */
package com.dradatro.android.nutritionmyth.util;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.LoginManager;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.android.webservice.WebService;

public class NutritionUserHelper extends LoginManager {

    private final String userHelperTag = "NutritionUserHelper";

    public void loadUserStatistics (Context applicationContext) {
        // just load leaderboard data for the current user and store it in the db afterwards
        long userId = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();

        String appKey = ApplicationStatus.getInstance().getProjectConfiguration().getLeaderboardAppKey();
        // The user id is narrowed to int for the request, while the callback keeps the full long.
        WebService.getLeaderboardStatistics(LoginRequests.getLeaderboardRequest((int) userId, null, null,
                                            1, null, null, null, null, null, null, null),
                                            appKey, "score", new LeaderboardCallback(this, userId,
                                            applicationContext));
    }

}
