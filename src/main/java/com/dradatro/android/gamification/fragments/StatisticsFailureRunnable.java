/*
 * Reports a failed page request to its listener on the UI thread. Code -500 becomes failure type 1
 * and any other code type 3, with the response body as the message.
 */
package com.dradatro.android.gamification.fragments;

class StatisticsFailureRunnable implements Runnable {

    final StatisticsCallback owner;
    final int code;
    final String message;

    StatisticsFailureRunnable(StatisticsCallback callback, int errorCode, String errorMessage) {
        owner = callback;
        code = errorCode;
        message = errorMessage;
    }

    @Override
    public void run() {
        int errType = (code == -500) ? 1 : 3;
        owner.listener.onRequestFailed(owner.requestId, errType, message);
    }
}
