/*
 * Leaderboard page with a ListView and a LeaderboardListAdapter, plus a counter that makes each
 * reload a new request. The controller is taken from the activity on attach and released on
 * detach, and it sends its answers back through the LeaderboardListener callbacks. A reload clears
 * the rows and asks for the first ranks. Each answer is checked against the current request,
 * appended, and remembered by its last entry number, which the scroll listener uses for the next
 * page. setLoading reports every change of the loading state to the controller for this badge.
 */
package com.dradatro.android.gamification.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.adapter.LeaderboardHolderProvider;
import com.dradatro.android.gamification.adapter.LeaderboardListAdapter;
import com.dradatro.android.gamification.controller.GamificationController;
import com.dradatro.android.gamification.controller.LeaderboardListener;
import com.dradatro.android.gamification.events.PointsHolder;
import com.dradatro.android.gamification.model.Badge;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One leaderboard page: the ranking of one badge, loaded through the hosting activity, which is
 * the GamificationController. It loads the first ranked and the user's surroundings when the page
 * is selected or the friends filter changes, and the next ranks when scrolled to the end.
 */
public class LeaderboardFragment extends Fragment implements LeaderboardListener, AbsListView.OnScrollListener {

	private Badge badge;
	private LeaderboardHolderProvider holderProvider;
	private LeaderboardListAdapter listAdapter;
	private GamificationController controller;
	// Answers to an older request (before a reload) are dropped.
	private int requestId;
	/**
	 * True while a request is pending; it stops onScroll from sending a second page request.
	 */
	private boolean loading;
	/**
	 * Set from each answer; false after a reload until the first answer arrives, so paging cannot
	 * start early.
	 */
	private boolean hasMore;
	/**
	 * Entry number of the last row that had one; the next page starts right after it.
	 */
	private int lastEntryNumber;

	/**
	 * Badge and provider travel as Serializable arguments, so the fragment can be rebuilt from its
	 * arguments after recreation.
	 */
	public static LeaderboardFragment newInstance(Badge badge, LeaderboardHolderProvider holderProvider) {
		LeaderboardFragment f = new LeaderboardFragment();
		Bundle args = new Bundle();
		args.putSerializable("badge", badge);
		args.putSerializable("viewHolder", holderProvider);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement GamificationController, or this cast throws.
		controller = (GamificationController) activity;
		controller.addListener(this);
	}

	@Override
	public void onDetach() {
		// Unregistering on detach keeps the controller from calling back into a detached fragment.
		controller.removeListener(this);
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		badge = (Badge) getArguments().getSerializable("badge");
		holderProvider = (LeaderboardHolderProvider) getArguments().getSerializable("viewHolder");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		listAdapter = new LeaderboardListAdapter(getActivity(), holderProvider);
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		return list;
	}

	/**
	 * Called with the friends filter when this page is selected or the filter changes: the
	 * ranking is loaded anew from rank 1.
	 */
	@Override
	public void onFriendsFilterChanged(boolean showFriendsOnly) {
		// Bumping the id first makes the guards in onRequestFailed and onStatisticsLoaded drop any
		// answer to an earlier request.
		requestId++;
		hasMore = false;
		listAdapter.clear();
		setLoading(true);
		controller.loadFirstRanked(requestId, badge, this);
	}

	@Override
	public void onRequestFailed(int requestId, int errorType, String message) {
		// A failure only ends the loading state; hasMore keeps its value, so the next scroll to
		// the end sends the page request again.
		if (requestId == this.requestId) {
			setLoading(false);
		}
	}

	/**
	 * member is the first ranked user, sent with the first page only.
	 */
	@Override
	public void onStatisticsLoaded(int requestId, boolean hasMore, LeaderboardStatisticsData member, LeaderboardStatisticsResponse leaderboard) {
		if (requestId != this.requestId) {
			return;
		}
		setLoading(false);
		this.hasMore = hasMore;
		// The entries are copied so that the first ranked member can be put at index 0 without
		// touching the response.
		List<LeaderboardStatisticsData> rows = new ArrayList<LeaderboardStatisticsData>(leaderboard.getEntries());
		if (member != null) {
			rows.add(0, member);
		}
		listAdapter.addAll(rows);
		// The loop also leaves lastEntryNumber at the last row that carries an entry number; rows
		// without one keep the previous value.
		int userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue();
		// The user's own row may be the first ranked one.
		for (LeaderboardStatisticsData entry : rows) {
			if (entry.getEntryNumber() != null) {
				lastEntryNumber = entry.getEntryNumber().intValue();
			}
			// The user's own points go to the statistics beside the leaderboard.
			if ((entry.getUserId() != null) && (entry.getUserId().intValue() == userId)) {
				// postSticky keeps the last event for later subscribers; if the user's row shows
				// up twice (as member and as entry), the second posting wins.
				EventBus.getDefault().postSticky(new PointsHolder(entry.getScore().intValue()));
			}
		}
	}

	@Override
	public Badge getBadge() {
		return badge;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The request fires when the last visible row reaches the end of the list, with rows
		// present, more available and nothing pending. If the last entry number was 20, it asks
		// for 21 to 20 + MAX_ENTRIES.
		if (hasMore && !loading && (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			setLoading(true);
			controller.loadStatisticsPage(requestId, badge, this, lastEntryNumber + 1, lastEntryNumber + LeaderboardTabFragment.MAX_ENTRIES);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/* no-op */
	}

	/**
	 * Every loading change goes to the controller together with the badge, so it can show the
	 * state per page.
	 */
	private void setLoading(boolean loading) {
		this.loading = loading;
		controller.onLoadingStateChanged(badge, loading);
	}
}
