package com.dradatro.android.common.trigger;

/**
 * Triggers behaviour rules; rules attach to its listener.
 */
public class RuleTrigger {

	/**
	 * Marker for what a rule attaches to.
	 */
	public interface Listener {
	}
}
