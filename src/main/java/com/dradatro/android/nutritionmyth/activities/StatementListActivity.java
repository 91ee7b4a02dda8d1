/*
 * Activity that puts the statement list for the intent's category into its list container. On
 * tablets it also shows a statement pager in a second container, created or paged by
 * showStatementPager. Share clicks are forwarded to that pager, found by its tag, and the home
 * button finishes the activity.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.fragments.StatementListFragment;
import com.dradatro.android.nutritionmyth.fragments.StatementPagerFragment;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Lists the statements of the category in the "categoryId" extra. Tablets show the pager of the
 * selected statement beside the list.
 */
public class StatementListActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has both containers; the pager container is hidden on phones below.
		this.setContentView(R.layout.activity_statement_list);
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		if (!isTablet)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// GONE on phones, so the pager container takes no space there.
		findViewById(R.id.vwStatementPagerContainer).setVisibility(isTablet ? View.VISIBLE : View.GONE);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The home icon is shown as up, and onOptionsItemSelected handles it by finishing.
		actionBar.setIcon(R.drawable.ic_launcher_white);

		// After recreation the fragment manager restores the list itself.
		if (savedInstanceState == null)
		{
			// A missing extra selects category 1.
			long categoryId = getIntent().getLongExtra("categoryId", 1L);
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			// The tag lets the fragment manager find the list again after recreation.
			ft.replace(R.id.vwStatementListContainer, StatementListFragment.newInstance(categoryId), "statementListFragmentTag");
			ft.commit();
		}
	}

	/**
	 * Tablets only: shows the statement at position of statementIds in the pager beside the list,
	 * creating the pager on first use.
	 */
	public void showStatementPager(long[] statementIds, int position, boolean smoothScroll)
	{
		StatementPagerFragment pagerFragment = (StatementPagerFragment) this.getSupportFragmentManager().findFragmentByTag("statementPagerFragmentTag");
		// An existing pager is only paged if it still has a view; otherwise a new one is built at
		// the wanted position.
		if (pagerFragment != null && pagerFragment.getView() != null)
		{
			pagerFragment.setPage(position, smoothScroll);
		}
		else
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			// replace removes any older pager, and the tag makes later lookups find the new one.
			ft.replace(R.id.vwStatementPagerContainer, StatementPagerFragment.newInstance(statementIds, position), "statementPagerFragmentTag");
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
		// The lookup uses the same tag that showStatementPager gives the pager.
		return (StatementPagerFragment) this.getSupportFragmentManager().findFragmentByTag("statementPagerFragmentTag");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up simply finishes the activity, going back to whatever started it, and returns true
		// because the event is handled.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
