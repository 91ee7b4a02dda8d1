/*
 * Turns a page reply into a listener call on the UI thread. It first removes a repeated rank-one
 * entry, then works out whether more entries follow.
 */
package com.dradatro.android.gamification.fragments;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

class StatisticsSuccessRunnable implements Runnable {

    final StatisticsCallback owner;
    final Object response;
    final int statusCode;

    StatisticsSuccessRunnable(StatisticsCallback parent, Object result, int code) {
        owner = parent;
        response = result;
        statusCode = code;
    }

    @Override
    public void run() {
        if ((response != null) && (response instanceof LeaderboardStatisticsResponse)) {
            LeaderboardStatisticsResponse statisticsResponse = (LeaderboardStatisticsResponse) response;
            if (statisticsResponse.getEntries() != null) {
                boolean firstRemoved = owner.owner.removeFirstIfSameUser(statisticsResponse.getEntries(), owner.data);

                boolean hasMore = false;
                int itemsCount = statisticsResponse.getEntries().size();
                // The removed entry counts against the requested range, so the expected page size
                // shrinks by one.
                int offset = firstRemoved ? 1 : 0;

                // A short page within a known range means the end was reached. For example, ranks
                // 1 to 50 with 30 entries sets the total to 30, and hasMore stays false.
                if ((owner.rankTo != -1) && (owner.rankFrom != -1)
                        && (itemsCount < (owner.rankTo - owner.rankFrom + 1 - offset))) {

                    statisticsResponse.setTotalEntries(itemsCount);

                } else if (itemsCount != 0) {

                    // Without a range, the last entry's number is compared with the reported
                    // total. Entry 100 of 250 sets hasMore, while entry 250 of 250 sets the total
                    // to the item count.
                    Integer entryNumber = statisticsResponse.getEntries().get(itemsCount - 1).getEntryNumber();

                    if ((entryNumber == null) || (entryNumber.intValue() != statisticsResponse.getTotalEntries().intValue())) {

                        hasMore = true;

                    } else {
                        statisticsResponse.setTotalEntries(itemsCount);
                    }
                }

                owner.listener.onStatisticsLoaded(owner.requestId, hasMore, owner.data, statisticsResponse);

            } else {
                owner.listener.onRequestFailed(owner.requestId, 2, "Empty response");
            }

        } else {
            // Here statusCode comes from onSuccess. -500 maps to failure type 1, anything else to 3.
            int errType = (statusCode == -500) ? 1 : 3;
            owner.listener.onRequestFailed(owner.requestId, errType, "Unknown error");
        }
    }
}
