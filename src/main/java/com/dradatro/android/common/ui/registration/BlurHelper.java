/*
 * Blurs a bitmap with StackBlurManager at the given radius. Any exception during processing yields
 * null, so callers must handle a null result.
 */
package com.dradatro.android.common.ui.registration;

import android.content.Context;
import android.graphics.Bitmap;

import com.enrique.stackblur.StackBlurManager;

public class BlurHelper {

	public BlurHelper(Context context) {
		super();
	}

	public Bitmap blur(Bitmap src, int radius) {
		Bitmap bmp = null;
		try {

			StackBlurManager mgr = new StackBlurManager(src);
			bmp = mgr.process(radius);

		} catch (Exception e) {

		}

		return bmp;
	}

}
