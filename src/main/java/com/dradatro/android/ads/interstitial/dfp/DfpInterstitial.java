/*
 * Loads and shows one Google Ad Manager interstitial for the ad unit id given to the constructor.
 * loadAd builds a new PublisherInterstitialAd and attaches a DfpAdListener, which passes results
 * back to the callback. It sends a request carrying any set targeting values and one extras bundle
 * that is shared by the Facebook and AdMob mediation adapters. showAd displays the ad only once it
 * has loaded.
 */
package com.dradatro.android.ads.interstitial.dfp;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.dradatro.android.ads.core.AdCallbacks;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;

import java.util.Date;

public class DfpInterstitial extends InterstitialAdapter {

	private Date mBirthday = null;
	private Integer mGender = AdRequest.GENDER_UNKNOWN;
	private Location mLocation = null;
	private String mVersion = null;
	private PublisherInterstitialAd mDfpInterstitial;
	
	public DfpInterstitial(String adId) {
		super(adId);
	}
	
	@Override
	protected void loadAd(Activity activity,
			AdCallbacks.InterstitialListener callback) {
		try {
			 // Each call replaces the previous ad object, so showAd always refers to the latest
			 // load.
			 mDfpInterstitial = new PublisherInterstitialAd(activity);
			 mDfpInterstitial.setAdUnitId(getAdId());
			 mDfpInterstitial.setAdListener(new DfpAdListener(this, callback));

			PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

			// Targeting is added only for values that are set; birthday and location start as null
			// and are left out.
			if (mBirthday != null)
				adRequestBuilder.setBirthday(mBirthday);
			if (mGender != null)
				adRequestBuilder.setGender(mGender);
			if (mLocation != null)
				adRequestBuilder.setLocation(mLocation);

			// SupportsFBAN is true only if the mediation adapter class can be loaded by name at
			// run time.
			boolean facebook = false;
			try {
				Class.forName("com.google.ads.mediation.facebook.FacebookAdapter");
				facebook = true;
			} catch (ClassNotFoundException e) {
			}

			// The same Bundle instance is passed to both network adapters below.
			Bundle extras = new Bundle();
			if (mVersion != null)
				extras.putString("AppVersion", mVersion);
			extras.putBoolean("SupportsFBAN", facebook);

			extras.putBoolean("SupportsiAd", false);

			adRequestBuilder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
			adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			
			mDfpInterstitial.loadAd(adRequestBuilder.build());
		} catch (Exception e) {
			Log.e(tag, "advertiseInternally", e);
		}
	}

	@Override
	public void showAd() {
		// Before a load has finished, or with no ad object yet, this call does nothing.
		if (mDfpInterstitial != null && mDfpInterstitial.isLoaded())
			mDfpInterstitial.show();
	}

	@Override
	public boolean supportsPreload() {
		return false;
	}
	
	@Override
	public int getAdType() {
		return 8;
	}
}
