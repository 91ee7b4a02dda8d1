/*
 * Keeps banner adapters in lists by key and attaches one key's list to the parent view given at
 * construction. While the device is offline, only banners that need no network are attached.
 */
package com.dradatro.android.ads.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.dradatro.android.ads.provider.banner.BannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of banners grouped by target key, shown in one parent view.
 */
public abstract class BannerManager
{
	protected final ViewGroup parent;
	protected final Context context;
	/**
	 * Read by attachBanners; a key with no entry attaches nothing, and the order of a list is the
	 * order in which its banners are attached.
	 */
	protected final Map<String, List<BannerAdapter>> adsByKey = new HashMap<String, List<BannerAdapter>>();

	public BannerManager(ViewGroup parent, Context context)
	{
		this.parent = parent;
		this.context = context;
	}

	protected abstract Map<String, List<BannerAdapter>> createBanners();

	/**
	 * Attaches the banners for key to parent, in their order; without a connection only those that need no network.
	 */
	public void attachBanners(String key)
	{
		List<BannerAdapter> banners = adsByKey.get(key);
		if (banners == null)
			return;

		// A missing ConnectivityManager and a null active network both count as offline. Example:
		// offline, with a list of a network banner and then one that needs no network, only the
		// second is attached.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean online = info != null && info.isConnected();
		for (BannerAdapter banner : banners)
		{
			if (online || !banner.requiresNetwork())
				banner.attachTo(parent);
		}
	}
}
