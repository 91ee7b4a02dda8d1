/*
 * Supplies the gamification leaderboard with LeaderboardRankingHolder instances, passing the
 * context, row view and competition id straight through.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.content.Context;
import android.view.View;

import com.dradatro.android.gamification.adapter.BaseLeaderboardHolder;
import com.dradatro.android.gamification.adapter.LeaderboardHolderProvider;

public class LeaderboardHolderFactory implements LeaderboardHolderProvider
{
	@Override
	public BaseLeaderboardHolder createHolder(Context context, View convertView, long actualCompetitionId)
	{
		return new LeaderboardRankingHolder(context, convertView, actualCompetitionId);
	}
}
