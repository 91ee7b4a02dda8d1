/*
 * Gives the leaderboard request a second entry point: every argument goes unchanged to
 * LoginRequests.getLeaderboardRequest, and its Marshaller is returned as is.
 */
package com.dradatro.android.common.util.webservice;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.Marshaller;

/**
 * The leaderboard request under the name the gamification screens use.
 */
public final class WebServiceUtil
{
    private WebServiceUtil()
    {
    }

    /**
     * The arguments keep their order on the way through. rankTo comes before rankFrom and both are
     * Integer, so swapping them at a call site still compiles.
     */
    public static Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> createLeaderboardStatisticsRequest(int userId, Integer rankTo, Integer rankFrom, Integer aroundUser, Boolean friendsOnly, Boolean includeUser, String category, String subCategory, String timeFrame, String filter, String since)
    {
        return LoginRequests.getLeaderboardRequest(userId, rankTo, rankFrom, aroundUser, friendsOnly, includeUser, category, subCategory, timeFrame, filter, since);
    }
}
