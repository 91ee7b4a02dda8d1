/*
 * Shows the feature presentation: a pager whose pages come from the project configuration, over
 * two stacked background image views that cross-fade as the user swipes. onCreate decodes every
 * page background once, blurs it where the page asks for that, and keeps the results in bitmaps.
 * showPage loads the backgrounds of a page and its right neighbour, and onPageScrolled moves alpha
 * between them. Back, or the close button, reports progress when enabled and returns to the parent
 * screen through PostLoginFlowHelper.
 */
package com.dradatro.android.common.ui.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.adapter.WhatsNewPagerAdapter;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.registration.BlurHelper;
import com.dradatro.android.common.ui.registration.PostLoginFlowHelper;
import com.dradatro.android.common.util.IntentLauncher;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.view.IndicatorLineView;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;

public class WhatsNewActivity extends DradatroBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * The left view shows the current page's background and the right view the next page's. Their
     * alphas add up to 1 while scrolling.
     */
    ImageView backgroundLeft;
    ImageView backgroundRight;
    /**
     * Index of the page whose background is in backgroundLeft; -1 means none has been loaded yet.
     */
    int currentPage;
    private WhatsNewPagerAdapter adapter;
    private PostLoginFlowHelper postLoginFlowHelper;
    private ViewPager pager;
    /**
     * One decoded background per configured page, in page order.
     */
    private Bitmap[] bitmaps;
    /**
     * Controls whether leaving the screen tracks progress. The doReport intent extra can turn it
     * off; the default is true.
     */
    private boolean reportEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!IntentLauncher.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(CommonResources.layout.activity_whats_new);
        reportEnabled = getIntent().getBooleanExtra("doReport", reportEnabled);

        postLoginFlowHelper = new PostLoginFlowHelper(this);
        postLoginFlowHelper.restoreParentActivity();

        try
        {
            // The installed version code is stored in the shared settings view model. If the
            // package lookup fails, only the stack trace is printed and setup continues.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.set(pInfo.versionCode);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        if (!getResources().getBoolean(CommonResources.bool.whats_new_show_header))
        {
            findViewById(CommonResources.id.activity_whats_new_title).setVisibility(View.GONE);
        }

        backgroundLeft = (ImageView)findViewById(CommonResources.id.activity_whats_new_background_left);
        backgroundRight = (ImageView)findViewById(CommonResources.id.activity_whats_new_background_right);
        final ArrayList<WhatsNewViewModel> pages = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration().getWhatsNewViewModels();
        final int pageCount = pages.size();
        bitmaps = new Bitmap[pageCount];
        final Resources res = this.getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap sourceBitmap;
        // Each background is decoded once. When blurBackground is set, it is blurred with radius 6
        // and the decoded source is recycled, so only the blurred copy is kept.
        for (int i = 0; i < pageCount; i++) {
            sourceBitmap = BitmapFactory.decodeResource(res, pages.get(i).background, options);
            if (pages.get(i).blurBackground) {
                bitmaps[i] = new BlurHelper(this).blur(sourceBitmap, 6);
                sourceBitmap.recycle();
            } else {
                bitmaps[i] = sourceBitmap;
            }
        }

        // The right view starts fully transparent, so only the first page's background shows until
        // a swipe begins.
        backgroundRight.setAlpha(0f);
        // Resetting to -1 keeps the guard in showPage from skipping page 0. The following call
        // needs at least one configured page, since it reads bitmaps[0].
        currentPage = -1;
        showPage(0);
        adapter = new WhatsNewPagerAdapter(getSupportFragmentManager(), this);
        pager = (ViewPager) findViewById(CommonResources.id.activity_whats_new_pager);
        pager.setAdapter(adapter);

        IndicatorLineView line = (IndicatorLineView)findViewById(CommonResources.id.activity_whats_new_line);

        // With a single page, the indicator is hidden and onPageSelected is never called, so no
        // page screen is tracked. Otherwise the activity registers for page events on the
        // indicator line, not on the pager, and the starting page is tracked at once.
        if (pageCount == 1) {
            line.setVisibility(View.GONE);
        }
        else {
            line.setViewPager(pager);
            line.setOnPageChangeListener(this);
            // report the initially selected page
            onPageSelected(pager.getCurrentItem());
        }

        // The close button appears only when no page offers a button of its own, and clicking it
        // acts like back.
        if (!adapter.hasAnyButton()) {
            View close = findViewById(CommonResources.id.activity_whats_new_close_button);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart()
    {
        AnalyticsTracker.getInstance().trackScreen( this, "feature_presentation");
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        if (reportEnabled) {
            reportProgress();
        }
        // Progress is reported before navigating, and navigateToParent runs before super finishes
        // this activity.
        postLoginFlowHelper.navigateToParent();
        super.onBackPressed();
    }

    private void reportProgress() {
        // Percent of pages reached, counting the current one. With 4 pages on item 1 this is
        // round(25 * 2) = 50; with 3 pages on item 0 it is round(33.33) = 33.
        int progress = Math.round(100f / adapter.getCount() * (pager.getCurrentItem() + 1));
        AnalyticsTracker.getInstance().trackProgress(progress);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the page has settled, and nothing changes. Swiping from page 2 at
        // offset 0.25 keeps page 2 on the left at alpha 0.75 and shows page 3 on the right at
        // 0.25.
        if (positionOffset != 0) {
            showPage(position);
            // The last page has no right neighbour, so its alphas are left as they are.
            if ( bitmaps.length > position+1) {
                backgroundRight.setAlpha(positionOffset);
                backgroundLeft.setAlpha(1 - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions stay zero-based here, so the first page tracks feature_presentation_screen_0,
        // unlike the one-based benefits screen names.
        AnalyticsTracker.getInstance().trackScreen( this, "feature_presentation_screen_"+position);
    }

    private void showPage(int position) {
        // Skips reloading when the page is already shown. This matters because onPageScrolled
        // calls this on every scroll step.
        if (position == currentPage) return;
        backgroundLeft.setImageBitmap(bitmaps[position]);
        // The right view is updated only when a next page exists; on the last page it keeps its
        // previous image.
        if ( bitmaps.length > position+1) {
            backgroundRight.setImageBitmap(bitmaps[position+1]);
        }
        currentPage = position;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
