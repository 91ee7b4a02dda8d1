package com.dradatro.android.common.adapter;

import android.widget.Filter;

/**
 * Does no matching. It only triggers a refresh of the adapter's current items.
 */
class SearchResultFilter extends Filter {
    final SearchResultAdapter adapter;

    SearchResultFilter(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence s) {
        FilterResults results = new FilterResults();
            // A null constraint leaves count at 0, so publishResults skips the refresh.
            if(s != null){
                // we don't need to filter for real in here
                // if we return count > 0 publishResults will be notified
                results.count = adapter.getCount();
            }
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults results) {
        // Refresh only when rows exist. An empty adapter is left alone.
        if(results != null && results.count > 0){
            adapter.notifyDataSetChanged();
        }
    }
}
