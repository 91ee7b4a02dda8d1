/*
 * Scales each child of a horizontal gallery by how close its center lies to the view's center,
 * never below 0.6, then by an adjustable factor. The framework calls getChildStaticTransformation
 * per child while drawing; setScale redraws with a new factor, and onFling caps horizontal fling
 * speed at 1100.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
	int centerY;
	int centerX;

	private float scale = 1.0F;

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int w = getHalfWidth(child);
		int h = getHalfHeight(child);
		
		float ratio;
		int center = getCenterOfCoverflow();

		// on left gallery half
		float childCenter = child.getLeft() + child.getWidth()/2;
		// The ratio grows from 0 at the left edge to 1 at the center, then falls toward 0 at the
		// right edge. With width 400 and no padding, a child centered at 300 gets 1 - 100/200 =
		// 0.5.
		if (childCenter <= center)
			ratio = childCenter / center;
		else
			ratio = 1.0F - (childCenter - center)/(getWidth() - center);
		
		// In that example 0.5 is raised to 0.6, and the result is then multiplied by scale.
		ratio = Math.max(0.6F, ratio) * scale;
		
		int leftLimit = getScrollX();
		int rightLimit = getScrollX() + getWidth();
		// Only children overlapping the visible range get a scaling matrix; every other child
		// keeps this cleared, unscaled transformation.
		t.clear();
		if (
			(child.getLeft() >= leftLimit && child.getLeft() <= rightLimit) ||
			(child.getRight() >= leftLimit && child.getRight() <= rightLimit)
		   ) {
			t.setTransformationType(Transformation.TYPE_MATRIX);
			
			Matrix matrix = t.getMatrix();
			matrix.postScale(ratio, ratio, w, h);
			child.invalidate();
		}
		
		// Returning true makes the Gallery apply t to the child.
		return true;
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private int getHalfWidth(View child) {
		return (child.getRight() - child.getLeft())/2;
	}
	
	private int getHalfHeight(View child) {
		return child.getHeight()/2;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX > 1100) velocityX = 1100;
		else if (velocityX < -1100) velocityX = -1100;
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	public void setScale(float scale) {
		this.scale = scale;
		invalidate();
	}

	public float getScale() {
		return this.scale;
	}

}
