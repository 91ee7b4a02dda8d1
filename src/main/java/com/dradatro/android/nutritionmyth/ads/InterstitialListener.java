/*
 * Callback for one interstitial load started by InterstitialManager. On success it shows the ad
 * only if the activity is still present and not finishing. On every outcome, whether loaded,
 * failed or skipped, it removes the activity from the manager's shownActivities, so a later
 * showInterstitial call for that activity can load again.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.app.Activity;

import com.dradatro.android.ads.manager.InterstitialSet;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdapter;

class InterstitialListener implements InterstitialSet.InterstitialListener {
    final InterstitialManager manager;
    final Activity activity;

    InterstitialListener(InterstitialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
    
    @Override
    public void onLoaded(InterstitialAdapter adapter)
    {
        if(activity != null && !activity.isFinishing())
        {
            adapter.show();
        }

        if(manager.shownActivities.containsKey(activity))
        {
            manager.shownActivities.remove(activity);
        }
    }
    
    @Override
    public void onFailed(int cause, String message, Exception exception)
    {
        if(manager.shownActivities.containsKey(activity))
        {
            manager.shownActivities.remove(activity);
        }
    }
    
    @Override
    public void onSkipped()
    {
        if(manager.shownActivities.containsKey(activity))
        {
            manager.shownActivities.remove(activity);
        }
    }
}
