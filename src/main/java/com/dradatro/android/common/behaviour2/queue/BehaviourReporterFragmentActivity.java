/*
 * Base FragmentActivity that gives each instance its own behaviour reporter. Lifecycle callbacks
 * record events built from the subclass's behaviour id, and resume and pause switch the reporter's
 * focus so queued rules run only while the activity is resumed. Destroy clears pending rules. When
 * the project configuration enables it, start, resume, stop and destroy are also forwarded to the
 * shared lifecycle tracker.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.behaviour2.BehaviourIds;
import com.dradatro.android.common.util.ThreadManager;
import com.dradatro.android.common.util.lifecycle.ActivityLifecycleTracker;

public abstract class BehaviourReporterFragmentActivity extends FragmentActivity {

	private BehaviourReporter reporter;

	public BehaviourReporterFragmentActivity() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the reporter is created, because its queue fetches the main and focus
		// handlers from ThreadManager while it is built.
		ThreadManager.instance.init();
		// create a new instance for each activity
		reporter = BehaviourReporter.create(this);

		reportEvent(67108864L);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// reporter will internally use a queue instance to make sure it's not
		// started when the activity is not in focus
		reporter.setFocused(isReportingEnabled() && !isReportingDisabled());

		reportEvent(67174400L);
		
		if(ApplicationStatus.getInstance().getProjectConfiguration().isActivityLifecycleTrackingEnabled()) {
			ActivityLifecycleTracker.getInstance().activityResumed(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Focus goes off before the pause event is reported; event writes do not depend on focus,
		// so the event is still recorded.
		reporter.setFocused(false);

		reportEvent(67239936L);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if(ApplicationStatus.getInstance().getProjectConfiguration().isActivityLifecycleTrackingEnabled()) {
			ActivityLifecycleTracker.getInstance().activityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(ApplicationStatus.getInstance().getProjectConfiguration().isActivityLifecycleTrackingEnabled()) {
			ActivityLifecycleTracker.getInstance().activityStopped();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		reportEvent(67436544L);
		
		// Runs after the destroy event is queued; it drops only queued rules, not pending event
		// writes.
		reporter.clear();
		
		if(ApplicationStatus.getInstance().getProjectConfiguration().isActivityLifecycleTrackingEnabled()) {
			ActivityLifecycleTracker.getInstance().activityDestroyed();
		}
	}
	
	private boolean isReportingDisabled() {
		return ApplicationStatus.getInstance().getProjectConfiguration().isBehaviourReportingDisabled();
	}

	protected boolean isReportingEnabled() {
		return true;
	}

	private void reportEvent(long id) {
		Long behaviourId = getBehaviourId();
		// The default getBehaviourId returns null, so a subclass that does not override it records
		// no lifecycle events.
		if (behaviourId != null) {
			reporter.enqueue(BehaviourIds.combine(behaviourId, id));
		}
	}

	protected Long getBehaviourId() {
		return null;
	}

}
