package com.dradatro.android.gamification.events;

/**
 * Immutable wrapper around a single int, set only in the constructor.
 */
public class PointsHolder {

	private int v;
	
	public PointsHolder(int v) {
		super();
		this.v = v;
	}

	public int getValue() {
		return v;
	}
	
}
