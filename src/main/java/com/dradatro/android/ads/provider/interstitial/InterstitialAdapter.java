/*
 * Base for one provider's interstitial: holds the ad unit id and wraps the loadAd and showAd hooks
 * in load and show for callers such as InterstitialChain.
 */
package com.dradatro.android.ads.provider.interstitial;

import android.app.Activity;

import com.dradatro.android.ads.core.AdCallbacks;

/**
 * One interstitial of one ad provider, identified by its ad unit id.
 */
public abstract class InterstitialAdapter
{
	/**
	 * Taken from the runtime class during construction, so each subclass gets its own simple name.
	 */
	protected final String tag = getClass().getSimpleName();

	private final String adId;

	public InterstitialAdapter(String adId)
	{
		this.adId = adId;
	}

	public String getAdId()
	{
		return adId;
	}

	/**
	 * Requests an ad; the result goes to callback.
	 */
	protected abstract void loadAd(Activity activity, AdCallbacks.InterstitialListener callback);

	/**
	 * Starts a request through loadAd for callers outside the providers.
	 */
	public void load(Activity activity, AdCallbacks.InterstitialListener callback)
	{
		loadAd(activity, callback);
	}

	public abstract void showAd();

	public void show()
	{
		showAd();
	}

	public abstract boolean supportsPreload();

	public abstract int getAdType();
}
