/*
 * Supplies a ViewPager with one LightControlViewPagerFragment per PageModel, and the page count
 * equals the list size. As a FragmentStatePagerAdapter, it calls getItem only when a page is
 * needed and can destroy off-screen fragments while keeping their saved state.
 */
package com.jalravan.lightcontrol;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravan.util.PageModel;

import java.util.ArrayList;

public class LightControlViewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<PageModel> mPageList;
    public LightControlViewPagerAdapter(ArrayList<PageModel> pagelist , FragmentManager fm) {
        super(fm);
        this.mPageList = pagelist;
    }



    @Override
    public Fragment getItem(int position) {

        // Passes the pager position together with the page's own number and item list to the
        // fragment factory.
        return LightControlViewPagerFragment.newInstance(position, mPageList.get(position).getmPageNumber(), mPageList.get(position).getmList());

    }

    @Override
    public int getCount() {
        return mPageList.size();
    }
}
