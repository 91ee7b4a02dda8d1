// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad event callbacks.
package com.google.android.gms.ads;

/**
 * Receives the events of one ad; every method does nothing unless overridden.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/**
	 * The real listener also has onAdOpened.
	 */
	public void onAdClosed() {
	}
}
