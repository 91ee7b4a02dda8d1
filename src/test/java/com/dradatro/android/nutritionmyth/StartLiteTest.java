/*
 * Checks the lite build's start: the configuration must report no pro version, NavigatorActivity
 * must pass the same main-screen check StartTest uses, and its options menu must show go pro.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lite: the same main screen, with go pro in the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiteTest {

    @Test
    public void mainScreenOffersGoPro() {
        // The variant is checked first, so a run under the pro configuration fails here and not on
        // the menu check below.
        assertFalse(ApplicationStatus.getInstance().getProjectConfiguration().isProVersion());

        // setup() runs create, start, resume and makes the activity visible, so the views can
        // report isShown().
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        StartTest.assertMainScreen(activity);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_navigator_go_pro).isVisible());
    }
}
