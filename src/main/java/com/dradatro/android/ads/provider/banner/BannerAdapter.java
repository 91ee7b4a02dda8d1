/*
 * Base for one provider's banner: holds the ad unit id and a loaded flag, leaves view creation and
 * the lifecycle to subclasses, and exposes attach to other packages through attachTo.
 */
package com.dradatro.android.ads.provider.banner;

import android.view.ViewGroup;

/**
 * One banner of one ad provider, identified by its ad unit id.
 */
public abstract class BannerAdapter
{
	private final String adId;
	/**
	 * False until notifyLoaded; nothing in this class resets it.
	 */
	private boolean loaded;

	public BannerAdapter(String adId)
	{
		this.adId = adId;
	}

	public String getAdId()
	{
		return adId;
	}

	public abstract boolean requiresNetwork();

	/**
	 * Adds the banner's view to container.
	 */
	protected abstract void attach(ViewGroup container);

	/**
	 * Lets a manager in another package attach the banner.
	 */
	public void attachTo(ViewGroup container)
	{
		attach(container);
	}

	public abstract int getPlacement();

	public abstract void pause();

	public abstract void resume();

	public abstract void destroy();

	/**
	 * Called by the banner once its content is shown.
	 */
	public void notifyLoaded()
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}
}
