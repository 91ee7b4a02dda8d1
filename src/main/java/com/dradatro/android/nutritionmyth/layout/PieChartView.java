package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Custom view to show the highscore progress.
 */
public class PieChartView extends View {

	/**
	 * The progress in percentage.
	 */
	private float progress;

	/**
	 * The {@link RectF} for drawing the shadow oval.
	 */
	private RectF shadowBounds;

	/**
	 * The {@link RectF} for outer circle.
	 */
	private RectF outerBounds;

	/**
	 * The {@link RectF} for inner circle.
	 */
	private RectF innerBounds;

	/**
	 * Radius of the outer circle.
	 */
	private float outerRadius = 0;

	/**
	 * Radius of the inner circle.
	 */
	private float innerRadius = 0;

	/**
	 * Height of view.
	 */
	private int viewHeight = 0;

	/**
	 * Width of view.
	 */
	private int viewWidth = 0;

	/**
	 * Center coordinate of view.
	 */
	private float centerX;

	/**
	 * Center coordinate of view.
	 */
	private float centerY;

	/**
	 * Width of the stroke for progress arc.
	 */
	private float strokeWidth = getResources().getDimension(R.dimen.piechart_stroke_width);

	/**
	 * Spacing between view top and the rectangle which defines the shadow.
	 */
	private float shadowSpacingTop = getResources().getDimension(R.dimen.piechart_shadow_spacing_top);

	/**
	 * Spacing between view left and right sides and the rectangle which defines the shadow.
	 */
	private float shadowSpacingSide = getResources().getDimension(R.dimen.piechart_shadow_spacing_side);

	/**
	 * Height of the shadow.
	 */
	private float shadowHeight = getResources().getDimension(R.dimen.piechart_shadow_height);

	/**
	 * The progress part color.
	 */
	private Paint progressPaint;

	/**
	 * The stroke color.
	 */
	private Paint strokePaint;

	/**
	 * The background color.
	 */
	private Paint fillPaint = new Paint(0);

	/**
	 * The color of the shadow oval.
	 */
	private Paint shadowPaint;

	/**
	 * Creates a new pie chart view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 */
	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		// The field initializers that read dimensions run after this super call and before the
		// lines below.
		super(context, attrs, defStyle);

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(getResources().getColor(R.color.accent));

		progressPaint = new Paint(0);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(getResources().getColor(R.color.statistics_piechart_red));

		strokePaint = new Paint(progressPaint);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(getResources().getColor(R.color.background_window));

		int shadowColor = getResources().getColor(R.color.line_gray);

		shadowPaint = new Paint(0);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(shadowColor);
		shadowPaint.setShadowLayer(10, 0, 10, shadowColor);

		// The single- and two-argument constructors end up here with null attributes and style 0.
		invalidate();
	}

	/**
	 * Creates a new pie chart view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 */
	public PieChartView(Context context) {
		this(context, null);
	}

	/**
	 * Creates a new pie chart view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 */
	public PieChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w;
		this.viewHeight = h;

		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		// Radii come from the width only; the height only sets the center. Example: width 200,
		// shadowSpacingTop 5, shadowHeight 10, strokeWidth 4 give outer 85 and inner 77.
		outerRadius = (viewWidth / 2) - (shadowSpacingTop + shadowHeight);
		innerRadius = (viewWidth / 2) - (shadowSpacingTop + shadowHeight + strokeWidth * 2);

		// Bounds reach strokeWidth beyond the radius, so the outer oval is 2 * (outerRadius +
		// strokeWidth) across.
		outerBounds = new RectF(centerX - outerRadius - strokeWidth, centerY - outerRadius - strokeWidth, centerX
				+ outerRadius + strokeWidth, centerY + outerRadius + strokeWidth);

		innerBounds = new RectF(centerX - innerRadius - strokeWidth, centerY - innerRadius - strokeWidth, centerX
				+ innerRadius + strokeWidth, centerY + innerRadius + strokeWidth);

		// The shadow oval sits below the circle, as wide as the mean radius less shadowSpacingSide
		// on each side.
		float shadowRadiusAverage = (outerRadius + innerRadius) / 2;
		shadowBounds = new RectF(centerX - shadowRadiusAverage + shadowSpacingSide, centerY + shadowRadiusAverage
				+ shadowSpacingTop, centerX + shadowRadiusAverage - shadowSpacingSide, centerY + shadowRadiusAverage
				+ shadowSpacingTop + shadowHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// progress is a percentage at 3.6 degrees per percent, e.g. 25 gives 90 degrees.
		float progressAngle = progress * 3.6f;
		// Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock. The fill arc starts
		// where the progress wedge ends and covers the rest.
		float progressAngleStartPoint = 270 + progressAngle;
		float fillAngle = 360 - progressAngle;

		// Order matters: shadow first, then the two wedges, then the strokes on top as outlines.
		canvas.drawOval(shadowBounds, shadowPaint);
		canvas.drawArc(outerBounds, progressAngleStartPoint, fillAngle, true, fillPaint);
		canvas.drawArc(innerBounds, 270, progressAngle, true, progressPaint);
		canvas.drawArc(outerBounds, progressAngleStartPoint, fillAngle, true, strokePaint);
		canvas.drawArc(innerBounds, 270, progressAngle, true, strokePaint);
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
		// Expected in 0..100; no clamping is done here.
		this.progress = progress;
		invalidate();
	}

}
