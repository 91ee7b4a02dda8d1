/*
 * Default banner that BannerAds adds under "*": it needs no network, adds a centred full-width
 * image to the container, and reports itself loaded through ShowBannerTask.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradatro.android.ads.provider.banner.BannerAdapter;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Default banner shown in Quiz.
 *
 */
public class QuizBannerAd extends BannerAdapter
{
    /**
     * Creates a new {@link QuizBannerAd}.
     */
	public QuizBannerAd()
	{
		super("NutritionQuizAdId");
	}
	
	@Override
	public boolean requiresNetwork()
	{
		return false;
	}
	
	@Override
	protected void attach(ViewGroup container)
	{
		ImageView banner = new ImageView(container.getContext());
		banner.setImageResource(R.drawable.banner_nutrition);
		banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		banner.setScaleType(ImageView.ScaleType.CENTER);
		container.addView(banner);
		
		banner.setOnClickListener(new BannerClickListener(this));
		// Posting the task defers visibility and notifyLoaded until the container's message queue
		// runs it, after attach has returned.
		container.post(new ShowBannerTask(this, banner));
	}
	
	@Override
	public int getPlacement() {
		return 1;
	}

	/**
	 * Nothing to pause, resume or destroy, since this banner is a static image with no ad request.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}
}
