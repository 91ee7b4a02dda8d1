/*
 * setText computes the letter and the box colour together. onDraw fills the whole view with that
 * colour and centres the letter in white at half the view height.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A coloured square showing the first letter of a text; the colour is picked from the given
 * colours by the text, so the same text always gets the same colour.
 */
public class LetterBox extends View {

	private int[] colors = new int[]{0xff888888};
	private String letter = "";
	private final Paint boxPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterBox(Context context) {
		this(context, null);
	}

	public LetterBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(0xffffffff);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLetterBoxColors(int[] colors) {
		// A null or empty array is ignored and the previous colours stay, so the modulo below
		// never divides by zero.
		if ((colors != null) && (colors.length > 0)) {
			this.colors = colors;
		}
		invalidate();
	}

	public void setText(String text) {
		// Only the first character is kept, uppercased. Null or empty text gives an empty letter.
		letter = ((text == null) || text.isEmpty()) ? "" : text.substring(0, 1).toUpperCase();
		// The colour is chosen here, so new colours set later apply only at the next setText.
		// Example: with 3 colours, a hash of 7 picks colours[1].
		boxPaint.setColor(colors[Math.abs((text == null ? "" : text).hashCode()) % colors.length]);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
		textPaint.setTextSize(getHeight() / 2f);
		// Ascent is negative, so this baseline centres the glyph box vertically. Example: height
		// 100, ascent -46 and descent 12 give y = 67.
		canvas.drawText(letter, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
	}
}
