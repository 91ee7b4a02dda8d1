/*
 * Builds the views inside a bare Activity under Robolectric and checks them through what they
 * visibly do. One DradatroSearchView goes through typing, clearing, submitting and picking a
 * suggestion, and both listeners add to one list, so the order of their calls is checked too. The
 * unit text tests draw onto a Canvas whose drawText is overridden to record each string and where
 * it lands, so layout is asserted from the coordinates the view really draws at.
 */
package com.dradatro.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.adapter.SearchResultAdapter.SearchItem;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's views: the search box clears and submits its query and hands on a picked suggestion; the unit text view
 * draws value and unit side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

    @Test
    public void searchViewClearsSubmitsQueryAndPassesOnSuggestion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DradatroSearchView searchView = new DradatroSearchView(activity);
        activity.setContentView(searchView);
        final List<Object> received = new ArrayList<Object>();
        searchView.setOnQueryListener(new DradatroSearchView.OnQueryListener() {
            public void onQuerySubmitted(String query) { received.add(query); }
        });
        searchView.setOnSuggestionListener(new DradatroSearchView.OnSuggestionListener() {
            public void onSuggestionSelected(Object suggestion) { received.add(suggestion); }
        });
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Child 1 is taken as the clear button, so this depends on the view's child order.
        View clearButton = searchView.getChildAt(1);
        assertEquals(View.GONE, clearButton.getVisibility());

        searchView.queryTextView.setText("apple");
        // Running the looper lets text-change handling show the clear button.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, clearButton.getVisibility());
        clearButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", searchView.queryTextView.getText().toString());
        assertEquals(View.GONE, clearButton.getVisibility());
        // After a clear, the keyboard must be showing so the user can type again.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        searchView.queryTextView.setText("apple");
        searchView.queryTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting must hide the keyboard and pass apple to the query listener exactly once.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(Arrays.<Object>asList("apple"), received);

        // Two suggestions show in the dropdown; the picked one's payload goes to the listener.
        searchView.setSuggestions(Arrays.asList(new SearchItem(0, "Apple pie", "", 7L), new SearchItem(0, "Apricot", "fruit", 8L)));
        // Running the looper lets the dropdown open with the two suggestions set above.
        ShadowLooper.idleMainLooper();
        assertTrue(searchView.queryTextView.isPopupShowing());
        ListView dropdown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, dropdown.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = dropdown.getAdapter().getView(1, null, dropdown);
        assertEquals("Apricot", ((TextView) row.findViewById(R.id.list_item_search_line1)).getText().toString());
        dropdown.performItemClick(row, 1, 1);
        // The listener must receive 8L, the last constructor argument of the picked SearchItem,
        // not its title.
        assertEquals(Arrays.<Object>asList("apple", 8L), received);
    }

    @Test
    public void unitTextViewDrawsValueThenUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnitTextView view = new UnitTextView(activity);
        view.setValue("72.5");
        view.setUnit("kg");
        // AT_MOST specs let the view size itself to its content within 400 by 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final List<String> texts = new ArrayList<String>();
        final List<Float> xs = new ArrayList<Float>();
        final List<Float> ends = new ArrayList<Float>();
        // Each drawText call records the string, its start x, and its end as x plus the paint's
        // measured width.
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                xs.add(x);
                ends.add(x + paint.measureText(text));
            }
        });
        // The unit is drawn with a leading space, and getUnit returns " kg" even though "kg" was
        // set.
        assertEquals(Arrays.asList("72.5", " kg"), texts);
        assertTrue("unit drawn after the value", xs.get(1) > xs.get(0));
        assertTrue("unit inside the view", ends.get(1) <= view.getMeasuredWidth());
        assertEquals(" kg", view.getUnit());
    }

    @Test
    public void rightAlignedUnitTextViewGrowsWithItsValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set gives the view right|top gravity, as a layout file would.
        UnitTextView view = new UnitTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, "right|top").build());
        // WRAP_CONTENT lets the view's width follow its text.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setValue("7");
        view.setUnit("kg");
        ShadowLooper.idleMainLooper();
        view.setValue("72.5"); // as a bound value changes
        // Running the looper lets the relayout after the value change take place before drawing.
        ShadowLooper.idleMainLooper();
        final List<Float> edges = new ArrayList<Float>();
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                edges.add(x);
                edges.add(x + paint.measureText(text));
            }
        });
        // value, then unit, side by side within the view's width
        assertEquals(Arrays.asList(0f, 4f, 4f, 7f), edges);
        // The width of 7 equals the unit's end edge, so after the change the view is exactly as
        // wide as value plus unit.
        assertEquals(7, view.getWidth());
    }
}
