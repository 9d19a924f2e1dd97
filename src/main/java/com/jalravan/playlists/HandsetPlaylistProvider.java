/*
 * Reads audio data from the device's external MediaStore through the application context's
 * ContentResolver and turns the rows into Track and SkideevPlaylist objects. getInstance hands out
 * one lazily created shared instance. The four lookups read and write no fields, so each one runs
 * a fresh query and closes its cursor when done. One lookup matches a single track from a map of
 * player fields, one lists playlists, and two read the members of one playlist by its id. Tracks
 * get thumbnail URLs by appending the album id to sArtworkUri.
 */
package com.jalravan.playlists;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandsetPlaylistProvider {

	private static final String TAG = "HandsetPlaylistProvider";
	private List<SkideevPlaylist> mPlaylists;
	
	public static final String sLocalContentProto = "content://";				/**< Local content */
	public static final String sLocalArtworkUrl = sLocalContentProto+ "media/external/audio/albumart";	/**< path to artwork */
	private static final Uri sArtworkUri = Uri.parse(sLocalArtworkUrl);

	
	
	/**
	 * Shared instance, created on first use by getInstance, with creation guarded by synchObject.
	 */
	static HandsetPlaylistProvider instance;
	private static Object synchObject = new Object();
	
	
	/**
	 * Double-checked creation: the unlocked null test skips the lock once the instance exists. The
	 * second test inside the lock stops two racing threads from each creating an instance. Logs on
	 * every call.
	 */
	public static HandsetPlaylistProvider getInstance()
	{
		CustomAppLog.Log("i",TAG, "getInstance()");
		
		//generate singleton
		if(instance == null)
		{
			synchronized (synchObject)
			{
				if(instance == null)
				{
					instance = new HandsetPlaylistProvider();
				}
			}
		}
		return(instance);
	}
	
	
	/**
	 * Returns null when the map has no MediaID, when the cursor is null or holds no music row
	 * whose id contains it, or when none of those rows has a display name equal to the map's File
	 * value.
	 */
	public Track getLocalTrackByMediaIdAndFileName(Map<String, String> lPlayerInfo){
	      
		Track lTrack = null;
		
	    ContentResolver lContentResolver = CustomAllPlayApplication.mApplicationContext.getContentResolver();
	    Uri lUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	    String[] projection = new String[] { "*" };

	    String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 ";
	    

	    String lMediaId = lPlayerInfo.get("MediaID");
	    if(lMediaId != null)
	    {
	    	CustomAppLog.Log("i",TAG, lMediaId);
		    // LIKE with % on both sides is a substring match, so MediaID 7 selects ids 7, 17 and
		    // 70. The loop below picks among them by file name; if File is song.mp3 and only id 17
		    // has that name, that row is used.
		    selection += " AND " + MediaStore.Audio.Media._ID + " like ?";
		    String[] selectionArgs = { "%" + lMediaId + "%"} ;
		    
		    
		    Cursor cursor = lContentResolver.query(lUri, projection, selection,selectionArgs, null);
		    try {
		    // A fresh Track is created before each row is tested and dropped when the row fails
		    // the file-name test. Reaching the last row without a match sets the result to null.
		    lTrack = new Track();
		    if(cursor != null && cursor.moveToFirst()) {
		    	
		    	while(true){
		    		
		    		String lFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
		    		if((lPlayerInfo != null) && (lPlayerInfo.get("File") != null) && (lPlayerInfo.get("File").equals(lFileName))){
		    			lTrack.setmTitle(cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media.TITLE)));
		    			lTrack.setmAlbum(cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media.ALBUM)));
		    			lTrack.setmArtist(cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media.ARTIST)));
		    			lTrack.setmDuration(cursor.getInt(cursor
				                .getColumnIndex(MediaStore.Audio.Media.DURATION)));
		    			lTrack.setmFileName(lFileName);
		    			String lMediaID = cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media._ID));
		    			lTrack.setmMediaID(lMediaID);
		    			// The stream URL is set to the same media id string, not to a full content
		    			// URI.
		    			lTrack.setmStreamUrl(lMediaID);
		    			lTrack.setmThumbnailID(cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
		    			lTrack.setmThumbnailUrl(ContentUris.withAppendedId(
		    					sArtworkUri, Long.valueOf(cursor.getLong(cursor
		    							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)))).toString());
		    			lTrack.setLocal(true);
		    			break;
		    		}
		    		if(cursor.moveToNext() == false){
		    			
		    			lTrack = null;
		    			break;
		    		}
		    		lTrack = new Track();
		    	}
		    }
		    else{
		    	
		    	lTrack = null;
		    }

		    } finally {
		    if (cursor != null)
		    	cursor.close();
		    }
		    cursor = null;
	    }

	    return lTrack;
	}
	
	/**
	 * Lists every external playlist. A query that throws, or that returns no cursor or no rows,
	 * gives an empty list rather than null.
	 */
	public List<SkideevPlaylist> getHandsetPlaylist(){
		
		ContentResolver lContentResolver = CustomAllPlayApplication.mApplicationContext.getContentResolver();
		
		Uri lPlaylistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		String[] lProjection = {"*"};
		String[] lPlaylistSelectionArgs = {};
		Cursor lHandSetCursor;
		try
		{
			
			lHandSetCursor = lContentResolver.query(lPlaylistUri, lProjection, null, lPlaylistSelectionArgs, null);
		}
		catch(Exception e)
		{
			lHandSetCursor = null;
		}
		
		List<SkideevPlaylist> lHandsetPlaylist = new ArrayList<SkideevPlaylist>();
		
		
		if(lHandSetCursor != null && lHandSetCursor.moveToFirst()) {

		    

		   
		    do
		    {
		    	SkideevPlaylist lPlaylist = new SkideevPlaylist();
			    // Every playlist gets the same cover: the app's no_artwork drawable, as an
			    // android.resource URI built from the package name and the resource id.
			    lPlaylist.setmCoverURL("android.resource://com.jalravan.allplay.application/" + R.drawable.no_artwork);
			    lPlaylist.setmPlaylistID(lHandSetCursor.getLong(lHandSetCursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
			    lPlaylist.setmPlaylistName(lHandSetCursor.getString(lHandSetCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)));
			    // DATE_ADDED is read as a string and stored unchanged as the creation date.
			    lPlaylist.setmDateCreated(lHandSetCursor.getString(lHandSetCursor.getColumnIndex(MediaStore.Audio.Playlists.DATE_ADDED)));
			    lHandsetPlaylist.add(lPlaylist);
		    }
		    while(lHandSetCursor.moveToNext());
		}

		if (lHandSetCursor != null)
			lHandSetCursor.close();
		return lHandsetPlaylist;

	}
	
	/**
	 * Exceptions from the query reach the caller. A null or empty cursor gives an empty list.
	 */
	public List<Track> getPlaylistTrackList(long playlistId){
		ContentResolver lContentResolver = CustomAllPlayApplication.mApplicationContext.getContentResolver();
		String [] lProjection = {
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
			    MediaStore.Audio.Playlists.Members._ID,
			    MediaStore.Audio.Playlists.Members.TITLE,
			    MediaStore.Audio.Playlists.Members.DATA,
			    MediaStore.Audio.Playlists.Members.ALBUM,
			    MediaStore.Audio.Playlists.Members.ARTIST,
			    MediaStore.Audio.Playlists.Members.DURATION,
			    MediaStore.Audio.Playlists.Members.MIME_TYPE,
			    MediaStore.Audio.Playlists.Members.ALBUM_ID,
			    MediaStore.Audio.Playlists.Members.AUDIO_ID
			};
		Uri lPlaylistTrackUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		// A limit=300 query parameter is added to the members URI, and rows come in the members'
		// default sort order.
		Cursor lPlaylistTrackCursor = lContentResolver.query(lPlaylistTrackUri.buildUpon().appendQueryParameter("limit", "300").build(), lProjection, null, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
		List<Track> playlistTracksList = new ArrayList<Track>();
		
		if(lPlaylistTrackCursor != null && lPlaylistTrackCursor.moveToFirst()) {
		    do
		    {
		    	Track lTrack = new Track();
		    	// The stream URL holds AUDIO_ID, the id of the audio row, which matches how the
		    	// single-track lookup fills its stream URL.
		    	lTrack.setmStreamUrl(lPlaylistTrackCursor.getString(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
		    	lTrack.setmTitle(lPlaylistTrackCursor.getString(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE)));
		    	lTrack.setmAlbum(lPlaylistTrackCursor.getString(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM)));
		    	lTrack.setmArtist(lPlaylistTrackCursor.getString(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST)));
		    	
		    	// The file name here is the DATA value, whereas the single-track lookup stores
		    	// DISPLAY_NAME, so the two sources fill the file name differently.
		    	lTrack.setmFileName(lPlaylistTrackCursor.getString(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.DATA)));
		    	
		    	long lAlbumId = lPlaylistTrackCursor.getLong(lPlaylistTrackCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
		    	lTrack.setmThumbnailID(String.valueOf(lAlbumId));
		    	lTrack.setmThumbnailUrl(ContentUris.withAppendedId(
    					sArtworkUri, lAlbumId ).toString());
		    	
		    	// Duration is read as a long and narrowed to int.
		    	lTrack.setmDuration((int) lPlaylistTrackCursor.getLong(lPlaylistTrackCursor
		                .getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION)));
		    	playlistTracksList.add(lTrack);
		    }while(lPlaylistTrackCursor.moveToNext());
		}
		
		if (lPlaylistTrackCursor != null)
			lPlaylistTrackCursor.close();
		return playlistTracksList;
	}
	/**
	 * Counts rows from the same URI, limit parameter and sort order as getPlaylistTrackList by
	 * stepping through the cursor. A null or empty cursor gives 0.
	 */
	public long getPlaylistTrackListCount(long playlistId){
		ContentResolver lContentResolver = CustomAllPlayApplication.mApplicationContext.getContentResolver();
		String [] lProjection = {
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
			    MediaStore.Audio.Playlists.Members.TITLE,
			    MediaStore.Audio.Playlists.Members.DATA,
			    MediaStore.Audio.Playlists.Members.ALBUM,
			    MediaStore.Audio.Playlists.Members.AUDIO_ID
			};
		Uri lPlaylistTrackUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		Cursor lPlaylistTrackCursor = lContentResolver.query(lPlaylistTrackUri.buildUpon().appendQueryParameter("limit", "300").build(), lProjection, null, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
		long mcount = 0;
		if(lPlaylistTrackCursor != null && lPlaylistTrackCursor.moveToFirst()) {
		    do
		    {
		    	
		    	mcount++;
		    }while(lPlaylistTrackCursor.moveToNext());
		}
		
		if (lPlaylistTrackCursor != null)
			lPlaylistTrackCursor.close();
		return mcount;
	}
	
}
