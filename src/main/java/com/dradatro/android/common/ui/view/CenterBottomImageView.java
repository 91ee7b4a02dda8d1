/*
 * Uses a matrix scale type and recomputes the matrix whenever the view's frame is set during
 * layout.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales its image to fill the view and keeps the image's bottom centre in sight.
 */
public class CenterBottomImageView extends ImageView {

	public CenterBottomImageView(Context context) {
		this(context, null);
	}

	public CenterBottomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		Drawable d = getDrawable();
		// Drawables with no intrinsic size are skipped, which also keeps the divisions below
		// finite.
		if ((d != null) && (d.getIntrinsicWidth() > 0) && (d.getIntrinsicHeight() > 0)) {
			// The larger of the two ratios covers the whole view, so one side may overflow.
			float scale = Math.max((float) (r - l) / d.getIntrinsicWidth(), (float) (b - t) / d.getIntrinsicHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			// x centres the scaled image, and y aligns its bottom with the view's bottom. Example:
			// view 200×100 and image 100×100 give scale 2. The image becomes 200×200 with x 0 and
			// y -100, so the top half is cropped.
			matrix.postTranslate(((r - l) - d.getIntrinsicWidth() * scale) / 2f, (b - t) - d.getIntrinsicHeight() * scale);
			setImageMatrix(matrix);
		}
		return changed;
	}
}
