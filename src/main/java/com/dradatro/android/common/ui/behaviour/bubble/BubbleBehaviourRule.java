/*
 * The constructor keeps the window, the reference view, the context and an id. That id is also
 * returned as the behaviour this rule puts. The trigger attaches a listener, and reset detaches
 * it. The required ids come from getRequiredIds. Satisfaction is decided by the stored behaviours
 * alone, and the zero delay lets the queue run the rule at once.
 */
package com.dradatro.android.common.ui.behaviour.bubble;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.behaviour.BehaviourRule;
import com.dradatro.android.common.behaviour2.queue.BehaviourCallback;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.trigger.RuleTrigger;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

import java.util.Arrays;
import java.util.Collection;

/**
 * A rule that shows a hint bubble at a reference view of a window. Subclasses build the bubble.
 * The behaviour queue runs it; showing the bubble records the rule's id as a behaviour.
 */
public abstract class BubbleBehaviourRule extends BehaviourRule implements Rule {

	protected final Window window;
	protected final View referenceView;
	protected final Context context;
	protected RuleTrigger.Listener listener;

	public BubbleBehaviourRule(Window window, View referenceView, Context context, long id) {
		this.window = window;
		this.referenceView = referenceView;
		this.context = context;
		// This id field is inherited, and getPutBehaviourId returns it.
		this.id = id;
	}

	public abstract BubbleView buildBubbleView(BubbleView.Builder bubbleViewBuilder);

	@Override
	public void attachTo(RuleTrigger.Listener listener) {
		this.listener = listener;
	}

	@Override
	public void reset() {
		// Drops the trigger listener so a reset rule no longer reports to it.
		listener = null;
	}

	@Override
	public Collection<Long> getRequiredBehaviourIds() {
		return Arrays.asList(getRequiredIds());
	}

	@Override
	public Long getPutBehaviourId() {
		return id;
	}

	@Override
	public boolean isSatisfied(Behaviour putBehaviour, LongSparseArray<Behaviour> behaviours) {
		// The behaviour just put is ignored; only the collected behaviours decide.
		return isSatisfied(behaviours);
	}

	@Override
	public long getDelay() {
		return 0;
	}

	/**
	 * Shows the bubble below the reference view; back or a touch outside dismisses it.
	 */
	@Override
	public void execute(BehaviourCallback callback) {
		// The third argument makes the popup focusable. Each call builds a new bubble view and
		// popup, and no reference to either is kept.
		new PopupWindow(buildBubbleView(new BubbleView.Builder(context)), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true).showAsDropDown(referenceView);
	}
}
