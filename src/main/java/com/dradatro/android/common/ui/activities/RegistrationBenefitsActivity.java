/*
 * Builds the pager, a page counter and the buttons in code. Listener objects that receive this
 * activity handle page changes and the buttons, and they use its package-visible methods.
 * goToNextPage relies on page being the current page, and page only changes through setPage.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.model.IntPair;

import java.util.ArrayList;

/**
 * Shows the benefits of an account after registration, one page per (image, text) pair of the
 * what's-new features. Next on the last page ends with RESULT_OK; closing ends with
 * RESULT_CANCELED and the name of the page last shown ("last_shown_screen").
 */
public class RegistrationBenefitsActivity extends FragmentActivity {

    /**
     * Five names, one per benefit screen.
     */
    static final String[] SCREEN_NAMES = {"signup_benefit_1", "signup_benefit_2", "signup_benefit_3", "signup_benefit_4", "signup_benefit_5"};

    ViewPager viewPager;
    private TextView pageIndicator;
    private ArrayList<IntPair> benefits;
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        benefits = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration().getWhatsNewFeatures();
        // A missing feature list becomes an empty one, so the adapter and the page counter can
        // always call size().
        if (benefits == null) {
            benefits = new ArrayList<IntPair>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(this);
        viewPager.setId(CommonResources.id.pager);
        viewPager.setAdapter(new BenefitsAdapter());
        viewPager.setOnPageChangeListener(new BenefitsPageChangeListener(this));
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        pageIndicator = new TextView(this);
        pageIndicator.setGravity(Gravity.CENTER);
        root.addView(pageIndicator);
        Button next = new Button(this);
        next.setText(CommonResources.string.ok);
        next.setOnClickListener(new BenefitsNextClickListener(this));
        root.addView(next);
        Button terms = new Button(this);
        terms.setText(CommonResources.string.terms_of_service);
        terms.setOnClickListener(new BenefitsTermsClickListener(this));
        root.addView(terms);
        Button close = new Button(this);
        close.setText(CommonResources.string.cancel);
        close.setOnClickListener(new RegistrationBenefitsClickListener(this));
        root.addView(close);
        setContentView(root);
        // Shows the counter for the first page before any page change has happened.
        updatePageIndicator(0);
    }

    void goToNextPage() {
        // With three benefits, on page 1 the pager moves to page 2. On page 2, 3 < 3 is false, so
        // the screen ends with RESULT_OK. With an empty list, the first tap ends it.
        if (page + 1 < benefits.size()) {
            viewPager.setCurrentItem(page + 1, true);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    void setPage(int page) {
        this.page = page;
    }

    void updatePageIndicator(int page) {
        // The counter is one-based, so page 0 of three shows "1 / 3".
        pageIndicator.setText((page + 1) + " / " + benefits.size());
    }

    /**
     * Builds each page as one TextView and returns that view as the page's key, which is why
     * isViewFromObject compares them directly.
     */
    private class BenefitsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return benefits.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView text = new TextView(RegistrationBenefitsActivity.this);
            text.setGravity(Gravity.CENTER);
            // The pair's first value is used as a drawable resource, shown above the text; the
            // second is used as the text resource.
            text.setCompoundDrawablesWithIntrinsicBounds(0, benefits.get(position).first, 0, 0);
            text.setText(benefits.get(position).second);
            container.addView(text);
            return text;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
