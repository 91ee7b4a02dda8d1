package com.dradatro.android.gamification.fragments;

/**
 * Reports failure type 1 for the page whose rank-1 request failed. It runs on the UI thread.
 */
class FirstRankedFailureRunnable implements Runnable {

    final FirstRankedCallback callback;

    FirstRankedFailureRunnable(FirstRankedCallback baseCallback) {
        callback = baseCallback;
    }

    @Override
    public void run() {
        callback.callback.onRequestFailed(callback.page, 1,
                "Failed to retrieve first ranked");
    }
}
