/*
 * Adapter for one leaderboard list: the fragment fills it through clear and addAll, and getView
 * either binds a plain two-line row itself or hands a recycled row's holder the entry together
 * with its position data.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.CommonResources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaderboard rows, bound by the holders of a LeaderboardHolderProvider.
 */
public class LeaderboardListAdapter extends BaseAdapter {

	private final Context context;
	private final LeaderboardHolderProvider holderProvider;
	/**
	 * Rows in display order; clear and addAll are the only writers, and each one notifies the list
	 * so it redraws.
	 */
	private final List<LeaderboardStatisticsData> entries = new ArrayList<LeaderboardStatisticsData>();

	public LeaderboardListAdapter(Context context, LeaderboardHolderProvider holderProvider) {
		this.context = context;
		this.holderProvider = holderProvider;
	}

	public void clear() {
		entries.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<LeaderboardStatisticsData> items) {
		entries.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public LeaderboardStatisticsData getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever rows are cleared and reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (holderProvider == null) {
			// Without a row holder (the library's own LeaderboardActivity gives none) a plain row shows rank, name and score.
			View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			// This row view is built by hand and needs no holder; text1 shows e.g. "3. Anna" and
			// text2 shows the score as a whole number.
			LeaderboardStatisticsData entry = getItem(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(entry.getRank() + ". " + entry.getName());
			((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(entry.getScore().intValue()));
			return row;
		}
		// A new row view gets its holder once, as its tag; recycled views reuse it. bindData then
		// gets -1 for position 0 and the position otherwise, and getCount() - 1 as the last index:
		// with five rows, positions 0..4 are bound as -1,1,2,3,4 with 4 as the last index.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.list_item_leaderboard_ranking, parent, false);
			convertView.setTag(holderProvider.createHolder(context, convertView, 0));
		}
		((BaseLeaderboardHolder) convertView.getTag()).bindData(getItem(position), position == 0 ? -1 : position, getCount() - 1, false);
		return convertView;
	}
}
