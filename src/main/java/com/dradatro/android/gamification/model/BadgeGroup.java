package com.dradatro.android.gamification.model;

import java.util.ArrayList;

public class BadgeGroup {
	
	private GroupType type;
	private String title;
	private ArrayList<Badge> badges;
	
	public GroupType getType() {
		return type;
	}
	
	public ArrayList<Badge> getBadges() {
		return badges;
	}
	
	/**
	 * The current badge is the first unawarded one. Returns null when every badge is awarded or
	 * the list is empty.
	 */
	public Badge getCurrentBadge() {
		Badge badge = null;
		int index = getNextUnfulfilledIndex();
		if (index >= 0) {
			badge = badges.get(index);
		}

		return badge;
	}
	
	/**
	 * Retrieves the index of the current last achieved badge within the group.
	 * 
	 * @return index >= 0 if at least one badge has already been achieved, -1 otherwise 
	 */
	public int getLastFulfilledIndex() {
		int index = -1;
		for (int i = 0; i < badges.size(); i++) {
			if (badges.get(i).isAwarded()) {
				index = i;
			}
		}
		
		return index;
	}
	
	/**
	 * Keeps the first unawarded index even though the loop runs to the end. Returns -1 when all
	 * badges are awarded.
	 */
	public int getNextUnfulfilledIndex() {
		int index = -1;
		for (int i=0; i<badges.size(); i++) {
			if ((index == -1) && (!badges.get(i).isAwarded())) {
				index = i;
			}
		}
		
		return index;
	}
	
	@Override
	public String toString() {
		// The conditional covers both parts. A null list prints only 0. Otherwise both the size
		// and the last fulfilled index are printed.
		return type.name() + ", " + title + ", badges: " + (badges == null ? 0 : badges.size() + ", last fulfilled index: " + getLastFulfilledIndex());
	}
	
	public enum GroupType {
		Normal,
		Stack,
		Milestone
	}

}
