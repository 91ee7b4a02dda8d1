/*
 * Shows StatisticsFragment full-screen with the same action bar set-up and phone portrait lock as
 * the statement pager. The fragment is added once, on first creation, under a tag, and Up finishes
 * the activity.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.fragments.StatisticsFragment;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Shows the user's statistics outside the leaderboard.
 */
public class StatisticsActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!getResources().getBoolean(R.bool.isTablet))
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher_white);
		actionBar.setTitle(R.string.statistics);

		// On recreation the fragment manager restores the fragment, so this runs only when there
		// is no saved state.
		if (savedInstanceState == null)
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			// The tag lets the restored fragment be found again after a configuration change.
			ft.replace(android.R.id.content, StatisticsFragment.newInstance(false), "statisticsFragmentTag");
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
