/*
 * Pages through a fixed array of statement ids, creating a StatementDetailFragment for the id at a
 * position when the pager asks for it; the page count is the array length.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.nutritionmyth.fragments.StatementDetailFragment;

public class IdsPagerAdapter extends FragmentPagerAdapter
{
	private long[] ids;

	public IdsPagerAdapter(FragmentManager fm, long[] ids)
	{
		super(fm);
		this.ids = ids;
	}
	
	@Override
	public Fragment getItem(int position)
	{	
		return StatementDetailFragment.newInstance(ids[position]);
	}

	@Override
	public int getCount()
	{
		return ids.length;
	}
}
