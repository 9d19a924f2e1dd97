/*
 * Builds one AirableAlbumHeaderFragment per header page item, for a pager nested inside an Airable
 * fragment, handing each fragment its position, its item, the activity and the ellipsize listener.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

/**
 * Pager over the header pages of an album, playlist, artist, track or episode. Pages that are not
 * kept keep only their saved state, not the fragment itself.
 */
public class AirableAlbumViewPagerAdapter extends FragmentStatePagerAdapter {

    public static String TAG = "AirableAlbumViewPagerAdapter";
    private ArrayList<AirableAlbumHeaderPageItem> mHeaderPageList;
    private Activity mActivity;
    private onViewPagerEllipsizeListener mViewPagerEllipsizeListener;

    public AirableAlbumViewPagerAdapter(Activity activity, ArrayList<AirableAlbumHeaderPageItem> headerPageItemArrayList, Fragment airableFragment, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        // The pages belong to airableFragment's child fragment manager, so they are removed and
        // restored along with that fragment.
        super(airableFragment.getChildFragmentManager());
        // The list is kept as given, not copied, and getCount, getItem and getAlbumHeaderPageItem
        // all read it, so it must not be null.
        mHeaderPageList = headerPageItemArrayList;
        mActivity = activity;
        mViewPagerEllipsizeListener = viewPagerEllipsizeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, and a position outside the list throws from
        // ArrayList.get.
        return AirableAlbumHeaderFragment.newInstance(mActivity, position, mHeaderPageList.get(position), mViewPagerEllipsizeListener);
    }

    @Override
    public int getCount() {
        CustomAppLog.Log("i", TAG, "mHeaderPageList size :" + mHeaderPageList.size());
        return mHeaderPageList.size();
    }

    public AirableAlbumHeaderPageItem getAlbumHeaderPageItem(int position) {
        return mHeaderPageList.get(position);
    }
}
