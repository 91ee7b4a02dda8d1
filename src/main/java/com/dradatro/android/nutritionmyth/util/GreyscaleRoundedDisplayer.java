/*
 * Shows loaded images in greyscale with rounded corners, as a display step for the universal image
 * loader. display first makes a grey copy through toGreyscale, then wraps that copy in the
 * library's RoundedDrawable and sets it on the target view.
 */
package com.dradatro.android.nutritionmyth.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class GreyscaleRoundedDisplayer extends RoundedBitmapDisplayer {
    /**
     * Kept here so display can hand the radius to RoundedDrawable.
     */
    private final int cornerRadius;

    public GreyscaleRoundedDisplayer (int cornerRadius) {
        super(cornerRadius);

        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display (Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Bitmap greyScaledBitmap = toGreyscale(bitmap);

        // The third argument is the drawable's margin, fixed at 0; loadedFrom is not consulted.
        imageAware.setImageDrawable(new RoundedDrawable(greyScaledBitmap, this.cornerRadius, 0));
    }

    public static Bitmap toGreyscale (Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // RGB_565 has no alpha, so the copy is opaque and the same size as the source.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();

        // Saturation 0 reduces every colour to its luminance, so drawing through this filter gives
        // grey pixels.
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter greyscaleColorFilter = new ColorMatrixColorFilter(colorMatrix);

        paint.setColorFilter(greyscaleColorFilter);

        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return bitmap;
    }
}
