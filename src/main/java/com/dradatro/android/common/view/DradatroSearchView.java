/*
 * Builds the search bar in code: an AutoCompleteTextView backed by a SearchResultAdapter, with a
 * clear button beside it, in a LinearLayout that is horizontal by default. Editor actions,
 * suggestion clicks, clear taps and global layouts each go to a helper object that is built with
 * this view. Text changes and suggestion updates are posted to the view's message queue rather
 * than handled at once. submitQuery, setImeVisibility, handleGlobalLayout and refreshState are
 * package-private entry points for that work.
 */
package com.dradatro.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradatro.android.common.adapter.SearchResultAdapter;

import java.util.List;

/**
 * A search box: a query field with a clear button and a dropdown of suggestion rows. The search key
 * submits the query to the query listener; a tapped row goes to the suggestion listener.
 */
public class DradatroSearchView extends LinearLayout {

    public interface OnQueryListener {
        void onQuerySubmitted(String query);
    }

    public interface OnSuggestionListener {
        void onSuggestionSelected(Object suggestion);
    }

    /**
     * Package-private, unlike the other fields, so other classes in this package can reach the
     * query field and the suggestion listener.
     */
    final AutoCompleteTextView queryTextView;
    OnSuggestionListener suggestionListener;
    private OnQueryListener queryListener;
    private final ImageView clearButton;
    private final SearchResultAdapter adapter;

    public DradatroSearchView(Context context) {
        this(context, null);
    }

    public DradatroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryTextView = new AutoCompleteTextView(context);
        // A single-line field lets the keyboard show the search action set below instead of a
        // newline key.
        queryTextView.setSingleLine(true);
        queryTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryTextView.setOnEditorActionListener(new EditorActionListener(this));
        queryTextView.setOnItemClickListener(new SuggestionClickListener(this));
        adapter = new SearchResultAdapter(context);
        queryTextView.setAdapter(adapter);
        // Width 0 with weight 1 makes the field take whatever width the clear button leaves.
        addView(queryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setOnClickListener(new ClearButtonListener(this));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryTextView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Posting defers the work until the edit has been applied and the watcher has
                // returned.
                post(new SearchViewRunnable(DradatroSearchView.this));
            }
        });
        // Registered on the view tree, so it fires on layout passes anywhere in the window, not
        // only on this view's own.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        // Run once here so the clear button starts hidden, because the field is empty at
        // construction.
        refreshState();
    }

    public void setOnQueryListener(OnQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setOnSuggestionListener(OnSuggestionListener suggestionListener) {
        this.suggestionListener = suggestionListener;
    }

    /**
     * Shows the given rows under the query field.
     */
    public void setSuggestions(List<SearchResultAdapter.SearchItem> items) {
        adapter.setItems(items);
        // The Activity is passed only when the context is one; a wrapped context yields null. The
        // dropdown work is posted, so it runs after the adapter already holds the new items.
        post(new DropdownRunnable(this, getContext() instanceof Activity ? (Activity) getContext() : null));
    }

    void submitQuery() {
        CharSequence query = queryTextView.getText();
        // A query of only spaces trims to length 0 and is ignored: there is no callback, and the
        // keyboard and dropdown stay as they are. With no listener set, a real query still hides
        // both.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (queryListener != null) {
                queryListener.onQuerySubmitted(query.toString());
            }
            setImeVisibility(false);
            queryTextView.dismissDropDown();
        }
    }

    void setImeVisibility(boolean visible) {
        if (visible) {
            // Showing the keyboard is posted, while hiding happens at once through this view's
            // window token.
            post(new ImeRunnable(this));
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Aims the keyboard at the inner query field rather than at the search view itself.
     */
    static void showSoftInput(DradatroSearchView searchView, InputMethodManager imm, int flags) {
        imm.showSoftInput(searchView.queryTextView, flags);
    }

    /**
     * Keeps the dropdown as wide as the whole search view.
     */
    void handleGlobalLayout() {
        // Skips passes before layout, when the width is still 0, and writes only on a change. For
        // example, a 720-pixel view with a 600-pixel dropdown sets the dropdown to 720, and the
        // next pass leaves it alone.
        if (getWidth() > 0 && queryTextView.getDropDownWidth() != getWidth()) {
            queryTextView.setDropDownWidth(getWidth());
        }
    }

    /**
     * The clear button shows only while there is text to clear.
     */
    void refreshState() {
        clearButton.setVisibility(TextUtils.isEmpty(queryTextView.getText()) ? View.GONE : View.VISIBLE);
    }
}
