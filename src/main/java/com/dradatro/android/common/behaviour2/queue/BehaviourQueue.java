/*
 * Records behaviour events and runs queued rules one at a time. Each event id is written by a
 * BehaviourWriter posted to the focus handler, which loads the stored behaviour, bumps its count
 * and timestamp, and saves it, whether or not the queue is focused. Rules wait in FIFO order;
 * while the queue is focused, processNext posts a QueueProcessor that checks the head rule. That
 * rule is then either dropped or run by a DelayedRuleRunner on the main handler, and each path
 * calls processNext again.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.os.Handler;
import android.os.SystemClock;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.ThreadManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

abstract class BehaviourQueue implements BehaviourCallback {
	private static final String TAG = BehaviourQueue.class.getSimpleName();

	volatile BlockingQueue<Rule> rules = new LinkedBlockingQueue<Rule>();
	Handler handler = ThreadManager.instance.getMainHandler();
	final private Handler focusHandler = ThreadManager.instance.getHandler("handlerFocusQueue");
	private boolean enabled = true;

	private boolean focused = false;
	
	boolean running = false;
	
	BehaviourCallback listener = this;

	public void setFocused(boolean focused) {
		this.focused = focused;
		// Turning focus off cancels no posted work; the chain ends the next time processNext sees
		// focus off.
		if (focused) {
			startProcessing();
		}
	}
	
	/**
	 * Clears the queue.
	 */
	public void clear() {
		rules.clear();
		processNext();
	}

	@Override
	protected void finalize() throws Throwable {
		clear();
		focusHandler.removeCallbacksAndMessages(BehaviourQueue.this);
	}

	private synchronized void startProcessing() {
		// The running flag keeps a second chain from starting while one is already posted.
		if (!running) {
			running = true;
			processNext();
		}
	}
	
	final synchronized void processNext() {
		if (enabled && focused) {
			if (rules.size() > 0) {
				focusHandler.postAtTime(new QueueProcessor(this), BehaviourQueue.this, SystemClock.uptimeMillis());
			} else {
				running = false;
			}
		} else {
			running = false;
		}
	}

	final void scheduleWrite(long behaviourId) {
		focusHandler.post(new BehaviourWriter(this, behaviourId));
	}
	
	final void writeBehaviour(long behaviourId) {
		Behaviour behaviour = BehaviourContentProviderManager.getInstance().getBehaviour(behaviourId);
		behaviour.incrementCount();
		behaviour.setLastTimestamp(System.currentTimeMillis());
		BehaviourContentProviderManager.getInstance().saveBehaviour(behaviour);
	}

	/**
	 * Schedules the given behaviour to be recorded on the focus handler.
	 */
	public void enqueue(long behaviourId) {
		scheduleWrite(behaviourId);
	}

	/**
	 * Queues a rule. It is checked once the queue is focused.
	 */
	public void enqueue(Rule rule) {
		rules.add(rule);
		startProcessing();
	}

	protected abstract boolean canRun(Rule rule);
}
