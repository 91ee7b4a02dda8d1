/*
 * Handles the reply to the rank-one request that LeaderboardTabFragment.loadFirstRanked sends. On
 * success it keeps the first entry and sends a second request for the badge's leaderboard through
 * deliverStatistics. That lets StatisticsSuccessRunnable drop the entry if it shows up again at
 * the top of the page. On error it posts a type 1 failure to the UI thread. Both paths do nothing
 * once the activity is gone or finishing.
 */
package com.dradatro.android.gamification.fragments;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.util.webservice.WebServiceUtil;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.controller.LeaderboardListener;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.core.WebServiceCallback;

class FirstRankedCallback implements WebServiceCallback {

    final LeaderboardTabFragment owner;
    final LeaderboardListener listener;
    final int requestId;
    final Badge rankedItem;
    final String appKey;

    FirstRankedCallback(LeaderboardTabFragment fragment, LeaderboardListener listener, int requestId,
                        Badge item, String appKey) {
        owner = fragment;
        this.listener = listener;
        this.requestId = requestId;
        rankedItem = item;
        this.appKey = appKey;
    }

    @Override
    public void onError(int statusCode, Exception exception, String body) {
        if ((owner.getActivity() != null) && !owner.getActivity().isFinishing()) {
            owner.getActivity().runOnUiThread(new FirstRankedFailureRunnable(this));
        }
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        if ((owner.getActivity() != null) && !owner.getActivity().isFinishing()) {
            if ((result != null) && (result instanceof LeaderboardStatisticsResponse)) {
                LeaderboardStatisticsResponse response = (LeaderboardStatisticsResponse) result;
                // A null or empty entry list still goes on with firstRanked null, which turns off
                // duplicate removal for the follow-up page.
                LeaderboardStatisticsData firstRanked = ((response.getEntries() != null) && (response.getEntries().size() > 0))
                        ? response.getEntries().get(0) : null;

                // Both rank bounds stay null here, and 100 goes in the slot that
                // loadStatisticsPage leaves null. The friends flag is read from the fragment again
                // at reply time.
                Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request = WebServiceUtil.createLeaderboardStatisticsRequest(
                        ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(),
                        null,
                        null,
                        100,
                        owner.showFriendsOnly,
                        true,
                        rankedItem.getCategory(),
                        rankedItem.getSubCategory(),
                        rankedItem.getTimeFrame(),
                        rankedItem.getFilter(),
                        null
                );

                // Passing -1 for both ranks makes StatisticsSuccessRunnable skip its short-page
                // check and judge hasMore from entry numbers instead.
                owner.deliverStatistics(requestId, false, -1, -1, appKey, owner.getStatisticsTypeKey(owner.type), request, firstRanked, listener);

            } else {
                // Called directly, not posted to the UI thread as the error path is.
                listener.onRequestFailed(requestId, 2, "No data received.");
            }
        }
    }
}
