/*
 * Carries one int value, fixed at construction and read through getValue.
 */
package com.dradatro.android.gamification.events;

public class PointsHolder {

	private int value;
	
	public PointsHolder(int value) {
		super();
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
