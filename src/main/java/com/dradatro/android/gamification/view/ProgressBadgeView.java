/*
 * Shows a badge whose lower part, in proportion to progress, comes from a second image and whose
 * upper part comes from the first. setProgress loads both images through the shared ImageLoader
 * with the mask preprocessor. Each image that arrives is stored in fullImage or progressImage, and
 * refreshBadgeImage builds the composite once both are set. setMask must be called before
 * setProgress, because the mask is read when the options are built.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dradatro.android.common.util.BitmapMaskProcessor;

public class ProgressBadgeView extends ImageView {
	private int progress;
	private int mask;

	private Drawable defaultDrawable;

	Bitmap fullImage;
	Bitmap progressImage;
	/**
	 * When true, refreshBadgeImage binds the composite directly instead of cross-fading from
	 * defaultDrawable.
	 */
	boolean skipFade = false;

	private final ImageLoadingListener fullImageListener = new FullImageLoadListener(this);
	private final ImageLoadingListener progressImageListener = new ProgressImageLoadListener(this);

	// Constructors
	public ProgressBadgeView(Context context) {
		this(context, null);
	}

	public ProgressBadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public void setDefaultDrawable(Drawable drawable) {
		this.defaultDrawable = drawable;
		this.setImageDrawable(drawable);
	}

	public void setProgress(String fullUrl, String progressUrl, int progress) {
		this.progress = progress;
		// A reused view must not compose the new images with the previous badge's.
		fullImage = null;
		progressImage = null;
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.preProcessor(new BitmapMaskProcessor(getContext(), mask))
			.build();

		ImageLoader.getInstance().loadImage(fullUrl, options, fullImageListener);
		ImageLoader.getInstance().loadImage(progressUrl, options, progressImageListener);
	}

	final void refreshBadgeImage() {
		// At progress 0 or 100 only one image is needed, so it is shown as soon as that image
		// arrives.
		if (progress == 0 && fullImage != null) {
			setImageBitmap(fullImage);
		}
		else if (progress == 100 && progressImage != null) {
			setImageBitmap(progressImage);
		}
		else if (fullImage != null && progressImage != null) {
			int width = fullImage.getWidth();
			int height = fullImage.getHeight();

			// border is the first row taken from the progress image. With height 100 and progress
			// 30, border is 70. The full slice covers rows 0-70, and the progress slice draws rows
			// 70-99 over its last row.
			int border = (100 - progress) * height / 100;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			Bitmap subFull = Bitmap.createBitmap(fullImage, 0, 0, width, border + 1, null, false);
			canvas.drawBitmap(subFull, 0, 0, null);
			// Drawing copied the slice's pixels into bitmap, so the slice can be recycled at once.
			subFull.recycle();
			
			Bitmap subProgress = Bitmap.createBitmap(progressImage, 0, border, width, height - border, null, false);
			canvas.drawBitmap(subProgress, 0, border, null);
			subProgress.recycle();

			// If a placeholder was set, the composite cross-fades in from it over 300 ms.
			if (!skipFade && defaultDrawable != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);

				Drawable chain[] = { defaultDrawable, bitmapDrawable };
				TransitionDrawable drawable = new TransitionDrawable(chain);

				drawable.setCrossFadeEnabled(true);
				this.setImageDrawable(drawable);
				drawable.startTransition(300);
			} else {
				// Skip fade and bind the image directly
				setImageBitmap(bitmap);
			}
		}
	}
}
