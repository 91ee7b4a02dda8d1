/*
 * Opens a single leaderboard screen whose tabs come from the "items" badge list and the "type" int
 * in the starting intent. It adds a LeaderboardTabFragment to the layout's container and
 * implements GamificationController by passing every call on to that fragment. Calls that arrive
 * before onCreate has built the fragment do nothing, and getTabTitle then returns an empty string.
 * The up button closes the screen.
 */
package com.dradatro.android.gamification.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.gamification.fragments.LeaderboardTabFragment;
import com.dradatro.android.gamification.controller.GamificationController;
import com.dradatro.android.gamification.controller.LeaderboardListener;

import java.util.ArrayList;

public class LeaderboardActivity extends DradatroBaseFragmentActivity implements GamificationController {

	LeaderboardTabFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        
        setContentView(ResourceIds.layout.activity_leaderboard);
        
        // The intent must carry extras, since getExtras() is used without a check; a missing
        // "items" entry gives an empty list.
        ArrayList<Badge> items = (ArrayList<Badge>)getIntent().getExtras().getSerializable("items");
        if (items == null) {
        	items = new ArrayList<Badge>();
        }
        
        // A missing "type" gives 0; the third argument is passed as null.
        fragment = LeaderboardTabFragment.newInstance(getIntent().getExtras().getInt("type", 0), items, null);

		getSupportFragmentManager().beginTransaction()
		.add(ResourceIds.id.activity_leaderboard_container, fragment)
		.commit();
	}
	
	@Override
	public void loadFirstRanked(int requestId, Badge badge, LeaderboardListener listener) {
		// The fragment field is set only in onCreate, so this guard and the ones below drop calls
		// made earlier.
		if (fragment != null) {
			fragment.loadFirstRanked(requestId, badge, listener);
		}
	}
	
	@Override
	public void loadStatisticsPage(int requestId, Badge badge, LeaderboardListener listener,
			int rankFrom, int rankTo) {
		if (fragment != null) {
			fragment.loadStatisticsPage(requestId, badge, listener, rankFrom, rankTo);
		}
	}
	
	@Override
	public String getTabTitle(Badge badge) {
		if (fragment != null) {
			return fragment.getTabTitle(badge);
		}

		// Empty title when there is no fragment to ask.
		return "";
	}
	
	@Override
	public void addListener(LeaderboardListener listener) {
		if (fragment != null) {
			fragment.addListener(listener);
		}
	}
	
	@Override
	public void removeListener(LeaderboardListener listener) {
		if (fragment != null) {
			fragment.removeListener(listener);
		}
	}
	
	@Override
	public void onLoadingStateChanged(Badge badge, boolean isBusy) {
		if (fragment != null) {
			fragment.onLoadingStateChanged(badge, isBusy);
		}
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
	    boolean interceptItem = false;
        // Handle item selection
        switch (item.getItemId()) {
            // The up button finishes the activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                interceptItem = true;
                break;
            default:
                interceptItem = super.onOptionsItemSelected(item);
                break;
        }
        return interceptItem;
	}

}
