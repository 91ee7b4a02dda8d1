package com.dradatro.android.common.ui.behaviour.bubble;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dradatro.android.common.behaviour.BehaviourRule;
import com.dradatro.android.common.trigger.RuleTrigger;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

/**
 * A rule that shows a hint bubble at a reference view of a window. Subclasses build the bubble.
 */
public abstract class BubbleBehaviourRule extends BehaviourRule {

	protected final Window window;
	protected final View referenceView;
	protected final Context context;
	protected RuleTrigger.Listener listener;

	public BubbleBehaviourRule(Window window, View referenceView, Context context, long id) {
		this.window = window;
		this.referenceView = referenceView;
		this.context = context;
		this.id = id;
	}

	public abstract BubbleView buildBubbleView(BubbleView.Builder bubbleViewBuilder);

	@Override
	public void attachTo(RuleTrigger.Listener listener) {
		this.listener = listener;
	}

	@Override
	public void reset() {
		listener = null;
	}
}
