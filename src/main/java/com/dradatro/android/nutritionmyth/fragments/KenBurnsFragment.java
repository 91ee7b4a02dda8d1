/*
 * Runs a looping slideshow of ten pictures by cross-fading two stacked image views and then slowly
 * zooming the one that faded in. onResume posts KenBurnsRepeatRunnable to a fresh Handler after
 * two seconds and onPause removes it. swapImages picks which view is incoming, and transitionTo
 * advances the shared currentIndex, loads the picture and runs the animations. The index survives
 * recreation through saved state, and on tablets a headline from a parallel array of statements
 * fades along with each picture.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.ImageHelper;

public class KenBurnsFragment extends BaseNutritionFragment {

    /**
     * Two stacked views take turns: the one with alpha near 1 is on screen, while the other waits
     * at alpha 0 to receive the next picture.
     */
    private ImageView kenBurnsImage01;
    private ImageView kenBurnsImage02;
    private TextView headline01;
    private TextView headline02;

    /**
     * imageIds and statements are parallel arrays indexed by currentIndex, so both must keep the
     * same length; the wrap in transitionTo checks only imageIds.
     */
    private String[] imageIds;
    private String[] statements;

    private int currentIndex = 0;

    Handler handler;

    private Runnable transitionRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restoring the saved index makes a recreated view start on the picture that was showing
        // rather than on the first one.
        currentIndex = savedInstanceState != null ? savedInstanceState.getInt("nextIndex", 0) : 0;

        View view = inflater.inflate(R.layout.fragment_kenburns, container, false);

        this.imageIds = new String[] { "90727315", "108845033", "114266482", "125859410", "125953556", "4413469", "25247461", "33599401", "55155559", "83013031" };
        this.statements = new String[] { this.getResources().getString(R.string.statement_salad), this.getResources().getString(R.string.statement_peaches),
                this.getResources().getString(R.string.statement_walnut), this.getResources().getString(R.string.statement_tea), this.getResources().getString(R.string.statement_strawberry_kiwi),
                this.getResources().getString(R.string.statement_honey), this.getResources().getString(R.string.statement_strawberries), this.getResources().getString(R.string.statement_noodles),
                this.getResources().getString(R.string.statement_oliveoil), this.getResources().getString(R.string.statement_onion) };

        this.kenBurnsImage01 = (ImageView) view.findViewById(R.id.ivKenBurnsImage01);
        // Image 01 starts with the current picture at full opacity while image 02 starts empty and
        // transparent, which is the state swapImages expects on its first call.
        ImageLoader.getInstance().displayImage(ImageHelper.getThumbnailOrImagePath(getActivity(), this.imageIds[this.currentIndex], null, false), this.kenBurnsImage01);
        this.kenBurnsImage01.setAlpha(1.0f);
        this.kenBurnsImage01.setScaleX(1.0f);
        this.kenBurnsImage01.setScaleY(1.0f);
        this.headline01 = (TextView) view.findViewById(R.id.tvKenBurnsHeadline01);
        this.headline02 = (TextView) view.findViewById(R.id.tvKenBurnsHeadline02);
        // Headlines appear only on tablets; elsewhere both are removed from layout and
        // transitionTo skips all headline work too.
        if (this.getResources().getBoolean(R.bool.isTablet)) {
            this.headline01.setText(this.statements[this.currentIndex]);
            this.headline01.setAlpha(1.0f);
            this.headline02.setAlpha(0.0f);
        } else {
            this.headline01.setVisibility(View.GONE);
            this.headline02.setVisibility(View.GONE);
        }

        this.kenBurnsImage02 = (ImageView) view.findViewById(R.id.ivKenBurnsImage02);
        this.kenBurnsImage02.setImageBitmap(null);
        this.kenBurnsImage02.setAlpha(0.0f);
        this.kenBurnsImage02.setScaleX(1.0f);
        this.kenBurnsImage02.setScaleY(1.0f);

        this.kenBurnsImage01.setOnClickListener(new KenBurnsNextClickListener(this));
        this.kenBurnsImage02.setOnClickListener(new KenBurnsSkipClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        transitionRunnable = new KenBurnsRepeatRunnable(this);
        handler = new Handler();
        // A new Handler and runnable are made on each resume and dropped in onPause, so
        // removeCallbacks there targets the post from the same cycle.
        handler.postDelayed(this.transitionRunnable, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(transitionRunnable);
        this.handler = null;
        this.transitionRunnable = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("nextIndex", this.currentIndex);
    }

    final void swapImages() {
        ImageView firstImage;
        ImageView nextImage;
        TextView firstHeadline;
        TextView nextHeadline;
        // The view whose alpha is below 0.5 is hidden and is passed first, which transitionTo's
        // parameter order treats as the incoming view. Example: after onCreateView image 01 is at
        // 1 and image 02 at 0, so image 02 receives the next picture and fades in while image 01
        // fades out.
        if (this.kenBurnsImage02.getAlpha() >= .5) {
            firstImage = this.kenBurnsImage01;
            nextImage = this.kenBurnsImage02;
            firstHeadline = this.headline01;
            nextHeadline = this.headline02;
        } else {
            firstImage = this.kenBurnsImage02;
            nextImage = this.kenBurnsImage01;
            firstHeadline = this.headline02;
            nextHeadline = this.headline01;
        }

        transitionTo(firstImage, nextImage, firstHeadline, nextHeadline);
    }

    private void transitionTo(ImageView nextImage, ImageView firstImage, TextView nextHeadline, TextView firstHeadline) {

        // Advance with wrap-around: with ten ids, index 9 becomes 10 and is reset to 0.
        this.currentIndex++;
        if (this.currentIndex >= this.imageIds.length) {
            this.currentIndex = 0;
        }

        ImageLoader.getInstance().displayImage(ImageHelper.getThumbnailOrImagePath(getActivity(), this.imageIds[this.currentIndex], null, false), nextImage);
        // ofFloat with a single target value animates from the current value, so resetting alpha
        // and scale here sets the start points and undoes this view's earlier zoom.
        nextImage.setAlpha(0.0f);
        nextImage.setScaleX(1.0f);
        nextImage.setScaleY(1.0f);

        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            nextHeadline.setText(this.statements[this.currentIndex]);
            nextHeadline.setAlpha(0.0f);
        }

        ObjectAnimator nextAlpha = ObjectAnimator.ofFloat(nextImage, "alpha", new float[] { 1 });
        nextAlpha.setInterpolator(new LinearInterpolator());
        nextAlpha.setDuration(3000L);
        nextAlpha.setStartDelay(0L);

        ObjectAnimator firstAlpha = ObjectAnimator.ofFloat(firstImage, "alpha", new float[] { 0 });
        firstAlpha.setInterpolator(new LinearInterpolator());
        firstAlpha.setDuration(3000L);
        firstAlpha.setStartDelay(0L);

        // Only the incoming view zooms, from 1.0 to 1.2 over 17 seconds; the outgoing view keeps
        // its last scale until it is reused.
        ObjectAnimator zoomX = ObjectAnimator.ofFloat(nextImage, "scaleX", new float[] { 1.2f });
        zoomX.setInterpolator(new LinearInterpolator());
        zoomX.setDuration(17000L);
        zoomX.setStartDelay(0L);

        ObjectAnimator zoomY = ObjectAnimator.ofFloat(nextImage, "scaleY", new float[] { 1.2f });
        zoomY.setInterpolator(new LinearInterpolator());
        zoomY.setDuration(17000L);
        zoomY.setStartDelay(0L);

        AnimatorSet fadesSet = new AnimatorSet();
        ObjectAnimator nextHeadlineAlpha;
        ObjectAnimator firstHeadlineAlpha;
        if (isTablet) {
            nextHeadlineAlpha = ObjectAnimator.ofFloat(nextHeadline, "alpha", new float[] { 1 });
            nextHeadlineAlpha.setInterpolator(new LinearInterpolator());
            nextHeadlineAlpha.setDuration(3000L);
            nextHeadlineAlpha.setStartDelay(0L);

            firstHeadlineAlpha = ObjectAnimator.ofFloat(firstHeadline, "alpha", new float[] { 0 });
            firstHeadlineAlpha.setInterpolator(new LinearInterpolator());
            firstHeadlineAlpha.setDuration(3000L);
            firstHeadlineAlpha.setStartDelay(0L);

            fadesSet.play(nextAlpha).with(firstAlpha).with(nextHeadlineAlpha).with(firstHeadlineAlpha);
        } else {
            fadesSet.play(nextAlpha).with(firstAlpha);
        }

        AnimatorSet zoomSet = new AnimatorSet();
        zoomSet.play(zoomX).with(zoomY);

        AnimatorSet set = new AnimatorSet();
        // The fades run together for three seconds and the zoom starts when they end, so one
        // transition animates for twenty seconds.
        set.play(zoomSet).after(fadesSet);
        set.start();
    }
}
