package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Custom view to show points summary after quiz is completed.
 */
public class QuizSummaryPointsView extends View {

	/**
	 * Width of the view.
	 */
	private int viewWidth = 0;

	/**
	 * The points icon.
	 */
	private Bitmap pointsIcon;

	/**
	 * The bonus icon.
	 */
	private Bitmap bonusIcon;

	/**
	 * Stores points information.
	 */
	private float points;

	/**
	 * Stores bonus information.
	 */
	private float bonus;

	/**
	 * Maximum points.
	 */
	private float max;

	/**
	 * Highscore points.
	 */
	private float highscore;

	/**
	 * Dimension for the margin right of icon.
	 */
	private float iconMarginRight;

	/**
	 * Dimension for the height of bar.
	 */
	private float barHeight;

	/**
	 * Dimension for the spacing between bar and highscore mark.
	 */
	private float barSpacing;

	/**
	 * Dimension for the width of the highscore line.
	 */
	private float highscoreLineWidth;

	/**
	 * Dimension for the width of highscore text.
	 */
	private float highscoreTextWidth;

	/**
	 * Dimension for the width of highscore points.
	 */
	private float highscorePointsWidth;

	/**
	 * The paint for the empty areas of progress bar.
	 */
	private Paint emptyBarPaint;

	/**
	 * The paint for points area of progress bar.
	 */
	private Paint pointsBarPaint;

	/**
	 * The paint for bonus area of progress bar.
	 */
	private Paint bonusBarPaint;

	/**
	 * The paint for highscore area of progress bar.
	 */
	private Paint highscoreLinePaint;

	/**
	 * The paint for highscore text.
	 */
	private Paint highscoreTextPaint;

	/**
	 * The paint for highscore points.
	 */
	private Paint highscorePointsPaint;

	/**
	 * Creates a new summary points view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 * @param defStyle
	 *            A resource identifier of a style resource that supplies default values for the view, used only if the default value is not
	 *            specified in the attributes definition XML file.
	 */
	public QuizSummaryPointsView(Context context, AttributeSet attrs, int defStyle) {
		// Both icons are decoded once here, and onDraw uses them without null checks.
		super(context, attrs, defStyle);

		pointsIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pointsbar_points);
		bonusIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pointsbar_bonus);

		iconMarginRight = getResources().getDimension(R.dimen.quiz_summary_points_bar_icon_margin_right);
		barHeight = getResources().getDimension(R.dimen.quiz_summary_points_bar_height);
		barSpacing = getResources().getDimension(R.dimen.quiz_summary_points_bar_spacing);
		highscoreLineWidth = getResources().getDimension(R.dimen.quiz_summary_points_highscore_line_width);
		highscoreTextWidth = getResources().getDimension(R.dimen.quiz_summary_points_highscore_txt_width);
		highscorePointsWidth = getResources().getDimension(R.dimen.quiz_summary_points_highscore_points_width);

		emptyBarPaint = new Paint();
		emptyBarPaint.setAntiAlias(true);
		emptyBarPaint.setStyle(Paint.Style.FILL);
		emptyBarPaint.setColor(getResources().getColor(R.color.quiz_summary_bar_empty));

		pointsBarPaint = new Paint();
		pointsBarPaint.setAntiAlias(true);
		pointsBarPaint.setStyle(Paint.Style.FILL);
		pointsBarPaint.setColor(getResources().getColor(R.color.quiz_summary_bar_points));

		bonusBarPaint = new Paint();
		bonusBarPaint.setAntiAlias(true);
		bonusBarPaint.setStyle(Paint.Style.FILL);
		bonusBarPaint.setColor(getResources().getColor(R.color.accent));

		highscoreLinePaint = new Paint();
		highscoreLinePaint.setAntiAlias(true);
		highscoreLinePaint.setStyle(Paint.Style.FILL);
		highscoreLinePaint.setColor(getResources().getColor(R.color.quiz_summary_bar_hscore));

		highscoreTextPaint = new Paint();
		highscoreTextPaint.setAntiAlias(true);
		highscoreTextPaint.setTextSize(getResources().getDimension(R.dimen.quiz_summary_points_highscore_txt_size));
		highscoreTextPaint.setColor(getResources().getColor(R.color.text_color_primary));

		highscorePointsPaint = new Paint();
		highscorePointsPaint.setAntiAlias(true);
		highscorePointsPaint.setTextSize(getResources().getDimension(R.dimen.quiz_summary_points_highscore_points_size));
		highscorePointsPaint.setColor(getResources().getColor(R.color.text_color_primary));

		// Skipped in the layout editor preview. This font is read straight from assets on every
		// construction, not through the ChaletTypefaces cache.
		if (!isInEditMode()) {
			highscorePointsPaint.setTypeface(Typeface
					.create(Typeface.createFromAsset(context.getAssets(), "fonts/ChaletComprime-CologneSixty.otf"), Typeface.BOLD));
		}
	}

	/**
	 * Creates a new summary points view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 */
	public QuizSummaryPointsView(Context context) {
		this(context, null);
	}

	/**
	 * Creates a new summary points view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 */
	public QuizSummaryPointsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// calculate positions
		float pointsWidth = (viewWidth / max) * points;
		// Points, bonus and highscore all scale by viewWidth / max, so max must be above zero
		// before drawing. Example: width 300, max 150, points 60, bonus 30 give 120 and 60 pixels.
		float bonusWidth = (viewWidth / max) * bonus;
		float highscorePosition = (viewWidth / max) * highscore;

		// draw points
		if (pointsWidth > 0) {
			canvas.drawRect(0, 0, pointsWidth, barHeight, pointsBarPaint);

			// The icon is drawn only when the segment is wider than icon plus margin. It is
			// right-aligned in the segment and vertically centred on the bar.
			if (pointsWidth > (pointsIcon.getWidth() + iconMarginRight)) {
				float iconTop = (barHeight - pointsIcon.getHeight()) / 2;
				canvas.drawBitmap(pointsIcon, (pointsWidth - pointsIcon.getWidth() - iconMarginRight), iconTop, null);
			}
		}

		// draw bonus
		if (bonusWidth > 0) {
			// The bonus segment starts where the points segment ends.
			canvas.drawRect(pointsWidth, 0, pointsWidth + bonusWidth, barHeight, bonusBarPaint);

			if (bonusWidth > (bonusIcon.getWidth() + iconMarginRight)) {
				float iconTop = (barHeight - bonusIcon.getHeight()) / 2;
				canvas.drawBitmap(bonusIcon, (pointsWidth + bonusWidth - bonusIcon.getWidth() - iconMarginRight), iconTop, null);
			}
		}

		// draw empty
		if ((pointsWidth + bonusWidth) < viewWidth) {
			// Fills the rest of the bar. It is skipped once points plus bonus reach the full
			// width.
			canvas.drawRect(pointsWidth + bonusWidth, 0, viewWidth, barHeight, emptyBarPaint);
		}

		// draw highscore
		if (highscorePosition > 0) {
			// The mark crosses the bar, and a second piece below runs from barHeight + barSpacing
			// to 2 * barHeight.
			canvas.drawRect(highscorePosition, 0, highscorePosition + highscoreLineWidth, barHeight, highscoreLinePaint);
			canvas.drawRect(highscorePosition, barHeight + barSpacing, highscorePosition + highscoreLineWidth, barHeight + barHeight,
					highscoreLinePaint);

			// draw text
			float pointsTextLeft = highscorePosition - highscorePointsWidth;
			// The score sits just left of the mark and the label left of that. If the score's left
			// edge is under highscoreTextWidth, the label moves right of the mark. Example: points
			// width 40, text width 80, mark at 100 give 60 < 80, so the label goes to 140.
			float txtTextLeftBase = pointsTextLeft - highscoreTextWidth;
			float txtTextLeft = (pointsTextLeft < highscoreTextWidth) ? (highscorePosition + highscorePointsWidth) : txtTextLeftBase;
			// Text baseline lies below three bar heights and two spacings.
			float highscoreTextTop = barHeight + barSpacing + barHeight + barSpacing + barHeight;

			canvas.drawText(getResources().getString(R.string.highscore), txtTextLeft, highscoreTextTop, highscoreTextPaint);

			// draw points
			canvas.drawText(String.valueOf((int) highscore), pointsTextLeft, highscoreTextTop, highscorePointsPaint);
		}
	}

	/**
	 * Sets maximum points.
	 * 
	 * @param max
	 *            the max to set
	 */
	public void setMax(float max) {
		// Does not invalidate, so call it before the setters that do.
		this.max = max;
	}

	/**
	 * @return points amount
	 */
	public float getPoints() {
		return points;
	}

	/**
	 * Sets points amount.
	 * 
	 * @param points
	 *            the points to set
	 */
	public void setPoints(float points) {
		this.points = points;

		invalidate();
	}

	/**
	 * @return the bonus
	 */
	public float getBonus() {
		return bonus;
	}

	/**
	 * @param bonus
	 *            the bonus to set
	 */
	public void setBonus(float bonus) {
		this.bonus = bonus;

		invalidate();
	}

	/**
	 * @return the highscore
	 */
	public float getHighscore() {
		return highscore;
	}

	/**
	 * @param highscore
	 *            the highscore to set
	 */
	public void setHighscore(float highscore) {
		this.highscore = highscore;

		invalidate();
	}
}
