/*
 * Contract for a rule the behaviour queue checks against stored behaviours and then runs after a
 * delay.
 */
package com.dradatro.android.common.behaviour2.rules;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.behaviour2.queue.BehaviourCallback;

import java.util.Collection;

/**
 * A rule run by the behaviour queue once the behaviours it reads satisfy it.
 */
public interface Rule {

	/**
	 * Ids of the behaviours isSatisfied reads.
	 */
	Collection<Long> getRequiredBehaviourIds();

	/**
	 * Id of the behaviour recorded when the rule runs, or null.
	 */
	Long getPutBehaviourId();

	/**
	 * @param putBehaviour the stored behaviour of getPutBehaviourId(), or null when that is null
	 */
	boolean isSatisfied(Behaviour putBehaviour, LongSparseArray<Behaviour> behaviours);

	/**
	 * Milliseconds between a satisfied check and the run.
	 */
	long getDelay();

	/**
	 * Runs the rule's action with the queue's BehaviourCallback; how the callback is used is left
	 * to each implementation.
	 */
	void execute(BehaviourCallback callback);
}
