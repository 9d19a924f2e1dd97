/*
 * Feeds the radio header ViewPager from a list of AirableRadioHeaderPageItem, one page per item.
 * getItem builds a fresh AirableRadioHeaderFragment through newInstance and hands every page the
 * same ellipsis listener, and getCount is the list size.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

public class AirableRadioViewPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "AirableViewPagerAdapter";
    private ArrayList<AirableRadioHeaderPageItem> mHeaderPageList;
    private Activity mActivity;
    private onViewPagerEllipsizeListener mViewPagerEllipsizeListener;


    public AirableRadioViewPagerAdapter(Activity activity, ArrayList<AirableRadioHeaderPageItem> headerPageItemArrayList, Fragment airableFragment, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        // Uses the given fragment's child fragment manager, so the page fragments are nested in
        // that fragment's lifecycle.
        super(airableFragment.getChildFragmentManager());
        mHeaderPageList = headerPageItemArrayList;
        mActivity = activity;
        mViewPagerEllipsizeListener = viewPagerEllipsizeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it needs a new fragment for a position,
        // and each call creates a new page.
        return AirableRadioHeaderFragment.newInstance(mActivity, position, mHeaderPageList.get(position), mViewPagerEllipsizeListener);
    }

    @Override
    public int getCount() {
        CustomAppLog.Log("i", TAG, "mHeaderPageList size :" + mHeaderPageList.size());
        return mHeaderPageList.size();
    }

    /**
     * Returns the item behind a page; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public AirableRadioHeaderPageItem getRadioHeaderPageItem(int position) {
        return mHeaderPageList.get(position);
    }
}
