package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Custom view to show the remaining time in quiz.
 */
public class QuizStopWatchView extends View {

	/**
	 * Width of the view.
	 */
	private int viewWidth = 0;

	/**
	 * Height of the view.
	 */
	private int viewHeight = 0;

	/**
	 * Progress in percent.
	 */
	private float progress;

	/**
	 * The paint used for the remaining time part.
	 */
	private Paint remainingPaint = new Paint();

	/**
	 * The paint used for the elapsed time part.
	 */
	private Paint elapsedPaint;

	/**
	 * Creates a new stop watch view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 * @param defStyle
	 *            A resource identifier of a style resource that supplies default values for the view, used only if the default value is not
	 *            specified in the attributes definition XML file.
	 */
	public QuizStopWatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		remainingPaint.setAntiAlias(true);
		remainingPaint.setStyle(Paint.Style.FILL);
		remainingPaint.setColor(getResources().getColor(R.color.line_gray));

		elapsedPaint = new Paint();
		elapsedPaint.setAntiAlias(true);
		elapsedPaint.setStyle(Paint.Style.FILL);
		elapsedPaint.setColor(getResources().getColor(R.color.accent));
	}

	/**
	 * Creates a new stop watch view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 */
	public QuizStopWatchView(Context context) {
		this(context, null);
	}

	/**
	 * Creates a new stop watch view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 */
	public QuizStopWatchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w;
		this.viewHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// split point between the elapsed and the remaining part
		int xSplit = (int) (viewWidth / 100.0f * progress);

		// progress is a percentage of the width. Example: width 200 and progress 25 split at 50.
		// At 0 no elapsed part is drawn.
		if (xSplit > 0) {
			canvas.drawRect(0, 0, xSplit, viewHeight, elapsedPaint);
		}

		// At 100 or more the split reaches the width and the remaining part is skipped. The
		// remaining part starts one pixel after the split.
		if (xSplit < viewWidth) {
			canvas.drawRect(xSplit + 1, 0, viewWidth, viewHeight, remainingPaint);
		}
	}

	/**
	 * @return the progress
	 */
	public float getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(float progress) {
		// Expected in 0..100; not clamped.
		this.progress = progress;

		invalidate();
	}

}
