package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.QuizStatusDs;
import com.dradatro.android.nutritionmyth.util.QuizStatusStmtDs;

/**
 * View for drawing the status of all questions of a quiz.
 */
public class QuizPagerCirclesView extends View {

	/**
	 * Width of the view.
	 */
	private int viewWidth = 0;

	/**
	 * Height of the view.
	 */
	private int viewHeight = 0;

	/**
	 * Cached dimension for optimizing paint operations.
	 */
	private float circleRadius = getResources().getDimension(R.dimen.quiz_pager_circle_radius);

	/**
	 * Cached dimension for optimizing paint operations.
	 */
	private float circleSpacing = getResources().getDimension(R.dimen.quiz_pager_circle_spacing);

	/**
	 * Cached dimension for optimizing paint operations.
	 */
	private float circleDiameter = circleRadius * 2;

	/**
	 * Paint used for the active circle.
	 */
	private Paint activePaint = new Paint();

	/**
	 * Paint used for the correct circles.
	 */
	private Paint correctPaint;

	/**
	 * Paint used for the wrong circles.
	 */
	private Paint wrongPaint;

	/**
	 * Paint used for the next/unanswered circles.
	 */
	private Paint nextPaint;

	/**
	 * Current status.
	 */
	private QuizStatusDs quizStatus;

	/**
	 * Creates a new circles view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 * @param defStyle
	 *            A resource identifier of a style resource that supplies default values for the view, used only if the default value is not
	 *            specified in the attributes definition XML file.
	 */
	public QuizPagerCirclesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		activePaint.setAntiAlias(true);
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(getResources().getColor(R.color.circle_question_active));

		correctPaint = new Paint();
		correctPaint.setAntiAlias(true);
		correctPaint.setStyle(Paint.Style.FILL);
		correctPaint.setColor(getResources().getColor(R.color.circle_question_correct));

		nextPaint = new Paint();
		nextPaint.setAntiAlias(true);
		nextPaint.setStyle(Paint.Style.FILL);
		nextPaint.setColor(getResources().getColor(R.color.circle_question_next));

		wrongPaint = new Paint();
		wrongPaint.setAntiAlias(true);
		wrongPaint.setStyle(Paint.Style.FILL);
		wrongPaint.setColor(getResources().getColor(R.color.circle_question_wrong));
	}

	/**
	 * Creates a new circles view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 */
	public QuizPagerCirclesView(Context context) {
		this(context, null);
	}

	/**
	 * Creates a new circles view, based on the given styleable attributes.
	 * 
	 * @param context
	 *            Reference to the current {@link Context}.
	 * @param attrs
	 *            Optional attributes from the XML layout.
	 */
	public QuizPagerCirclesView(Context context, AttributeSet attrs) {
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

		// Without a status the count is 0, the loop never runs, and getStatement is never called.
		int questionCount = quizStatus == null ? 0 : quizStatus.getStatementCount();
		// Span between the first and last circle centers. Example: 5 circles, diameter 20, spacing
		// 10 give 120; with width 300 the first center is at 90.
		float circleTotalWidth = circleDiameter * (questionCount - 1) + circleSpacing * (questionCount - 1);
		float circleCurrentXOffset = (viewWidth / 2) - (circleTotalWidth / 2);
		// Integer division truncates for odd sizes, shifting the center by at most half a pixel.
		float circleCenterY = viewHeight / 2;

		for (int i = 0; i < questionCount; i++) {
			float circleCenterX = circleCurrentXOffset + (circleDiameter + circleSpacing) * i;

			QuizStatusStmtDs quizStatusStmt = quizStatus.getStatement(i);

			Paint circlePaint = nextPaint;

			// Answered wins over seen; a statement that is neither uses nextPaint.
			if (quizStatusStmt.isAnswered()) {
				circlePaint = quizStatusStmt.isCorrect() ? correctPaint : wrongPaint;
			} else if (quizStatusStmt.isSeen()) {
				circlePaint = activePaint;
			}

			canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
		}
	}

	/**
	 * Sets {@link QuizStatusDs}.
	 * 
	 * @param quizStatus
	 *            the quizStatus to set
	 */
	public void setQuizStatus(QuizStatusDs quizStatus) {
		// Only the reference is stored, so later changes to the same object show after the next
		// invalidate.
		this.quizStatus = quizStatus;

		invalidate();
	}

}
