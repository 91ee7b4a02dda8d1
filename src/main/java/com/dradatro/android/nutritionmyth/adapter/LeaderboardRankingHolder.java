/*
 * Fills one leaderboard row from a LeaderboardStatisticsData entry: name, score, rank, avatar,
 * divider lines and colours. The constructor looks up the row's child views once and fixes the
 * colours. bindData may then run many times on the same recycled row, so every call sets each
 * visibility and colour again in both branches. The signed-in user's row, found by comparing with
 * the inherited userId, is drawn inverted, white on the accent colour.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dradatro.android.common.view.RoundedImageView;
import com.dradatro.android.gamification.adapter.BaseLeaderboardHolder;
import com.dradatro.android.nutritionmyth.pro.R;

public class LeaderboardRankingHolder extends BaseLeaderboardHolder
{
	protected View itemView;
	protected TextView rankView;
	protected TextView secondaryRankView;
	protected RoundedImageView avatarView;
	protected TextView nameView;
	protected TextView scoreView;
	protected View topLineView;
	protected View bottomLineView;
	private Context context;
	private int borderColor;
	private int ownBorderColor;
	private int textColor;
	private int accentColor;
	private int invertedColor;

	/**
	 * Static and built lazily by the first holder, so all holders share one set of loader options
	 * that show the default picture while loading and for empty URIs.
	 */
	private static DisplayImageOptions displayOptions;

	public LeaderboardRankingHolder(Context context, View itemView, long id)
	{
		super(itemView, id);
		this.itemView = itemView;
		this.context = context;
		if (displayOptions == null)
		{
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_default_pic).showImageForEmptyUri(R.drawable.user_default_pic)
					.cacheOnDisk(true).cacheInMemory(true).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		this.rankView = (TextView) itemView.findViewById(R.id.list_item_leaderboard_ranking_rank);
		this.avatarView = (RoundedImageView) itemView.findViewById(R.id.list_item_leaderboard_ranking_avatar);
		this.nameView = (TextView) itemView.findViewById(R.id.list_item_leaderboard_ranking_name);
		this.scoreView = (TextView) itemView.findViewById(R.id.list_item_leaderboard_ranking_score);
		this.secondaryRankView = (TextView) itemView.findViewById(R.id.list_item_leaderboard_ranking_rank2);
		this.topLineView = itemView.findViewById(R.id.list_item_leaderboard_ranking_line_top);
		this.bottomLineView = itemView.findViewById(R.id.list_item_leaderboard_ranking_line_bottom);
		avatarView.setBorderWidth(1.0f);
		avatarView.setDrawBorder(true);
		this.accentColor = context.getResources().getColor(R.color.accent);
		this.invertedColor = Color.WHITE;
		this.textColor = context.getResources().getColor(R.color.text_color_primary);
		// The user's own avatar gets a white border.
		ownBorderColor = Color.WHITE;
		borderColor = accentColor;
	}

	@Override
	public void bindData(LeaderboardStatisticsData leaderboardStatisticsData, int listIndex, int biggestListIndex, boolean competitionCharts)
	{
		nameView.setText(leaderboardStatisticsData.getName());
		float score = leaderboardStatisticsData.getScore();
		// A zero score shows as "-". Otherwise the float is cast to int, which drops the fraction,
		// so 12.7 shows as "12".
		if (score == 0)
		{
			scoreView.setText("-");
		}
		else
		{
			scoreView.setText("" + (int) score);
		}
		// A listIndex of -1 hides the top line, and the biggest index hides the bottom line. Any
		// other row shows both lines.
		if (listIndex == -1)
		{
			this.topLineView.setVisibility(View.GONE);
			this.bottomLineView.setVisibility(View.VISIBLE);
		}
		else if (listIndex == biggestListIndex)
		{
			this.topLineView.setVisibility(View.VISIBLE);
			this.bottomLineView.setVisibility(View.GONE);
		}
		else
		{
			this.topLineView.setVisibility(View.VISIBLE);
			this.bottomLineView.setVisibility(View.VISIBLE);
		}
		if (leaderboardStatisticsData.getUserId().intValue() == userId)
		{
			avatarView.setBorderColor(ownBorderColor);
		}
		else
		{
			avatarView.setBorderColor(borderColor);
		}
		if (leaderboardStatisticsData.getAvatarUrl() != null)
		{
			ImageLoader.getInstance().displayImage(leaderboardStatisticsData.getAvatarUrl(), avatarView, displayOptions);
		}
		else
		{
			// With no avatar URL an empty URI is passed, so the loader shows the empty-URI default
			// picture rather than the previous row's avatar.
			ImageLoader.getInstance().displayImage("", avatarView, displayOptions);
		}
		if (leaderboardStatisticsData.getUserId().intValue() == userId)
		{
			this.scoreView.setTextColor(invertedColor); // score Farbe
			rankView.setTextColor(invertedColor); 
			secondaryRankView.setTextColor(invertedColor);
			nameView.setTextColor(invertedColor);
			itemView.setBackgroundColor(accentColor); // ganze Zeile
			topLineView.setBackgroundColor(invertedColor);
			bottomLineView.setBackgroundColor(invertedColor);
		}
		else
		{
			topLineView.setBackgroundColor(accentColor);
			bottomLineView.setBackgroundColor(accentColor);
			
			rankView.setTextColor(textColor); 
			secondaryRankView.setTextColor(textColor);
			nameView.setTextColor(textColor);
			scoreView.setTextColor(accentColor); // score Farbe
			// Resource 0 clears the accent background that a recycled row may keep from having
			// been the user's own row.
			itemView.setBackgroundResource(0);
		}
		// In competition charts, when the entry number differs from the rank, the entry number is
		// primary and the rank follows in brackets: entry 5 with rank 3 shows "5" and "(3)".
		// Otherwise the row shows only the rank, or "-" when the rank is null.
		if (competitionCharts && leaderboardStatisticsData.getEntryNumber() != null && leaderboardStatisticsData.getRank() != null && leaderboardStatisticsData.getEntryNumber().intValue() != leaderboardStatisticsData.getRank().intValue())
		{
			rankView.setText(numberFormat.format(leaderboardStatisticsData.getEntryNumber()));
			secondaryRankView.setVisibility(View.VISIBLE);
			secondaryRankView.setText("(" + numberFormat.format(leaderboardStatisticsData.getRank()) + ")");
		}
		else
		{
			secondaryRankView.setVisibility(View.GONE);
			if (leaderboardStatisticsData.getRank() != null)
			{
				rankView.setText(numberFormat.format(leaderboardStatisticsData.getRank()));
			}
			else
			{
				rankView.setText("-");
			}
		}
	}
}
