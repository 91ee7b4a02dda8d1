/*
 * Shows the badges handed over in the starting intent through a BadgeFragment and lets the user
 * share the selected badge to a social network. The fragment reports each selection through
 * onBadgeSelected, which decides whether the share menu is visible. Menu clicks start a share on
 * the SocialMediaSharer, which calls back through notifyStarted, notifyResult and notifySuccess.
 * Those callbacks drive the progress indicator, the sharing flag and the notification bars.
 * Lifecycle and activity results are passed on to the SharingManager singleton.
 */
package com.dradatro.android.gamification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.notification.NotificationBar;
import com.dradatro.android.common.ui.notification.NotificationStyle;
import com.dradatro.android.common.util.ShareResultListener;
import com.dradatro.android.common.util.SocialMediaSharer;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.gamification.events.ShareSucceededEvent;
import com.dradatro.android.gamification.fragments.BadgeFragment;
import com.dradatro.android.gamification.model.Badge;

public class BadgeActivity
  extends DradatroEmptyFragmentActivity
  implements ShareResultListener, BadgeFragment.OnBadgeSelectedListener
{
	/**
	 * Last selected badge that was awarded; a later selection of an unawarded badge leaves it in
	 * place.
	 */
	private Badge selectedBadge;
	private SocialMediaSharer sharer;
	private boolean shareable = false;
	/**
	 * True from notifyStarted until notifyResult or notifySuccess, and keeps the share item hidden
	 * meanwhile.
	 */
	private boolean sharing = false;
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		
		// The sharer reports back to this activity, so the notify callbacks below run for shares
		// it starts.
		sharer = new SocialMediaSharer(this);
		sharer.setListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceIds.menu.menu_share, menu);
		
		MenuItem item = menu.findItem(ResourceIds.id.menu_share);
		// The share item is hidden while a share runs; otherwise it is shown only when the last
		// selected badge was awarded.
		if (sharing)
		{
			item.setVisible(false);
		}
		else
		{
			item.setVisible(shareable);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		SharingManager.getInstance(this).onResume(this);
	}
	
	@Override
	protected Fragment createFragment()
	{
		Fragment fragment = BadgeFragment.newInstance();
		// The badges and options ("badgeList", "groupType", "playSound", "displayAwarded") come with the starting intent.
		fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
		return fragment;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts true, so when no badge has been selected any item other than home is reported as
		// handled without reaching the base class.
		boolean interceptItem = true;
		
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			finish();
		}
		else
		{
			// All three share targets send the badge name and its awarded image URL.
			if (selectedBadge != null)
			{
				if (itemId == ResourceIds.id.menu_share_facebook)
				{
					sharer.shareToFacebook(selectedBadge.getName(), selectedBadge.getAwardedImageUrl());
				}
				else if (itemId == ResourceIds.id.menu_share_gplus)
				{
					sharer.shareToGooglePlus(selectedBadge.getName(), selectedBadge.getAwardedImageUrl());
				}
				else if (itemId == ResourceIds.id.menu_share_twitter)
				{
					sharer.shareToTwitter(selectedBadge.getName(), selectedBadge.getAwardedImageUrl());
				}
				else
				{
					interceptItem = super.onOptionsItemSelected(item);
				}
			}
		}
		
		return interceptItem;
	}

	@Override
	public void onBadgeSelected(Badge badge)
	{
		// An unawarded badge hides the share item but does not clear selectedBadge.
		shareable = badge.isAwarded();
		if (shareable)
		{
			selectedBadge = badge;
		}
		// Invalidating the menu makes onCreateOptionsMenu run again with the new shareable value.
		supportInvalidateOptionsMenu();
	}
	
	@Override
	public void notifyStarted(int network)
	{
		sharing = true;
		showProgressIndicator();
	}
	
	@Override
	public void notifyResult(int network, boolean success, String url)
	{
		sharing = false;
		
		hideProgressIndicator();
		if (success)
		{
			int networkNameId;
			// Network codes 8, 4 and 2 pick the Facebook, Twitter and Google+ names for the
			// message; any other code uses the generic sharing name.
			switch (network)
			{
			case 8:
				networkNameId = ResourceIds.string.facebook;
				break;
			case 4:
				networkNameId = ResourceIds.string.twitter;
				break;
			case 2:
				networkNameId = ResourceIds.string.google_plus;
				break;
			default:
				networkNameId = ResourceIds.string.social_sharing;
				break;
			}
			NotificationStyle config =
				new NotificationStyle.Builder()
				.setDuration(3000)
				.setBackgroundColor(0xff99cc00)
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setPaddingDimensionResId(ResourceIds.dimen.default_gap)
				.build();
			NotificationBar.make(this, getString(ResourceIds.string.sharing_succeeded, getString(networkNameId)), config).show();
			
			// Lets other parts of the app react to a completed share through the shared
			// EventManager.
			EventManager.getInstance().fire(new ShareSucceededEvent());
		}
		else if (url != null)
		{
			NotificationStyle config =
				new NotificationStyle.Builder()
				.setDuration(3000)
				.setBackgroundColor(0xffff4444)
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setPaddingDimensionResId(ResourceIds.dimen.default_gap)
				.build();
			NotificationBar.make(this, url, config).show();
		}
	}
	
	@Override
	public void notifySuccess(int network, String message)
	{
		// The message bar uses the same style as the failure bar in notifyResult.
		if (message != null)
		{
			NotificationStyle config =
				new NotificationStyle.Builder()
				.setDuration(3000)
				.setBackgroundColor(0xffff4444)
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setPaddingDimensionResId(ResourceIds.dimen.default_gap)
				.build();
			NotificationBar.make(this, message, config).show();
		}
		
		sharing = false;
		hideProgressIndicator();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		SharingManager sharingManager = SharingManager.getInstance(this);
		// Every result is passed on after the base class has handled it.
		sharingManager.onActivityResult(this, requestCode, resultCode, intent);
	}
}
