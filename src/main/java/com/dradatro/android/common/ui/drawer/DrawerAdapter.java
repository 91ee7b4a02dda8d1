/*
 * List adapter for the drawer rows. Each DrawerItem builds its own row in getView and is given the
 * adapter, so it can read the colors, the separator height and the selected position. Rows of type
 * SeparatorDrawerItem are disabled, so they cannot be clicked. Every change to the items or the
 * selection calls notifyDataSetChanged to redraw the list.
 */
package com.dradatro.android.common.ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {

	private List<DrawerItem> items = new ArrayList<DrawerItem>();
	private int separatorColor;
	private int itemColor;
	private int selectedItemColor;
	private int separatorHeight;
	private int selectedPosition;

	/**
	 * The colors (ARGB) that rows and separators are drawn with, and the separators' height in
	 * pixels.
	 */
	public DrawerAdapter(int separatorColor, int itemColor, int selectedItemColor, int separatorHeight) {
		this.separatorColor = separatorColor;
		this.itemColor = itemColor;
		this.selectedItemColor = selectedItemColor;
		this.separatorHeight = separatorHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerItem item = items.get(position);
		return item.getView(position, convertView, parent, this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if (position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0; the activity identifies rows through DrawerItem.getId instead.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return !(items.get(position) instanceof SeparatorDrawerItem);
	}

	public void setItems(List<DrawerItem> newItems) {
		// setItems replaces the whole list, while addItems appends to it.
		items.clear();
		addItems(newItems);
		notifyDataSetChanged();

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void addItems(List<DrawerItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public int getItemColor() {
		return itemColor;
	}

	public int getSelectedItemColor() {
		return selectedItemColor;
	}

	public int getSeparatorColor() {
		return separatorColor;
	}

	public int getSeparatorHeight() {
		return separatorHeight;
	}

}
