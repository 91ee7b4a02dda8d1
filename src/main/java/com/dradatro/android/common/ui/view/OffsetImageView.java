/*
 * Every setter and every frame change rebuild the image matrix from the current height and the
 * three offsets.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image scaled to the view height, shifted left by the default offset plus the offset
 * set while paging, and down by the vertical offset.
 */
public class OffsetImageView extends ImageView {

	private float defaultOffsetX;
	private float offsetX;
	private float offsetY;

	public OffsetImageView(Context context) {
		this(context, null);
	}

	public OffsetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setDefaultOffsetX(float defaultOffsetX) {
		this.defaultOffsetX = defaultOffsetX;
		updateMatrix();
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		updateMatrix();
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		updateMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		updateMatrix();
		return changed;
	}

	private void updateMatrix() {
		Drawable d = getDrawable();
		// Without a drawable or its height there is no scale to compute, and the matrix stays as
		// it was.
		if ((d == null) || (d.getIntrinsicHeight() <= 0)) {
			return;
		}
		// Before layout the height is 0, which gives scale 0; setFrame recomputes it once the size
		// is known.
		float scale = (float) getHeight() / d.getIntrinsicHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Example: default 40 and offset 10 shift the image 30 px left.
		matrix.postTranslate(-defaultOffsetX + offsetX, offsetY);
		setImageMatrix(matrix);
	}
}
