/*
 * Drives the lite build's category grid from the main screen. A click on the categories button
 * attaches the grid, BrowseTest.waitFor polls until its adapter has cells, and the test clicks a
 * cell view taken directly from the adapter. One test checks that the last cell, a locked
 * category, starts GoProActivity. The other sets premium through PremiumManager after the main
 * screen is up, then follows the started intent into StatementListActivity and waits for
 * statements.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradatro.android.common.util.premium.PremiumManager;
import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.StatementListActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lite: a category locked in the lite version opens the go-pro screen; after an upgrade while the
 * app runs, a category still lists its statements.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridLiteTest {

    @Test
    public void lockedCategoryOpensGoPro() throws Exception {
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        activity.findViewById(R.id.btnCategories).performClick();
        // The grid exists only after the button click, so findViewById may be null at first and
        // the condition checks that before reading the adapter.
        BrowseTest.waitFor(() -> activity.findViewById(R.id.gvCategoryGrid) != null
                && ((GridView) activity.findViewById(R.id.gvCategoryGrid)).getAdapter().getCount() > 0);
        GridView grid = activity.findViewById(R.id.gvCategoryGrid);

        // Locked categories sort last.
        ListAdapter adapter = grid.getAdapter();
        // The cell comes straight from the adapter with no parent, so performClick reaches only
        // the click handling set on the cell itself, not the grid's item click listener.
        View cell = adapter.getView(adapter.getCount() - 1, null, grid);
        // Empties the queue of started activities, so the assertion below sees only what the cell
        // click started.
        shadowOf(activity).clearNextStartedActivities();
        cell.performClick();
        assertEquals(GoProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryListsStatementsAfterUpgradeWhileRunning() throws Exception {
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // Bought while the app runs; cell 0 is the favourites, cell 1 a category.
        PremiumManager.getInstance(activity).setPremium(true);
        activity.findViewById(R.id.btnCategories).performClick();
        BrowseTest.waitFor(() -> activity.findViewById(R.id.gvCategoryGrid) != null
                && ((GridView) activity.findViewById(R.id.gvCategoryGrid)).getAdapter().getCount() > 0);
        GridView grid = activity.findViewById(R.id.gvCategoryGrid);
        // Clicking this category cell must start the statement list, not the go-pro screen.
        grid.getAdapter().getView(1, null, grid).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The list is built from the intent the cell started and must fill within waitFor's
        // timeout, or the test fails.
        ListView list = Robolectric.buildActivity(StatementListActivity.class, intent).setup().get().findViewById(R.id.lvStatementList);
        BrowseTest.waitFor(() -> list.getAdapter().getCount() > 0);
    }
}
