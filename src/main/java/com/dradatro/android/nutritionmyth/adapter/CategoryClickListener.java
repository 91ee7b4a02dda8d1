package com.dradatro.android.nutritionmyth.adapter;

import android.view.View;

/**
 * The field named position holds the category id that bindView passes in.
 */
class CategoryClickListener implements View.OnClickListener
{
	final int position;
	final CategoryGridAdapter adapter;
	
	CategoryClickListener(CategoryGridAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.fragment.openStatementList(position);
	}
}
