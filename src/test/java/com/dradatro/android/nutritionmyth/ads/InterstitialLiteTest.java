/*
 * Checks that InterstitialManager frees an activity once its interstitial request ends without an
 * ad. A pending interstitial is set before NavigatorActivity starts, and after the main looper
 * runs no activity may be registered. A direct showInterstitial then registers the activity in
 * shownActivities until the looper is idled again.
 */
package com.dradatro.android.nutritionmyth.ads;

import static org.junit.Assert.assertTrue;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lite ads: an interstitial request that gets no fill frees its screen for the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLiteTest {

    @Test
    public void unfilledInterstitialFreesTheScreen() {
        NavigatorActivity.setPendingInterstitial("/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_SplashScreen_BeforeSession");
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // Lets the request made at start finish. Its entry must be gone before the second request,
        // or the containsKey check below could pass for the wrong reason.
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialManager.instance.shownActivities.isEmpty());

        InterstitialManager.instance.showInterstitial(activity, InterstitialAds.adUnitPaths[0]);
        // The entry exists right after the call, before any looper work runs.
        assertTrue(InterstitialManager.instance.shownActivities.containsKey(activity));
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialManager.instance.shownActivities.isEmpty());
    }
}
