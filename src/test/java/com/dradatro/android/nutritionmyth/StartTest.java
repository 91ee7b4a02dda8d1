/*
 * Checks the pro build's start from the manifest. The running application must be
 * NutritionMythApplication and the configuration must report pro. NavigatorActivity is then
 * brought up through Robolectric; its four main buttons and the background image must be on
 * screen, and the options menu must hide go pro but show settings. assertMainScreen is static and
 * package-visible, so StartLiteTest runs the same screen check on the lite build.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pro: the app starts from the manifest and shows the main screen with its four buttons; go pro is
 * hidden from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenStarts() {
        // RuntimeEnvironment returns the application Robolectric built from the manifest; the
        // instanceof check fails if the manifest names another application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NutritionMythApplication);
        assertTrue(ApplicationStatus.getInstance().getProjectConfiguration().isProVersion());

        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        assertMainScreen(activity);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menu_navigator_go_pro).isVisible());
        assertTrue(menu.findItem(R.id.menu_navigator_settings).isVisible());
    }

    /**
     * The activity must already be visible, as setup() makes it. Otherwise isShown() is false and
     * the check fails even when the layout is right.
     */
    static void assertMainScreen(NavigatorActivity activity) {
        for (int id : new int[] {R.id.btnStartQuiz, R.id.btnCategories, R.id.btnLeaderboard, R.id.btnStatistics}) {
            // Both checks are kept: getVisibility() looks at the view alone, while isShown() also
            // needs every parent visible and the view attached to a window.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.findViewById(R.id.ivKenBurnsImage01).isShown());
    }
}
