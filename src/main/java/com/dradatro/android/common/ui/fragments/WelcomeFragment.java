/*
 * One page of the welcome pager, filled from a TabInfo passed through the arguments bundle. The
 * pager drives it through WelcomePageCallbacks: selection logs the item's tag as a screen view,
 * and scrolling shifts and fades the page's views.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;
import com.dradatro.android.common.model.TabInfo;

public class WelcomeFragment extends BaseFragment implements WelcomePageCallbacks {
    private boolean hasAdvanced = false;
    private ImageView imageView;
    private TextView descriptionView;
    private TextView titleView;
    private TabInfo welcomeItem;

    /**
     * Use this factory rather than the constructor: onCreate reads the item back from the
     * arguments, which are kept when the fragment is re-created.
     */
    public static WelcomeFragment newInstance(TabInfo tabInfo) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", tabInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.welcomeItem = (TabInfo) getArguments().getSerializable("welcomeItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(CommonResources.layout.fragment_welcome, container, false);
        this.titleView = (TextView) rootView.findViewById(CommonResources.id.fragment_welcome_title);
        this.imageView = (ImageView) rootView.findViewById(CommonResources.id.fragment_welcome_image);
        this.descriptionView = (TextView) rootView.findViewById(CommonResources.id.fragment_welcome_description);
        this.titleView.setText(this.welcomeItem.titleResId);
        this.imageView.setImageResource(this.welcomeItem.position);
        this.descriptionView.setText(this.welcomeItem.iconResId);
        return rootView;
    }

    @Override
    public void onPageSelected() {
        getTracker().trackScreen(this.welcomeItem.tag);
        if (!this.hasAdvanced) {
            this.hasAdvanced = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        // Title and description slide at different speeds and fade out steeply
        this.titleView.setTranslationX((this.imageView.getWidth() * offset) * 1.0f);
        // With an image 400 px wide and an offset of 0.25, the title moves 100 px and the
        // description 300 px.
        this.descriptionView.setTranslationX((this.imageView.getWidth() * offset) * 3.0f);
        // Alpha is (1 - min(1, |offset|))^8, so it drops fast: an offset of 0.25 gives 0.75^8,
        // about 0.10, and an offset of 1 or more gives 0.
        float mult = 1.0f - Math.min(1.0f, Math.abs(offset));
        float alpha = (float) Math.pow(mult, 8.0d);
        this.imageView.setAlpha(alpha);
        this.titleView.setAlpha(alpha);
        this.descriptionView.setAlpha(alpha);
    }
}
