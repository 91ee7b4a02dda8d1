/*
 * Image-loading callback for the purchase success screen. A loaded bitmap goes into the activity's
 * image view, while a cancelled or failed load shows the default image instead.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PurchaseImageLoadingListener extends SimpleImageLoadingListener {
    final PurchaseSuccessActivity activity;

    PurchaseImageLoadingListener(final PurchaseSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        // A completed load with a null bitmap changes nothing, so the view keeps whatever it
        // already shows.
        if (loadedImage != null) {
            activity.imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
        activity.showDefaultImage();
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        activity.showDefaultImage();
    }

}
