/*
 * Defines how one interstitial request reports back: the adapter that loaded, a failure with cause
 * code, message and exception, or the ad closing.
 */
package com.dradatro.android.ads.core;

import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;

/**
 * Callbacks an ad provider reports its results to.
 */
public interface AdCallbacks
{
	/**
	 * Result of one interstitial load.
	 */
	interface InterstitialListener
	{
		void onInterstitialLoaded(InterstitialAdapter adapter);

		void onInterstitialFailed(int cause, String message, Exception exception);

		void onInterstitialClosed();
	}
}
