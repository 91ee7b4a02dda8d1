package com.dradatro.android.nutritionmyth.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.dradatro.android.ads.manager.BannerManager;
import com.dradatro.android.ads.provider.banner.BannerAdapter;
import com.dradatro.android.ads.provider.banner.google.GoogleBannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner set built from slots grouped by target key, with an optional local quiz banner under "*".
 */
public class BannerAds extends BannerManager
{
    /**
     * Banner ads contained in this set.
     */
	private final BannerSlot[] slots;
    private boolean includeDefault;
	
	/**
     * Creates a new {@link BannerAds} set from parent.
     * 
     * @param parent Banner ad holder.
     * @param context Context to create ad items.
     */
	public BannerAds(ViewGroup parent, Context context, BannerSlot... adSlots)
	{
		this(parent, context, true, adSlots);
	}
	
    /**
     * Creates a new {@link BannerAds} set from parent.
     * 
     * @param parent Banner ad holder.
     * @param context Context to create ad items.
     * @param includeDefault Include the default quiz banner.
     */
	public BannerAds(ViewGroup parent, Context context, boolean includeDefault, BannerSlot... adSlots)
	{
		super(parent, context);
		slots = adSlots;
        this.includeDefault = includeDefault;
        
        // createBanners reads slots and includeDefault, so the map is rebuilt only after both
        // fields are assigned. Any earlier entries are discarded.
        adsByKey.clear();
        adsByKey.putAll(createBanners());
    }
	
	@Override
	protected Map<String, List<BannerAdapter>> createBanners()
	{
		Map<String, List<BannerAdapter>> ret = new HashMap<String, List<BannerAdapter>>();
		
		// With no slots the map stays empty, even when includeDefault is set.
		if(slots == null || slots.length == 0)
		{
			return ret;
		}
		
		for (BannerSlot adSlot : slots)
		{
			List<BannerAdapter> banners;
			
			// Slots sharing a target key share one list, kept in the order given.
			if (ret.containsKey(adSlot.targetKey))
			{
				banners = ret.get(adSlot.targetKey);
			}
			else
			{
				banners = new ArrayList<BannerAdapter>();
				ret.put(adSlot.targetKey, banners);
			}
			
			final GoogleBannerAdapter googleBanner = new GoogleBannerAdapter(adSlot.adUnitId);
			googleBanner.setAdSize(adSlot.adSize);
			
			banners.add(googleBanner);
		}
		
        // The quiz banner is appended after any Google banners already targeted at "*".
        if(includeDefault)
        {
            if(!ret.containsKey("*"))
            {
                List<BannerAdapter> banners = new ArrayList<BannerAdapter>();
                banners.add(new QuizBannerAd());
                ret.put("*", banners);
            }
            else
            {
                ret.get("*").add(new QuizBannerAd());
            }
        }
		
		return ret;
	}
	
	/**
	 * Placement of one Google banner: unit id, size and target key.
	 */
	public static class BannerSlot
	{
		private final String adUnitId;
		private final AdSize adSize;
		private final String targetKey;
		
		public BannerSlot(String adUnitId, AdSize adSize, String targetKey)
		{
			this.adUnitId = adUnitId;
			this.adSize = adSize;
			this.targetKey = targetKey;
		}
		
		/**
		 * Defaults to AdSize.BANNER under the catch-all key "*".
		 */
		public BannerSlot(String adUnitId)
		{
			this(adUnitId, AdSize.BANNER, "*");
		}
	}
}
