/*
 * Renders one page of six music service buttons, each with an icon and a title. A page receives
 * its page number and the full entry list through its arguments bundle; onCreateView uses entries
 * 0 to 5 for page 1 and 6 to 11 for page 2, then wires each button to launchApp with its entry's
 * getmUrl. launchApp treats that string as a package name: it starts the installed app, or
 * otherwise opens the app's store listing.
 */
package com.jalravan.musicservices;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.IconButtonModel;

import java.util.ArrayList;

public class MusicServicesViewPagerFragment extends Fragment {
	public static final String TAG = MusicServicesViewPagerFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
     * them back.
     */
    private static final String PAGENUMBER = "Page Number"; 
    private static final String LISTKEY = "List Key";
    
    private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public static MusicServicesViewPagerFragment newInstance(int position, int pageNumber, ArrayList<IconButtonModel> list) {
		MusicServicesViewPagerFragment newFragment = new MusicServicesViewPagerFragment();
		
        Bundle args = new Bundle();
        
        args.putInt(PAGENUMBER, pageNumber);
        args.putParcelableArrayList(LISTKEY, list);
        
        // Keeps the values in the arguments bundle, which Android restores when it recreates the
        // fragment; plain fields would come back unset.
        newFragment.setArguments(args);
        
        return newFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.skideev_music_services_view_pager_fragment, container, false);
				
		// getInt returns 0 when the key is missing. A page number other than 1 or 2 leaves the
		// inflated layout with no icons, titles or click listeners.
		int PageNumber = getArguments().getInt(PAGENUMBER);		
		CustomAppLog.Log("i", TAG,"PageNumber:"+PageNumber);
		
		// Page 1 needs at least 6 entries and page 2 needs at least 12, or the get calls below
		// throw IndexOutOfBoundsException.
		ArrayList<IconButtonModel> mList = getArguments().getParcelableArrayList(LISTKEY);
		
		// Slots are filled in the same order for images iVimageView01, 02, 11, 12, 21, 22, for
		// text views iVtextViewMs01 to 06 and for buttons iVbuttonMs1 to 6, so slot k of each kind
		// shows the same entry.
		if(PageNumber == 1){
			//Images buttons
			ImageView mPlayList01_iv = (ImageView)view.findViewById(R.id.iVimageView01);
			ImageView mPlayList02_iv = (ImageView)view.findViewById(R.id.iVimageView02);
			ImageView mPlayList03_iv = (ImageView)view.findViewById(R.id.iVimageView11);
			ImageView mPlayList04_iv = (ImageView)view.findViewById(R.id.iVimageView12);
			ImageView mPlayList05_iv = (ImageView)view.findViewById(R.id.iVimageView21);
			ImageView mPlayList06_iv = (ImageView)view.findViewById(R.id.iVimageView22);
			
			mPlayList01_iv.setImageResource(mList.get(0).getmIcone());
			mPlayList02_iv.setImageResource(mList.get(1).getmIcone());
			mPlayList03_iv.setImageResource(mList.get(2).getmIcone());
			mPlayList04_iv.setImageResource(mList.get(3).getmIcone());
			mPlayList05_iv.setImageResource(mList.get(4).getmIcone());
			mPlayList06_iv.setImageResource(mList.get(5).getmIcone());
			
			//text views
			TextView mPlayList01_tv = (TextView)view.findViewById(R.id.iVtextViewMs01);
			TextView mPlayList02_tv = (TextView)view.findViewById(R.id.iVtextViewMs02);
			TextView mPlayList03_tv = (TextView)view.findViewById(R.id.iVtextViewMs03);
			TextView mPlayList04_tv = (TextView)view.findViewById(R.id.iVtextViewMs04);
			TextView mPlayList05_tv = (TextView)view.findViewById(R.id.iVtextViewMs05);
			TextView mPlayList06_tv = (TextView)view.findViewById(R.id.iVtextViewMs06);
			
			mPlayList01_tv.setText(mList.get(0).getmTitle());
			mPlayList02_tv.setText(mList.get(1).getmTitle());
			mPlayList03_tv.setText(mList.get(2).getmTitle());
			mPlayList04_tv.setText(mList.get(3).getmTitle());
			mPlayList05_tv.setText(mList.get(4).getmTitle());
			mPlayList06_tv.setText(mList.get(5).getmTitle());
			
			//event button
			ButtonEvent1(view,mList.get(0).getmUrl());
			ButtonEvent2(view,mList.get(1).getmUrl());
			ButtonEvent3(view,mList.get(2).getmUrl());
			ButtonEvent4(view,mList.get(3).getmUrl());
			ButtonEvent5(view,mList.get(4).getmUrl());
			ButtonEvent6(view,mList.get(5).getmUrl());
			
		}else if(PageNumber == 2){
			//Images buttons
			ImageView mPlayList01_iv = (ImageView)view.findViewById(R.id.iVimageView01);
			ImageView mPlayList02_iv = (ImageView)view.findViewById(R.id.iVimageView02);
			ImageView mPlayList03_iv = (ImageView)view.findViewById(R.id.iVimageView11);
			ImageView mPlayList04_iv = (ImageView)view.findViewById(R.id.iVimageView12);
			ImageView mPlayList05_iv = (ImageView)view.findViewById(R.id.iVimageView21);
			ImageView mPlayList06_iv = (ImageView)view.findViewById(R.id.iVimageView22);
			
			// Offset of six: slot k shows entry k+6, so the first slot shows entry 6, the seventh
			// in the list.
			mPlayList01_iv.setImageResource(mList.get(6).getmIcone());
			mPlayList02_iv.setImageResource(mList.get(7).getmIcone());
			mPlayList03_iv.setImageResource(mList.get(8).getmIcone());
			mPlayList04_iv.setImageResource(mList.get(9).getmIcone());
			mPlayList05_iv.setImageResource(mList.get(10).getmIcone());
			mPlayList06_iv.setImageResource(mList.get(11).getmIcone());
			
			//text views
			TextView mPlayList01_tv = (TextView)view.findViewById(R.id.iVtextViewMs01);
			TextView mPlayList02_tv = (TextView)view.findViewById(R.id.iVtextViewMs02);
			TextView mPlayList03_tv = (TextView)view.findViewById(R.id.iVtextViewMs03);
			TextView mPlayList04_tv = (TextView)view.findViewById(R.id.iVtextViewMs04);
			TextView mPlayList05_tv = (TextView)view.findViewById(R.id.iVtextViewMs05);
			TextView mPlayList06_tv = (TextView)view.findViewById(R.id.iVtextViewMs06);
			
			mPlayList01_tv.setText(mList.get(6).getmTitle());
			mPlayList02_tv.setText(mList.get(7).getmTitle());
			mPlayList03_tv.setText(mList.get(8).getmTitle());
			mPlayList04_tv.setText(mList.get(9).getmTitle());
			mPlayList05_tv.setText(mList.get(10).getmTitle());
			mPlayList06_tv.setText(mList.get(11).getmTitle());
			
			//event button
			ButtonEvent1(view,mList.get(6).getmUrl());
			ButtonEvent2(view,mList.get(7).getmUrl());
			ButtonEvent3(view,mList.get(8).getmUrl());
			ButtonEvent4(view,mList.get(9).getmUrl());
			ButtonEvent5(view,mList.get(10).getmUrl());
			ButtonEvent6(view,mList.get(11).getmUrl());
		}
	
		return view;
	}
	
	/**
	 * Each ButtonEventN attaches a click listener to button iVbuttonMsN. Url is final so the
	 * anonymous listener can capture it.
	 */
	public void ButtonEvent1(View view,final String Url){
				
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs1);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launchApp(Url);
			}
		});
	}

	public void ButtonEvent2(View view,final String Url){
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs2);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launchApp(Url);
			}
		});
	}

	public void ButtonEvent3(View view,final String Url){
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs3);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launchApp(Url);
			}
		});
	}

	public void ButtonEvent4(View view,final String Url){
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs4);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launchApp(Url);
			}
		});
	}

	public void ButtonEvent5(View view,final String Url){
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs5);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchApp(Url);
			}
		});
	}

	public void ButtonEvent6(View view,final String Url){
		//Add event for Button here
		ImageButton mImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs6);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchApp(Url);
			}
		});
	}
		
	/**
	 * Gets a launch intent for the package and starts it. If getLaunchIntentForPackage returns
	 * null, for example because the package is not installed, it opens the store page instead.
	 */
	protected void launchApp(String url) {
		
		 // getPackageManager exists on any Context, but the cast still requires the host activity
		 // to be a SkideevActivity.
		 Intent intent = ((SkideevActivity)getActivity()).getPackageManager().getLaunchIntentForPackage(url);
		 
				if (intent != null) {
				    // We found the activity now start the activity
					try {
					    
						startActivity(intent);
				    	}
				    	catch (ActivityNotFoundException e) {
		            								
				    		// Shows the literal text app_not_found, not a string resource, when
				    		// the launch intent cannot be resolved.
				    		Toast.makeText(((SkideevActivity)getActivity()).getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
				    	}
				} else {
					try {
						
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ url)));
					} catch (android.content.ActivityNotFoundException anfe) {
						
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ url)));
					}
				}
	}
}
