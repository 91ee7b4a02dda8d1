/*
 * Receives a leaderboard page reply and hands it to a runnable on the UI thread. The runnable gets
 * the listener, rank range, request id and rank-one entry this callback was built with. Both paths
 * drop the reply when the activity is gone or finishing, or when the listener's badge is no longer
 * the one on the pager's current page. A listener with no badge skips the page check.
 */
package com.dradatro.android.gamification.fragments;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.util.ObjectUtil;
import com.dradatro.android.gamification.controller.LeaderboardListener;
import com.dradatro.android.webservice.core.WebServiceCallback;

class StatisticsCallback implements WebServiceCallback {

    final LeaderboardTabFragment owner;
    final LeaderboardListener listener;
    final LeaderboardStatisticsData data;
    final int rankTo;
    final int rankFrom;
    final int requestId;

    StatisticsCallback(LeaderboardTabFragment fragment, LeaderboardListener listener,
                       LeaderboardStatisticsData leaderboardStatisticsData, int toRank, int fromRank, int request) {
        owner = fragment;
        this.listener = listener;
        data = leaderboardStatisticsData;
        rankTo = toRank;
        rankFrom = fromRank;
        requestId = request;
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        // Replies for a page the user has swiped away from are discarded, so the visible list only
        // gets its own data.
        if (((listener.getBadge() != null) && !ObjectUtil.areEqual(listener.getBadge().getId(), owner.adapter.getBadgeAt(owner.pager.getCurrentItem()).getId()))
                || ((owner.getActivity() == null) || owner.getActivity().isFinishing())) {
            return;
        }
        owner.getActivity().runOnUiThread(new StatisticsSuccessRunnable(this, result, statusCode));

    }

    @Override
    public void onError(final int errorCode, final Exception e, final String body) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing() || ((listener.getBadge() != null) && !ObjectUtil.areEqual(listener.getBadge().getId(),
                owner.adapter.getBadgeAt(owner.pager.getCurrentItem()).getId()))) {
            return;
        }

        owner.getActivity().runOnUiThread(new StatisticsFailureRunnable(this, errorCode, body));
    }
}
