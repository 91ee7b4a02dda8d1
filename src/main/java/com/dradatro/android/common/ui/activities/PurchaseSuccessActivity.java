/*
 * Builds a vertical layout in code with the image above the text. It loads the image through the
 * shared image loader, falls back to the default image, and starts the rotation and the delayed
 * text. The loading listener and the delayed runnable receive this activity and use its
 * package-visible members.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thanks the user for a purchase: shows the product image (extra "imageUrl", else the default
 * image) slowly turning, and the success text a moment later.
 */
public class PurchaseSuccessActivity extends Activity {

    ImageView imageView;
    private TextView successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        root.addView(imageView);
        successView = new TextView(this);
        root.addView(successView);
        setContentView(root);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // The loader is used only when it has been initialised; a missing URL or an uninitialised
        // loader shows the splash image at once.
        if (imageUrl != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().loadImage(imageUrl, new PurchaseImageLoadingListener(this));
        } else {
            showDefaultImage();
        }
        // One full turn takes 20000 ms, that is 20 seconds; the listener gets the image view as
        // well.
        imageView.animate().rotationBy(360).setDuration(20000).setListener(new RotateAnimatorListener(this, imageView)).start();
        // The Handler is made on the UI thread, so the success text appears there after 500 ms.
        new Handler().postDelayed(new PurchaseSuccessRunnable(this), 500);
    }

    void showDefaultImage() {
        imageView.setImageResource(CommonResources.drawable.splash);
    }

    void showSuccess() {
        successView.setText(CommonResources.string.purchase_success);
    }
}
