/*
 * Chooses the interstitial list for an activity and hands it to a new InterstitialChain, which
 * reports the outcome to the caller's listener. A fresh chain per call means concurrent loads do
 * not share their position.
 */
package com.dradatro.android.ads.manager;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of interstitials grouped by target key (an activity's class name, or "*" for any). A load
 * tries the activity's interstitials in order until one loads.
 */
public abstract class InterstitialSet
{
	protected final Context context;
	protected final Map<String, List<InterstitialAdapter>> adsByKey = new HashMap<String, List<InterstitialAdapter>>();

	public InterstitialSet(Context context)
	{
		this.context = context;
	}

	protected abstract Map<String, List<InterstitialAdapter>> createInterstitials(Context context);

	protected abstract boolean isEnabled();

	public void load(Activity activity, InterstitialListener listener)
	{
		// The exact class name wins over "*": an activity with its own entry never falls back,
		// even when its list is empty, and then it is skipped.
		List<InterstitialAdapter> ads = adsByKey.get(activity.getClass().getName());
		if (ads == null)
		{
			ads = adsByKey.get("*");
		}

		// A disabled set, no list or an empty list ends at onSkipped without any adapter being
		// touched.
		if (!isEnabled() || ads == null || ads.isEmpty())
		{
			listener.onSkipped();
			return;
		}

		new InterstitialChain(activity, ads, listener).loadNext();
	}

	/**
	 * Result of a load: one interstitial loaded, all failed, or nothing was tried.
	 */
	public interface InterstitialListener
	{
		void onLoaded(InterstitialAdapter adapter);

		void onFailed(int cause, String message, Exception exception);

		void onSkipped();
	}
}
