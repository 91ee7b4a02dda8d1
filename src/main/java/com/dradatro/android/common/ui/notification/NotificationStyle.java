/*
 * Values are copied from the Builder when build is called, so later changes to the builder do not
 * affect a style already built. The fields are read directly by NotificationBar.
 */
package com.dradatro.android.common.ui.notification;

import android.view.ViewGroup;

/**
 * How a NotificationBar looks and how long it stays: duration in ms, background colour, height
 * (a layout height, e.g. -2 for wrap content) and the padding dimension.
 */
public class NotificationStyle {
	final int duration;
	final int backgroundColor;
	final int height;
	final int paddingDimensionResId;

	NotificationStyle(Builder builder) {
		this.duration = builder.duration;
		this.backgroundColor = builder.backgroundColor;
		this.height = builder.height;
		this.paddingDimensionResId = builder.paddingDimensionResId;
	}

	public static class Builder {
		/**
		 * The default duration is 3000 ms.
		 */
		int duration = 3000;
		int backgroundColor = 0xff33b5e5;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		/**
		 * Left at 0 unless set, which NotificationBar treats as no padding.
		 */
		int paddingDimensionResId;

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Builder setBackgroundColor(int color) {
			this.backgroundColor = color;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		public Builder setPaddingDimensionResId(int resId) {
			this.paddingDimensionResId = resId;
			return this;
		}

		public NotificationStyle build() {
			return new NotificationStyle(this);
		}
	}
}
