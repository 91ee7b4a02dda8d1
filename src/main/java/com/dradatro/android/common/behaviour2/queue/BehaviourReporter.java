package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;

import com.dradatro.android.common.behaviour2.rules.Rule;

/**
 * Reports behaviours of an activity through its own queue.
 */
public class BehaviourReporter {

	private static Object lock = new Object(); 
	
	
	private BehaviourQueue behaviourQueue;
	
	/**
	 * Each activity gets its own reporter and queue, so one activity losing focus does not pause
	 * another.
	 */
	public static BehaviourReporter create(Activity activity) {
		return new BehaviourReporter(new ActivityFocusQueue(activity));
	}
	
	
	private BehaviourReporter(BehaviourQueue behaviourQueue) {
		this.behaviourQueue = behaviourQueue;
	}
	
	/** 
	 * Schedules the given behaviour to be recorded.
	 */
	public void enqueue(long behaviourId) {
		// The id is written as a behaviour right away, not queued as a rule.
		behaviourQueue.enqueue(behaviourId);
	}

	public void enqueue(Rule rule) {
		behaviourQueue.enqueue(rule);
	}
	
	public void clear() {
		behaviourQueue.clear();
	}

	/**
	 * Resume/Pause the runner (e.g. due to the activity gaining/losing focus).
	 */
	void setFocused(boolean focused) {
		behaviourQueue.setFocused(focused);
	}
}
