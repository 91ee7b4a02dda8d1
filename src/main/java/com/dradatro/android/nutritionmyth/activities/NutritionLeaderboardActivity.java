/*
 * Shows the leaderboard as tabs per badge plus an added overall tab, with a statistics pane beside
 * it on tablets. It implements GamificationController by forwarding each call to the leaderboard
 * tab fragment. While that fragment is absent, the calls do nothing or return an empty title. The
 * options menu offers a go-pro entry only outside the pro version, and up finishes the activity.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.gamification.controller.GamificationController;
import com.dradatro.android.gamification.controller.LeaderboardListener;
import com.dradatro.android.gamification.fragments.LeaderboardTabFragment;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.nutritionmyth.adapter.LeaderboardHolderFactory;
import com.dradatro.android.nutritionmyth.fragments.StatisticsFragment;
import com.dradatro.android.nutritionmyth.pro.R;

import java.util.ArrayList;

public class NutritionLeaderboardActivity extends DradatroBaseFragmentActivity implements GamificationController
{
	private LeaderboardTabFragment leaderboardFragment;
	private StatisticsFragment statisticsFragment;
	private SlidingPaneLayout slidingPane;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The action bar is configured before setContentView, and its title is the leaderboard
		// string instead of the flavor name used by the other screens.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setIcon(R.drawable.ic_launcher_white);
		actionBar.setTitle(R.string.leaderboard);
		this.setContentView(R.layout.activity_leaderboard);
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		if (!isTablet)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The leaderboard is attached on every device; only tablets get the sliding pane and the
		// statistics fragment.
		showLeaderboard();

		if (isTablet)
		{
			this.slidingPane = (SlidingPaneLayout) this.findViewById(R.id.vwLeaderboardSlidingPane);
			// A transparent slider fade colour removes the dimming SlidingPaneLayout applies, and
			// openPane shows the sliding pane from the start.
			slidingPane.setSliderFadeColor(getResources().getColor(R.color.transparent));
			slidingPane.openPane();
			showStatistics();
		}
		AnalyticsTracker.getInstance().trackScreen(this, "leaderboard");
	}

	// show leaderboard in tabs per category incl. overall
	private void showLeaderboard() {
		if(this.leaderboardFragment == null)
		{
			// After recreation the fragment manager already holds the fragment under its tag, so
			// looking it up first avoids adding a second copy.
			this.leaderboardFragment = (LeaderboardTabFragment) this.getSupportFragmentManager().findFragmentByTag("leaderboardFragmentTag");
		}

		if(leaderboardFragment == null)
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

			ArrayList<Badge> additionalBadges = new ArrayList<Badge>();
			// A badge labelled with the overall string is passed to the fragment as an additional
			// tab.
			additionalBadges.add(new Badge(this.getString(R.string.leaderboard_overall), null, 5));

			// The pro flag from the project configuration is handed to the fragment together with
			// a new LeaderboardHolderFactory.
			this.leaderboardFragment = LeaderboardTabFragment.newInstance(2, additionalBadges, new LeaderboardHolderFactory(), ApplicationStatus.getInstance().getProjectConfiguration().isProVersion());

			ft.replace(R.id.vwLeaderboardContainer, leaderboardFragment, "leaderboardFragmentTag");

			ft.commit();
		}
	}

	// show the user statistics
	private void showStatistics()
	{
		if(statisticsFragment == null)
		{
			// Same tag lookup as for the leaderboard, so recreation reuses an existing statistics
			// fragment.
			this.statisticsFragment = (StatisticsFragment) this.getSupportFragmentManager().findFragmentByTag("statisticsFragmentTag");
		}

		if(statisticsFragment == null)
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

			statisticsFragment = StatisticsFragment.newInstance(true);
			ft.replace(R.id.vwStatisticsContainer, statisticsFragment, "statisticsFragmentTag");
			ft.commit();
		}
	}

	@Override
	public void loadFirstRanked(int requestId, Badge badge, LeaderboardListener listener)
	{
		// Each controller call is dropped while no leaderboard fragment exists, so the listener
		// gets nothing from this call in that case.
		if(leaderboardFragment != null)
		{
			leaderboardFragment.loadFirstRanked(requestId, badge, listener);
		}
	}

	@Override
	public void loadStatisticsPage(int requestId, Badge badge, LeaderboardListener listener, int rankFrom, int rankTo)
	{
		if(leaderboardFragment != null)
		{
			leaderboardFragment.loadStatisticsPage(requestId, badge, listener, rankFrom, rankTo);
		}
	}

	@Override
	public String getTabTitle(Badge badge)
	{
		// An empty title is returned instead of null while the fragment is absent.
		return leaderboardFragment != null ? leaderboardFragment.getTabTitle(badge) : "";
	}

	@Override
	public void addListener(LeaderboardListener leaderboardListener)
	{
		if(leaderboardFragment != null)
		{
			leaderboardFragment.addListener(leaderboardListener);
		}
	}

	@Override
	public void removeListener(LeaderboardListener leaderboardListener)
	{
		if(leaderboardFragment != null)
		{
			leaderboardFragment.removeListener(leaderboardListener);
		}
	}

	@Override
	public void onLoadingStateChanged(Badge badge, boolean loading)
	{
		if(leaderboardFragment != null)
		{
			leaderboardFragment.onLoadingStateChanged(badge, loading);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// only show go pro button in non pro version
		if(!ApplicationStatus.getInstance().getProjectConfiguration().isProVersion())
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_leaderboard, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Up calls finish directly instead of back, and both up and the go-pro item report the
		// event as handled.
		if(item.getItemId() == android.R.id.home)
		{
			finish();
		}
		else if(item.getItemId() == R.id.menu_leaderboard_go_pro)
		{
			Intent launchIntent = new Intent(this, GoProActivity.class);
			startActivity(launchIntent);
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
