/*
 * Builds a set of interstitial ads: each InterstitialSlot passed to the constructor becomes one
 * DfpInterstitial, grouped by the slot's target key. The constructor stores the slots first and
 * then replaces whatever adsByKey the superclass holds with the map from createInterstitials.
 * InterstitialManager creates one of these per showInterstitial call, with a single slot under the
 * "*" key.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.content.Context;

import com.dradatro.android.ads.manager.InterstitialSet;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;
import com.dradatro.android.ads.interstitial.dfp.DfpInterstitial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAds extends InterstitialSet
{
    /**
     * Ten ad unit paths in order from Q1 to Q10, so index 0 is Q1 and index 9 is Q10; they are
     * public for use outside this class.
     */
    public static final String[] adUnitPaths = new String[] {
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q1",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q2",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q3",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q4",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q5",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q6",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q7",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q8",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q9",
    		"/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Interstitial_Q10"
    };

    private final InterstitialSlot[] slots;

    public InterstitialAds(Context context, InterstitialSlot... adSlots)
    {
        super(context);

        slots = adSlots;

        // slots is only assigned after super(context) returns, so the map is cleared and rebuilt
        // here, once the slots are known.
        adsByKey.clear();
        adsByKey.putAll(createInterstitials(context));
    }

	@Override
	protected Map<String, List<InterstitialAdapter>> createInterstitials(Context context)
	{
		Map<String, List<InterstitialAdapter>> ret = new HashMap<String, List<InterstitialAdapter>>();
		
		// Null or empty varargs give an empty map rather than an error.
		if (slots == null || slots.length == 0)
		{
			return ret;
		}
		
		for (InterstitialSlot adSlot : slots)
		{
			List<InterstitialAdapter> interstitials;
			
			// Slots that share a target key are appended to the same list in slot order; e.g.
			// slots (A,"*"), (B,"q"), (C,"*") give {"*": [A, C], "q": [B]}.
			if (ret.containsKey(adSlot.targetKey))
			{
				interstitials = ret.get(adSlot.targetKey);
			}
			else
			{
				interstitials = new ArrayList<InterstitialAdapter>();
				ret.put(adSlot.targetKey, interstitials);
			}
			
			// One adapter per slot, built from the slot's path, so duplicate paths give separate
			// adapters.
			final DfpInterstitial googleAdMob = new DfpInterstitial(adSlot.adUnitPath);
			
			interstitials.add(googleAdMob);
		}
		
		return ret;
	}

	/**
	 * Always enabled here, because the ad-free check is done in InterstitialManager before a set
	 * is created.
	 */
	@Override
	protected boolean isEnabled() {
		return true;
	}

	/**
	 * Immutable pair of an ad unit path and the key its interstitial is grouped under.
	 */
	public static class InterstitialSlot
	{
		private final String adUnitPath;
		private final String targetKey;
		
		public InterstitialSlot(String adUnitPath, String targetKey) {
			this.adUnitPath = adUnitPath;
			this.targetKey = targetKey;
		}
		
		public InterstitialSlot(String adUnitPath) {
			// Without a key, the slot is grouped under "*".
			this(adUnitPath, "*");
		}
	}
}
