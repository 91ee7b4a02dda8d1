/*
 * Binds a statement cursor to list rows drawn as a vertical timeline of circles joined by lines,
 * each with a headline, a favourite mark and a rounded picture. newView caches the child views in
 * a ViewHolder tag. bindView sets every visibility, background and image on each call because rows
 * are recycled. When no user is logged in, statements not enabled for logged-out use are drawn in
 * grey with a greyscale picture.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.GreyscaleRoundedDisplayer;
import com.dradatro.android.nutritionmyth.util.ImageHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

public class StatementListAdapter extends CursorAdapter
{
	private LayoutInflater inflater;
	/**
	 * The two option sets load and cache images the same way and differ only in the displayer:
	 * coloured rounded or greyscale rounded.
	 */
	private DisplayImageOptions roundedOptions;
	private DisplayImageOptions greyscaleOptions;
	private boolean isTablet;

	static class ViewHolder
	{
		ImageView image;
		ImageView favoriteIcon;
		TextView name;
		View circle;
		View lineCircleTop;
		View lineCircleBottom;
		View lineItemTop;
		View lineItemBottom;
	}
	
	public StatementListAdapter(Context context, Cursor cursor, boolean isTablet)
	{
		super(context, cursor, true);
		inflater = LayoutInflater.from(context);

		// Create rounded bitmap options for image loader
		int imageBorderRadiusPixels = Math.round(context.getResources().getDimension(R.dimen.list_item_statement_image_size) / 2f);
		// The radius is half the image size, so a 64px image gets radius 32 and is drawn as a
		// circle.
		roundedOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(imageBorderRadiusPixels)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		greyscaleOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new GreyscaleRoundedDisplayer(imageBorderRadiusPixels)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		this.isTablet = isTablet;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = inflater.inflate(R.layout.list_item_statement, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) v.findViewById(R.id.ivStatementListImage);
		holder.favoriteIcon = (ImageView) v.findViewById(R.id.ivStatementListFavorite);
		holder.name = (TextView) v.findViewById(R.id.tvStatementListName);
		holder.circle = v.findViewById(R.id.vwCircle);
		holder.lineCircleTop = v.findViewById(R.id.vwLineCircleTop);
		holder.lineCircleBottom = v.findViewById(R.id.vwLineCircleBottom);
		holder.lineItemTop = v.findViewById(R.id.vwLineItemTop);
		holder.lineItemBottom = v.findViewById(R.id.vwLineItemBottom);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View v, Context context, Cursor c)
	{
		ViewHolder holder = (ViewHolder) v.getTag();
		int enabledLoggedOutIdx = c.getColumnIndexOrThrow("enabledLoggedOut");
		boolean enabledLoggedOut = c.getInt(enabledLoggedOutIdx) > 0;
		
		// The first row has nothing above it, so both of its top lines are hidden.
		if(c.getPosition() == 0)
		{
			holder.lineCircleTop.setVisibility(View.GONE);
			holder.lineItemTop.setVisibility(View.GONE);
		}
		else
		{
			holder.lineCircleTop.setVisibility(View.VISIBLE);
			holder.lineItemTop.setVisibility(View.VISIBLE);
		}
		
		// The last row, including the only row of a one-row list, ends the timeline below the
		// circle but keeps the item's bottom line. Other rows continue the circle line instead.
		// With 3 rows, row 0 shows only its circle bottom line and row 2 only its item bottom
		// line.
		if(c.getPosition() == 0 && c.getCount() == 1)
		{
			holder.lineCircleBottom.setVisibility(View.GONE);
			holder.lineItemBottom.setVisibility(View.VISIBLE);
		}
		else if(c.getPosition() != 0 && c.getPosition() == c.getCount() - 1)
		{
			holder.lineCircleBottom.setVisibility(View.GONE);
			holder.lineItemBottom.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lineCircleBottom.setVisibility(View.VISIBLE);
			holder.lineItemBottom.setVisibility(View.GONE);
		}
		
		// Column 0 is read as the statement id and passed to the headline lookup.
		long statementId = c.getLong(0);
		String picture = ImageHelper.getThumbnailOrImagePath(context, null, c.getString(c.getColumnIndexOrThrow("pictureRed")), true);
		int headlineColumnIdx = c.getColumnIndexOrThrow("headline");
		holder.name.setText(ImageHelper.getStringResourceByName(context, c.getString(headlineColumnIdx), statementId));
		
		int isFavoriteIdx = c.getColumnIndexOrThrow("isFavorite");
		// A null isFavorite counts as not favourite. The icon is cleared as well as hidden, so a
		// recycled row shows no stale star.
		if(!c.isNull(isFavoriteIdx) && c.getInt(isFavoriteIdx) > 0)
		{
			holder.favoriteIcon.setImageResource(R.drawable.button_favorite_small);
			holder.favoriteIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.favoriteIcon.setImageDrawable(null);
			holder.favoriteIcon.setVisibility(View.GONE);
		}
		
		DisplayImageOptions options;
		
		// The row is greyed only when no user is logged in and the statement is not
		// enabledLoggedOut; the choice of image options follows the same test.
		if(!NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn() && !enabledLoggedOut)
		{
			holder.circle.setBackgroundResource(R.drawable.circle_grey);
			holder.lineCircleTop.setBackgroundResource(R.color.background_dgrey);
			holder.lineCircleBottom.setBackgroundResource(R.color.background_dgrey);
			holder.lineItemTop.setBackgroundResource(R.color.background_dgrey);
			holder.lineItemBottom.setBackgroundResource(R.color.background_dgrey);
			options = greyscaleOptions;
		}
		else
		{
			holder.circle.setBackgroundResource(R.drawable.selector_statement_list_circle);
			holder.lineCircleTop.setBackgroundResource(R.color.accent);
			holder.lineCircleBottom.setBackgroundResource(R.color.accent);
			holder.lineItemTop.setBackgroundResource(R.color.accent);
			holder.lineItemBottom.setBackgroundResource(R.color.accent);
			options = roundedOptions;
		}
		
		// A null picture path clears the image, so a recycled row does not keep the previous
		// statement's picture.
		if (picture != null)
		{
			ImageLoader.getInstance().displayImage(picture, holder.image, options);
		}
		else
		{
			holder.image.setImageDrawable(null);
		}
	}
}
