/*
 * Stores the loaded progress image on its ProgressBadgeView and asks the view to recompose the
 * badge.
 */
package com.dradatro.android.gamification.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressImageLoadListener extends SimpleImageLoadingListener {
	final ProgressBadgeView owner;
	
	ProgressImageLoadListener(ProgressBadgeView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// refreshBadgeImage reads this field, so it must be set before that call.
		owner.progressImage = loadedImage;
		owner.refreshBadgeImage();
	}
}
