/*
 * Binds a category cursor to grid cells, one cell per row, setting each cell's icon, name, click
 * target and divider lines in bindView. newView inflates the cell and caches its child views in a
 * ViewHolder tag. bindView runs for fresh and recycled cells alike, so it reads the tag and
 * overwrites every setting. Clicks go through CategoryClickListener back to the owning fragment,
 * or through GoProClickListener, which relies on getContext.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.CursorAdapter;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.nutritionmyth.fragments.CategoryGridFragment;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.ImageHelper;

public class CategoryGridAdapter extends CursorAdapter
{
	private LayoutInflater inflater;
	/**
	 * Package-visible so CategoryClickListener can call openStatementList on it.
	 */
	CategoryGridFragment fragment;
	/**
	 * Read once from resources; bindView takes positions modulo this value, so zero would throw
	 * ArithmeticException.
	 */
	private int columnCount;

	static class ViewHolder
	{
		RelativeLayout gridItem;
		ImageView image;
		TextView name;
		View lineLeft;
		View lineBottomLeft;
		View lineBottomRight;
	}
	
	public CategoryGridAdapter(Context context, Cursor cursor, CategoryGridFragment fragment)
	{
		super(context, cursor, true);
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		columnCount = context.getResources().getInteger(R.integer.category_gridview_column_count);
	}

	// Gives the click listeners of this package access to the adapter's context
	Context getContext()
	{
		return mContext;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = inflater.inflate(R.layout.grid_item_category, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.gridItem = (RelativeLayout) v.findViewById(R.id.vwCategoryGridItem);
		holder.image = (ImageView) v.findViewById(R.id.ivCategoryGridImage);
		holder.name = (TextView) v.findViewById(R.id.tvCategoryGridName);
		holder.lineLeft = v.findViewById(R.id.vwLineLeft);
		holder.lineBottomLeft = v.findViewById(R.id.vwLineBottomMarginLeft);
		holder.lineBottomRight = v.findViewById(R.id.vwLineBottomMarginRight);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View v, Context context, Cursor c)
	{
		ViewHolder holder = (ViewHolder) v.getTag();
		int categoryId = c.getInt(c.getColumnIndexOrThrow("categoryId"));
		int categoryNameIdx = c.getColumnIndexOrThrow("categoryName");
		String categoryName = ImageHelper.getStringResourceByName(context, c.getString(categoryNameIdx), -1L);
		int enabledInLiteIdx = c.getColumnIndexOrThrow("enabledInLiteVersion");
		boolean enabledInLite = c.getInt(enabledInLiteIdx) > 0;
		
		holder.name.setText(categoryName);
		// The greyed icon and the go-pro listener are used only in the non-pro version for
		// categories not enabled in lite. A listener is set on every bind because a recycled cell
		// keeps the previous one.
		if(!ApplicationStatus.getInstance().getProjectConfiguration().isProVersion() && !enabledInLite)
		{
			Drawable greyed = context.getResources().getDrawable(ImageHelper.getCategoryIconGrey(categoryId));
			holder.image.setImageDrawable(greyed);
			holder.gridItem.setOnClickListener(new GoProClickListener(this));
		}
		else
		{
			// The pressed state is added before WILD_CARD because a StateListDrawable uses the
			// first matching state; in the other order the white icon would never show.
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(ImageHelper.getCategoryIconWhite(categoryId)));
			drawable.addState(StateSet.WILD_CARD, context.getResources().getDrawable(ImageHelper.getCategoryIcon(categoryId)));
			holder.image.setImageDrawable(drawable);
			holder.gridItem.setOnClickListener(new CategoryClickListener(this, categoryId));
		}
		
		// position % columnCount is the column. With 3 columns, positions 0 and 3 are in the first
		// column and get no left line. Positions 2 and 5 are in the last column and keep only the
		// bottom-right margin line.
		if (c.getPosition() % columnCount == 0)
		{
			holder.lineLeft.setVisibility(View.GONE);
			holder.lineBottomLeft.setVisibility(View.VISIBLE);
			holder.lineBottomRight.setVisibility(View.GONE);
		}
		else if (c.getPosition() % columnCount == columnCount - 1)
		{
			holder.lineLeft.setVisibility(View.VISIBLE);
			holder.lineBottomLeft.setVisibility(View.GONE);
			holder.lineBottomRight.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lineLeft.setVisibility(View.VISIBLE);
			holder.lineBottomLeft.setVisibility(View.VISIBLE);
			holder.lineBottomRight.setVisibility(View.VISIBLE);
		}
		
		// Hides the bottom lines of any cell with no cell directly below it. With 7 items in 3
		// columns, positions 4, 5 and 6 meet position + 3 >= 7, while position 3 keeps its line
		// above item 6.
		if (c.getPosition() + columnCount >= c.getCount())
		{
			holder.lineBottomLeft.setVisibility(View.GONE);
			holder.lineBottomRight.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(position);
	}
}
