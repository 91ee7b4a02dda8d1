package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;
import android.os.Bundle;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.behaviour2.BehaviourIds;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.util.ThreadManager;

/**
 * Base class for all activities that want to report behaviour events and avoid
 * a lot of boilerplate code.
 */
public abstract class BehaviourReporterActivity extends Activity {

	private BehaviourReporter reporter;

	public BehaviourReporterActivity() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the reporter is created, because the queue takes its handlers when it is
		// constructed.
		ThreadManager.instance.init();
		// create a new instance for each activity
		reporter = BehaviourReporter.create(this);

		// Lifecycle ids are combined with the activity's own id. Nothing is reported while
		// getBehaviourId returns null, which is the default.
		reportEvent(67108864L);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// reporter will internally use a queue instance to make sure it's not
		// started when the activity is not in focus
		reporter.setFocused(isReportingEnabled() && !isReportingDisabled());

		reportEvent(67174400L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Processing stops before the pause event is reported. That write is still posted, because
		// enqueue ignores focus.
		reporter.setFocused(false);

		reportEvent(67239936L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		reportEvent(67436544L);
		
		// Clearing empties only the rules, so the destroy write posted above still runs.
		reporter.clear();
	}
	
	private boolean isReportingDisabled() {
		return ApplicationStatus.getInstance().getProjectConfiguration().isBehaviourReportingDisabled();
	}

	/**
	 * Subclasses override this to keep rule processing off. The configuration can also turn it
	 * off.
	 */
	protected boolean isReportingEnabled() {
		return true;
	}

	private void reportEvent(long id) {
		Long behaviourId = getBehaviourId();
		if (behaviourId != null) {
			reporter.enqueue(BehaviourIds.combine(behaviourId, id));
		}
	}

	protected Long getBehaviourId() {
		return null;
	}

	/**
	 * Queues a rule; it runs while this activity has focus, once its behaviours satisfy it.
	 */
	protected void enqueue(Rule rule) {
		reporter.enqueue(rule);
	}

}
