/*
 * An image-loader BitmapProcessor that decodes the mask resource on each call and draws the loaded
 * image onto a new ARGB_8888 bitmap of the same size. It then draws the mask over it with DST_IN,
 * which keeps each image pixel scaled by the mask's alpha. If the mask cannot be decoded, the
 * input bitmap comes back unchanged.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Cuts a loaded image to the shape of a mask drawable: only the pixels where the mask, stretched
 * to the image size, is opaque stay.
 */
public class BitmapMaskProcessor implements BitmapProcessor {

	private final Context context;
	private final int maskResId;

	public BitmapMaskProcessor(Context context, int maskResId) {
		this.context = context.getApplicationContext();
		this.maskResId = maskResId;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Bitmap mask = BitmapFactory.decodeResource(context.getResources(), maskResId);
		if (mask == null) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The null source rect takes the whole mask and the destination rect stretches it, so a
		// 48x48 mask on a 200x100 image covers all 200x100 pixels.
		canvas.drawBitmap(mask, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		mask.recycle();
		return result;
	}
}
