// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an interstitial that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		// Fixed false; the SDK returns true once an ad has loaded.
		return false;
	}

	/**
	 * Nothing is ever loaded, so there is nothing to show.
	 */
	public void show() {
	}
}
