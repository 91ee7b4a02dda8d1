/*
 * Runs on a background thread only to post an AutoClickRunnable to the UI thread, and drops the
 * click when the fragment has no activity.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.app.Activity;

/**
 * Hands the automatic first-row click of the tablet list over to the UI thread.
 */
class AutoClickThread extends Thread {
	final StatementListFragment fragment;

	AutoClickThread(StatementListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// getActivity is null once the fragment is detached, and then nothing is posted.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AutoClickRunnable(this));
		}
	}
}
