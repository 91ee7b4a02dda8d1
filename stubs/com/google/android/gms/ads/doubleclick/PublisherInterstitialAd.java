// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.doubleclick): a DFP interstitial that has no ad server, so every load ends in "no fill".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads nothing from the network. A load reports ERROR_CODE_NO_FILL to the listener on the main
 * thread, as the SDK reports its results.
 */
public final class PublisherInterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No ad unit id check here; the SDK throws IllegalStateException when none was set first.
	 */
	public void loadAd(PublisherAdRequest request) {
		final AdListener listener = adListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
