/*
 * Bubble rule that shows a share-your-success bubble, anchored to a reference view, when one
 * tracked behaviour has been counted exactly twice and both given switches are still off.
 */
package com.dradatro.android.common.behaviour.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.ui.behaviour.bubble.BubbleBehaviourRule;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

@SuppressLint("NewApi")
public class ShareSuccessBubbleRule extends BubbleBehaviourRule {

	private final Switch shareSwitch;
	private final Switch showFriendsSwitch;
	
	public ShareSuccessBubbleRule(Window window, View referenceView, Context context, Switch shareSwitch, Switch showFriendsSwitch) {
		// The rule's own id is fixed here and handed to the base class together with the window,
		// reference view and context.
		super(window, referenceView, context, 17213424642L);
		this.shareSwitch = shareSwitch;
		this.showFriendsSwitch = showFriendsSwitch;
	}
	
	@Override
	public boolean checkBehaviours(LongSparseArray<Behaviour> behaviours) {
		// Exact equality means only the second occurrence qualifies; a count of three or more no
		// longer does, and either switch being on also blocks the bubble.
		return behaviours.get(17196647425L).getCount() == 2
				&& !shareSwitch.isChecked()
				&& !showFriendsSwitch.isChecked();
	}

	@Override
	public BubbleView buildBubbleView(BubbleView.Builder bubbleViewBuilder) {
		return bubbleViewBuilder
				.setTitle(CommonResources.string.share_your_sucesss)
				.setMessage(CommonResources.string.show_friends)
				.build();
	}
	
	@Override
	public Long[] getRequiredIds() {
		// Same id that checkBehaviours reads.
		return new Long[]{17196647425L};
	}
}
