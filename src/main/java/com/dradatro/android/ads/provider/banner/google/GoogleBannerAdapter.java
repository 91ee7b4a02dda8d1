/*
 * Creates an AdView in the container on attach, sets its ad unit id and size, and forwards pause,
 * resume and destroy to that view.
 */
package com.dradatro.android.ads.provider.banner.google;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dradatro.android.ads.provider.banner.BannerAdapter;

/**
 * Banner served by the Google ad SDK in its AdView.
 */
public class GoogleBannerAdapter extends BannerAdapter
{
	/**
	 * Read only in attach, so setAdSize must be called before attachTo to take effect.
	 */
	private AdSize adSize = AdSize.BANNER;
	/**
	 * Null until attach, which is why the lifecycle calls check it. Each attach makes a new view,
	 * and those calls reach only the latest one.
	 */
	private AdView adView;

	public GoogleBannerAdapter(String adId)
	{
		super(adId);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	@Override
	public boolean requiresNetwork()
	{
		return true;
	}

	@Override
	protected void attach(ViewGroup container)
	{
		adView = new AdView(container.getContext());
		adView.setAdUnitId(getAdId());
		adView.setAdSize(adSize);
		container.addView(adView);
	}

	@Override
	public int getPlacement()
	{
		return 0;
	}

	@Override
	public void pause()
	{
		if (adView != null)
			adView.pause();
	}

	@Override
	public void resume()
	{
		if (adView != null)
			adView.resume();
	}

	@Override
	public void destroy()
	{
		if (adView != null)
			adView.destroy();
	}
}
