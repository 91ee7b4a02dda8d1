/*
 * Describes one navigation drawer entry: it keeps an icon, a title, a counter and an optional
 * fragment class name, builds that fragment on demand, and draws its own list row. A DrawerAdapter
 * calls getView and supplies the selected position and the colors. Rows are reused through a
 * holder kept on the view's tag, while separator items get a bare colored view instead. A
 * fillColor of 0 means the item has no color of its own and follows the adapter's colors.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.view.ColoredImageView;

public class FragmentDrawerItem implements DrawerItem {
    public int counter;
    /**
     * Passed to the fragment by createFragment; no constructor sets it, so callers assign it
     * directly.
     */
    public Bundle arguments;
    public String fragmentClassName;
    public int iconRes;
    public boolean doColorFill;
    /**
     * 0 means no own color; any other value overrides the adapter colors, see getView.
     */
    public int fillColor;
    public int itemId;
    public int titleRes;

    public FragmentDrawerItem(int iconRes, int titleRes, int counter, Class<? extends Fragment> fragmentClass, boolean doColorFill, int itemId) {
        // Same as the main constructor with fillColor 0, so the item takes the adapter's colors.
        this(iconRes, titleRes, counter, fragmentClass, doColorFill, 0, itemId);
    }

    public FragmentDrawerItem(int iconRes, int titleRes, int counter, Class<? extends Fragment> fragmentClass, boolean doColorFill, int fillColor, int itemId) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.counter = counter;
        // A null class leaves fragmentClassName null; only the name is kept, and the fragment is
        // instantiated from it later.
        if (fragmentClass != null) this.fragmentClassName = fragmentClass.getName();
        this.doColorFill = doColorFill;
        this.fillColor = fillColor;
        this.itemId = itemId;
    }

    @Override
    public Fragment createFragment(Context context) {
        // Builds a new fragment instance by class name on each call, handing it the arguments
        // bundle.
        return Fragment.instantiate(context, this.fragmentClassName, this.arguments);
    }

    @Override
    public int getId() {
        return this.itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
        boolean isSelectedItem = adapter.getSelectedPosition() == position;
        View itemView;
        // Separators are drawn as a plain colored bar instead of an inflated row
        if (this instanceof SeparatorDrawerItem) {
            itemView = new View(parent.getContext());
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, adapter.getSeparatorHeight()));
            itemView.setBackgroundColor(adapter.getSeparatorColor());
        } else {
            View rootView;
            DrawerItemHolder viewHolder;
            // A view without a tag, such as a separator bar, cannot be recycled as a row, so a
            // fresh row is inflated and its child views are cached in a holder on the tag.
            if (convertView == null || convertView.getTag() == null) {
                rootView = LayoutInflater.from(parent.getContext()).inflate(CommonResources.layout.list_item_drawer, parent, false);
                viewHolder = new DrawerItemHolder();
                viewHolder.rootView = rootView;
                viewHolder.indicatorView = rootView.findViewById(CommonResources.id.drawer_item_indicator);
                viewHolder.iconView = (ColoredImageView) rootView.findViewById(CommonResources.id.drawer_item_icon);
                viewHolder.titleView = (TextView) rootView.findViewById(CommonResources.id.drawer_item_title);
                viewHolder.counterView = (TextView) rootView.findViewById(CommonResources.id.drawer_item_counter);
                rootView.setTag(viewHolder);
            } else {
                viewHolder = (DrawerItemHolder) convertView.getTag();
                rootView = convertView;
            }
            if (isSelectedItem) {
                // Selected with no own color: the icon fill follows doColorFill, and the icon and
                // title both use the adapter's selected color. Selected with an own color: fill is
                // forced on with the adapter's item color, while the title takes the selected
                // color.
                if (this.fillColor == 0) {
                    viewHolder.iconView.setDoColorFill(this.doColorFill);
                    viewHolder.iconView.setFillColor(adapter.getSelectedItemColor());
                    viewHolder.titleView.setTextColor(adapter.getSelectedItemColor());
                } else {
                    viewHolder.iconView.setDoColorFill(true);
                    viewHolder.iconView.setFillColor(adapter.getItemColor());
                    viewHolder.titleView.setTextColor(adapter.getSelectedItemColor());
                }
            } else if (this.fillColor == 0) {
                viewHolder.iconView.setDoColorFill(this.doColorFill);
                viewHolder.iconView.setFillColor(adapter.getItemColor());
                viewHolder.titleView.setTextColor(adapter.getItemColor());
            } else {
                viewHolder.iconView.setDoColorFill(true);
                viewHolder.iconView.setFillColor(this.fillColor);
                viewHolder.titleView.setTextColor(this.fillColor);
            }
            // Every bound field is set here because a recycled row still shows the previous item's
            // values.
            viewHolder.indicatorView.setVisibility(isSelectedItem ? View.VISIBLE : View.INVISIBLE);
            viewHolder.iconView.setImageResource(this.iconRes);
            viewHolder.titleView.setText(this.titleRes);
            viewHolder.counterView.setText(String.valueOf(this.counter));
            // A counter of 0 removes the badge from the layout; any other value, negative ones
            // included, is shown.
            viewHolder.counterView.setVisibility(this.counter == 0 ? View.GONE : View.VISIBLE);
            itemView = rootView;
        }
        return itemView;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public String getFragmentClassName() {
        return this.fragmentClassName;
    }

    private static class DrawerItemHolder {
        TextView counterView;
        View indicatorView;
        ColoredImageView iconView;
        View rootView;
        TextView titleView;
    }
}
