/*
 * Shows a grid of other apps to promote, read from CrossPromoRegistry in onCreate. That list then
 * drives the congratulation text, the grid adapter, the visibility tracking and
 * PromoItemClickListener, which reads promoItems and origin directly. origin labels every tracking
 * event and store link. It defaults to "settings" when no argument supplies it.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.layout.CardGridItem;
import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.common.util.CrossPromoRegistry;
import com.dradatro.android.common.util.CrossPromoRegistry.CrossPromoApp;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.util.events.EventTracker;

import java.util.List;

public class CrossPromoFragment extends BaseFragment {
    protected GridView gridView;
    protected TextView congratulationsView;
    /**
     * Loaded once in onCreate and indexed by position by both the adapter and the click listener,
     * so their positions line up.
     */
    List<CrossPromoApp> promoItems;
    /**
     * Where the screen was opened from; sent as the label of the tracking events.
     */
    String origin;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is only set when hosted by DradatroEmptyFragmentActivity.
        if (activity instanceof DradatroEmptyFragmentActivity) {
            activity.setTitle(CommonResources.string.drawer_dradatro_apps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.origin = getArguments().getString("origin");
        }
        if (this.origin == null) {
            this.origin = "settings";
        }
        setHasOptionsMenu(true);
        // Sent only when the launching intent carries extraAfterSession set to true; a missing
        // extra counts as false.
        if (getActivity().getIntent().hasExtra("extraAfterSession") && getActivity().getIntent().getBooleanExtra("extraAfterSession", false)) {
            EventTracker.trackEvent(17196646403L, getActivity());
        }
        // Loaded here, before onCreateView reads it to pick the congratulation text.
        this.promoItems = CrossPromoRegistry.getPromotedApps(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(CommonResources.menu.fragment_cross_promo, menu);
        // The store shortcut is only offered on Google market builds
        if (!"GOOGLE".equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())) {
            MenuItem playStoreButton = menu.findItem(CommonResources.id.action_play_store);
            if (menu != null) {
                playStoreButton.setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == CommonResources.id.action_play_store) {
            AppLinkUtil.openMarketSearch(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(CommonResources.layout.fragment_cross_promo_bolt, container, false);
        this.gridView = (GridView) this.rootView.findViewById(CommonResources.id.fragment_cross_promo_gridview);
        this.congratulationsView = (TextView) this.rootView.findViewById(CommonResources.id.fragment_cross_promo_congratulations);
        // With no apps left the text says all were downloaded, with 1 to 4 it says nearly all, and
        // with 5 or more the view keeps the visibility from its layout.
        if (this.promoItems.isEmpty()) {
            this.congratulationsView.setText(CommonResources.string.downloaded_all_apps);
            this.congratulationsView.setVisibility(View.VISIBLE);
        } else if (this.promoItems.size() < 5) {
            this.congratulationsView.setText(CommonResources.string.downloaded_nearly_all_apps);
            this.congratulationsView.setVisibility(View.VISIBLE);
        }
        setupGrid();
        return this.rootView;
    }

    private void setupGrid() {
        // Called from onCreateView, so the adapter is built only after promoItems has been loaded.
        this.gridView.setAdapter(new PromoAdapter());
        this.gridView.setOnItemClickListener(new PromoItemClickListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, one screen view, one show event and one show event
        // per app, named show.<appKey>.<trackingLabel>, are sent, so three apps give five tracking
        // calls.
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "cross_promo");
            AnalyticsTracker.getInstance().trackEvent(getActivity(), "cross_promo", "show", this.origin, null);
            for (CrossPromoApp app : this.promoItems) {
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "cross_promo", "show." + app.getAppKey() + "." + app.getTrackingLabel(), this.origin, null);
            }
        }
    }

    public class PromoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows at most CrossPromoRegistry.maxApps cells, so with more promoted apps only the
            // first ones appear, in list order.
            return Math.min(CrossPromoFragment.this.promoItems.size(), CrossPromoRegistry.maxApps);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardGridItem gridItem;
            // A recycled view is cast to CardGridItem, the only view type this adapter creates.
            if (convertView == null) {
                gridItem = new CardGridItem(CrossPromoFragment.this.getActivity());
            } else {
                gridItem = (CardGridItem) convertView;
            }
            CrossPromoApp promoApp = CrossPromoFragment.this.promoItems.get(position);
            gridItem.setText(promoApp.getTitle());
            gridItem.setImageResource(promoApp.getImageResId());
            return gridItem;
        }
    }
}
