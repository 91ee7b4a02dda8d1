/*
 * Handles a tap on a cross-promotion grid cell. It looks up the app at that position in the
 * fragment's promoItems and builds a store link labelled with the fragment's origin. It then
 * records the click with both the shared analytics tracker and the fragment's own tracker, and
 * opens the link.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.common.util.CrossPromoRegistry.CrossPromoApp;
import com.dradatro.android.common.util.IntentLauncher;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;

class PromoItemClickListener implements AdapterView.OnItemClickListener {
    final CrossPromoFragment fragment;

    PromoItemClickListener(CrossPromoFragment crossPromoFragment) {
        fragment = crossPromoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
        // Grid positions match list indexes because the adapter shows the list's first items in
        // order.
        CrossPromoApp app = fragment.promoItems.get(position);
        String openUrl = AppLinkUtil.generateProAppStoreLink(fragment.getActivity(), "cross_promo", fragment.origin, app.getAppKey(), app.getTrackingLabel());
        AnalyticsTracker.getInstance().trackEvent(fragment.getActivity(), "cross_promo", "click." + app.getAppKey() + "." + app.getTrackingLabel(), fragment.origin, null);
        fragment.getTracker().trackScreen("Cross Promo");
        fragment.getTracker().trackEvent(new com.dradatro.android.common.tracking.Analytics.Events.ExternalLinkEvent("Cross-Promo Screen", openUrl));
        IntentLauncher.openUrl(fragment.getActivity(), openUrl);
    }
}
