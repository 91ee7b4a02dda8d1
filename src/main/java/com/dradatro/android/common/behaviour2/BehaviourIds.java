/*
 * Combines an owner id and an event id into one behaviour id by bitwise OR.
 */
package com.dradatro.android.common.behaviour2;

/**
 * Behaviour ids are bit fields: an owner id (e.g. an activity's) and an event id (e.g. a lifecycle
 * event) occupy different bits and are combined into one id.
 */
public final class BehaviourIds {

	private BehaviourIds() {
	}

	public static long combine(Long ownerId, long eventId) {
		// The result is unique only when the two ids share no set bits, e.g. 0x100 | 0x03 = 0x103.
		// A null ownerId throws NullPointerException on unboxing.
		return ownerId | eventId;
	}
}
