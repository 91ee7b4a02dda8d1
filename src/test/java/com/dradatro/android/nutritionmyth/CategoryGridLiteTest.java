package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lite: a category locked in the lite version opens the go-pro screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridLiteTest {

    @Test
    public void lockedCategoryOpensGoPro() throws Exception {
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        activity.findViewById(R.id.btnCategories).performClick();
        BrowseTest.waitFor(() -> activity.findViewById(R.id.gvCategoryGrid) != null
                && ((GridView) activity.findViewById(R.id.gvCategoryGrid)).getAdapter().getCount() > 0);
        GridView grid = activity.findViewById(R.id.gvCategoryGrid);

        // Locked categories sort last.
        ListAdapter adapter = grid.getAdapter();
        View cell = adapter.getView(adapter.getCount() - 1, null, grid);
        shadowOf(activity).clearNextStartedActivities();
        cell.performClick();
        assertEquals(GoProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
