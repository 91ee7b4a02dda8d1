/*
 * Image loader listener that hands the finished full image to its ProgressBadgeView and asks it to
 * rebuild the badge picture.
 */
package com.dradatro.android.gamification.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stores the loaded full image in its owner and asks for recomposition.
 */
class FullImageLoadListener extends SimpleImageLoadingListener {
	final ProgressBadgeView owner;
	
	FullImageLoadListener(ProgressBadgeView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The field is written before refreshBadgeImage runs, so the refresh already sees the new
		// bitmap.
		owner.fullImage = loadedImage;
		// Composition only happens once the progress image is also present, so whichever listener
		// finishes second builds the badge.
		owner.refreshBadgeImage();
	}
}
