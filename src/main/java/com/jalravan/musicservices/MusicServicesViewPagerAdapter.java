/*
 * Supplies one MusicServicesViewPagerFragment for each PageModel, and the page count is the size
 * of the list. The state adapter may destroy and recreate page fragments, so getItem builds each
 * one fresh through newInstance from its page number and icon list.
 */
package com.jalravan.musicservices;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravan.util.PageModel;

import java.util.ArrayList;

public class MusicServicesViewPagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<PageModel> mPageList;
	
    public MusicServicesViewPagerAdapter(ArrayList<PageModel> list, FragmentManager fm) {
        super(fm);
        mPageList = list;
    }

    @Override
    public Fragment getItem(int position) {        
    	
        return MusicServicesViewPagerFragment.newInstance(position,
        		mPageList.get(position).getmPageNumber(),
        		mPageList.get(position).getmList());
    } 
    
    @Override
    public int getCount() {
        return mPageList.size();
    }    
}
