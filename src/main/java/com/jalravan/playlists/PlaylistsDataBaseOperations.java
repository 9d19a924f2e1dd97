/*
 * Stores playlists and their tracks in two SQLite tables, "skideev_audio_playlists" and
 * "skideev_audio_tracks", and turns their rows into SkideevPlaylist and Track objects. Most public
 * methods open the database (foreign keys on), run one query, insert, update or delete, close
 * their cursor and the database, and return a row id, a count, a flag or the built objects. Insert
 * and rename first call a lookup method that opens and closes the database on its own, and only
 * then open it again to write. Tracks belong to a playlist through Track_Playlist_ID, and the
 * radio methods look only at tracks whose Track_Playlist_ID is 1. removeTracksWhithIds needs a
 * handle that is already open, and getAllTrackByPlaylistIDWithoutDbOpen returns with the handle
 * still open.
 */
package com.jalravan.playlists;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlaylistsDataBaseOperations {

	/**
	 * Helper that owns the database file; open() asks it for a writable handle on every call.
	 */
	private PlaylistsDbSQLite mPlaylistsSQLite;
	/**
	 * Handle from the most recent open(), closed again by close(). It is null until the first
	 * open(), so getBDD, close and removeTracksWhithIds rely on an earlier open().
	 */
	private SQLiteDatabase mSQLiteDb;
	/**
	 * Taken from the application at construction and used only to show and dismiss the progress
	 * dialog around removePlaylistWithIDAsync.
	 */
	private PlayBackManager mPlaybackManager; 

	public static final String TAG = PlaylistsDataBaseOperations.class.getSimpleName();


	/**
	 * Creates the helper but opens nothing. The database is first opened by whichever operation
	 * runs first.
	 */
	public PlaylistsDataBaseOperations(Context context) {
		mPlaylistsSQLite = new PlaylistsDbSQLite(context);
		CustomAppLog.Log("i", TAG, "PlaylistsDataBaseOperations Constructor");	
		mPlaybackManager =CustomAllPlayApplication.getPlayerManager();

	}

	public void open() {		
		mSQLiteDb = mPlaylistsSQLite.getWritableDatabase();	
		mSQLiteDb.execSQL("PRAGMA foreign_keys=ON");
		
		CustomAppLog.Log("i", TAG, "Open mSQLiteDb");
	}


	/**
	 * Requires an earlier open(), because mSQLiteDb starts as null. Most methods below pair each
	 * open() with this call before returning.
	 */
	public void close() {		
		mSQLiteDb.close();
		CustomAppLog.Log("i", TAG, "Close mSQLiteDb");

	}

	/**
	 * Returns the handle as it stands. Because most operations close it before returning, the
	 * handle may already be closed, or null if open() never ran.
	 */
	public SQLiteDatabase getBDD() {
		return mSQLiteDb;
	}

	/**
	 * The pattern gives a 15-character stamp: year, month, day, an underscore, then 24-hour hours,
	 * minutes and seconds, so 14:05:09 ends in "_140509". The fixed locale keeps the digits the
	 * same whatever the device locale is.
	 */
	public String getCurrentDate() {
		SimpleDateFormat date_formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK);
		String mDateString = date_formatter.format(new Date()).toString();
		return mDateString;
	}

	/**
	 * Returns the new row id, or -1 when the insert is skipped as a duplicate or SQLite rejects
	 * it. The isFavoris argument picks the branch, but the stored is_favoris value comes from
	 * iPlaylist.isFavoris(), so the two can disagree.
	 */
	public long insertPlaylist(SkideevPlaylist iPlaylist, boolean isFavoris) {
		long lInsertionResult = -1;
		ContentValues lValues = null;
		if (isFavoris) {
			// Only one favorite row is allowed. fetchForFavoritePlaylist opens and closes the
			// database itself, so this branch calls open() only after it returns.
			boolean lResult = fetchForFavoritePlaylist();
			if (lResult == true) {
				CustomAppLog.Log("i", TAG, "Favorite Radio Exist");
				return -1;
			} else { // Favorite playlist not available yet
				CustomAppLog.Log("i", TAG, "Favorite Radio Does not Exist");		
				open();
				lValues = new ContentValues();
				lValues.put("playlist_name", iPlaylist.getmPlaylistName());
				lValues.put("playlist_server_id", iPlaylist.getmServerID());
				lValues.put("playlist_server_name", iPlaylist.getmServerName());
				lValues.put("playlist_creation_date", iPlaylist.getmDateCreated());

				lValues.put("playlist_cover", iPlaylist.getmCoverURL());
				lValues.put("is_favoris", iPlaylist.isFavoris());
				// Only the favorite path writes the playlist's own id into Playlist_KEY_ID, so
				// that row keeps the caller's key. The other path leaves the key out for SQLite to
				// assign.
				lValues.put("Playlist_KEY_ID", iPlaylist.getmPlaylistID());

				lInsertionResult = mSQLiteDb.insert(
						"skideev_audio_playlists", null,
						lValues);
				close();
			}
		} else { // not Favorite Playlist
			
			
			// The duplicate check uses LIKE, which ignores ASCII case and treats % and _ in the
			// name as wildcards. So an existing "Rock" blocks inserting "rock", and the method
			// returns -1 without writing.
			boolean lResult = fetchForPlaylist(iPlaylist.getmPlaylistName());		
			CustomAppLog.Log("i", TAG, "The playlist \'"+iPlaylist.getmPlaylistName() +"\' Exist: "+lResult);
			if(lResult == false) { //PlayList does not Exist
				open();
				lValues = new ContentValues();
				lValues.put("playlist_name", iPlaylist.getmPlaylistName());
				lValues.put("playlist_server_id", iPlaylist.getmServerID());	
				lValues.put("playlist_server_name", iPlaylist.getmServerName());
				
				lValues.put("playlist_creation_date", iPlaylist.getmDateCreated());
				lValues.put("playlist_cover", iPlaylist.getmCoverURL());
				lValues.put("is_favoris", iPlaylist.isFavoris());		
				lInsertionResult = mSQLiteDb.insert(
						"skideev_audio_playlists", null,
						lValues);
				close();
			}
		}
		return lInsertionResult;
	}

	/**
	 * True when at least one playlist row has is_favoris matching "1". Booleans put into
	 * ContentValues are stored as 1 or 0, and LIKE compares their text form. Only the row count is
	 * read, so the selected columns have no effect on the result.
	 */
	public boolean fetchForFavoritePlaylist() {

		open();
		String[] lColumns = new String[] { "Playlist_KEY_ID",
				"playlist_name",
				"playlist_creation_date",				
				"is_favoris" };

		String mSelectFirstPart = "is_favoris";
		mSelectFirstPart += " LIKE \"1\"";

		Cursor lPlaylistCursor = mSQLiteDb.query(
				"skideev_audio_playlists", lColumns,
				mSelectFirstPart, null, null, null, null);

		boolean lResult = lPlaylistCursor.getCount() > 0;
		lPlaylistCursor.close();
		close();
		return lResult;	
	}

	/**
	 * True when at least one playlist name matches with LIKE (case-insensitive for ASCII, % and _
	 * as wildcards). String.valueOf turns a null name into the text "null" rather than binding a
	 * null value.
	 */
	public boolean fetchForPlaylist(String iPlaylistName) {

		open();
		String[] lColumns = new String[] { "Playlist_KEY_ID",
				"playlist_name",
				"playlist_creation_date"
				};

		String mSelectFirstPart = "playlist_name";
		mSelectFirstPart += " LIKE ?";

		String[] lSelectionArgs = { String.valueOf(iPlaylistName) };

		Cursor lPlaylistCursor = mSQLiteDb.query(
				"skideev_audio_playlists", lColumns,
				mSelectFirstPart, lSelectionArgs, null, null, null);

		boolean lResult = lPlaylistCursor.getCount() > 0;
		lPlaylistCursor.close();
		close();
		return lResult;	
	}

	/**
	 * Returns true only if no playlist already matches the new name and some row matches the saved
	 * name. The name lookup only acts as a gate; the UPDATE targets the row whose key equals
	 * aPlaylistID. For example, renaming id 4 from "Jazz" to "Blues" finds no "Blues", finds
	 * "Jazz", then updates key 4. The number of rows updated is not checked, so true is returned
	 * even if key 4 does not exist.
	 */
	public boolean renamePlaylist(long aPlaylistID, String aSavePlaylistName, String aNewPlaylistName) {
		boolean lReturnBool = false;
		// check if we have this playlist, if not rename it, if yes, do not rename.
		boolean lResult = fetchForPlaylist(aNewPlaylistName);		
		if(lResult == false) {
			open();

			String[] lColumns = new String[] { "Playlist_KEY_ID",
					"playlist_name",
					"playlist_creation_date"};
			// Select by the current name
			String mSelectFirstPart = "playlist_name";
			mSelectFirstPart += " LIKE ?";
			String[] lSelectionArgs = { String.valueOf(aSavePlaylistName) };

			Cursor lPlaylistCursor = mSQLiteDb.query(
					"skideev_audio_playlists", lColumns,
					mSelectFirstPart, lSelectionArgs, null, null, null);
			// check if we have something
			if (lPlaylistCursor.getCount() > 0) {
				lPlaylistCursor.moveToFirst();
				ContentValues contentValue = new ContentValues();
				contentValue.put("playlist_name",aNewPlaylistName );			
				String whereClause =null;
				whereClause = "Playlist_KEY_ID" + "="	+ aPlaylistID;
				mSQLiteDb.update("skideev_audio_playlists", contentValue,whereClause, null);

				CustomAppLog.Log("i", TAG, "Playlist renamed from :"+ aSavePlaylistName+ "to : "+aNewPlaylistName);				
				lReturnBool = true;	
			}	
			lPlaylistCursor.close();
			close();
		}
		return lReturnBool;
	}

	/**
	 * The position argument goes straight into the WHERE clause as a Playlist_KEY_ID value; it is
	 * not a list index. Only name and creation date are written. Returns the number of rows
	 * changed.
	 */
	public long updatePlaylist(int position, SkideevPlaylist mPlaylist) {
		open();
		long lResult = -1;

		ContentValues lValues = null;
		lValues = new ContentValues();
		lValues.put("playlist_name", mPlaylist.getmPlaylistName());
		lValues.put("playlist_creation_date", mPlaylist.getmDateCreated());

		lResult = mSQLiteDb.update("skideev_audio_playlists", lValues, "Playlist_KEY_ID"
				+ " = " + position, null);
		close();

		return lResult;
	}

	/**
	 * Reads the track list before calling open(). getAllTrackByPlaylistID opens and closes the
	 * database itself, whereas removeTracksWhithIds works on the handle opened here and neither
	 * opens nor closes it. Returns the number of playlist rows deleted.
	 */
	public long removePlaylistWithID(long iPlaylistID) {
		long lReturn = -1;

		CustomAppLog.Log("i", TAG, "remove Playlist With ID: "+iPlaylistID);	
		List<Track>lTrackList = getAllTrackByPlaylistID(iPlaylistID);

		open();
		int lTrackListSize = lTrackList.size();

		CustomAppLog.Log("i", TAG, "the Trak List Size: "+lTrackListSize);	
	
		// The size check keeps an empty id array away from removeTracksWhithIds, whose placeholder
		// builder needs at least one id. Deleting the tracks first means no track row still points
		// at the playlist when its row is deleted.
		if(lTrackListSize>0) { //There is Data to be removed
			String[] lTrackIDs = new String [lTrackListSize];
			for (int i=0;i<lTrackListSize;i++) {
				lTrackIDs[i] =  String.valueOf(lTrackList.get(i).getmDataBaseTrackID());
			}
			removeTracksWhithIds(lTrackIDs);
		}		
		lReturn = mSQLiteDb.delete("skideev_audio_playlists",
				"Playlist_KEY_ID" + " = " + iPlaylistID, null);
		close();
		return lReturn;
	}

	/**
	 * Runs removePlaylistWithID on a background thread, with the progress dialog shown on the UI
	 * thread before the work starts and dismissed after it ends. The deleted-row count is
	 * discarded.
	 */
	public void removePlaylistWithIDAsync(final long aPlaylistID){

		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected void onPreExecute() {
				mPlaybackManager.showProgressLoaderDialog();
			}

			@Override
			protected Void doInBackground(Void... inputs) {
				removePlaylistWithID(aPlaylistID);
				return null;
			}

			// doInBackground returns null, so results is null on this path and the first log
			// branch runs. The dialog is dismissed whichever branch is taken.
			@Override
			protected void onPostExecute(Void results) {	
				if (results == null) {
					CustomAppLog.Log("e", TAG, "The Error is NULL");
				} else {
					CustomAppLog.Log("e", TAG, "The Error is : "+results);	
				}	
				mPlaybackManager.dismissProgressLoaderDialog();

			}
		}.execute((Void[]) null);	
	}

	
	

	/**
	 * True when any track with Track_Playlist_ID 1 has a track_channel containing iRadioName
	 * anywhere, ignoring ASCII case. For example, "FM" matches "Jazz FM 91".
	 */
	public boolean isRadioChannelAvailable(String iRadioName) {
		
		CustomAppLog.Log("i", TAG, "isRadioChannelAvailable");	
		open();
		String sql = "Track_Playlist_ID"+"=1"+" AND "+"track_channel" + " like ?";
		String[] params = { "%"+iRadioName+"%"};
		Cursor cursor = mSQLiteDb.query("skideev_audio_tracks",null, sql, params, null, null, null,null);		

		boolean res = false;

		if ((cursor != null) && (cursor.moveToFirst())){
			res = true;
		}
		cursor.close();
		close();
		return res;
	}

	/**
	 * Unlike isRadioChannelAvailable, this compares track_channel for exact equality. A name such
	 * as "FM" can pass that substring test here yet delete no row with channel "Jazz FM 91". Both
	 * values are bound as strings.
	 */
	public void RemoveRadioByChannelName(String iRadioName) {
		open();

		String selection = "Track_Playlist_ID = ? AND track_channel = ?";
		String[] selectionArgs = { "1", iRadioName }; 
		mSQLiteDb.delete("skideev_audio_tracks", selection, selectionArgs);

		close();	
	}

	/**
	 * Deletes one track by key and returns the number of rows deleted, which is 0 when the id is
	 * absent.
	 */
	public long removeTrackAtID(long iTrackID) {
		long lReturn = -1;
		open();
		lReturn =mSQLiteDb.delete("skideev_audio_tracks",
				"Track_KEY_ID" + " = ?", new String[] {String.valueOf(iTrackID)});
		close();
		return lReturn;

	}

	/**
	 * Deletes every track whose key is in iTrackIDs with a single statement and returns the number
	 * deleted. The array must be non-empty, and mSQLiteDb must already be open, because this
	 * method neither opens nor closes it.
	 */
	public long removeTracksWhithIds(String[] iTrackIDs) {
		long lReturnLong = -1;
		// Builds one placeholder per id. For 3 ids, a 2-char array of NUL characters becomes
		// "?,?," and appending "?" gives "?,?,?". With 0 ids, the array length would be -1.
		String placeholders = new String(new char[iTrackIDs.length - 1]).replace("\0", "?,") + "?";
		String[] lTabID= iTrackIDs;
		lReturnLong = mSQLiteDb.delete(
				"skideev_audio_tracks", 
				"Track_KEY_ID" +" IN (" + placeholders + ")",
				lTabID);
		return lReturnLong;
	}
	
	/**
	 * Adds one track row linked to iPlaylistID and returns the new row id, or -1 on failure.
	 * Track_KEY_ID is not written, so SQLite assigns it and the track's getmDataBaseTrackID value
	 * is not used. The three flags are stored as 1 or 0.
	 */
	public long insertTrack(Track iTrack,  long iPlaylistID) {
		open();
		CustomAppLog.Log("i", TAG, "insertTrack playlist ID"+iPlaylistID);	
		ContentValues lValues = new ContentValues();

		lValues.put("Track_Playlist_ID", iPlaylistID);
		lValues.put("track_title", iTrack.getmTitle());
		lValues.put("track_album_name", iTrack.getmAlbum());
		lValues.put("track_artist_name", iTrack.getmArtist());
		lValues.put("track_channel", iTrack.getmChannel());
		lValues.put("track_content_source", iTrack.getmContentSource());
		lValues.put("track_country", iTrack.getmCountry());
		lValues.put("track_description", iTrack.getmDescription());
		lValues.put("track_duration", iTrack.getmDuration());
		lValues.put("track_genre", iTrack.getmGenre());

		lValues.put("track_is_local", iTrack.isLocal());
		lValues.put("track_is_realtime", iTrack.isRealTime());
		lValues.put("track_is_radio", iTrack.isRadio());

		lValues.put("track_media_id", iTrack.getmMediaID());
		lValues.put("track_server_id", iTrack.getmServerID());

		lValues.put("track_stream_url", iTrack.getmStreamUrl());
		lValues.put("track_stream_path", iTrack.getmStreamPath());

		lValues.put("track_subtitle", iTrack.getmSubTitle());
		lValues.put("track_thumbnail_url", iTrack.getmThumbnailUrl());
		lValues.put("track_thumbnail_path", iTrack.getmThumbnailPath());
		lValues.put("track_thumbnail_ID", iTrack.getmThumbnailID());
		lValues.put("track_file_name", iTrack.getmFileName());

		lValues.put("track_user_data", iTrack.getmUserData());
		lValues.put("track_media_server_folder_id", iTrack.getmMediaServerFolderID());

		long lInsertionResult = mSQLiteDb.insert("skideev_audio_tracks",
				null, lValues);
		close();

		return lInsertionResult;
	}


	/**
	 * Inserts every track in one transaction with a single commit, which is far faster than one
	 * commit per row. SQLiteDatabase.insert returns -1 rather than throwing on a failed row, and
	 * the result is not checked, so a rejected track is skipped while the rest are still
	 * committed. An empty list commits an empty transaction.
	 */
	public void insertMultiTrack(List<Track> iTrackList, long iPlaylistID) {
		open();
		mSQLiteDb.beginTransaction();
		
		for(int i=0;i<iTrackList.size();i++) {
			ContentValues lValues = new ContentValues();
			lValues.put("Track_Playlist_ID", iPlaylistID);
			lValues.put("track_title", iTrackList.get(i).getmTitle());
			lValues.put("track_album_name", iTrackList.get(i).getmAlbum());
			lValues.put("track_artist_name", iTrackList.get(i).getmArtist());
			lValues.put("track_channel", iTrackList.get(i).getmChannel());
			lValues.put("track_content_source", iTrackList.get(i).getmContentSource());
			lValues.put("track_country", iTrackList.get(i).getmCountry());
			lValues.put("track_description", iTrackList.get(i).getmDescription());
			lValues.put("track_duration", iTrackList.get(i).getmDuration());
			lValues.put("track_genre", iTrackList.get(i).getmGenre());
			lValues.put("track_is_local", iTrackList.get(i).isLocal());
			lValues.put("track_is_realtime", iTrackList.get(i).isRealTime());
			lValues.put("track_is_radio", iTrackList.get(i).isRadio());
			lValues.put("track_media_id", iTrackList.get(i).getmMediaID());
			lValues.put("track_server_id", iTrackList.get(i).getmServerID());

			lValues.put("track_stream_url", iTrackList.get(i).getmStreamUrl());
			lValues.put("track_stream_path", iTrackList.get(i).getmStreamPath());
			lValues.put("track_subtitle", iTrackList.get(i).getmSubTitle());
			lValues.put("track_thumbnail_url", iTrackList.get(i).getmThumbnailUrl());
			lValues.put("track_thumbnail_path", iTrackList.get(i).getmThumbnailPath());
			lValues.put("track_thumbnail_ID", iTrackList.get(i).getmThumbnailID());
			lValues.put("track_file_name", iTrackList.get(i).getmFileName());
			lValues.put("track_user_data", iTrackList.get(i).getmUserData());
			lValues.put("track_media_server_folder_id", iTrackList.get(i).getmMediaServerFolderID());

			mSQLiteDb.insert("skideev_audio_tracks", null, lValues);
		}
		// setTransactionSuccessful must come before endTransaction; without it, endTransaction
		// rolls back every insert in the loop.
		mSQLiteDb.setTransactionSuccessful();
		mSQLiteDb.endTransaction();
		close();
	}

	/**
	 * Returns the first playlist whose name matches with LIKE, or null when none does.
	 * cursorToPlaylist closes the cursor, so only the database is closed here.
	 */
	public SkideevPlaylist getPlaylistWithTitle(String iPlaylistName) {
		open();

		String[] lColumns = new String[] { "Playlist_KEY_ID", 
				"playlist_name",				
				"playlist_server_id",
				"playlist_server_name",
				"playlist_creation_date",
				"playlist_cover",
				"is_favoris"};
		// Select by the playlist name
		String mSelectFirstPart = "playlist_name";
		mSelectFirstPart += " LIKE ?";

		String[] lSelectionArgs = { String.valueOf(iPlaylistName) };

		Cursor lPlaylistCursor = mSQLiteDb.query(
				"skideev_audio_playlists", lColumns,
				mSelectFirstPart, lSelectionArgs, null, null, null);
		// cursorToPlaylist reads columns by position: 0 key, 1 name, 4 date, 5 cover, 6
		// is_favoris. The order of lColumns above must stay as it is. Server id and server name
		// (positions 2 and 3) are selected but not copied.
		SkideevPlaylist lTakePlaylist = cursorToPlaylist(lPlaylistCursor);

		close();
		return lTakePlaylist;		
	}
	
	/**
	 * Closes the cursor on both paths, so callers must not use it afterwards. getInt(0) narrows
	 * the key to an int before it is stored.
	 */
	private SkideevPlaylist cursorToPlaylist(Cursor iCursor) {
		if (iCursor.getCount() == 0) {
			iCursor.close();
			return null;
		}
		iCursor.moveToFirst();
		SkideevPlaylist iPlaylist = new SkideevPlaylist();
		iPlaylist.setmPlaylistName(iCursor.getString(1));
		iPlaylist.setmDateCreated(iCursor.getString(4));
		iPlaylist.setmCoverURL(iCursor.getString(5));
		iPlaylist.setmPlaylistID(iCursor.getInt(0));
		iPlaylist.setFavoris(iCursor.getInt(6));

		iCursor.close();
		return iPlaylist;
	}

	/**
	 * Maps a list position to a playlist key by running the list query again and moving to that
	 * row. There is no ORDER BY, so it relies on SQLite returning rows in the same order both
	 * times. The position must lie within 0 to count-1, because the result of moveToPosition is
	 * not checked.
	 */
	public long getPlaylistIdAtClickedPosition(int iClickedPosition, boolean isStreaming) {
		open();
		Cursor iPlaylistCursor = null;
		// The streaming filter is is_favoris != '1' alone. Rows whose is_favoris is NULL also fail
		// that comparison and are excluded. getAllPlaylists(true) additionally requires an empty
		// server id, so its positions match this query only when both select the same rows.
		if (isStreaming) {
			// exclude the favorite playlist
			String mSelectFirstPart = "is_favoris";
			mSelectFirstPart += "!=?";
			String[] lSelectionArgs = { "1" };
			iPlaylistCursor = mSQLiteDb.query("skideev_audio_playlists", null, 
					mSelectFirstPart, lSelectionArgs, null, null, null, null);
		} else {
			iPlaylistCursor = mSQLiteDb.query("skideev_audio_playlists", null, 
					null, null, null, null, null, null);

		}
		if (iPlaylistCursor.getCount() == 0) {
			iPlaylistCursor.close();
			close();
			return -1;
		}

		iPlaylistCursor.moveToPosition(iClickedPosition);
		long iTrakID;
		iTrakID = iPlaylistCursor.getLong(iPlaylistCursor.getColumnIndex("Playlist_KEY_ID"));
		iPlaylistCursor.close();
		close();
		return iTrakID;
	}

	/**
	 * Same selection and position rule as getPlaylistIdAtClickedPosition, but it returns the whole
	 * playlist, or null when the query finds no rows. Columns are read by name, so the order
	 * returned by SELECT * does not matter.
	 */
	public SkideevPlaylist getPlaylistFromDbAtClickedPosition(int iClickedPosition, boolean isStreaming) {
		open();
		SkideevPlaylist lPlaylist = null;
		Cursor iPlaylistCursor = null;
		if (isStreaming) { 
			// exclude the favorite playlist
			String mSelectFirstPart = "is_favoris";
			mSelectFirstPart += "!=?";
			String[] lSelectionArgs = { "1" };
			iPlaylistCursor = mSQLiteDb.query("skideev_audio_playlists", null, 
					mSelectFirstPart, lSelectionArgs, null, null, null, null);
		} else {
			iPlaylistCursor = mSQLiteDb.query("skideev_audio_playlists", null, 
					null, null, null, null, null, null);

		}
		if (iPlaylistCursor.getCount() == 0) {
			iPlaylistCursor.close();
			close();
			return null;
		}

		iPlaylistCursor.moveToPosition(iClickedPosition);
		long iPlaylistID = 0;		
		String mPlaylistTitle;
		String mPlayListServerID;
		String mPlaylistServerName;
		String mPlaylistCoverUrl;
		String mPlaylistDate;
		int mPlaylistIDfavoris;

		iPlaylistID = iPlaylistCursor.getLong(iPlaylistCursor.getColumnIndex("Playlist_KEY_ID"));
		mPlaylistTitle = iPlaylistCursor.getString(iPlaylistCursor.getColumnIndex("playlist_name"));
		mPlayListServerID = iPlaylistCursor.getString(iPlaylistCursor.getColumnIndex("playlist_server_id"));
		mPlaylistServerName = iPlaylistCursor.getString(iPlaylistCursor.getColumnIndex("playlist_server_name"));
		mPlaylistCoverUrl = iPlaylistCursor.getString(iPlaylistCursor.getColumnIndex("playlist_cover"));
		mPlaylistDate = iPlaylistCursor.getString(iPlaylistCursor.getColumnIndex("playlist_creation_date"));
		mPlaylistIDfavoris = iPlaylistCursor.getInt(iPlaylistCursor.getColumnIndex("is_favoris"));

		lPlaylist = new SkideevPlaylist(iPlaylistID, mPlaylistTitle, mPlayListServerID, mPlaylistServerName, mPlaylistCoverUrl, mPlaylistDate, mPlaylistIDfavoris);

		iPlaylistCursor.close();
		close();
		return lPlaylist;
	} 

	/**
	 * Returns the key of the first playlist whose name matches with LIKE, or -1 when none matches.
	 */
	public long getPlaylistId(String iPlaylistName) {
		open();

		String[] lColumns = new String[] { "Playlist_KEY_ID"};

		// Select by the playlist name
		String mSelectFirstPart = "playlist_name";
		mSelectFirstPart += " LIKE ?";

		String[] lSelectionArgs = { String.valueOf(iPlaylistName) }; 

		Cursor lPlaylistCursor = mSQLiteDb.query(
				"skideev_audio_playlists", lColumns,
				mSelectFirstPart, lSelectionArgs, null, null, null);

		if (lPlaylistCursor.getCount() == 0) {
			lPlaylistCursor.close();
			close();
			return -1;
		}
		lPlaylistCursor.moveToFirst();
		long lPlaylistId = lPlaylistCursor.getLong(lPlaylistCursor
				.getColumnIndex("Playlist_KEY_ID"));

		lPlaylistCursor.close();
		close();

		return lPlaylistId;
	}

	/**
	 * With true, it keeps rows whose is_favoris is not 1 and whose playlist_server_id is the empty
	 * string; a NULL in either column fails the comparison and drops the row. With false, it
	 * returns every row, including the favorite. The list is empty when nothing matches.
	 */
	public ArrayList<SkideevPlaylist> getAllPlaylists(boolean isServerStreamingAvailable) {	
		open();

		ArrayList<SkideevPlaylist> aListPlaylists = new ArrayList<SkideevPlaylist>();
		aListPlaylists.clear();

		Cursor lCursor = null;
		if (isServerStreamingAvailable) {
			String selectQuery = "is_favoris" + "!=? AND "+"playlist_server_id"+"=?";
			String[] selectionArgs = { "1", "" }; 
			lCursor = mSQLiteDb.query("skideev_audio_playlists", null, selectQuery,
					selectionArgs, null, null, null, null);	
		} else {

			lCursor = mSQLiteDb.query("skideev_audio_playlists", null, null,
					null, null, null, null, null);
		}

		if (lCursor != null && lCursor.moveToFirst()) {
			do {
				SkideevPlaylist PLAYLIST = new SkideevPlaylist();
				PLAYLIST.setmPlaylistID(lCursor.getLong(lCursor.getColumnIndex("Playlist_KEY_ID")));
				PLAYLIST.setmPlaylistName(lCursor.getString(lCursor.getColumnIndex("playlist_name")));
				PLAYLIST.setmServerID(lCursor.getString(lCursor.getColumnIndex("playlist_server_id")));
				PLAYLIST.setmServerName(lCursor.getString(lCursor.getColumnIndex("playlist_server_name")));
				PLAYLIST.setmDateCreated(lCursor.getString(lCursor.getColumnIndex("playlist_creation_date")));
				PLAYLIST.setmCoverURL(lCursor.getString(lCursor.getColumnIndex("playlist_cover")));
				PLAYLIST.setFavoris(lCursor.getInt(lCursor.getColumnIndex("is_favoris")));
				aListPlaylists.add(PLAYLIST);
			} while (lCursor.moveToNext());
		}
		lCursor.close();
		close();

		return aListPlaylists;	
	}

	/**
	 * Returns playlists whose playlist_server_id equals iServerID exactly. Android refuses to bind
	 * a null selection argument, so a null id throws rather than matching NULL rows.
	 */
	public ArrayList<SkideevPlaylist> getServerPlaylists(String iServerID) {	
		open();

		ArrayList<SkideevPlaylist> aListPlaylists = new ArrayList<SkideevPlaylist>();
		aListPlaylists.clear();
		Cursor lCursor = null;

		String selectQuery ="playlist_server_id"+"=?";

		String[] selectionArgs = { iServerID };
		lCursor = mSQLiteDb.query("skideev_audio_playlists", null, selectQuery,
				selectionArgs, null, null, null, null);			

		if (lCursor != null && lCursor.moveToFirst()) {
			do {
				SkideevPlaylist PLAYLIST = new SkideevPlaylist();
				
				PLAYLIST.setmPlaylistID(lCursor.getLong(lCursor.getColumnIndex("Playlist_KEY_ID")));
				PLAYLIST.setmPlaylistName(lCursor.getString(lCursor.getColumnIndex("playlist_name")));
				PLAYLIST.setmServerID(lCursor.getString(lCursor.getColumnIndex("playlist_server_id")));
				PLAYLIST.setmServerName(lCursor.getString(lCursor.getColumnIndex("playlist_server_name")));
				PLAYLIST.setmDateCreated(lCursor.getString(lCursor.getColumnIndex("playlist_creation_date")));
				PLAYLIST.setmCoverURL(lCursor.getString(lCursor.getColumnIndex("playlist_cover")));
				PLAYLIST.setFavoris(lCursor.getInt(lCursor.getColumnIndex("is_favoris")));
				aListPlaylists.add(PLAYLIST);
			} while (lCursor.moveToNext());
		}
		lCursor.close();
		close();

		return aListPlaylists;	
	}

	/**
	 * Loads every track of one playlist in query order, opening and closing the database. It
	 * copies Track_KEY_ID into each track, and removePlaylistWithID relies on those keys to delete
	 * the tracks.
	 */
	public List<Track> getAllTrackByPlaylistID(long iPlaylistID) {
		open();
		List<Track> aListTracks = new ArrayList<Track>();
		String id = String.valueOf(iPlaylistID);

		Cursor lCursor = null;

		String selectQuery ="Track_Playlist_ID"+"=?";

		String[] selectionArgs = { id };
		lCursor = mSQLiteDb.query("skideev_audio_tracks", null, selectQuery,
				selectionArgs, null, null, null, null);
							
			if (lCursor != null && lCursor.moveToFirst()) {
			do {
				Track lTrack = new Track();
				lTrack.setmDataBaseTrackID(lCursor.getLong(lCursor.getColumnIndex("Track_KEY_ID")));
				lTrack.setmTitle(lCursor.getString(lCursor.getColumnIndex("track_title")));
				lTrack.setmAlbum(lCursor.getString(lCursor.getColumnIndex("track_album_name")));
				lTrack.setmArtist(lCursor.getString(lCursor.getColumnIndex("track_artist_name")));
				
				lTrack.setmChannel(lCursor.getString(lCursor.getColumnIndex("track_channel")));
				lTrack.setmContentSource(lCursor.getString(lCursor.getColumnIndex("track_content_source")));
				lTrack.setmCountry(lCursor.getString(lCursor.getColumnIndex("track_country")));
				lTrack.setmDescription(lCursor.getString(lCursor.getColumnIndex("track_description")));
				lTrack.setmDuration(lCursor.getInt(lCursor.getColumnIndex("track_duration")));
				lTrack.setmGenre(lCursor.getString(lCursor.getColumnIndex("track_genre")));
				lTrack.setmServerID(lCursor.getString(lCursor.getColumnIndex("track_server_id")));
				lTrack.setmMediaID(lCursor.getString(lCursor.getColumnIndex("track_media_id")));
				lTrack.setLocal(lCursor.getInt(lCursor.getColumnIndex("track_is_local")));
				lTrack.setRealTime(lCursor.getInt(lCursor.getColumnIndex("track_is_realtime")));
				lTrack.setRadio(lCursor.getInt(lCursor.getColumnIndex("track_is_radio")));
				
				lTrack.setmStreamUrl(lCursor.getString(lCursor.getColumnIndex("track_stream_url")));
				lTrack.setmStreamPath(lCursor.getString(lCursor.getColumnIndex("track_stream_path")));
				lTrack.setmSubTitle(lCursor.getString(lCursor.getColumnIndex("track_subtitle")));
				lTrack.setmThumbnailUrl(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_url")));
				lTrack.setmThumbnailPath(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_path")));
				lTrack.setmThumbnailID(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_ID")));
				lTrack.setmFileName(lCursor.getString(lCursor.getColumnIndex("track_file_name")));
			
			lTrack.setmUserData(lCursor.getString(lCursor.getColumnIndex("track_user_data")));
			lTrack.setmMediaServerFolderID(lCursor.getString(lCursor.getColumnIndex("track_media_server_folder_id")));
			aListTracks.add(lTrack);

			} while (lCursor.moveToNext());
		}
		lCursor.close();
		CustomAppLog.Log("i", TAG, "Close db from :getAllTrackByPlaylistID");
		close();

		return aListTracks;
	}


	/**
	 * Same result as getAllTrackByPlaylistID, but it calls open() and returns without close().
	 * mSQLiteDb stays open, so closing it falls to the caller.
	 */
	public List<Track> getAllTrackByPlaylistIDWithoutDbOpen(long iPlaylistID) {

		List<Track> aListTracks = new ArrayList<Track>();
		String id = String.valueOf(iPlaylistID);
		open();
		CustomAppLog.Log("i", TAG, "is mSQLiteDb Open: "+mSQLiteDb.isOpen());	
		Cursor lCursor = null;

		String selectQuery ="Track_Playlist_ID"+"=?";
		String[] selectionArgs = { id };
		lCursor = mSQLiteDb.query("skideev_audio_tracks", null, selectQuery,
				selectionArgs, null, null, null, null);

			if (lCursor != null && lCursor.moveToFirst()) {
			do {
				Track lTrack = new Track();
				lTrack.setmDataBaseTrackID(lCursor.getLong(lCursor.getColumnIndex("Track_KEY_ID")));
				lTrack.setmTitle(lCursor.getString(lCursor.getColumnIndex("track_title")));
				lTrack.setmAlbum(lCursor.getString(lCursor.getColumnIndex("track_album_name")));
				lTrack.setmArtist(lCursor.getString(lCursor.getColumnIndex("track_artist_name")));
				lTrack.setmChannel(lCursor.getString(lCursor.getColumnIndex("track_channel")));
				lTrack.setmContentSource(lCursor.getString(lCursor.getColumnIndex("track_content_source")));
				lTrack.setmCountry(lCursor.getString(lCursor.getColumnIndex("track_country")));
				lTrack.setmDescription(lCursor.getString(lCursor.getColumnIndex("track_description")));
				lTrack.setmDuration(lCursor.getInt(lCursor.getColumnIndex("track_duration")));
				lTrack.setmGenre(lCursor.getString(lCursor.getColumnIndex("track_genre")));
				lTrack.setmServerID(lCursor.getString(lCursor.getColumnIndex("track_server_id")));
				lTrack.setmMediaID(lCursor.getString(lCursor.getColumnIndex("track_media_id")));
				lTrack.setLocal(lCursor.getInt(lCursor.getColumnIndex("track_is_local")));
				lTrack.setRealTime(lCursor.getInt(lCursor.getColumnIndex("track_is_realtime")));
				lTrack.setRadio(lCursor.getInt(lCursor.getColumnIndex("track_is_radio")));
				lTrack.setmStreamUrl(lCursor.getString(lCursor.getColumnIndex("track_stream_url")));
				lTrack.setmStreamPath(lCursor.getString(lCursor.getColumnIndex("track_stream_path")));
				lTrack.setmSubTitle(lCursor.getString(lCursor.getColumnIndex("track_subtitle")));
				lTrack.setmThumbnailUrl(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_url")));
				lTrack.setmThumbnailID(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_ID")));
				lTrack.setmThumbnailPath(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_path")));
				lTrack.setmFileName(lCursor.getString(lCursor.getColumnIndex("track_file_name")));
				
				lTrack.setmUserData(lCursor.getString(lCursor.getColumnIndex("track_user_data")));
				lTrack.setmMediaServerFolderID(lCursor.getString(lCursor.getColumnIndex("track_media_server_folder_id")));

		

			aListTracks.add(lTrack);

			} while (lCursor.moveToNext());
		}
		lCursor.close();
		
		return aListTracks;

	}




	/**
	 * Returns a list holding at most one track: the row at the given zero-based position among the
	 * playlist's tracks. A position outside the range makes moveToPosition return false, so the
	 * list comes back empty.
	 */
	public List<Track> getTrackByPosition(int position, long iPlaylistID) {
		open();
		List<Track> aListTracks = new ArrayList<Track>();
		String id = String.valueOf(iPlaylistID);
		Cursor lCursor = null;

		String selectQuery ="Track_Playlist_ID"+"=?";
		String[] selectionArgs = { id };
		lCursor = mSQLiteDb.query("skideev_audio_tracks", null, selectQuery,
				selectionArgs, null, null, null, null);

		if (lCursor != null && lCursor.moveToPosition(position)) {
			Track lTrack = new Track();

			lTrack.setmDataBaseTrackID(lCursor.getLong(lCursor.getColumnIndex("Track_KEY_ID")));
			lTrack.setmTitle(lCursor.getString(lCursor.getColumnIndex("track_title")));
			lTrack.setmAlbum(lCursor.getString(lCursor.getColumnIndex("track_album_name")));
			lTrack.setmArtist(lCursor.getString(lCursor.getColumnIndex("track_artist_name")));
			lTrack.setmChannel(lCursor.getString(lCursor.getColumnIndex("track_channel")));
			lTrack.setmContentSource(lCursor.getString(lCursor.getColumnIndex("track_content_source")));
			lTrack.setmCountry(lCursor.getString(lCursor.getColumnIndex("track_country")));
			lTrack.setmDescription(lCursor.getString(lCursor.getColumnIndex("track_description")));
			lTrack.setmDuration(lCursor.getInt(lCursor.getColumnIndex("track_duration")));
			lTrack.setmGenre(lCursor.getString(lCursor.getColumnIndex("track_genre")));
			lTrack.setmServerID(lCursor.getString(lCursor.getColumnIndex("track_server_id")));
			lTrack.setmMediaID(lCursor.getString(lCursor.getColumnIndex("track_media_id")));
			lTrack.setLocal(lCursor.getInt(lCursor.getColumnIndex("track_is_local")));
			lTrack.setRealTime(lCursor.getInt(lCursor.getColumnIndex("track_is_realtime")));
			lTrack.setRadio(lCursor.getInt(lCursor.getColumnIndex("track_is_radio")));
			lTrack.setmStreamUrl(lCursor.getString(lCursor.getColumnIndex("track_stream_url")));
			lTrack.setmStreamPath(lCursor.getString(lCursor.getColumnIndex("track_stream_path")));
			lTrack.setmSubTitle(lCursor.getString(lCursor.getColumnIndex("track_subtitle")));
			lTrack.setmThumbnailUrl(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_url")));
			lTrack.setmThumbnailPath(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_path")));
			lTrack.setmThumbnailID(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_ID")));
			lTrack.setmFileName(lCursor.getString(lCursor.getColumnIndex("track_file_name")));
			lTrack.setmUserData(lCursor.getString(lCursor.getColumnIndex("track_user_data")));
			lTrack.setmMediaServerFolderID(lCursor.getString(lCursor.getColumnIndex("track_media_server_folder_id")));

			aListTracks.add(lTrack);
		}
		lCursor.close();
		CustomAppLog.Log("i", TAG, "Close db from :getTrackByPosition");
		close();
		return aListTracks;


	}
	
	
	/**
	 * Counts the playlist's tracks by stepping through every matching row, so an empty playlist
	 * gives 0. Any exception is caught and logged, and the count reached so far is returned.
	 */
	public long getTrackCountByPlaylistID(long iPlaylistID) {
		long count = 0;
		try {
			open();
			String id = String.valueOf(iPlaylistID);
	
			Cursor lCursor = null;
	
			String selectQuery ="Track_Playlist_ID"+"=?";
			String[] selectionArgs = { id };
			lCursor = mSQLiteDb.query("skideev_audio_tracks", null, selectQuery,
					selectionArgs, null, null, null, null);
	
			if (lCursor != null && lCursor.moveToFirst()) {
				do {
					count = count + 1;
				} while (lCursor.moveToNext());
			}
			lCursor.close();
			CustomAppLog.Log("i", TAG, "Close db from :getTrackCountByPlaylistID");
			close();
		} catch (Exception lException) {
			CustomAppLog.Log("e", TAG, "getTrackCountByPlaylistID Exception:"+lException);

		}
		return count;


	}


	/**
	 * Loads every track of every playlist with a raw SELECT *, mapping columns by name the same
	 * way as getAllTrackByPlaylistID. The list is empty when the table is empty.
	 */
	public List<Track> getAllTracks() {
		open();
		List<Track> aListTracks = new ArrayList<Track>();
		String selectQuery = "SELECT  * FROM skideev_audio_tracks";

		Cursor lCursor = mSQLiteDb.rawQuery(selectQuery, null);

		if (lCursor.moveToFirst()) {
			do {
				Track lTrack = new Track();

				lTrack.setmDataBaseTrackID(lCursor.getLong(lCursor.getColumnIndex("Track_KEY_ID")));
				lTrack.setmTitle(lCursor.getString(lCursor.getColumnIndex("track_title")));
				lTrack.setmAlbum(lCursor.getString(lCursor.getColumnIndex("track_album_name")));
				lTrack.setmArtist(lCursor.getString(lCursor.getColumnIndex("track_artist_name")));
				lTrack.setmChannel(lCursor.getString(lCursor.getColumnIndex("track_channel")));
				lTrack.setmContentSource(lCursor.getString(lCursor.getColumnIndex("track_content_source")));
				lTrack.setmCountry(lCursor.getString(lCursor.getColumnIndex("track_country")));
				lTrack.setmDescription(lCursor.getString(lCursor.getColumnIndex("track_description")));
				lTrack.setmDuration(lCursor.getInt(lCursor.getColumnIndex("track_duration")));
				lTrack.setmGenre(lCursor.getString(lCursor.getColumnIndex("track_genre")));
				lTrack.setmServerID(lCursor.getString(lCursor.getColumnIndex("track_server_id")));
				lTrack.setmMediaID(lCursor.getString(lCursor.getColumnIndex("track_media_id")));
				lTrack.setLocal(lCursor.getInt(lCursor.getColumnIndex("track_is_local")));
				lTrack.setRealTime(lCursor.getInt(lCursor.getColumnIndex("track_is_realtime")));
				lTrack.setRadio(lCursor.getInt(lCursor.getColumnIndex("track_is_radio")));
				lTrack.setmStreamUrl(lCursor.getString(lCursor.getColumnIndex("track_stream_url")));
				lTrack.setmStreamPath(lCursor.getString(lCursor.getColumnIndex("track_stream_path")));
				lTrack.setmSubTitle(lCursor.getString(lCursor.getColumnIndex("track_subtitle")));
				lTrack.setmThumbnailUrl(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_url")));
				lTrack.setmThumbnailPath(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_path")));
				lTrack.setmThumbnailID(lCursor.getString(lCursor.getColumnIndex("track_thumbnail_ID")));
				lTrack.setmFileName(lCursor.getString(lCursor.getColumnIndex("track_file_name")));
				lTrack.setmUserData(lCursor.getString(lCursor.getColumnIndex("track_user_data")));
				lTrack.setmMediaServerFolderID(lCursor.getString(lCursor.getColumnIndex("track_media_server_folder_id")));

				//Add to List
				aListTracks.add(lTrack);
			} while (lCursor.moveToNext());
		}
		lCursor.close();
		CustomAppLog.Log("i", TAG, "Close db from :getAllTracks");
		close();
		return aListTracks;
	}

}
