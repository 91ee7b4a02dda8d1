/*
 * Hosts a ViewPager of statement detail pages for an array of ids and reports page changes on
 * EventBus as sticky PageSelectedEvents, which the statement list uses to check its matching row.
 * The arguments give the ids and the starting index. setPage moves the pager from code while
 * suppressing the event for that change. The share methods forward to the detail fragment of the
 * current page.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.view.IndicatorLineView;
import com.dradatro.android.nutritionmyth.adapter.IdsPagerAdapter;
import com.dradatro.android.nutritionmyth.pro.R;

import de.greenrobot.event.EventBus;

public class StatementPagerFragment extends BaseNutritionFragment implements ViewPager.OnPageChangeListener {

	private ViewPager pager;	
	private IndicatorLineView pagerIndicator;   
    private IdsPagerAdapter pagerAdapter;
    /**
     * Taken from the arguments in onCreateView and handed to the pager adapter.
     */
    private long[] statementIds;
    /**
     * Index into statementIds of the first page shown; stays 0 without the argument.
     */
    private int selectedPosition;
    private AdView adView;
    /**
     * True means the next onPageSelected is posted. setPage clears it when it changes the page, so
     * that page changes made in code are not echoed back.
     */
    private boolean postPageEvent;
    
    public static StatementPagerFragment newInstance(long[] statementIds, int selectedPosition) {
        StatementPagerFragment fragment = new StatementPagerFragment();
        Bundle args = new Bundle();
        args.putLongArray("statementIds", statementIds);
        args.putInt("selectedPosition", selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(getArguments() != null) {
        	if(getArguments().containsKey("statementIds")) {
        		this.statementIds = getArguments().getLongArray("statementIds");
        	}
        	if(getArguments().containsKey("selectedPosition")) {
        		this.selectedPosition = getArguments().getInt("selectedPosition");
        	}
        }        

		View rootView     = inflater.inflate(R.layout.fragment_statement_pager, container, false);
		// Pages are added to the activity's fragment manager, not a child manager, which is where
		// getCurrentPageFragment looks them up.
		pagerAdapter = new IdsPagerAdapter(getActivity().getSupportFragmentManager(), statementIds);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
		setPage(selectedPosition, false);
		// Set true after the initial setPage, so the first later selection is posted.
		postPageEvent = true;

        pagerIndicator = (IndicatorLineView)rootView.findViewById(R.id.pager_indicator);
		pagerIndicator.setViewPager(pager);
		// This fragment is registered on the indicator rather than on the pager directly, and page
		// changes reach it through the indicator.
		pagerIndicator.setOnPageChangeListener(this);

		// Runs after the pager and indicator are set up.
		ApplicationStatus.getInstance().getProjectConfiguration().onPagerViewCreated();
                
		return rootView;
	}
	
    @Override
    public void onDestroy() {
        // Destroys the ad view, when one exists, before the fragment's own teardown.
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    
    public void shareOnFacebook() {
    	// Takes the page under the current index; each share method uses the result without a null
    	// check.
    	StatementDetailFragment page = getCurrentPageFragment();
    	page.shareOnFacebook();
    }
    
    public void shareOnTwitter() {
    	StatementDetailFragment page = getCurrentPageFragment();
    	page.shareOnTwitter();
    }

    public void shareOnGplus() {
    	StatementDetailFragment page = getCurrentPageFragment();
    	page.shareOnGplus();
    }
    
    public void shareByIntent() {
    	StatementDetailFragment page = getCurrentPageFragment();
    	page.shareByIntent();
    }
    
    private StatementDetailFragment getCurrentPageFragment() {
    	// The tag has the form android:switcher:<view id>:<position> that FragmentPagerAdapter
    	// uses; if no fragment holds that tag the result is null.
    	return (StatementDetailFragment) getFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":"+pager.getCurrentItem());
    }
    
    /**
     * Example: current page 2, setPage(5) clears the flag, so the resulting onPageSelected(5) is
     * not posted; setPage(2) keeps it true because ViewPager raises no selection for an unchanged
     * page.
     */
    public void setPage(int position, boolean smoothScroll) {
    	postPageEvent = position == pager.getCurrentItem();
    	pager.setCurrentItem(position, smoothScroll);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	

	@Override
	public void onPageSelected(int position) {
        if(postPageEvent) {
        	// Sticky, so a list that registers later still receives the latest position.
        	EventBus.getDefault().postSticky(new PageSelectedEvent(position));
        }
        // Re-armed after every selection, so only the one selection caused by setPage is
        // suppressed.
        postPageEvent = true;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Carries the index into the pager's id array; it is an inner class, so each event refers to
	 * the fragment that posted it.
	 */
	public class PageSelectedEvent {
		
		private int position;
		
		public PageSelectedEvent(int newPosition) {
			position = newPosition;	
		}
		
		public int getPosition() {
			return position;
		}
	}
}
