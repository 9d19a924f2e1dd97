/*
 * Holds one track's metadata and converts it between three forms: a LocalMediaItem from the
 * device's media store, the SDK's MediaItem, and the app's playlist Track. For local items it
 * builds HTTP URLs on this device's IP and the local media server port, so MediaServer can serve
 * the audio and album art by id. The thumbnail URL is resolved lazily. The album art path is
 * looked up from MediaStore at most once, and any stored value that is not a content or http(s)
 * URL is later swapped for a bundled resource URI.
 */
package com.jalravan.playermanager.playbackmanager;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.localmusic.contentprovider.LocalMediaItem;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.playlists.Track;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

/** This class contains the values gathered when the UI has browsed to
 * content. It is used to communicate the required information to the 
 * AllPlay SDK.
 * 
 */
public class MediaContent {

	public String mSongtitle;
	public String mAlbumTitle;
	public String mArtistName;
	public int mDurationMiliseconds;
	public String mThumbnailURL;
	public String mFileName;
	/**
	 * Only the LocalMediaItem constructor sets this. The MediaItem constructor leaves it null, so
	 * the album art lookup returns null for those objects.
	 */
	private String mAlbumID;
	public long mMediaID;
	private static final Uri ALBUM_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
	/**
	 * Makes getThumbnailURL run the MediaStore query at most once per object, even when the query
	 * finds nothing.
	 */
	private boolean mHaveAttemptedToRetieveAlbumArt = false;

	public Uri mThumbnailPath;
	public Uri mLocalMediaPath;
	public Uri mStreamPath;
	
	private String mStreamUrlMediaItem;
	private String mChannelMediaItem;
	private String mUserDataMediaItem;
	private String mContentSourceMediaItem;
	private String mDescriptionMediaItem;
	private String mSubTitleMediaItem;
	private String mCountryMediaItem;
	private String mGenreMediaItem;
	
	
	public MediaContent(LocalMediaItem item){
        // The item's stream URL must hold a numeric MediaStore audio id; otherwise Long.parseLong
        // throws NumberFormatException.
        mMediaID = Long.parseLong(item.getStreamUrl());
		mSongtitle = item.getTitle();
		mAlbumTitle = item.getAlbum();
		mArtistName = item.getArtist();
		mDurationMiliseconds = item.getDuration();
		mFileName = item.getLocalUri();
        mLocalMediaPath = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(item.getStreamUrl()));
        mAlbumID = item.getThumbnailIdOrUrl();
        String fileName = item.getLocalUri();
        String ip = ControllerUtils.getLocalIPAddress(CustomAllPlayApplication.getControllerSDKDemoApplicationContext());
        mStreamPath = buildStreamUrl(fileName, "audio", Long.parseLong(item.getStreamUrl()),ip + ":" + CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT);
        mThumbnailPath = buildThumbnailStreamUrl("albumart", item.getThumbnailId(),ip + ":" + CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT + "/");
        mThumbnailURL = mThumbnailPath.toString();
	}

	public MediaContent(MediaItem item)
	{
		// Objects built this way keep mMediaID at 0 and leave the local, stream and thumbnail Uri
		// fields null.
		mSongtitle = item.getTitle();
		mAlbumTitle = item.getAlbum();
		mArtistName = item.getArtist();
		mDurationMiliseconds = item.getDuration();
		mThumbnailURL = item.getThumbnailUrl();
		mStreamUrlMediaItem = item.getStreamUrl();
		mChannelMediaItem =item.getChannel();
		mUserDataMediaItem = item.getUserData();
		mContentSourceMediaItem = item.getContentSource();
		mDescriptionMediaItem = item.getDescription();
		mSubTitleMediaItem = item.getSubTitle();
		mCountryMediaItem = item.getCountry();
		mGenreMediaItem = item.getGenre();
	}
	
	/**
	 * Reads from the argument, not from this object. Calling getThumbnailURL on the argument may
	 * run the MediaStore lookup and change its stored URL.
	 */
	public MediaItem ConvertMediaContentToMediaItem(MediaContent mMediaContent){
		MediaItem mItem = new MediaItem();
		mItem.setTitle(mMediaContent.getmSongtitle());
		mItem.setAlbum(mMediaContent.getmAlbumTitle());
		mItem.setArtist(mMediaContent.getmArtistName());
		mItem.setDuration(mMediaContent.getmDuration());
		mItem.setChannel(mMediaContent.getmChannelMediaItem());
		// Without braces this if guards only setUserData, so user data is copied only when the
		// channel is null or empty.
		if(mMediaContent.getmChannelMediaItem() == null || mMediaContent.getmChannelMediaItem().length()==0)
		mItem.setUserData(mMediaContent.getmUserDataMediaItem());
		mItem.setStreamUrl(mMediaContent.getmStreamUrlMediaItem());
		mItem.setThumbnailUrl(mMediaContent.getThumbnailURL());
		return mItem;
	}
	
	/**
	 * mServerID is applied only when it is non-null. The media id is written as text, so an object
	 * built from a MediaItem gives "0", and the file name field receives the stream URL.
	 */
	public Track ConvertMediaContentToTrack(String mServerID, boolean mIsRadio ){
		Track mTrack = new Track();
	    mTrack.setmTitle(mSongtitle);
	    mTrack.setmAlbum(mAlbumTitle);
	    mTrack.setmArtist(mArtistName);
	    mTrack.setmChannel(mChannelMediaItem);
	    mTrack.setmCountry(mCountryMediaItem);
	    mTrack.setmDescription(mDescriptionMediaItem);
	    mTrack.setmDuration(mDurationMiliseconds);
	    mTrack.setmGenre(mGenreMediaItem);
	    mTrack.setmMediaID(String.valueOf(mMediaID));
	    if(mServerID != null)
	    	mTrack.setmServerID(mServerID);
	    mTrack.setRadio(mIsRadio);
	    mTrack.setmStreamUrl(mStreamUrlMediaItem);
	    mTrack.setmSubTitle(mSubTitleMediaItem);
	    mTrack.setmThumbnailUrl(mThumbnailURL);
	    mTrack.setmThumbnailID(mAlbumID);
	    mTrack.setmFileName(mStreamUrlMediaItem);
	    mTrack.setmUserData(mUserDataMediaItem);
	    return mTrack;
	}
    
	public int getmDuration() {
		return mDurationMiliseconds; 
	}
	public String getmAlbumTitle() {
		return mAlbumTitle;
	}
	public String getmArtistName(){
		return mArtistName;
	}
	public String getmSongtitle() {
		return mSongtitle;
	}
	
	public String getmStreamUrlMediaItem()
	{
		return mStreamUrlMediaItem;
	}
	
	public String getmContentSourceMediaItem()
	{
		return mContentSourceMediaItem;
	}
	
	public String getmChannelMediaItem()
	{
		return mChannelMediaItem;
	}
	
	public String getmUserDataMediaItem()
	{
		return mUserDataMediaItem;
	}
	
	public String getmCountryMediaItem()
	{
		return mCountryMediaItem;
	}
	
	public String getmDescriptionMediaItem()
	{
		return mDescriptionMediaItem;
	}
	
	public String getmGenreMediaItem()
	{
		return mGenreMediaItem;
	}
	
	public String getmSubTitleMediaItem()
	{
		return mSubTitleMediaItem;
	}

	public String getThumbnailURL() {
		// The first call with a null URL runs the lookup once. Its result is returned unchanged,
		// even a plain file path, so a later call may replace it with the fallback below.
		if ((mThumbnailURL == null) && (!mHaveAttemptedToRetieveAlbumArt) )
		{	
			mHaveAttemptedToRetieveAlbumArt = true;
			mThumbnailURL = getThumbnailPathForAlbumID();
		}
		else if (mThumbnailURL != null && (!mThumbnailURL.contains("content://") & !mThumbnailURL.contains("http://") & !mThumbnailURL.contains("https://")))
		{
			// Fall back to the bundled default artwork
			mThumbnailURL = "android.resource://com.jalravan.allplay.application/2131165545"; 
		}
		return mThumbnailURL;

	}
	
  private Uri buildStreamUrl(String filename, String type, long id, String mServerIP) {
      Uri.Builder uriBuilder = new Uri.Builder();
      uriBuilder.scheme("http");
      // encodedAuthority takes the "ip:port" text as given, without escaping it.
      uriBuilder.encodedAuthority(mServerIP);
      uriBuilder.appendPath(filename);
      uriBuilder.appendQueryParameter("id", Long.toString(id));
      uriBuilder.appendQueryParameter("type", type);
      return uriBuilder.build();
  }
	
  private Uri buildThumbnailStreamUrl(String filename, String id, String mServerIP) {
      Uri.Builder uriBuilder = new Uri.Builder();
      uriBuilder.scheme("http");
      uriBuilder.encodedAuthority(mServerIP);
      uriBuilder.appendQueryParameter("id", id);
      uriBuilder.appendQueryParameter("type", filename);
      return uriBuilder.build();
  }
	/**
	 * Queries the external albums table for the row whose _id equals mAlbumID and returns that
	 * row's album_art column. It returns null when mAlbumID is null or no row matches.
	 */
	private String getThumbnailPathForAlbumID()
	{
		Cursor cursor = null;
		String mThumbnailPath = null;

		try {
			if (mAlbumID != null)
			{
				String[] projection = new String[] {"album_art"};
				StringBuilder where = new StringBuilder();
				where.append("_id==?");

				cursor = CustomAllPlayApplication
						.getControllerSDKDemoApplicationContext().getContentResolver()
						.query(ALBUM_URI, projection, where.toString(), new String[] {mAlbumID}, null);
				if (cursor.moveToFirst())
				{
					mThumbnailPath  =cursor.getString(cursor.getColumnIndexOrThrow("album_art"));
				}
			}
		}
		finally {
			// The finally block closes the cursor even if the column lookup throws.
			if (cursor != null)
				cursor.close();
		}
		return mThumbnailPath;
	}
}
