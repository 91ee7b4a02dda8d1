/*
 * Holds one badge's display texts, award state, progress, award time and image base URLs, plus the
 * filter fields of a leaderboard tab. It is Serializable so that badge lists can travel in intent
 * extras and fragment arguments. Image URLs are built by adding a fixed suffix to the stored base
 * URL chosen by ImageType.
 */
package com.dradatro.android.gamification.model;

import java.io.Serializable;

public class Badge implements Serializable {
	
	private String baseImageUrl, visibleImageUrl, awardedImageUrl, name, description, lockedDescription;
	private boolean awarded;
	private int progress;
	private long awardedTime;
	// Leaderboard filter of this badge: the badge's tab ranks the users by these.
	private String id, category, subCategory, timeFrame, filter;
	
	/**
	 * A badge that only names a leaderboard tab, e.g. the overall ranking.
	 */
	public Badge(String name, String description, int progress) {
		// Only these three fields are set; all other fields keep null, false or 0.
		this.name = name;
		this.description = description;
		this.progress = progress;
	}
	
	public String getId() {
		return id;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getSubCategory() {
		return subCategory;
	}
	
	public String getTimeFrame() {
		return timeFrame;
	}
	
	public String getFilter() {
		return filter;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getLockedDescription() {
		return lockedDescription;
	}
	
	public boolean isAwarded() {
		return awarded;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public long getAwardedTime() {
		return awardedTime;
	}
	
	public String getAwardedImageUrl() {
		return awardedImageUrl;
	}
	
	/**
	 * Visible and Awarded use their own base URLs; Current, Secret and any other value use
	 * baseImageUrl. Example: a visibleImageUrl of "b" gives "b_android.jpg", and a null base gives
	 * "null_android.jpg".
	 */
	public String getImageUrl(ImageType type) {
		String url;
		
		switch (type)
		{
		case Visible:
			url = visibleImageUrl + "_android.jpg";
			break;
		case Awarded:
			url = awardedImageUrl + "_android.jpg";
			break;
		default:
			/* fall through */
		case Current:
			/* fall through */
		case Secret:
			url = baseImageUrl + "_android.jpg";
			break;
		}
		
		return url;
	}
	
	/**
	 * Same choice of base URL as getImageUrl, with the "_android_small.jpg" suffix.
	 */
	public String getSmallImageUrl(ImageType type) {
		String url;
		
		switch (type)
		{
		case Visible:
			url = visibleImageUrl + "_android_small.jpg";
			break;
		case Awarded:
			url = awardedImageUrl + "_android_small.jpg";
			break;
		default:
			/* fall through */
		case Current:
			/* fall through */
		case Secret:
			url = baseImageUrl + "_android_small.jpg";
			break;
		}
		
		return url;
	}

	@Override
	public String toString() {
		// Progress is printed with a percent sign, as in "Gold, 40%, description: ...".
		return name + ", " + progress + "%, description: " + description;
	}
	
	public enum ImageType {
		Current,
		Visible,
		Awarded,
		Secret
	}
	
}
