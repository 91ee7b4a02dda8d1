/*
 * Follows the lite main screen's options menu to the go-pro and cross-promotion screens and checks
 * that each ends in an ACTION_VIEW intent carrying a store link. Menu items are clicked through
 * the shadow activity. Each started intent is captured with getNextStartedActivity and used to
 * build the next activity. findButton walks the go-pro content view to find the Button to click.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.dradatro.android.nutritionmyth.activities.CrossPromoActivity;
import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lite: the main screen's menu offers go pro, whose button opens the pro app's store link, and the
 * cross promotion, whose tiles open the promoted apps' links.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProLiteTest {

    @Test
    public void goProAndCrossPromoOpenStoreLinks() {
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // A fresh RoboMenu is filled by onCreateOptionsMenu so the go-pro item's visibility can be
        // read directly.
        RoboMenu menu = new RoboMenu(navigator);
        navigator.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_navigator_go_pro).isVisible());
        shadowOf(navigator).clickMenuItem(R.id.menu_navigator_go_pro);
        Intent intent = shadowOf(navigator).getNextStartedActivity();
        assertEquals(GoProActivity.class.getName(), intent.getComponent().getClassName());

        GoProActivity goPro = Robolectric.buildActivity(GoProActivity.class, intent).setup().get();
        // Clicks the first Button found under the content root in depth-first order.
        findButton(goPro.findViewById(android.R.id.content)).performClick();
        Intent store = shadowOf(goPro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The whole link, tracking parameters included, is compared exactly, so any change in how
        // the link is built fails here.
        assertEquals("http://www.vendor.example/apps/android/com_dradatro_nutritionmyth_pro/pro?utm_source=nutritionmyth.lite&utm_medium=android&utm_campaign=go_pro&utm_content=gopro_main_fragment",
                store.getDataString());

        shadowOf(navigator).clickMenuItem(R.id.menu_navigator_cross_promo);
        intent = shadowOf(navigator).getNextStartedActivity();
        assertEquals(CrossPromoActivity.class.getName(), intent.getComponent().getClassName());
        CrossPromoActivity promo = Robolectric.buildActivity(CrossPromoActivity.class, intent).setup().get();
        GridView grid = (GridView) promo.findViewById(R.id.fragment_cross_promo_gridview);
        // Idles the looper so the grid has child views before getChildAt(0) is passed in.
        ShadowLooper.idleMainLooper();
        // Sends position 0 and id 0 through the grid's item click listener.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent app = shadowOf(promo).getNextStartedActivity();
        // Only the leading part of the promoted link is checked, so its query may vary; the full
        // link is the failure message.
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // the first promoted app's store page
        assertTrue(app.getDataString(), app.getDataString().startsWith("http://www.vendor.example/apps/android/dradatro/pro?"));
    }

    /**
     * Depth-first pre-order search: a Button returns itself, a view that is not a group returns
     * null, and a group returns the first match among its children in index order. Null means the
     * tree holds no Button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            Button button = findButton(group.getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
