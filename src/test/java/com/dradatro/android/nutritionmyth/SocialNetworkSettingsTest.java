/*
 * Stores a Facebook token in the user settings, opens the sharing settings screen and expects its
 * button to read disconnect; a click must clear the token and switch the text to connect.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Button;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing settings: the bound Facebook button disconnects a stored connection and its text follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworkSettingsTest {

    @Test
    public void facebookButtonDisconnects() {
        User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // The token is set before the activity is built, so the button's first text reflects a
        // stored connection.
        user.fbAccessToken.set("token-1");

        Activity activity = Robolectric.buildActivity(SocialNetworkSettingsActivity.class).setup().get();
        Button facebook = (Button) activity.findViewById(R.id.btnFacebookConnect);
        assertEquals(activity.getString(R.string.disconnect), facebook.getText().toString());

        facebook.performClick();
        // Idling runs the work queued by the click before the token and button text are read.
        ShadowLooper.idleMainLooper();

        assertNull(user.fbAccessToken.get());
        assertEquals(activity.getString(R.string.connect), facebook.getText().toString());
    }
}
