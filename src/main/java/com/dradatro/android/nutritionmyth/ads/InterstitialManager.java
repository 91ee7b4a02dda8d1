/*
 * Single app-wide entry point for interstitials. initialize must run first, because it sets the
 * context and creates shownActivities. Each showInterstitial call for a live activity loads one
 * ad, unless the project is ad-free or a load for that activity is still pending.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;

import java.util.Hashtable;

public enum InterstitialManager
{
	instance;

	private Context context;
	Hashtable<Activity, String> shownActivities;

	public void initialize(Context context)
	{
		this.context = context;
		this.shownActivities = new Hashtable<Activity, String>();
	}

	public void showInterstitial(Activity activity, String adUnitPath)
	{
		if (ApplicationStatus.getInstance().getProjectConfiguration().isAdFree())
		{
			return;
		}

		if (activity != null && !activity.isFinishing())
		{
			// An entry means a load is pending for this activity; InterstitialListener removes it
			// when the load ends.
			if (shownActivities.containsKey(activity))
			{
				return;
			}

			shownActivities.put(activity, adUnitPath);

			InterstitialAds ads = new InterstitialAds(context,
					new InterstitialAds.InterstitialSlot(adUnitPath));
			ads.load(activity, new InterstitialListener(this, activity));
		}
	}
}
