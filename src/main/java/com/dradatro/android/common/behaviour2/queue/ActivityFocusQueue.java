/*
 * Queue whose rules may run only while its activity exists and is not finishing; the rule itself
 * is not consulted.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;

import com.dradatro.android.common.behaviour2.rules.Rule;

class ActivityFocusQueue extends BehaviourQueue {
	private Activity activity;
	public ActivityFocusQueue(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected boolean canRun(Rule rule) {
		return activity != null && !activity.isFinishing();
	}
}
