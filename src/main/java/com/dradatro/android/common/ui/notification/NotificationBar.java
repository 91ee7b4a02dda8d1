/*
 * make only stores the activity, text and style. show builds a new TextView, adds it to the
 * activity's content view at the top, and posts its own removal on the bar after the style's
 * duration. Repeated calls add separate bars.
 */
package com.dradatro.android.common.ui.notification;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text bar laid over the top of an activity's content, removed again after the style's duration.
 */
public class NotificationBar {
	private final Activity activity;
	private final CharSequence text;
	private final NotificationStyle style;

	private NotificationBar(Activity activity, CharSequence text, NotificationStyle style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static NotificationBar make(Activity activity, CharSequence text, NotificationStyle style) {
		return new NotificationBar(activity, text, style);
	}

	public void show() {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Without a content view there is nowhere to add the bar, so nothing is shown.
		if (content == null) {
			return;
		}
		final TextView bar = new TextView(activity);
		bar.setText(text);
		bar.setBackgroundColor(style.backgroundColor);
		bar.setGravity(Gravity.CENTER);
		// A resource id of 0 means no padding. Otherwise the dimension is resolved to pixels and
		// used on all four sides.
		int padding = style.paddingDimensionResId == 0 ? 0 : activity.getResources().getDimensionPixelSize(style.paddingDimensionResId);
		bar.setPadding(padding, padding, padding, padding);
		// FrameLayout params with top gravity place the bar over the top of the content at full
		// width and the style's height.
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.height, Gravity.TOP));
		// The removal runs after style.duration milliseconds. Example: the default 3000 removes
		// the bar three seconds after show.
		bar.postDelayed(new Runnable() {
			public void run() {
				content.removeView(bar);
			}
		}, style.duration);
	}
}
