/*
 * Feeds a pager with one QuizDetailFragment per statement of the current QuizStatusDs.
 * setQuizStatus must be called before the pager asks for a count or an item, since both read it.
 */
package com.dradatro.android.nutritionmyth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.nutritionmyth.fragments.QuizDetailFragment;
import com.dradatro.android.nutritionmyth.fragments.QuizPagerFragment;
import com.dradatro.android.nutritionmyth.util.QuizStatusDs;

public class QuizPagerAdapter extends FragmentPagerAdapter
{
	private QuizStatusDs quizStatus;
	private QuizPagerFragment fragment;
	
	
	public QuizPagerAdapter(FragmentManager fm, QuizPagerFragment fragment)
	{
		super(fm);
		this.fragment = fragment;
	}

	public void setQuizStatus(QuizStatusDs quizStatus)
	{
		this.quizStatus = quizStatus;
	}
	
	@Override
	public Fragment getItem(int position)
	{	
		QuizDetailFragment fragment = QuizDetailFragment.newInstance(quizStatus.getStatement(position), position);
		// Targets the QuizPagerFragment with request code 0 so each page can report back to it;
		// this.fragment is needed because the local variable shadows the field.
		fragment.setTargetFragment(this.fragment, 0);
		return fragment;
	}

	@Override
	public int getCount()
	{
		return quizStatus.getStatementCount();
	}
}
