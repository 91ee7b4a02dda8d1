/*
 * Click handler for locked categories: starts GoProActivity through the adapter's context,
 * whichever view was clicked.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;

class GoProClickListener implements View.OnClickListener
{
	final CategoryGridAdapter adapter;
	
	GoProClickListener(CategoryGridAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.getContext().startActivity(new Intent(adapter.getContext(), GoProActivity.class));
	}
}
