package com.dradatro.android.nutritionmyth.adapter;

import android.view.View;

/**
 * Opens the statement list of the category id that bindView passes in.
 */
class CategoryClickListener implements View.OnClickListener
{
	final int categoryId;
	final CategoryGridAdapter adapter;
	
	CategoryClickListener(CategoryGridAdapter adapter, int categoryId)
	{
		this.adapter = adapter;
		this.categoryId = categoryId;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.fragment.openStatementList(categoryId);
	}
}
