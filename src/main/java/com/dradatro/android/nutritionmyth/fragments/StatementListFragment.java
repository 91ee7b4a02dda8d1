/*
 * Shows the statements of one category, or the favorites, loaded through a CursorLoader, and opens
 * a pager at the chosen statement. onCreateView reads the category id and starts loader 1;
 * onCreateLoader builds the query; showStatements collects the ids the user may open, sets the
 * action bar title and hands the cursor to the adapter. A click on a permitted id opens the pager;
 * a click on any other id shows the login dialog. On tablets the first statement is clicked
 * automatically once, and sticky PageSelectedEvents from the pager keep the checked row in step.
 */
package com.dradatro.android.nutritionmyth.fragments;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.CustomDialog;
import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.nutritionmyth.activities.StatementListActivity;
import com.dradatro.android.nutritionmyth.activities.StatementPagerActivity;
import com.dradatro.android.nutritionmyth.adapter.StatementListAdapter;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.ImageHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StatementListFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Set only from the arguments; values of 100 and above query that category, any other value,
     * including the default 0, queries favorites.
     */
    private long categoryId;
    /**
     * Used as the action bar title and as a pager extra; holds the display name of the last
     * permitted row, or the favorites label for category 1.
     */
    private String categoryName;
    /**
     * Ids of the rows the user may open, in cursor order; null until the first load.
     * Package-visible because AutoClickRunnable reads element 0.
     */
    ArrayList<Long> statementIds;
    private TextView emptyText;
    private ImageView emptyImage;
    private boolean isTablet;
    /**
     * True whenever the fragment is rebuilt from saved state, which turns off the tablet
     * auto-select.
     */
    private boolean orientationChanged;
    /**
     * Package-visible so AutoClickRunnable can perform the click on it.
     */
    ListView listView;
    private StatementListAdapter adapter;
    private View statementLineRight;

    /**
     * Cleared after the first auto-select, so later loads of the cursor do not click again.
     */
    private boolean autoSelectPending = true;

    /**
     * Stores only categoryId; the title is derived from the loaded rows.
     */
    public static StatementListFragment newInstance(long categoryId) {
        StatementListFragment fragment = new StatementListFragment();
        Bundle args = new Bundle();
        args.putLong("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTablet);
        // True after any recreation from saved state, since onSaveInstanceState always writes
        // true, not only on rotation.
        orientationChanged = savedInstanceState == null ? false : savedInstanceState.getBoolean("orientationChanged", false);

        // Without this argument categoryId keeps its default 0, which selects the favorites query.
        if (getArguments() != null && getArguments().containsKey("categoryId")) {
            categoryId = getArguments().getLong("categoryId");
        }

        View rootView = inflater.inflate(R.layout.fragment_statement_list, container, false);

        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        emptyText.setVisibility(View.GONE);
        emptyImage = (ImageView) rootView.findViewById(R.id.ivEmpty);
        emptyImage.setVisibility(View.GONE);
        statementLineRight = rootView.findViewById(R.id.vwStatementListLineRight);
        if(isTablet){
        	statementLineRight.setVisibility(View.VISIBLE);
        } else {
        	statementLineRight.setVisibility(View.GONE);
        }
        listView = (ListView) rootView.findViewById(R.id.lvStatementList);
        listView.setOnItemClickListener(this);
        // Single choice lets the page event handler check one row at a time, unchecking the
        // previous one.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // showStatements does nothing while adapter is still null, so the adapter is created right
        // after this call.
        getLoaderManager().initLoader(1, null, this);
        // Starts without a cursor; the loader supplies it in showStatements.
        adapter = new StatementListAdapter(getActivity(), null, isTablet);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so any restore counts as an orientation change and suppresses the
        // auto-select.
        outState.putBoolean("orientationChanged", true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        // With no attached activity no loader is built and null is returned.
        if (getActivity() != null) {

        	// Category ids of 100 or above load the fact statements of that category; smaller ids
        	// load the favorites across categories.
        	if(categoryId >= 100){
    			// ifnull turns a missing favorite flag from the per-user join into 0 for the
    			// adapter.
    			String[] projection = {
    	        		"statements._id",
    					"categoryId",
    					"categoryName",
    					"headline",
    					"pictureRed",
    					"ifnull(isFavorite,0) as isFavorite",
    					"enabledInLiteVersion",
    					"enabledLoggedOut"};
    	    	
    	        	String selection = "categoryId = ? AND isFact = ?";
    	
    	        	// A logged-out user queries with user id 0 in the joined URI.
    	        	long userId = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn() ? NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get() : 0;
    	
    	        	// Binds the two placeholders: the category id, and 1 for isFact.
    	        	String[] selectionArguments = {String.valueOf(categoryId), String.valueOf(1)};
        			
    	    		Uri uri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);
    	    		
    	            cursorLoader = new CursorLoader(getActivity(), uri, projection, selection, selectionArguments, null);        		
	
        	} else {
				// isFavorite is not wrapped in ifnull here; rows with a null flag never match
				// isFavorite = 1 anyway.
				String[] projection = {
						"statements._id",
						"categoryId",
						"categoryName",
						"headline",
						"pictureRed",
						"isFavorite",
						"enabledInLiteVersion",
						"enabledLoggedOut"};

				long userId = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn() ? NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get() : 0;
				String[] selectionArguments = {String.valueOf(1)};

				Uri uri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);
				String selection = "isFavorite = ?";

				cursorLoader = new CursorLoader(getActivity(), uri, projection, selection, selectionArguments, null);
			}
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        showStatements(loader, cursor);
    }
    
    public void showStatements(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor or a missing adapter leaves the list, statementIds and the title
        // unchanged.
        if (adapter != null && cursor != null) {
        	
        	// Rebuilt on each load, so the id list handed to the pager always matches the latest
        	// query.
        	statementIds = new ArrayList<Long>();
        	
        	long id;
        	int columnIndex;
        	String lastCategoryName = "";
        	
        	// create ArrayList of available ids
        	cursor.moveToFirst();
        	while(!cursor.isAfterLast()) {
        		id = cursor.getLong(0);
        		
        		columnIndex = cursor.getColumnIndexOrThrow("categoryName");
        		// Resolved on every row, but only permitted rows copy it into categoryName.
        		lastCategoryName = ImageHelper.getStringResourceByName(getActivity(), cursor.getString(columnIndex), -1L);

        		// Any positive value lets a logged-out user open the row.
        		boolean enabledLoggedOut =  cursor.getInt(cursor.getColumnIndexOrThrow("enabledLoggedOut")) > 0;

        		// Logged-in users get every row. Example: logged out, with enabledLoggedOut 1, 0,
        		// 1 on three rows, statementIds holds only the first and third ids.
        		if( (NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) || enabledLoggedOut ){
        			statementIds.add(id);
            		// categoryName ends as the name of the last permitted row and keeps its
            		// previous value if no row is permitted.
            		categoryName = lastCategoryName;
        		}
        		cursor.moveToNext();
        	}
        	// Rewinds so the adapter gets the cursor at its first row.
        	cursor.moveToFirst();
        	
        	// Only category 1 uses the favorites label; other favorites queries take the title
        	// from their rows.
        	if (this.categoryId == 1L) {
        		categoryName = getString(R.string.favorites);
        	}
			// Dereferences getActivity() directly, so it runs only while the fragment is attached.
			getActivity().getActionBar().setTitle(categoryName);
        	
            // The loader owns and closes its cursors, so swapCursor is used, which does not close
            // the old one.
            adapter.swapCursor(cursor);

            // The empty views count all rows, including ones the user may not open, whereas the
            // auto-select below counts only permitted ids.
            if (cursor.getCount() > 0) {
                emptyText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }
            
            // Auto-selects only on tablets, only on a fresh start, only once per fragment, and
            // only when at least one id is permitted.
            if(isTablet && !orientationChanged && autoSelectPending && statementIds != null && statementIds.size() > 0) {
	        	autoSelectFirst();
	        	autoSelectPending = false;
	        }            
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
    
    /**
     * AutoClickThread receives this fragment; its runnable clicks position 0 with
     * statementIds.get(0) and a null view.
     */
    private void autoSelectFirst() {
    	// clicks the first statement from a separate thread
		Thread autoClickThread = new AutoClickThread(this);
        autoClickThread.start();
	}
    
    /**
     * Returns null, not an empty array, when no id is permitted. Example: ids 7 and 9 become
     * long[]{7, 9}.
     */
    private long[] getStatementIds(){
    	long[] idArray = null;
        if (statementIds != null && statementIds.size() > 0) {
        	// convert ArrayList<Long> to long[]
        	idArray = new long[statementIds.size()];
        	for(int i = 0; i < statementIds.size(); i++) {
        		idArray[i] = statementIds.get(i).longValue();
        	}
        }
        return idArray;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Sticky registration also delivers the last posted PageSelectedEvent at once.
    	EventBus.getDefault().registerSticky(this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Paired with the registration in onCreate; no events reach the fragment after this.
    	EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus calls this on the main thread, so the list can be changed here.
     */
    public void onEventMainThread(StatementPagerFragment.PageSelectedEvent event) {
    	// The pager index points into statementIds; the list row is the row holding that id. A
    	// sticky event left by an earlier pager arrives before this list has loaded.
    	if (statementIds == null || event.getPosition() >= statementIds.size()) return;
    	// Example: statementIds [4, 8], position 1, adapter ids 3, 4, 8 give row 2; without a
    	// match, row ends at getCount().
    	int row = 0;
    	while (row < adapter.getCount() && adapter.getItemId(row) != statementIds.get(event.getPosition())) row++;
    	listView.setItemChecked(row, true);
		listView.setSelection(row);
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	// id is the adapter's row id; rows missing from statementIds, or any click before the
    	// first load, lead to the login dialog.
    	if(statementIds != null && statementIds.contains(id)) {
        	// This local array shadows the field; this.statementIds below still means the list.
        	long[] statementIds = getStatementIds();
            
            // On tablets the host must be a StatementListActivity; the last argument is false for
            // the automatic click, which passes a null view.
            if(isTablet) {
        		((StatementListActivity) getActivity()).showStatementPager(getStatementIds(), this.statementIds.indexOf(id), view != null);
            } else {
            	// On phones the pager runs in its own activity, receiving the category, the title,
            	// the id array and the index of the clicked id.
            	Intent intent = new Intent(getActivity(), StatementPagerActivity.class);
            	intent.putExtra("categoryId",categoryId);
                intent.putExtra("categoryName",categoryName);
                intent.putExtra("statementIds",statementIds);
                intent.putExtra("selectedPosition",this.statementIds.indexOf(id));
                getActivity().startActivity(intent);
            }
    	} else {
			// Offers login: the positive button opens the login activity, the negative one only
			// closes the dialog.
			CustomDialog dialog = DialogUtils.createDialog(getActivity(),
					R.string.login_or_signup,
					R.string.login_dialog_text,
					R.string.login,
					new LoginDialogPositiveListener(this),
					R.string.ok,
					new LoginDialogNegativeListener(this)
					);
			dialog.show();
    	}
    }
}
