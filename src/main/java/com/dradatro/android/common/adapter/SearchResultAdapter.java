/*
 * Backs a list or dropdown of search results: each SearchItem supplies an optional icon, two text
 * lines and a payload object, and getView binds them into a recycled row whose child views are
 * cached in a ViewHolder. Callers replace the whole list with setItems, which triggers a redraw.
 * The filter built in the constructor does not narrow the list; for a non-null query it only
 * reports the current count, and a count above zero re-notifies this adapter.
 */
package com.dradatro.android.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements Filterable {
    private Filter filter;
    private List<SearchItem> items;
    private Context context;

    public SearchResultAdapter(Context context) {
        filter = new SearchResultFilter(this);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set gives zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's payload rather than the SearchItem, so selection code gets back the
        // object the caller supplied.
        return this.items != null ? this.items.get(position).payload : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final SearchItem item = this.items.get(position);
        ViewHolder holder;
        // With no row to recycle, inflate one and store its three child views in the tag for later
        // reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(CommonResources.layout.list_item_search, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(CommonResources.id.list_item_search_icon);
            holder.line1View = (TextView) view.findViewById(CommonResources.id.list_item_search_line1);
            holder.line2View = (TextView) view.findViewById(CommonResources.id.list_item_search_line2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // set icon
        if(item.getIconResId() != 0){
            holder.icon.setImageResource(item.getIconResId());

            holder.icon.setVisibility(View.VISIBLE);
        }
        else{
            // An icon id of 0 means no icon; INVISIBLE, unlike GONE, keeps the icon's space in the
            // row.
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // set line 1
        holder.line1View.setText(item.getLine1());
        // set line 2
        holder.line2View.setText(item.getLine2());

        // hide line 2 if text is empty
        if(TextUtils.isEmpty(holder.line2View.getText())){
            holder.line2View.setVisibility(View.GONE);
        }
        else{
            // Set explicitly because a recycled row may still be hidden from an earlier item.
            holder.line2View.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public static class SearchItem {
        private int iconResId;
        private String line1;
        private String line2;
        private Object payload;

        public SearchItem(int iconResId, String line1, String line2, Object payload) {
            this.iconResId = iconResId;
            this.line1 = line1;
            this.line2 = line2;
            this.payload = payload;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView icon;
        TextView line1View;
        TextView line2View;
    }
}
