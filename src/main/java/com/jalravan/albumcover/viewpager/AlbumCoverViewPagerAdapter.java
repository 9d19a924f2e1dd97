/*
 * Supplies the album-cover ViewPager with one page per entry in the playback manager's song list,
 * building each page fragment from the MediaItem at that index.
 */
package com.jalravan.albumcover.viewpager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

public class AlbumCoverViewPagerAdapter extends FragmentStatePagerAdapter {
	public static final String TAG = "AlbumCoverViewPagerAdapter";
	Activity mActivity;
	
	private PlayBackManager mPlaybackManager;

	public AlbumCoverViewPagerAdapter(Activity
			activity, 
			Fragment thePlaybackFragment) {
		// Uses the playback fragment's child fragment manager, so the cover pages are nested
		// fragments owned by that fragment.
		super(thePlaybackFragment.getChildFragmentManager());
		mActivity = activity;
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
	}

	@Override
	public Fragment getItem(int position) {
		// The position indexes the same list that getCount sizes, so the list must not shrink
		// between the two calls.
		return AlbumCoverViewPagerFragment.newInstance(mActivity, 
				position, 
				mPlaybackManager.getmSongList().get(position));
	}

	@Override
	public int getCount() {
		
		// The size is read live on each call, so after the list changes the pager needs a
		// notifyDataSetChanged to see it.
		return mPlaybackManager.getmSongList().size();
	}
	
	// Forces the pages to be recreated whenever the data set changes
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

}
