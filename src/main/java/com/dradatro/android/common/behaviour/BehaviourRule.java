package com.dradatro.android.common.behaviour;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.trigger.RuleTrigger;

/**
 * Base for rules checked against stored behaviours keyed by id.
 */
public abstract class BehaviourRule {

	protected long id = 0;
	
	public long getId() {
		return id;
	}
	
	/**
	 * checks if this rule is satisfied 
	 */
	public boolean isSatisfied(LongSparseArray<Behaviour> behaviours) {
		// When the configuration disables behaviour reporting, isSatisfied is always false and
		// checkBehaviours is never called.
		boolean reportingDisabled = ApplicationStatus.getInstance().getProjectConfiguration().isBehaviourReportingDisabled();
		if (reportingDisabled) {
			// tracking disabled, never run a rule
			return false;
		} else {
			return checkBehaviours(behaviours);
		}
	}
	
	protected abstract boolean checkBehaviours(LongSparseArray<Behaviour> behaviours);

	

	public abstract void reset();
	
	/**
	 * By default no behaviours are required. Subclasses list the ids that checkBehaviours reads.
	 */
	public Long[] getRequiredIds() {
		return new Long[]{};
	}
	
	/**
	 * @return boolean indicating if this BehaviourRule should be tagged persistent
	 */
	public boolean isPersistent() {
		return false;
	}
	
	public abstract void attachTo(RuleTrigger.Listener listener);
}
