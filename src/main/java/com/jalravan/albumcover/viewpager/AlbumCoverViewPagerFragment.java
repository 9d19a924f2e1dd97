/*
 * Builds one page of the player's album-cover pager. A factory packs a track's fields into the
 * fragment's argument Bundle, and onCreateView reads them back to fill the title, artist/album and
 * stream-quality labels and the cover image. The cover comes from the playback fragment's bitmap
 * map when its URL is a key there. Otherwise Universal Image Loader fetches it, and the completion
 * callback stores the bitmap back into that map through putImageInCache. The add-to-playlist
 * button's visibility depends on the item's channel and on the id in its user-data JSON, and its
 * click asks the playback fragment to show the song menu for this page's position.
 */
package com.jalravan.albumcover.viewpager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SelectedPlaylistFragment;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCoverViewPagerFragment extends Fragment {
	private final static String TAG = "AlbumCoverViewPagerFragment";
	public static final String TAG1 = "AllPlayBlurPlaybackView";
	public static final String TAG3 = "ViewPagerLoadImages";
	public static final String TAG4 = "ViewPager_Quality_Stream";
	public static final String TAG5 = "ViewPager_userdata";
	
	/**
	 * Assigned only in onCreateView, so it is null before the view exists; setRadioSelected relies
	 * on it being set.
	 */
	public ImageButton mAddToPlayList;

	private static final String SONGTITLE = "songTitle"; // Fragment Parameter
	private static final String ArtistName = "artistName"; // Fragment Parameter
	private static final String AlbumTITLE = "albumTitle"; // Fragment
															// Parameter
	private static final String SONGDURATION = "songDuration"; // Fragment
																// Parameter
	private static final String IMAGEURL = "imageURL"; // Fragment Parameter
	private static final String POSITION = "imagePosition";
	/**
	 * These four keys are written only by the MediaItem factory; pages from the seven-argument
	 * factory read null for them, which onCreateView treats as no channel and no quality text.
	 */
	private static final String CHANNEL = "channel";
	private static final String STREAMURL = "streamurl";
	private static final String STREAM_QUALITY = "stream_quality";
	private static final String USERDATA = "userdata";

	/**
	 * Kept from onAttach and cast to SkideevActivity for the cache lookup, the cache store and the
	 * button click, and to Activity for the popup's inflater.
	 */
	private Context mActivity;

	private PlayBackManager mPlaybackManager;
	/**
	 * Set by onCreateView: true when the item has a non-empty channel, false otherwise.
	 */
	boolean isFavoris = false;
	

	@Override
	public void onAttach(Context activity) {
		// Stored before super.onAttach so the context is available as soon as attachment begins.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stores position, URL, titles, artist and duration only, so the page always shows the
	 * add-to-playlist button and an empty quality label.
	 */
	public static AlbumCoverViewPagerFragment newInstance(Activity activity,
			int counterPosition, String theImageURL, String theSongTitle,
			String theAlbumTitle, String theArtistName, int theSongDuration) {
		AlbumCoverViewPagerFragment fragment = new AlbumCoverViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, counterPosition);
		args.putString(IMAGEURL, theImageURL);
		args.putString(SONGTITLE, theSongTitle);
		args.putString(AlbumTITLE, theAlbumTitle);
		args.putString(ArtistName, theArtistName);
		args.putInt(SONGDURATION, theSongDuration);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * With a null mediaItem only the position is stored; every string then reads back null,
	 * becomes empty in onCreateView, and the page shows the default cover and blank labels.
	 */
	public static AlbumCoverViewPagerFragment newInstance(Activity activity,
			int counterPosition, MediaItem mediaItem) {
		AlbumCoverViewPagerFragment fragment = new AlbumCoverViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, counterPosition);

		if (mediaItem != null) {
			args.putString(IMAGEURL, mediaItem.getThumbnailUrl());
			args.putString(SONGTITLE, mediaItem.getTitle());
			args.putString(AlbumTITLE, mediaItem.getAlbum());
			args.putString(ArtistName, mediaItem.getArtist());
			args.putInt(SONGDURATION, mediaItem.getDuration());
			args.putString(USERDATA, mediaItem.getUserData());
			args.putString(CHANNEL, mediaItem.getChannel());
			args.putString(STREAMURL, mediaItem.getStreamUrl());
			args.putString(STREAM_QUALITY, mediaItem.getDescription());
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Re-fetched on each view creation from the application singleton.
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

		View view = inflater.inflate(
				R.layout.skideev_album_cover_view_pager_fragment, container,
				false);
		
		mAddToPlayList = (ImageButton) view.findViewById(R.id.add_to_play_list_full_player);

		ImageView ivAlbumCover = (ImageView) view
				.findViewById(R.id.ivAlbumCoverViewPager);

		TextView ivSongTitle = (TextView) view.findViewById(R.id.ivSongTitle);
		TextView ivAlbumTitle = (TextView) view.findViewById(R.id.ivAlbumTitle);
		TextView ivQualityStream = (TextView) view.findViewById(R.id.ivQualityStream);

		// Both factories set the arguments; a fragment created without one of them has no Bundle
		// here and these calls would fail.
		String theImageURL = getArguments().getString(IMAGEURL);
		String theSongTitle = getArguments().getString(SONGTITLE);
		String theAlbumTitle = getArguments().getString(AlbumTITLE);
		String theArtistName = getArguments().getString(ArtistName);
		String theStreamQuality = getArguments().getString(STREAM_QUALITY);
		String theUserDataJson = getArguments().getString(USERDATA);

		CustomAppLog.Log("i", TAG4, "STREAM Quality: "+ theStreamQuality);
		CustomAppLog.Log("i", TAG4, "the Song Title: "+ theSongTitle);
		CustomAppLog.Log("i", TAG4, "theAlbumTitle: "+ theAlbumTitle);
		CustomAppLog.Log("i", TAG4, "the Artist Name: "+ theArtistName);
		CustomAppLog.Log("e", TAG4, "the User Data: "+ theUserDataJson);		
		
		if (theStreamQuality != null) {
			ivQualityStream.setText(theStreamQuality);
		} else {
			ivQualityStream.setText("");
		}
		
		
		// Nulls become empty strings so the length checks below and the cache key lookup never see
		// null.
		if (theArtistName == null) {
			theArtistName = "";
		}

		if (theSongTitle == null) {
			theSongTitle = "";
		}

		if (theAlbumTitle == null) {
			theAlbumTitle = "";
		}

		if (theImageURL == null) {
			theImageURL = "";
		}				
		
		// Left null when the lookup below fails, which sends the page straight to a network load.
		HashMap mViewPagerImageCache = null;
		
		// A context that is not a SkideevActivity, or a null playback fragment, throws here; the
		// exception is only logged.
		try {
			mViewPagerImageCache = ((SkideevActivity) mActivity)
					.getmPlaybackFragment().mViewPagerImageCache;
		}
		catch (Exception e) {
			CustomAppLog.Log("e", TAG, "Image cache NULL: "+e);
		}					
		
		
		//If the Image Cache is not null
		if (mViewPagerImageCache != null) {
			// If Key Is Present in Cache set the Bitmap to the top Cover imageView, no need to load it
			if (mViewPagerImageCache.containsKey(theImageURL)) {
				// Cache hit: the stored bitmap is shown with no reload, so pages recreated on
				// every data change reuse covers already downloaded.
				ivAlbumCover.setImageBitmap(((Bitmap) mViewPagerImageCache
						.get(theImageURL)));
				CustomAppLog.Log("i", TAG1, "SETTING IMAGE From Cache "+theSongTitle+" , URL: "+mViewPagerImageCache.get(theImageURL));
			} else {
			//If Key Is Not Present load the image
				LoadImageToImageView(
						getArguments().getInt(POSITION), theImageURL, 
						ivAlbumCover, theSongTitle);
			}
		} else {
			//If the Image Cache is null load the image
			LoadImageToImageView(	
					getArguments().getInt(POSITION), theImageURL,
					ivAlbumCover, theSongTitle);
		}				

		// Collects the second label as "Artist - Album", or just one of the two when the other is
		// empty.
		StringBuilder theArtistAndAlbumName = new StringBuilder();	
		
		// A non-empty channel marks a radio item: the channel name replaces both the album and the
		// song title, and the button shows only when the user-data id is recognised as a radio.
		if (getArguments().getString(CHANNEL) != null) {
			if (getArguments().getString(CHANNEL).length() > 0 ) {
				theAlbumTitle = getArguments().getString(CHANNEL);
				isFavoris = true;
				
				CustomAllPlayApplication.getmPlaylistDataBase();
								
				if (isRadioFromAirableApi(theUserDataJson)) {
					mAddToPlayList.setVisibility(View.VISIBLE);
					mAddToPlayList
							.setImageResource(R.drawable.add_to_playlist);
				} else {
					mAddToPlayList.setVisibility(View.GONE);
				}

				// The station name becomes the main title as well.
				theSongTitle = theAlbumTitle;
			} else {
				mAddToPlayList.setVisibility(View.VISIBLE);
				mAddToPlayList
						.setImageResource(R.drawable.add_to_playlist);
				isFavoris = false;
			}
		} else {
			mAddToPlayList.setVisibility(View.VISIBLE);
			mAddToPlayList
					.setImageResource(R.drawable.add_to_playlist);
			isFavoris = false;
		}

		// Example: artist "A", album "B" gives "A - B"; artist "", album "B" gives "B"; both empty
		// gives "" and the label keeps its layout visibility.
		if (theArtistName.length() > 0) {
			ivAlbumTitle.setVisibility(View.VISIBLE);
			theArtistAndAlbumName.append(theArtistName);
			if (theAlbumTitle.length() > 0) {
				theArtistAndAlbumName.append(" - ").append(theAlbumTitle);
			}
		} else if (theArtistName.length() == 0 && theAlbumTitle.length() > 0) {
			ivAlbumTitle.setVisibility(View.VISIBLE);
			theArtistAndAlbumName.append(theAlbumTitle);
		}
		
		String conctString = theArtistAndAlbumName.toString();

		ivSongTitle.setText(theSongTitle);
		// The second label is cleared when it would repeat the title: a channel "X" with no artist
		// makes both strings "X", so only the title shows.
		if (!conctString.equals(theSongTitle)) {
			ivAlbumTitle.setText(theArtistAndAlbumName.toString());
		} else {
			ivAlbumTitle.setText("");
		}
		
		mAddToPlayList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//open the Selected Song Menu
				int mPosition = getArguments().getInt(POSITION);
				// This cast is not inside a try, unlike the cache lookup, so the click requires
				// the host to be a SkideevActivity.
				PlaybackFragment mPlaybackFragment = ((SkideevActivity)AlbumCoverViewPagerFragment.this.mActivity).getmPlaybackFragment();
				if (mPlaybackFragment != null) {
					mPlaybackFragment.displaySongMenu(mPosition, false);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Swaps the button between the two favourite drawables; true picks the one named with
	 * unselected, false the other. It needs onCreateView to have run first.
	 */
	private void setRadioSelected(boolean isFav) {
		if (isFav==true) {
			mAddToPlayList
			.setImageResource(R.drawable.skideev_radio_favoris_unselected_playlist_white);	
		} else {
			mAddToPlayList
			.setImageResource(R.drawable.skideev_radio_favoris_playlist_white);	
		}
	}
	
	/**
	 * Restarting loader id 0 on whichever playlist screen is current makes it query again and
	 * redraw. The current content tag must be non-null because equals is called on it.
	 */
	private void reLoadPlaylistView() {
		// Handles loading the Playlists View
		if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag()
				.equals(PlaylistsFragment.TAG)) {
			final Fragment fragment = ((SkideevActivity) mActivity)
					.getmCurrentFragment();
			if (fragment != null) {
				PlaylistsFragment aPlaylistsFragment = ((PlaylistsFragment) fragment);
				aPlaylistsFragment.getLoaderManager().restartLoader(
						0, null, aPlaylistsFragment);
			}
		}

		// Handles refreshing the selected Playlist View
		if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag()
				.equals(SelectedPlaylistFragment.TAG)) {
			final Fragment fragment = ((SkideevActivity) mActivity)
					.getmCurrentFragment();
			if (fragment != null) {
				SelectedPlaylistFragment aSelectedPlaylistFragment = ((SelectedPlaylistFragment) fragment);
				aSelectedPlaylistFragment.getLoaderManager().restartLoader(
						0, null, aSelectedPlaylistFragment);
			}
		}
	}
	
    /**
     * Builds a dialog with a header of icon and station name and a one-button body showing the
     * message. The stored context must be an Activity, and radioName must be non-null.
     */
    public void RadioGeneralPopUp(String radioName, String radioLink, String message){
    	
		// The dialog is captured by the OK listener below, which dismisses it.
		AlertDialog dialogBuilder = new AlertDialog.Builder(mActivity).create();
		LayoutInflater inflater = ((Activity)mActivity).getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
		ImageView icon = (ImageView) dialogView.findViewById(R.id.popupIcon);
		TextView title = (TextView) dialogView.findViewById(R.id.popupTitle);
				
		// An exception while starting the Picasso load is only logged, and the icon keeps its
		// layout image.
		try {
			Picasso.with(mActivity)
	        .load(radioLink)
	        .placeholder(R.drawable.no_album_cover_default_mini)
	        .into(icon);    	        	      
		}
		catch (Exception e) {
			CustomAppLog.Log("e", TAG1, "IMAGE URL: "+ e);
		}
		
		// Example: a 31-character name is drawn at 14sp; 30 characters or fewer keep the layout's
		// size.
		if (radioName.length() > 30) {
    		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
        
		title.setText(radioName);
		dialogBuilder.setCustomTitle(dialogView);
				
		View contentView = inflater.inflate(R.layout.skideev_general_popup_message_content_layout, null);
				
		TextView MessageText = (TextView) contentView.findViewById(R.id.GeneralMessageTextView);
		MessageText.setGravity(Gravity.CENTER);	
				
		// The layout's NegativeButton is reused as the single OK button.
		Button OK = (Button) contentView.findViewById(R.id.NegativeButton);		
		OK.setText(R.string.ok);
		
		MessageText.setText(message);
		dialogBuilder.setView(contentView);					
		
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();				
			}
		});
		
		dialogBuilder.show();

	}
	

	/**
	 * Loads the album art into the given image view and stores the loaded
	 * bitmap in the playback fragment's image cache.
	 */
	private void LoadImageToImageView(final int aPagerPosition, final String anImageUrl, final ImageView anImageView,
			final String aSongTitle) {

		CustomAppLog.Log("i", TAG1,
				"LoadImageToImageView at position: " + 
				aPagerPosition + ", Song: "
				+ aSongTitle);

		CustomAppLog.Log("i", TAG1,
				"IMAGE URL: " + 
				anImageUrl);

		// An empty URL shows the default cover and returns without calling the loader, so empty
		// URLs are never added to the cache.
		if (anImageUrl.length() == 0) {
			CustomAppLog.Log("e", TAG1,
					"View Pager Fragment LoadImageToImageView image Url empty: " + 
					aPagerPosition + ", Song: "
					+ aSongTitle);
			anImageView.setImageResource(R.drawable.no_album_cover_default);
			return;
		}			
					
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving the bitmap memory at
		// the cost of alpha; EXACTLY scales the image to the view's size.
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_album_cover_default) 
        .imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.build();

		// The listener's four callbacks each end in either the loaded bitmap or the default cover
		// in this view.
		ImageLoader.getInstance().displayImage(anImageUrl,
				anImageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(
							String imageUri, View view) {
						CustomAppLog.Log("i", TAG1,
								"View Pager Fragment onLoadingStarted: " + 
								aPagerPosition + ", Song: "
								+ aSongTitle);
						// The default cover is shown while loading, so a reused view does not keep
						// showing an earlier track's art.
						anImageView.setImageResource(R.drawable.no_album_cover_default);

					}

					@Override
					public void onLoadingFailed(
							String imageUri,
							View view,
							FailReason failReason) {
						CustomAppLog.Log("e", TAG1,
								"View Pager Fragment onLoadingFailed fail reason: "+failReason + " " + 
								aPagerPosition + ", Song: "
								+ aSongTitle);
	
						anImageView.setImageResource(R.drawable.no_album_cover_default);
	
					}

					@Override
					public void onLoadingComplete(
							String imageUri, View view,
							Bitmap loadedImage) {	

						// The bitmap is shown before the cache store, so a failed cast or missing
						// playback fragment leaves the image displayed but uncached.
						try {
							CustomAppLog.Log("i", TAG1,
									"View Pager Fragment onLoadingComplete setting bimap in cache: " + 
									aPagerPosition + ", Song: "
									+ aSongTitle);
							//Set the image to the cover view
							anImageView.setImageBitmap(loadedImage);
							//Store the image Bitmap in the Cache
							((SkideevActivity) mActivity)
							.getmPlaybackFragment().putImageInCache(anImageUrl,
									loadedImage);					
						}
						catch(Exception e) {
							CustomAppLog.Log("e", TAG1,
									"View Pager Fragment onLoadingComplete exception: " + e);
						}
						
								
					}
					

					@Override
					public void onLoadingCancelled(
							String imageUri, View view) {
						CustomAppLog.Log("e", TAG1,
								"View Pager onLoadingCancelled: " + 
								aPagerPosition + ", Song: "
								+ aSongTitle);
	
						// A cancelled load also falls back to the default cover.
						anImageView.setImageResource(R.drawable.no_album_cover_default);
					}
				});
	}

	/**
	 * Helper method to load the album art into an ImageView with Glide.
	 */
	private void loadImageUsingGlide(int anImagePosition, String theImageURL,
			ImageView anImageView, int aDefaultImageId) {

			CustomAppLog.Log("i", TAG3, "Load ImageCover with GLIDE: at position: " + anImagePosition);

		// Uses the application context, so the Glide request follows the application's lifetime
		// rather than this fragment's; the same resource id serves as placeholder and error image.
		Glide.with(
				CustomAllPlayApplication
						.getControllerSDKDemoApplicationContext())
				.load(theImageURL).placeholder(aDefaultImageId)
				.error(aDefaultImageId).into(anImageView);
	}
	
	/**
	 * Parses the user-data JSON and reads its "id" string; it returns true when the id contains
	 * "airable" or "radio", for example "radio_7". Malformed JSON or a missing "id" throws
	 * JSONException and yields false.
	 */
	private boolean isRadioFromAirableApi(String userDataJson) {
		String theUserDataJson = userDataJson;
		 
		CustomAppLog.Log("e", TAG5, "the User Data: "+ theUserDataJson);
		String id = null;
		try {
			JSONObject theUserDataJson2 = new JSONObject(theUserDataJson);
			id = theUserDataJson2.getString("id");			
			CustomAppLog.Log("e", TAG5, "theUserDataJson ID: "+ id);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		if (id.contains("airable") || id.contains("radio")) {
			return true;
		} else {
			return false;
		}
	}

}
