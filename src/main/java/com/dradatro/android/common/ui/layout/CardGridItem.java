/*
 * A vertical LinearLayout built in code. The image view is added before the text view, so it sits
 * on top, and the setters forward to those two children.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A grid card: an image above a title.
 */
public class CardGridItem extends LinearLayout {
	private final ImageView imageView;
	private final TextView textView;

	public CardGridItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		imageView = new ImageView(context);
		// Lets the image view resize to keep the image's aspect ratio.
		imageView.setAdjustViewBounds(true);
		textView = new TextView(context);
		addView(imageView);
		addView(textView);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
}
