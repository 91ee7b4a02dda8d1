/*
 * loadBackground asks calculateInSampleSize for a sample factor, then decodes the resource with it
 * and sets the bitmap on the view.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads large drawables into image views no bigger than needed.
 */
public class ImageUtils {

	/**
	 * The largest power of two by which the drawable can be shrunk and still be as high as the
	 * view.
	 */
	public static int calculateInSampleSize(Context context, ImageView view, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only reads the image size into options; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int sampleSize = 1;
		int viewHeight = view.getHeight();
		// A view not yet laid out has height 0, so the image is decoded at full size (factor 1).
		if (viewHeight > 0) {
			// Example: an image 2000 high and a view 400 high. 1000 ≥ 400 gives 2 and 500 ≥ 400
			// gives 4, then 250 < 400 stops. The result is 4, with a decoded height of 500.
			while ((options.outHeight / (sampleSize * 2)) >= viewHeight) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public static void loadBackground(Context context, ImageView view, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = calculateInSampleSize(context, view, resId);
		view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resId, options));
	}
}
