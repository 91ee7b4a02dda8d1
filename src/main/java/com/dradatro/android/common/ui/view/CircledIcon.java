/*
 * Fills a circle with a light paint, then lets ImageView draw the icon on top of it.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon drawn centred on a filled circle.
 */
public class CircledIcon extends ImageView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircledIcon(Context context) {
		this(context, null);
	}

	public CircledIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(0xffeeeeee);
		// Shrinks an icon that is too large to fit and centres it, without enlarging small icons.
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public void setIconResId(int resId) {
		setImageResource(resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn before super.onDraw so the icon lies above the circle. The diameter is the smaller
		// side. Example: 80×60 gives radius 30 at (40, 30).
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
		super.onDraw(canvas);
	}
}
