/*
 * Factory that the list adapter calls once per new row view to get the holder it stores as the
 * view's tag.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Makes the row holders of a leaderboard list. Serializable, as it travels in the leaderboard
 * fragment's arguments ("viewHolder").
 */
public interface LeaderboardHolderProvider extends Serializable {
	/**
	 * LeaderboardListAdapter always passes 0 as actualCompetitionId.
	 */
	BaseLeaderboardHolder createHolder(Context context, View convertView, long actualCompetitionId);
}
