/*
 * Plain mutable record of one stored behaviour: id, occurrence count and last-occurrence time,
 * with no checks on any value.
 */
package com.dradatro.android.common.behaviour;

/**
 * How often a behaviour happened and when it last happened, stored under its id.
 */
public class Behaviour {

	private long id;
	private long count;
	/**
	 * Time of the last occurrence; stored as updated_at.
	 */
	private long updatedAt;

	public Behaviour() {
	}

	public Behaviour(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * Adds one to the in-memory count only; persisting it is up to the caller.
	 */
	public void incrementCount() {
		count++;
	}

	/**
	 * Writes the same field as setUpdatedAt; the two setters are interchangeable.
	 */
	public void setLastTimestamp(long timestamp) {
		this.updatedAt = timestamp;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
}
