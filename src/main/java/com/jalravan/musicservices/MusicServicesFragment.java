/*
 * Shows a two-page swipeable grid of music service buttons, with two indicator images that mark
 * the current page. onCreateView inflates the layout, shows the loading view and registers the
 * fragment as the pager's page listener. If the host activity's isUserClickOnPlaylistField flag is
 * clear, it then calls ShowMusicServicesContent at once; otherwise the loading view stays up until
 * ShowMusicServicesContent is called. ShowMusicServicesContent hides the loading view, builds the
 * page list, sets the pager adapter and draws the indicators, and onPageSelected swaps the two
 * indicator images as the user swipes.
 */
package com.jalravan.musicservices;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loader.ImageViewAsyncTask;
import com.jalravan.util.IconButtonModel;
import com.jalravan.util.PageModel;

import java.util.ArrayList;

public class MusicServicesFragment extends Fragment implements ViewPager.OnPageChangeListener {
	public static final String TAG = MusicServicesFragment.class.getSimpleName();

	private static final String MUSICSERVICES_SCHEME = "settings";
    private static final String MUSICSERVICES_AUTHORITY = "musicservices";
    
	/**
	 * Builds a public constant URI from the settings scheme and the musicservices authority;
	 * nothing in this fragment reads it.
	 */
	public static final Uri MUSICSERVICES_URI = new Uri.Builder().scheme(MUSICSERVICES_SCHEME).authority(MUSICSERVICES_AUTHORITY).build();
	
	ViewPager mMusicServicesViewPager;
	MusicSrvicesRecyclerAdapter mMusicServicesRecyclerAdapter;
	RecyclerView mMusicServicesRecyclerView;
	ArrayList<PageModel> mMusicServicesPages;
	MusicServicesViewPagerAdapter mViewPagerAdapter;
	Context mContext;
	private FragmentActivity mActivity;
	private ProgressBar mLoadingBar;
    private TextView mNoItemText;
    private View mLoadingView;
    ImageView theIndicator1;
    ImageView theIndicator2;

	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stores the activity's base context for the ImageViewAsyncTask image loads in
		// ShowMusicServicesContent and onPageSelected.
		mContext = getActivity().getBaseContext();
		
		mActivity = getActivity();
		
		View rootView = inflater.inflate(R.layout.skideev_music_services_layout, container, false);
				
		 mLoadingView = rootView.findViewById(R.id.skideev_empty_list);
    	 mNoItemText = (TextView)mLoadingView.findViewById(R.id.skideev_no_item_text);
    	 mLoadingBar = (ProgressBar)mLoadingView.findViewById(R.id.skideev_loading_progress);
    	 
    	 // The loading view stays visible until ShowMusicServicesContent hides it.
    	 mLoadingView .setVisibility(View.VISIBLE);
    	 
         theIndicator1 = (ImageView)rootView.findViewById(R.id.imageIndicator1);
		 theIndicator2 = (ImageView)rootView.findViewById(R.id.imageIndicator2);
		
		 mMusicServicesViewPager = (ViewPager)rootView.findViewById(R.id.music_services_pager);
		
		 // Only onPageSelected does work; the other two listener callbacks are empty.
		 mMusicServicesViewPager.setOnPageChangeListener(this);

		 // The cast requires the host activity to be a SkideevActivity, or it throws
		 // ClassCastException.
		 if(!((SkideevActivity)mActivity).isUserClickOnPlaylistField)
			 ShowMusicServicesContent();
		 
		 return rootView;
	}

	/**
	 * Uses views assigned in onCreateView, so it must only be called after onCreateView has run.
	 */
	public void ShowMusicServicesContent(){
		mLoadingView .setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.GONE);
        mNoItemText.setVisibility(View.GONE); 

		// Must run before the adapter is built, because the adapter keeps a reference to
		// mMusicServicesPages.
		LoadMusicServicesArrayList();
		
		// Uses the child fragment manager so the page fragments are nested inside this fragment.
		mViewPagerAdapter = new MusicServicesViewPagerAdapter(mMusicServicesPages,getChildFragmentManager());
		
		//Selected (filled) indicator
		new ImageViewAsyncTask(mContext, theIndicator1).execute(R.drawable.indicator_2);
		
		//Unselected (blank) indicator
		new ImageViewAsyncTask(mContext, theIndicator2).execute(R.drawable.indicator_3);
		
		mMusicServicesViewPager.setAdapter(mViewPagerAdapter);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Positions 0 and 1 swap which indicator gets the filled image; any other position changes
	 * nothing, since only two pages exist.
	 */
	@Override
	public void onPageSelected(int arg0) {
		//Selected (filled) indicator
		if (arg0 == 0) { 
			new ImageViewAsyncTask(mContext, theIndicator1).execute(R.drawable.indicator_2);
			
			new ImageViewAsyncTask(mContext, theIndicator2).execute(R.drawable.indicator_3);
		
		} else if (arg0 == 1) { 
			new ImageViewAsyncTask(mContext, theIndicator1).execute(R.drawable.indicator_3);
			
			new ImageViewAsyncTask(mContext, theIndicator2).execute(R.drawable.indicator_2);
		}		
	}	
	
	/**
	 * Builds twelve IconButtonModel entries in slot order and wraps them in two PageModels. Each
	 * page fragment uses getmUrl as an app package name, and each call replaces
	 * mMusicServicesPages with a new list.
	 */
	public void LoadMusicServicesArrayList(){
		mMusicServicesPages = new ArrayList<PageModel>();
		ArrayList<IconButtonModel> mList = new ArrayList<IconButtonModel>();
		
		mList.add(new IconButtonModel(1, R.drawable.service_spotify_icon, "com.spotify.music", ""));
		mList.add(new IconButtonModel(2, R.drawable.service_rhapsody_icon, "com.rhapsody", "Rhapsody"));
		mList.add(new IconButtonModel(3, R.drawable.service_double_twist_icon, "com.doubleTwist.androidPlayer", "Double Twist"));	
		
		mList.add(new IconButtonModel(4, R.drawable.service_all_play_radio_icon, "com.qualcomm.qce.allplay.radio", "AllPlay Radio"));
		mList.add(new IconButtonModel(5, R.drawable.service_napster_icon, "com.rhapsody.napster", "Napster"));
		mList.add(new IconButtonModel(6, R.drawable.service_dar_fm_icon, "com.astroplayerdarfm", "Dar Fm"));
		
		mList.add(new IconButtonModel(7, R.drawable.service_astro_player_icon, "com.astroplayer", "Astro Player"));
		mList.add(new IconButtonModel(8, R.drawable.service_aupeo_icon, "com.aupeo.AupeoNextGen", "Aupeo"));
		mList.add(new IconButtonModel(9, R.drawable.service_soma_fm_icon, "com.somafm", "Soma Fm"));
		
		mList.add(new IconButtonModel(10, R.drawable.service_air_audio_icon, "eu.airaudio", "Air Audio"));
		mList.add(new IconButtonModel(11, R.drawable.service_kt_genie_icon, "com.ktmusic.geniemusic", "KT Genie"));
		mList.add(new IconButtonModel(12, R.drawable.service_recochoku_icon, "jp.recochoku.android.store", "Recochoku"));	
		
		// Both pages share the same twelve-entry list. Page number 1 makes the page fragment show
		// entries 0 to 5, and page number 2 makes it show entries 6 to 11.
		mMusicServicesPages.add(new PageModel(1, mList));
		mMusicServicesPages.add(new PageModel(2, mList));
		
	}	
}
