/*
 * Forwards the load, load-failure and close events of one Google Mobile Ads interstitial to an
 * AdCallbacks.InterstitialListener. A load reports the owning DfpInterstitial. A failure reports
 * the error code, a readable text and an Exception that wraps both.
 */
package com.dradatro.android.ads.interstitial.dfp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dradatro.android.ads.core.AdCallbacks;

class DfpAdListener extends AdListener {
	
	final DfpInterstitial owner;
	final AdCallbacks.InterstitialListener listener;

	DfpAdListener(DfpInterstitial owner, AdCallbacks.InterstitialListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		listener.onInterstitialLoaded(owner);
	}

	@Override
	public void onAdFailedToLoad(int errorId) {
		super.onAdFailedToLoad(errorId);
		String error = describeError(errorId);
		listener.onInterstitialFailed(errorId, error, new Exception("could not load DfpInterstitialAd: " + errorId + ": " + error));
	}

	/**
	 * Maps the four AdRequest error codes to short texts. Any other code keeps the "Unknown error"
	 * default, because the switch has no default branch.
	 */
	private String describeError(int errorId) {
		String error = "Unknown error";
		switch (errorId) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				error = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				error = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				error = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				error = "No fill";
				break;
		}
		return error;
	}

	/**
	 * Unlike the two overrides above, this one does not call super before notifying the listener.
	 */
	@Override
	public void onAdClosed() {
		listener.onInterstitialClosed();
	}
}
