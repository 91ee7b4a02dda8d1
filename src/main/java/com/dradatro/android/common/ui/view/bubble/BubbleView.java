/*
 * Lays out a title TextView above a message TextView in a vertical LinearLayout. The constructor
 * is package-private, so views come from the nested Builder: it records string resource ids, and
 * build() creates the view and sets each id that is non-zero.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A hint bubble with a title and a message.
 */
public class BubbleView extends LinearLayout {

	final TextView titleView;
	final TextView messageView;

	BubbleView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		messageView = new TextView(context);
		addView(titleView);
		addView(messageView);
	}

	public static class Builder {
		private final Context context;
		private int titleResId;
		private int messageResId;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		public Builder setMessage(int messageResId) {
			this.messageResId = messageResId;
			return this;
		}

		public BubbleView build() {
			BubbleView view = new BubbleView(context);
			// An int field starts at 0, so 0 means the id was never set, and setTitle(0) also
			// leaves the title empty.
			if (titleResId != 0) {
				view.titleView.setText(titleResId);
			}
			if (messageResId != 0) {
				view.messageView.setText(messageResId);
			}
			return view;
		}
	}
}
