package com.dradatro.android.gamification.fragments;

/**
 * Reports failure type 1 for a failed rank-1 request. It runs on the UI thread.
 */
class FirstRankedFailureRunnable implements Runnable {

    final FirstRankedCallback callback;

    FirstRankedFailureRunnable(FirstRankedCallback baseCallback) {
        callback = baseCallback;
    }

    @Override
    public void run() {
        callback.listener.onRequestFailed(callback.requestId, 1,
                "Failed to retrieve first ranked");
    }
}
