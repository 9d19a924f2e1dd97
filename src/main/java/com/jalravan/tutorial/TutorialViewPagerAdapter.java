/*
 * Pager adapter that builds one TutorialViewPagerFragment per entry of the page list it is given;
 * the state adapter calls getItem only when a page needs a new fragment, and getCount sets the
 * page range.
 */
package com.jalravan.tutorial;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TutorialViewPagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<TutorialPageItem> mTutorialPageList;
	Activity mActivity;
	
	public TutorialViewPagerAdapter(Activity activity, ArrayList<TutorialPageItem> tutorialPageList, FragmentManager fm) {
		super(fm);
		mTutorialPageList = tutorialPageList;
		mActivity = activity;
	}

	
	@Override
	public Fragment getItem(int index) 
	{
		// The pager supplies an index between 0 and getCount()-1.
		return TutorialViewPagerFragment.newInstance(mActivity,mTutorialPageList.get(index));
	}

	
	@Override
	public int getCount() {
		return mTutorialPageList.size();
	}

}
