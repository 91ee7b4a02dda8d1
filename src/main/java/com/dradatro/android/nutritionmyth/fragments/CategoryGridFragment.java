/*
 * Shows the categories in a grid, loaded in the background from the content provider through a
 * CursorLoader. onCreateView starts loader 0 and attaches an adapter that has no cursor yet.
 * onLoadFinished then swaps the loaded cursor in, and onLoaderReset swaps it out. onStart switches
 * the action bar to an up-navigable "categories" title and onStop puts back the logo and the
 * flavor title, so the two must stay paired. Tapping a category ends in openStatementList, which
 * launches the statement list for that id.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dradatro.android.nutritionmyth.adapter.CategoryGridAdapter;
import com.dradatro.android.nutritionmyth.activities.StatementListActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Displays a grid of categories
 */
public class CategoryGridFragment extends BaseNutritionFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static CategoryGridFragment newInstance() {
        return new CategoryGridFragment();
    }

    // Views
    private GridView categoryGrid;
    private View gridLineTop;

    // Adapter
    private CategoryGridAdapter categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        final View v = inflater.inflate(R.layout.fragment_category_grid, container, false);

        // Find views
        gridLineTop = v.findViewById(R.id.vwCategoryGridLineTop);
        categoryGrid = (GridView) v.findViewById(R.id.gvCategoryGrid);

        // The top divider line is shown only when the isTablet resource flag is true; otherwise it
        // is removed from the layout entirely.
        if (getResources().getBoolean(R.bool.isTablet)) {
            gridLineTop.setVisibility(View.VISIBLE);
        }
        else {
            gridLineTop.setVisibility(View.GONE);
        }

        // Set up adapter and load categories
        getLoaderManager().initLoader(0, null, this);
        // The adapter starts with a null cursor and shows rows only once onLoadFinished hands it
        // data; swapAdapterCursor skips the swap while this field is still null.
        categoryAdapter = new CategoryGridAdapter(getActivity(), null, this);
        categoryGrid.setAdapter(categoryAdapter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher_white);
        actionBar.setTitle(R.string.categories);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reverses the onStart settings, though the icon set there is left unchanged.
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(R.string.flavor_name);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Content Provider Query
        Uri baseUri = ContentDescriptor.Statement.CONTENT_URI_DISTINCT;
        // Aliasing categoryId as _id supplies the _id column that cursor-backed adapters require,
        // while categoryId is still available under its own name.
        String[] projection = new String[] {
                "categoryId AS _id",
                "categoryId",
                "categoryName",
                "enabledInLiteVersion"
        };

        // Selection and sort
        String selection = null;
        String[] selectionArgs = null;
        // Lite-enabled categories come first because DESC puts 1 before 0, then ascending id; e.g.
        // (id 3, flag 1), (id 1, flag 0), (id 2, flag 1) come out as 2, 3, 1.
        String sortOrder = "enabledInLiteVersion DESC, categoryId ASC";

        // When the fragment is detached no loader is created, because a CursorLoader needs a
        // context.
        if (getActivity() == null) {
            return null;
        }

        return new CursorLoader(getActivity(), baseUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapAdapterCursor(loader, data);
    }

    /**
     * Swaps adapter cursor when the data is loaded or changes
     */
    public void swapAdapterCursor(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the grid keeps showing whatever cursor it already had.
        if (categoryAdapter != null && data != null) {
            categoryAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so it no longer uses the cursor the loader is about to
        // release.
        if (categoryAdapter != null) {
            categoryAdapter.swapCursor(null);
        }
    }

    /**
     * Starts the statement list for the specified category
     *
     * @param categoryId the category to list
     */
    public void openStatementList(long categoryId) {
        // Start list activity
        Intent intent = new Intent(getActivity(), StatementListActivity.class);
        intent.putExtra("categoryId", categoryId);
        // Relies on the host activity, so this must only be called while the fragment is attached.
        getActivity().startActivity(intent);
    }
}
