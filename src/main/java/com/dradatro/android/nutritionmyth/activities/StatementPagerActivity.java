/*
 * Hosts the statement pager full-screen. onCreate sets up the action bar and locks phones to
 * portrait. On first creation only, it adds a StatementPagerFragment built from the launching
 * intent's extras under a fixed tag. The share handlers find that fragment again through the same
 * tag string, so the tag must match in both places. Up navigation finishes the activity.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.fragments.StatementPagerFragment;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Pages through the statements StatementListFragment passes ("statementIds", "selectedPosition"),
 * titled with the "categoryName" extra.
 */
public class StatementPagerActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// R.bool.isTablet is a resource flag, so the phone/tablet split follows the resource
		// qualifiers; tablets keep free rotation.
		if (!getResources().getBoolean(R.bool.isTablet))
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher_white);
		actionBar.setTitle(getIntent().getStringExtra("categoryName"));

		// After a recreation the fragment manager restores the existing fragment itself, so adding
		// one again here would put a second pager on top of it.
		if (savedInstanceState == null)
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			// When the selectedPosition extra is missing, the pager starts at page 0.
			ft.replace(android.R.id.content, StatementPagerFragment.newInstance(getIntent().getLongArrayExtra("statementIds"),
					getIntent().getIntExtra("selectedPosition", 0)), "statementPagerFragmentTag");
			ft.commit();
		}
	}

	/**
	 * The share buttons of the statement page (android:onClick) reach the current page through
	 * the pager's forwarders.
	 */
	public void shareOnFacebook(View view)
	{
		getStatementPager().shareOnFacebook();
	}

	public void shareOnTwitter(View view)
	{
		getStatementPager().shareOnTwitter();
	}

	public void shareOnGplus(View view)
	{
		getStatementPager().shareOnGplus();
	}

	public void shareByIntent(View view)
	{
		getStatementPager().shareByIntent();
	}

	private StatementPagerFragment getStatementPager()
	{
		// Returns null when no fragment with this tag is attached to the activity.
		return (StatementPagerFragment) this.getSupportFragmentManager().findFragmentByTag("statementPagerFragmentTag");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up only finishes this activity, so the user lands on whatever screen started it rather
		// than on a fixed parent.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
