/*
 * Walks a list of interstitial adapters, starting one load at a time and starting the next only
 * when the current one reports failure. The index next is the only state and advances at each
 * start, so one chain serves one load.
 */
package com.dradatro.android.ads.manager;

import android.app.Activity;

import com.dradatro.android.ads.core.AdCallbacks;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;

import java.util.List;

/**
 * Loads the interstitials of one key one after the other: the first that loads is reported, and
 * the failure of the last one is reported when none loads.
 */
class InterstitialChain implements AdCallbacks.InterstitialListener
{
	private final Activity activity;
	private final List<InterstitialAdapter> ads;
	private final InterstitialSet.InterstitialListener listener;
	private int next = 0;

	InterstitialChain(Activity activity, List<InterstitialAdapter> ads, InterstitialSet.InterstitialListener listener)
	{
		this.activity = activity;
		this.ads = ads;
		this.listener = listener;
	}

	void loadNext()
	{
		// Needs next < ads.size(); InterstitialSet builds a chain only for a non-empty list.
		ads.get(next++).load(activity, this);
	}

	@Override
	public void onInterstitialLoaded(InterstitialAdapter adapter)
	{
		listener.onLoaded(adapter);
	}

	@Override
	public void onInterstitialFailed(int cause, String message, Exception exception)
	{
		// Example with three ads: after the first start next is 1, so the first two failures start
		// index 1 and then 2. The third failure finds next equal to 3 and reports that failure.
		if (next < ads.size())
		{
			loadNext();
		}
		else
		{
			listener.onFailed(cause, message, exception);
		}
	}

	@Override
	public void onInterstitialClosed()
	{
	}
}
