/*
 * Drives playback on one controller-SDK zone, found through getZone, which rescans PlayerManager's
 * available zones for mZoneID on each call. Commands that reach the zone run in AsyncTasks:
 * doInBackground looks up the zone and makes the SDK call, and onPostExecute logs the returned
 * Error; several of them also show and dismiss the progress loader owned by the application's
 * PlayBackManager. Playlist context (user, timestamp, service, parent and skip fields) lives on
 * the zone playlist as a JSON string. convertPlaylistUserDataToJson or
 * updateDeezerSkipToPlaylistUserData build that string, and getPlaylistUserData,
 * isSameUserServiceAsPlaylist and hasPlaylistAirableConnectionError read it back. The convert*
 * methods turn local tracks, media-server tracks and Airable replies into MediaItem objects, which
 * playMediaItemList and playAirableItemList hand to the zone. requestPlaylist fetches a window of
 * the zone playlist, patches its playing item and copies the window into PlayBackManager's song
 * list.
 */
package com.jalravan.playermanager.playbackmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalravan.airableServices.AirableAcceptedManufacturer;
import com.jalravan.airableServices.AirableUtils;
import com.jalravan.airableServices.UserInformation;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableSkip;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.playlists.Track;
import com.jalravan.util.CustomAppLog;
import com.google.gson.Gson;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.PlaylistData;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackManagerControllerPlayer extends PlayBackManagerPlayer {

	/** Constants **/
	public static final String TAG0 = "PlayBackManagerControllerPlayer";
	public static final String TAG13 = "PlayBackListMediaItem";
	public static final String TAG1 = "PlayBackManagerAirableLogout";
	public static final String TAG2 = "PlayBackManagerDeezer";
	public static final String TAG3 = "PlayBackManagerTimeStampError";
	public static final String TAG4 = " hasAllowedBrand";
	public static final String TAG5   = " PlayBackManagerDeezer_Skip";

	/**
	 * Number of items requestPlaylist asks getRange for. The window starts half this size before
	 * the requested index, so the requested item sits near the middle of what is fetched.
	 */
	public static final int PLAYLIST_RANGE_SIZE = 200;
	
	
	/**
	 * These keys are written exactly as UserDataParserForRadio produces them. That parser keeps
	 * the leading spaces and quote marks in front of the " : \"" separator, so a line `  "text" :
	 * "News"` gives the key `  "text"`, which matches RADIO_TEXT_KEY, and the value News.
	 */
	public static final String RADIO_ITEM_KEY = "\n  \"item\"";
	public static final String RADIO_IMAGE_KEY = "  \"image\"";
	public static final String RADIO_TEXT_KEY = "  \"text\"";
	public static final String RADIO_SUBTEXT_KEY = "  \"subtext\"";
	public static final String RADIO_GUIDE_KEY = "  \"guide_id\"";
	public static final String RADIO_NOW_PLAYING_ID_KEY = "  \"now_playing_id\"";
	
	/**
	 * These are the major.minor strings has2_1FwOrHigher compares against. A lead device that
	 * reports one of them is handled as older firmware, for example when removeMediaItems re-sends
	 * the whole playlist.
	 */
	public static final String FW1_6 = "1.6";
	public static final String FW1_8 = "1.8";
	public static final String FW2_0 = "2.0";

	/**
	 * Service name that playMediaItemListSync puts in the playlist user data when the list is
	 * radio and the caller passed an empty user data string.
	 */
	public static final String IS_RADIO = "isRadio";
	
	/**
	 * Zone ID that getZone matches against each available zone. setPlayerID replaces it, which
	 * retargets every later command to the new zone.
	 */
	private String mZoneID;
	private Context mContext;
	private PlayerManager mPM;
	PlayBackManager mPlaybackManager ;
	protected ProgressDialog mProgressDialog;
	/**
	 * Absolute playlist index of the first item in the window that requestPlaylist fetched last.
	 * It is set in onPostExecute just before patchCurrentMediaItem runs, so that method can turn
	 * the zone's absolute playing index into a position inside the window.
	 */
	private int mPatchRangeStart = 0;
	
	
	
	/**
	 * mAppContext is read for PlayerManager.getInstance only after setAppContext(context) has run.
	 * mPlaybackManager is the application-wide manager whose progress loader and song list this
	 * class updates.
	 */
	public PlayBackManagerControllerPlayer(Context context, String aZoneId)
	{
		setAppContext(context);
		mContext = context;
		mZoneID = aZoneId;
		mPM = PlayerManager.getInstance(mAppContext);
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
	}
	
	/**
	 * Public entry that plays an index behind the progress loader. The private
	 * playAtIndexWithLoader does the work.
	 */
	@Override
	public void playAtIndexWithProgressLoader(int aPosition)
	{
		playAtIndexWithLoader(aPosition);
	}
	
	/**
	 * Hands mediaItemList to the zone playlist in one SDK call, with indexPlaying and autoPlay
	 * passed straight through and an empty user data string. While the task is in flight the
	 * application's requesting-play-media-list flag is set, and the loader covers the UI.
	 */
	@Override
	public void addMediaItemList(ArrayList<MediaItem> mediaItemList, int indexPlaying, boolean autoPlay)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void,  Void, Error>()
		    {
		    	protected void onPreExecute()
		    	{
		    		CustomAppLog.Log("i", TAG0, "addMediaItemList");
		    		CustomAllPlayApplication.setRequestingPlayMediaList(true);
		    		mPlaybackManager.showProgressLoaderDialog();
		    	}
				@Override
				protected Error doInBackground(Void... params) {
					
					Zone aZone = getZone();
					Error theError = null;
					if(aZone != null)
					{
						theError = aZone.getPlaylist().addMediaItemList(indexPlaying, mediaItemList, autoPlay, "");
					}
					return theError;
				}
				
				 @Override
				protected void onPostExecute(Error result)
				 {
					 // The flag is cleared whatever the outcome, including when no zone was found
					 // and result is null, so it cannot stay set after this task.
					 CustomAllPlayApplication.setRequestingPlayMediaList(false);
					 
					 if(result == null)
					 {
						 CustomAppLog.Log("e", TAG0, "updatePlaylistWithLoader not executed");
					 }
					 else
					 {
						 CustomAppLog.Log("e", TAG0, "updatePlaylistWithLoader error is : " + result);
					 }
					 mPlaybackManager.dismissProgressLoaderDialog();
				 }
		    	
		    };
		    aTask.execute((Void[]) null);
	}

	/**
	 * Rewrites the playlist's skip fields and re-sends the playlist with them. The user name and
	 * timestamp come from the device again rather than from the old user data, while the service
	 * name and parent URL, id and title are copied from getPlaylistUserData. Any exception is
	 * logged, result stays null and onPostExecute reports "not executed".
	 */
	@Override
	public void updatePlaylist(final AirableSkip anAirableSkip)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", PlayBackManagerControllerPlayer.TAG5, "updatePlaylist with airable skip");
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = getZone();
				Error theError = null;
				if(aZone != null)
				{
					try
					{
						// Reads the whole playlist, 0 to size, because aZone.updatePlaylist
						// replaces the list and needs every item back together with the playing
						// index.
						PlaylistData theplaylistData = aZone.getPlaylist().getRange(0, aZone.getPlaylist().size());
						int theIndexPlaying = aZone.getPlaylist().getIndexPlaying();
						PlayListUserData theUserData = getPlaylistUserData();
						// Argument order follows convertPlaylistUserDataToJson: service name,
						// parent URL, parent id, parent title, then the new skip object.
						String thePlaylistDataJsonString = convertPlaylistUserDataToJson(
								theUserData.getServiceName(), theUserData.getParentUrl(),
								theUserData.getParentId(), theUserData.getParentTitle(),
								anAirableSkip);
						// The same JSON goes to setUserData and to updatePlaylist, so the playlist
						// ends up with this user data whichever call keeps it.
						aZone.getPlaylist().setUserData(thePlaylistDataJsonString);
						theError = aZone.updatePlaylist(theplaylistData.mediaItemList, theIndexPlaying, thePlaylistDataJsonString);
					}
					catch(Exception e)
					{
						CustomAppLog.Log("e", PlayBackManagerControllerPlayer.TAG5, "updatePlaylist with airable skip Exception: "+e);
					}	
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				if(result == null)
				{
					CustomAppLog.Log("e", PlayBackManagerControllerPlayer.TAG5, "updatePlaylist with airable skip not executed");
				}
				else
				{
					CustomAppLog.Log("e", PlayBackManagerControllerPlayer.TAG5, "updatePlaylist with airable skip error is : " + result);
				}
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
	
	/**
	 * Removes aCount items starting at aStartInex. aFoussedItem is the index playing when the call
	 * was made. Which SDK call is used depends on where that index lies relative to the removed
	 * range and on the firmware of the lead device.
	 */
	@Override
	public void removeMediaItems(final int aStartInex, final int aCount,final int aFoussedItem)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", PlayBackManagerControllerPlayer.TAG0, "removeMediaItems");
	    		mPlaybackManager.showProgressLoaderDialog();
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = getZone();
				Error theError = null;
				if(aZone != null)
				{
					
					if (aFoussedItem > aStartInex )//this means removing a song above
					{
						// Firmware above the three listed versions removes the items in place, so
						// the list is not re-sent.
						if(has2_1FwOrHigher()) {
							theError = aZone.getPlaylist().removeMediaItems(aStartInex, aCount);
						}
						else {
							// Older firmware gets the whole playlist re-sent without the aCount items
							// from aStartInex, with the playing index moved to aFoussedItem - aCount.
							// For example, removing index 2 while index 5 plays re-sends the list
							// with index 4 playing.
							PlaylistData theplaylistData = aZone.getPlaylist().getRange(0, aZone.getPlaylist().size());
							
							// subList().clear() removes the items from mediaItemList itself.
							// aStartInex + aCount must not exceed the playlist size, or subList
							// throws inside the background task.
							theplaylistData.mediaItemList.subList(aStartInex, aStartInex + aCount).clear();
							
							theError = aZone.updatePlaylist(theplaylistData.mediaItemList, aFoussedItem - aCount , "");
						}
					}
					else
					{
						// If the playing item is at or after the removal start, the direct removal
						// is used on every firmware.
						theError = aZone.getPlaylist().removeMediaItems(aStartInex, aCount);
					}
					
				
					
					// Only after a successful removal does the playing index matter. If the
					// removal began at the playing item, playAtIndex(aStartInex) starts whatever
					// now occupies that slot. Example: removing 2 items at index 3 while index 3
					// plays starts the item that used to be at index 5.
					if(theError != null && theError.equals(Error.NONE))
					{
						
						if(aFoussedItem > aStartInex)
						{
							//do nothing
						}
						else if(aFoussedItem == aStartInex)
						{
							aZone.getPlaylist().playAtIndex(aStartInex);
						}
						else
						{
							//do nothing
						}
					}
				}
				return theError;
			}
			
			
			
			@Override
			protected void onPostExecute(Error result)
			 {
				 if(result == null)
				 {
					 CustomAppLog.Log("e", PlayBackManagerControllerPlayer.TAG0, "removeMediaItems not executed");
				 }
				 else
				 {
					 CustomAppLog.Log("e", PlayBackManagerControllerPlayer.TAG0, "removeMediaItems error is : " + result);
				 }
				 mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
	}


	/*
	 * Updates the currently playing item of the list with the most recent metadata of the zone.
	 */
	private List<MediaItem> patchCurrentMediaItem(List<MediaItem> aPlayList)
	{
		// Changes the given list in place and returns that same list. With no zone, or when the
		// current item has no channel, the list comes back untouched.
		Zone aZone = getZone();
		if(aZone != null)
		{
			try
			{
				
				
				MediaItem theCurrentItem = aZone.getPlaylist().getCurrentItem();
				
				if(theCurrentItem != null)
				{
					// Only a current item with a non-empty channel, the radio-style metadata,
					// triggers the patch.
					if(theCurrentItem.getChannel() != null && theCurrentItem.getChannel().length() > 0)
					{
						// Converts the absolute playing index into the window. Example: playing
						// index 120 with mPatchRangeStart 20 gives position 100. Only positions
						// from 1 up to size - 1 are patched.
						int theIndexPlaying = aZone.getPlaylist().getIndexPlaying() - mPatchRangeStart;
						if(theIndexPlaying > 0 && theIndexPlaying < aPlayList.size())
						{
							// Fields move up one level: the channel becomes the title, the current
							// title becomes the artist, and the current artist becomes the album.
							aPlayList.get(theIndexPlaying).setChannel(theCurrentItem.getChannel());
							aPlayList.get(theIndexPlaying).setTitle(theCurrentItem.getChannel());
							aPlayList.get(theIndexPlaying).setArtist(theCurrentItem.getTitle());
							aPlayList.get(theIndexPlaying).setAlbum(theCurrentItem.getArtist());
							// Thumbnail choice in order: the current item's thumbnail URL if
							// non-empty, else its album string used as a URL, else values parsed
							// from its user data.
							if(theCurrentItem.getThumbnailUrl() != null 
									&& theCurrentItem.getThumbnailUrl().length() != 0)
							{
								aPlayList.get(theIndexPlaying).setThumbnailUrl(theCurrentItem.getThumbnailUrl());
							}
							else if(theCurrentItem.getAlbum().length() > 0)
							{
								aPlayList.get(theIndexPlaying).setThumbnailUrl(theCurrentItem.getAlbum());
							}
							else if(theCurrentItem.getUserData().length() > 0)
							{
								//no image: treat the item as a radio and take the values from its user data
								String userData = theCurrentItem.getUserData();
								Map<String, String> mUserDataMap;
								// A key absent from the parsed map leaves the field set above
								// unchanged.
								mUserDataMap = UserDataParserForRadio(userData);
								if(mUserDataMap.get(RADIO_TEXT_KEY)!=null)
								{
									aPlayList.get(theIndexPlaying).setTitle(mUserDataMap.get(RADIO_TEXT_KEY));
								}
								if(mUserDataMap.get(RADIO_IMAGE_KEY)!=null)
								{
									aPlayList.get(theIndexPlaying).setThumbnailUrl(mUserDataMap.get(RADIO_IMAGE_KEY));
								}
								if(mUserDataMap.get(RADIO_SUBTEXT_KEY)!=null)
								{
									aPlayList.get(theIndexPlaying).setArtist(mUserDataMap.get(RADIO_SUBTEXT_KEY));
								}
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any exception while patching, for example a null album string, is logged and the
				// list is returned with whatever was already changed.
				CustomAppLog.Log("e", TAG0, "patchCurrentMediaItem Exception: "+e);
			}
		}
		return aPlayList;
	}
	
	
	/**
	 * Fetches up to PLAYLIST_RANGE_SIZE items around aRequestedIndex, patches the playing item,
	 * writes them into PlayBackManager's song list at their absolute positions and passes the
	 * PlaylistData to mPlaylistMonitor. aRequestPlaylistMethod is only logged here.
	 */
	@Override
	public void requestPlaylist(final int aRequestPlaylistMethod, final int aRequestedIndex)
	{
		// A request is skipped while the application flag shows another one running. The flag is
		// set only in onPreExecute and cleared in onPostExecute.
		if(CustomAllPlayApplication.isRequestingPlaylist() == false)
		{
		    AsyncTask<Void, Void, PlaylistData> aTask = new AsyncTask<Void, Void, PlaylistData>()
		    {
		    	protected void onPreExecute()
		    	{
		    		CustomAppLog.Log("i", TAG0, "requestPlaylist" + aRequestPlaylistMethod);
		    		Zone aZone = getZone();
		    		// For an empty zone playlist the flag is not set, so a second request can
		    		// start straight away.
		    		if((aZone != null) && (aZone.getPlaylist().size() != 0))
		    		{
		    			CustomAllPlayApplication.setRequestingPlaylist(true);
		    		}
		    	}
				@Override
				protected PlaylistData doInBackground(Void... params) {
					PlaylistData thePlaylistData = null;
					Zone aZone = getZone();
					
					if(aZone != null)
					{
						// Example: a requested index of 150 gives start 50 and asks for items 50
						// to 249; a requested index of 30 gives -70, which is clamped to 0.
						// getRange may return fewer items near the end of the list.
						int theStartingIndex = aRequestedIndex - (PLAYLIST_RANGE_SIZE/2);
						if (theStartingIndex < 0){
							theStartingIndex = 0;
						}
						CustomAppLog.Log("i", TAG0, "Get Range starting Index: "+theStartingIndex);
						try
						{
							thePlaylistData = aZone.getPlaylist().getRange(theStartingIndex, PLAYLIST_RANGE_SIZE);
						}
						catch(Exception e)
						{
							// A failing getRange returns null, which onPostExecute logs as "not
							// executed".
							return null;
						}
						
						
						
						// A range that comes back with an SDK error is dropped the same way as a
						// missing zone.
						if(thePlaylistData.error != Error.NONE)
						{
							thePlaylistData = null;
						}
					}
					
					return thePlaylistData;
				}
				
				 @Override
				protected void onPostExecute(PlaylistData result)
				 {
					 // The flag is cleared before anything else, so a null result still lets the
					 // next request run.
					 CustomAllPlayApplication.setRequestingPlaylist(false);
					 if(result == null)
					 {
						 CustomAppLog.Log("e", TAG0, "requestPlaylist not executed");
					 }
					 else
					 {
						 CustomAppLog.Log("i", TAG0, "requestPlaylist onPostExecute sending result" + aRequestPlaylistMethod);
						 CustomAppLog.Log("i", TAG0, "requestPlaylist onPostExecute PlaylistData size before patch : " + result.mediaItemList.size());
						 // This must be set before patchCurrentMediaItem, which subtracts it from
						 // the absolute playing index.
						 mPatchRangeStart = result.start;
						 List<MediaItem> patchTheList = patchCurrentMediaItem(result.mediaItemList);
						if(getZone() != null) {
							ArrayList<MediaItem> theAllPlayPlaylist = mPlaybackManager.getmSongList();
							int theIndex = 0;
							int theStartIndex = result.start;
							// The loop covers absolute indexes start to start + count - 1.
							// patchTheList is the same list object as result.mediaItemList, so the
							// monitor also receives the patched items.
							int theStopIndex = theStartIndex + result.mediaItemList.size();
							CustomAppLog.Log("i", TAG0, "starting Index: " + theStartIndex);
							CustomAppLog.Log("i", TAG0, "end Index: " + theStopIndex);
							CustomAppLog.Log("i", TAG0, "theAllPlayPlaylist siz: " + theAllPlayPlaylist.size());
							for (theIndex = theStartIndex; theIndex < theStopIndex; theIndex++) {
								try {
									// A slot outside the cached song list throws, and only that
									// item is skipped; the rest of the window is still copied.
									theAllPlayPlaylist.set(theIndex, patchTheList.get(theIndex - theStartIndex));
								} catch (Exception e ){
								}
							}
						}
							// The monitor gets the PlaylistData whose item list has been patched
							// in place.
							if(mPlaylistMonitor != null)
							{
								CustomAppLog.Log("i", TAG0, "requestPlaylist onPostExecute mPlaylistMonitor not null sending PlaylistData" + aRequestPlaylistMethod);
								mPlaylistMonitor.onRequestedPlaylistResult(result);
							}
						else
						{
							CustomAppLog.Log("i", TAG0, "requestPlaylist onPostExecute mPlaylistMonitor not null"  + aRequestPlaylistMethod);
							
						}
					 }
				}
		    };
		    aTask.execute((Void[]) null);
		}
	}
	
	
	
	
	/**
	 * Same zone call as playAtIndexAsync, but the progress loader covers the UI until
	 * onPostExecute.
	 */
	private void playAtIndexWithLoader(final int aPosition)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG0, "playAtIndexWithLoader");
	    		mPlaybackManager.showProgressLoaderDialog();
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = getZone();
				Error theError = null;
				if(aZone != null)
				{
					theError = aZone.getPlaylist().playAtIndex(aPosition);
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				if(result == null)
				{
					CustomAppLog.Log("e", TAG0, "playAtIndexWithLoader not executed");
				}
				else
				{
					CustomAppLog.Log("e", TAG0, "playAtIndexWithLoader Error is : " + result);
				}
				mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
	/**
	 * Starts the item at aPosition with no loader. A null result means no zone with mZoneID was
	 * found.
	 */
	@Override
	public void playAtIndexAsync(final int aPosition)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG0, "playAtIndexAsync");
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = getZone();
				Error theError = null;
				if(aZone != null)
				{
					theError = aZone.getPlaylist().playAtIndex(aPosition);
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				if(result == null)
				{
					CustomAppLog.Log("e", TAG0, "playAtIndexAsync not executed");
				}
				else
				{
					CustomAppLog.Log("e", TAG0, "playAtIndexAsync Error is : " + result);
				}
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
	/**
	 * Empties the zone playlist behind the loader. An exception from clear() is swallowed, leaving
	 * result null, which is logged as "not executed".
	 */
	@Override
	public void clearPlaylist()
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG0, "clearPlaylistAsync");
	    		mPlaybackManager.showProgressLoaderDialog();

	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = getZone();
				Error theError = null;
				if(aZone != null)
				{
					try
					{
						theError = aZone.getPlaylist().clear();
					}
					catch (Exception e)
					{
						
					}
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				if(result == null)
				{
					CustomAppLog.Log("e", TAG0, "clearPlaylistAsync not executed");
				}
				else
				{
					CustomAppLog.Log("e", TAG0, "clearPlaylistAsync: The Error is : " + result);
				}
				mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
	
	/**
	 * Plays a full list. The parent URL, id and title passed on are empty and the skip object is
	 * null, so the stored user data carries only the user, timestamp and service name.
	 */
	@Override
	public void playMediaItemList(final ArrayList<MediaItem> aMediaItemList, final int aStartIndex, final int aPlayerPosition, final  boolean aPauseState, final LoopMode aLoopMode, final ShuffleMode aShuffleMode, final boolean isRadio, final String aPlaylistUserData)
	{
		
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG13, "playMediaItemList" + " onPreExecute");
	    		CustomAllPlayApplication.setRequestingPlayMediaList(true);
	    		mPlaybackManager.showProgressLoaderDialog();
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				return playMediaItemListSync(aMediaItemList, aStartIndex, aPlayerPosition, aPauseState, aLoopMode, aShuffleMode, isRadio, aPlaylistUserData, "", "", "", null);
				
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				CustomAllPlayApplication.setRequestingPlayMediaList(false);
				if(result == null)
				{
					CustomAppLog.Log("e", TAG13, "playPlaylistAsync not executed");
				}
				else
				{
					CustomAppLog.Log("e", TAG13, "playPlaylistAsync Error is : " + result);
				}
				mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
		/**
		 * Does the work on the calling thread, so callers run it from doInBackground. It builds
		 * the playlist user data JSON and hands list, start index, position, pause state and modes
		 * to the zone playlist in one call. Returns null when no zone matches mZoneID.
		 */
		private Error playMediaItemListSync(ArrayList<MediaItem> aMediaItemList,
				int aStartIndex, final int aPlayerPosition,
				final boolean aPauseState, final LoopMode aLoopMode,
				final ShuffleMode aShuffleMode, boolean anIsRadio, String aPlaylistUserData,
				String theParentURL, String theParentId, String theParentTitle, AirableSkip anAirableSkip) {
			Error theError = null;
			Zone aZone = getZone();
			if (aZone != null)
			{
				CustomAppLog.Log("i", TAG13, "playMediaItemList" + " doInBackground");
				String thePlaylistName = "";
				String theParentIdString = "";
				String theParentTitleString = "";

				// A null or empty parent id or title is written as an empty string.
				if (theParentId != null && !theParentId.isEmpty()) {
					theParentIdString = theParentId;
				}

				if (theParentTitle != null && !theParentTitle.isEmpty()) {
					theParentTitleString = theParentTitle;
				}

				// The service name comes from aPlaylistUserData when it is non-empty. Otherwise a
				// radio list gets IS_RADIO and anything else gets "". Example: "" with anIsRadio
				// true stores "isRadio".
				if (!aPlaylistUserData.isEmpty()) {
					thePlaylistName = aPlaylistUserData;
				} else if (anIsRadio) {
					thePlaylistName = IS_RADIO;
				}

				// From here on thePlaylistName holds the whole JSON document, not the bare name.
				thePlaylistName = convertPlaylistUserDataToJson(thePlaylistName, theParentURL, theParentIdString, theParentTitleString, anAirableSkip);

				CustomAppLog.Log("i", TAG13, "aPlaylistUserData : " + aPlaylistUserData);
				CustomAppLog.Log("i", TAG13, "thePlaylistUserData : " + thePlaylistName);
				theError =  aZone.getPlaylist().playMediaItemList(aMediaItemList,
						aStartIndex, aPlayerPosition, aPauseState, aLoopMode,
						aShuffleMode, thePlaylistName);

				CustomAppLog.Log("i", TAG13, "playMediaItemList PLAY : " + theError);

				int theTempMediaList = aMediaItemList.size();

				CustomAppLog.Log("i", TAG13, "playMediaItemList PLAYLIST SIZE : " + theTempMediaList);

				CustomAppLog.Log("e" , TAG13, "*******************************");
			}
			return theError;
		}

		/**
		 * Builds the same nine-key JSON as convertPlaylistUserDataToJson but keeps the stored
		 * username and timestamp from aSourceUserData. If the build throws, for example on a null
		 * skip or source object, the zone's current user data is returned instead, or "" when
		 * there is no zone.
		 */
		private String updateDeezerSkipToPlaylistUserData(PlayListUserData aSourceUserData, AirableSkip anAirableSkip){
			String thePlaylistDataJsonString = "";
			try {
	            // deezer_skip_available is concatenated without escaping, so a null Integer is
	            // written as the text null.
	            thePlaylistDataJsonString =  "{\"username\":\""+escapeJsonValue(aSourceUserData.getUserName())+ "\",\"timestamp\":\"" +escapeJsonValue(aSourceUserData.getTimeStamp())+
						"\",\"parenturl\":\""+escapeJsonValue(aSourceUserData.getParentUrl())+
						"\",\"servicename\":\""+escapeJsonValue(aSourceUserData.getServiceName())+
						"\",\"parentid\":\""+escapeJsonValue(aSourceUserData.getParentId())+
						"\",\"parenttitle\":\""+escapeJsonValue(aSourceUserData.getParentTitle())+
						"\",\"deezer_skip_available\":\""+anAirableSkip.getAvailable()+
						"\",\"deezer_skip_status\":\""+escapeJsonValue(anAirableSkip.getStatus())+
						"\",\"deezer_skip_url\":\""+escapeJsonValue(anAirableSkip.getUrl())+"\"}";
	            
			} catch (Exception e) {
				Zone aZone = getZone();
				if(aZone!= null)
				{
					thePlaylistDataJsonString = aZone.getPlaylist().getUserData();
				}
			}
			return thePlaylistDataJsonString;
		}

		/**
		 * Produces the playlist user data JSON with the keys username, timestamp, parenturl,
		 * servicename, parentid, parenttitle, deezer_skip_available, deezer_skip_status and
		 * deezer_skip_url. getPlaylistUserData reads them back by these exact names, so a rename
		 * must be made in both places.
		 */
		private String convertPlaylistUserDataToJson(String aMediaServiceName, String aParentURL, String aParentId,
				String aParentTitle, AirableSkip anAirableSkip) {
			String thePlaylistDataJsonString;
			CustomAppLog.Log("e" , TAG5, "convertPlaylistUserDataToJson Called");
			PersistentUserInfo thePersistentUserInfo = new PersistentUserInfo(mContext);			
			String theUserName = thePersistentUserInfo.getUserEmail();		
			// The timestamp is device time in whole seconds. hasPlaylistAirableConnectionError
			// later compares it with the authentication time and with the current clock.
			String theTimeStampSinceEpochInSeconds = Long.toString(UserInformation.getDeviceTimeInSeconds());

			String theDeezerSkipAvailable = "";
			String theDeezerSkipStatus = "";
			String theDeezerSkipUrl = "";

			// With no skip object the three skip fields are written as empty strings.
			if(anAirableSkip != null)
			{
				Integer theDeezerSkipAvailableInteger = anAirableSkip.getAvailable();
				theDeezerSkipStatus = anAirableSkip.getStatus();
				theDeezerSkipUrl = anAirableSkip.getUrl();
				theDeezerSkipAvailable = theDeezerSkipAvailableInteger.toString();
			}

			thePlaylistDataJsonString = "{\"username\":\"" + escapeJsonValue(theUserName) + "\",\"timestamp\":\""
					+ theTimeStampSinceEpochInSeconds + "\",\"parenturl\":\"" + escapeJsonValue(aParentURL) + "\",\"servicename\":\""
					+ escapeJsonValue(aMediaServiceName) + "\",\"parentid\":\"" + escapeJsonValue(aParentId) + "\",\"parenttitle\":\"" + escapeJsonValue(aParentTitle)
					+ "\",\"deezer_skip_available\":\"" + theDeezerSkipAvailable + "\",\"deezer_skip_status\":\""
					+ escapeJsonValue(theDeezerSkipStatus) + "\",\"deezer_skip_url\":\"" + escapeJsonValue(theDeezerSkipUrl) + "\"}";

			return thePlaylistDataJsonString;
	}


		/**
		 * Returns the JSON-escaped text of aValue without the surrounding quotes, so it can be
		 * placed between the quotes written by the callers. String.valueOf turns null into the
		 * four characters null. Example: a"b is quoted as "a\"b" and returned as a\"b.
		 */
		private static String escapeJsonValue(String aValue) {
			// Android's quote also escapes "/", which is put back so that plain values are stored
			// as before.
			String theQuoted = JSONObject.quote(String.valueOf(aValue)).replace("\\/", "/");
			// Drops the first and last character, which are the quotes JSONObject.quote adds.
			return theQuoted.substring(1, theQuoted.length() - 1);
		}

		/**
		 * The transport commands from here on share one pattern: the SDK call runs on a worker
		 * thread, and a null result means getZone found no zone.
		 */
		@Override
		public void next()
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
    		    {
    		    	protected void onPreExecute()
    		    	{
    		    		CustomAppLog.Log("i", TAG0, "playNextAsync");
    		    	}
    				@Override
    				protected Error doInBackground(Void... params) {
    					
    					Zone aZone = getZone();
    					Error theError = null;
    					if(aZone != null)
    					{
    						theError = aZone.next();
    					}
    					return theError;
    				}
    				
    				@Override
    				protected void onPostExecute(Error result)
    				{
    					
    					if(result == null)
    					{
    						CustomAppLog.Log("e", TAG0, "playNextAsync not executed");
    					}
    					else
    					{
    						CustomAppLog.Log("e", TAG0, "playNextAsync: The Error is : " + result);
    					}
    				}
		    };
		    aTask.execute((Void[]) null);
		}
		
		@Override
		public void previous()
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
    		    {
    		    	protected void onPreExecute()
    		    	{
    		    		CustomAppLog.Log("i", TAG0, "playPreviousAsync");
    		    	}
    				@Override
    				protected Error doInBackground(Void... params) {
    					
    					Zone aZone = getZone();
    					Error theError = null;
    					if(aZone != null)
    					{
    						theError = aZone.previous();
    					}
    					return theError;
    				}
    				
    				@Override
    				protected void onPostExecute(Error result)
    				{
    					
    					if(result == null)
    					{
    						CustomAppLog.Log("e", TAG0, "playPreviousAsync not executed");
    					}
    					else
    					{
    						CustomAppLog.Log("e", TAG0, "playPreviousAsync: The Error is : " + result);
    					}
    				}
		    };
		    aTask.execute((Void[]) null);
		}
		
		@Override
		public void setShuffleMode(final ShuffleMode aShuffleMode)
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
    		    {
    		    	protected void onPreExecute()
    		    	{
    		    		CustomAppLog.Log("e", TAG0, "onPreExecute setShuffle Mode :" + String.valueOf(aShuffleMode));
    		    	}
    				@Override
    				protected Error doInBackground(Void... params) 
    				{
    					Zone aZone = getZone();
    					Error theError = null;
    					if(aZone != null)
    					{
    						theError = aZone.getPlaylist().setShuffleMode(aShuffleMode);
    					}
    					return theError;
    				}
    				
    				@Override
    				protected void onPostExecute(Error result)
    				{
    					if(result == null)
    					{
    						CustomAppLog.Log("e", TAG0, "setShuffleModeAsync not executed");
    					}
    					else
    					{
    						CustomAppLog.Log("e", TAG0, "setShuffleModeAsync: The Error is : " + result);
    					}
    				}
		    };
		    aTask.execute((Void[]) null);
		}
		
		@Override
		public void setLoopMode(final LoopMode aLoopMode)
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
		    {
		    	protected void onPreExecute()
		    	{
		    		CustomAppLog.Log("i", TAG0, "onPreExecute setLoop Mode :" + String.valueOf(aLoopMode));

		    	}
				@Override
				protected Error doInBackground(Void... params) 
				{
					Zone aZone = getZone();
					Error theError = null;
					if(aZone != null)
					{
						theError = aZone.getPlaylist().setLoopMode(aLoopMode);
					}
					return theError;
				}
				
				@Override
				protected void onPostExecute(Error result)
				{
					if(result == null)
					{
						CustomAppLog.Log("e", TAG0, "setLoopMode onPostExecute result null");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "setLoopMode: The Error is : " + result);
					}
				}
		    };
		    aTask.execute((Void[]) null);
		}
		

		@Override
		public void stopPlayback()
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
    		    {
    		    	protected void onPreExecute()
    		    	{
    		    		CustomAppLog.Log("i", TAG0, "onPreExecute stopPlaybackAsync");
    		    	}
    				@Override
    				protected Error doInBackground(Void... params) {
    					
    					Zone aZone = getZone();
    					Error theError = null;
    					if(aZone != null)
    					{
    						theError = aZone.stop();
    					}
    					return theError;
    				}
    				
    				@Override
    				protected void onPostExecute(Error result)
    				{
    					
    					if(result == null)
    					{
    						CustomAppLog.Log("e", TAG0, "stopPlaybackAsync not executed");
    					}
    					else
    					{
    						CustomAppLog.Log("e", TAG0, "stopPlaybackAsync: The Error is : " + result);
    					}
    				}
		    };
		    aTask.execute((Void[]) null);
		}
		
		/**
		 * Runs synchronously on the caller's thread and returns -1 when there is no zone.
		 */
		@Override
		public int getIndexPlaying()
		{
			int theIndexPlaying = -1;// means didnt find any;
			Zone aZone = getZone();
			if (aZone != null)
			{
				theIndexPlaying = aZone.getPlaylist().getIndexPlaying();
			}
			return theIndexPlaying;
		}
		
		/**
		 * The empty branch for a non-NONE result leaves a failed pause only logged.
		 */
		@Override
		public void pausePlayback() {
			final  AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {

					Error aResult = null;
					Zone aZone = getZone();

					if(aZone != null)
					{
						aResult = aZone.pause();
					}
					return aResult;
				}

				@Override
				protected void onPostExecute(Error aResult)
				{
					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "pauseAsync not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "pauseAsync : " + aResult);
						if(aResult != Error.NONE)
						{
						}
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		@Override
		public void resumePlayback() {
			
			final  AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error aResult = null;
					Zone aZone = getZone();
					if(aZone != null)
					{
						aResult = aZone.play();
					}
					return aResult;
				}
				@Override
				protected void onPostExecute(Error aResult)
				{
					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "resumePlayback not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "resumePlayback : " + aResult);
						if(aResult != Error.NONE)
						{
						}
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		/**
		 * Makes the same zone.play() call as resumePlayback. It is a public method that does not
		 * override the base class.
		 */
		public void playAsync(){
			AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error aResult = null;
					Zone aZone = getZone();

					if(aZone != null)
					{
						aResult = aZone.play();
					}
					return aResult;
				}
				@Override
				protected void onPostExecute(Error aResult)
				{

					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "playAsync not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "playAsync : " + aResult);
						if(aResult != Error.NONE)
						{
						}
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		/**
		 * Calls zone.forcePrevious(), whereas previousAsync below calls zone.previous(). Neither
		 * shows the loader.
		 */
		@Override
		public void forcePreviousAsync() {
			final  AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error aResult = null;
					
					Zone aZone = getZone();
					if(aZone != null)
					{
						aResult = aZone.forcePrevious();
					}
					return aResult;
				}
				@Override
				protected void onPostExecute(Error aResult)
				{
					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "forcePreviousAsync not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "forcePreviousAsync : " + aResult);
						if(aResult != Error.NONE)
						{
						}
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		@Override
		public void previousAsync() {
			final  AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error aResult = null;
					Zone aZone = getZone();
					if(aZone != null)
					{
						aResult = aZone.previous();
					}
					return aResult;
				}
				@Override
				protected void onPostExecute(Error aResult)
				{
					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "previousAsync not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "previousAsync : " + aResult);
						if(aResult != Error.NONE)
						{
						}
					}
				}
			};
			aTask.execute((Void[]) null);

		}
		
		/**
		 * Looks for the device whose ID equals the lead player's ID and returns its firmware
		 * string; when several devices match, the last one wins. Any exception, including the one
		 * raised when getZone returns null, yields "".
		 */
		@Override
		public String getCurrentDeviceFirmware()
		{
			String theFirmwareVersion = "";
			try {
				PlayerManager aPM = mPlaybackManager.getmPlayerManager();
				List<Device> devices;
				devices = aPM.getAllDevices();
				for(int i = 0; i < devices.size(); i++)
				{
					String theDeviceID = devices.get(i).getID();
					if(theDeviceID.equals( getZone().getLeadPlayer().getID()))
					{
						theFirmwareVersion = devices.get(i).getFirmwareVersion();
					}
				}
			}
			catch(Exception e){}
			return theFirmwareVersion;
		}

		/**
		 * Reduces the firmware to major.minor and returns true when it is none of the three listed
		 * versions. Example: "2.0.3/x" becomes "2.0" and gives false; "2.1.0" becomes "2.1" and
		 * gives true. An empty or single-part version throws on index 1 and gives false.
		 */
		private boolean has2_1FwOrHigher()
		{
			boolean has2_1FwOrHigher = false;
			try
			{
				String theversion = getCurrentDeviceFirmware();

				theversion = theversion.split("/")[0];
				String theVersionHolder[] = theversion.split("\\.");
				theversion = theVersionHolder[0]+"."+theVersionHolder[1];
				if (!(theversion.equals(FW2_0) || theversion.equals(FW1_8) || theversion.equals(FW1_6)))
				{
					has2_1FwOrHigher = true;
				}
			}
			catch(Exception e)
			{
				CustomAppLog.Log("e", TAG0, "has2_1FwOrHigher: " + e);
			}
			return has2_1FwOrHigher;
		}
		
		/**
		 * An exception from the zone query counts as unsupported, as does a missing zone.
		 */
		@Override
		public boolean isInputSelectorModeSupported()
		{
			if(getZone() != null)
			{
				try
				{
					if(getZone().isInputSelectorModeSupported())
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				catch(Exception e)
				{
					return false;
				}
			}
			return false;
		}
		
		/**
		 * Returns null when there is no zone, so callers must check before iterating.
		 */
		@Override
		public List<String> getInputSelectorList()
		{
			Zone aZone = getZone();
			if (aZone != null)
			{
				return aZone.getLeadPlayer().getInputSelectorList();
			}
			else
			{
				return null;
			}
		}
		
		/**
		 * Returns "" rather than null when there is no zone.
		 */
		@Override
		public String getActiveInputSelector()
		{
			String theCurrentInputSelector = "";
			Zone aZone = getZone();
			if (aZone != null)
			{
				theCurrentInputSelector = aZone.getLeadPlayer().getActiveInputSelector();
			}
			return theCurrentInputSelector;
		}
		
		/**
		 * Switches the lead player's input behind the loader. An exception from the SDK is
		 * swallowed and reported as "not executed".
		 */
		@Override
		public void setInputSelector(final String anInputSelector)
		{
		    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
    		    {
    		    	protected void onPreExecute()
    		    	{	mPlaybackManager.showProgressLoaderDialog();
    		    	}
    				@Override
    				protected Error doInBackground(Void... params) {
    					
    					Zone aZone = getZone();
    					Error theError = null;
    					if(aZone != null)
    					{
    						try
    						{
    							theError = aZone.getLeadPlayer().setInputSelector(anInputSelector);
    						}
    						catch (Exception e)
    						{
    							
    						}
    					}
    					return theError;
    				}
    				
    				@Override
    				protected void onPostExecute(Error result)
    				{
    					if(result == null)
    					{
    						CustomAppLog.Log("e", TAG0, "setInputSelectorAsync not executed");
    					}
    					else
    					{
    						CustomAppLog.Log("e", TAG0, "setInputSelectorAsync: The Error is : " + result);
    					}
    					mPlaybackManager.dismissProgressLoaderDialog();
    				}
		    };
		    aTask.execute((Void[]) null);
		}
		
		/**
		 * Returns null when there is no zone. getShuffleMode below does the same.
		 */
		@Override
		public LoopMode getLoopMode()
		{
			Zone aZone = getZone();
			if (aZone != null)
			{
				return aZone.getPlaylist().getLoopMode();	
			}
			else
			{
				return null;
			}
			
		}
		
		@Override
		public ShuffleMode getShuffleMode()
		{
			Zone aZone = getZone();
			if (aZone != null)
			{
				return aZone.getPlaylist().getShuffleMode();	
			}
			else
			{
				return null;
			}
		}
		
		@Override
		public String getPlayerID()
		{
			return mZoneID;
		}
		
		@Override
		public void setPlayerID(String anId)
		{
			mZoneID = anId;
		}
		
		/**
		 * Returns null without a zone. getPlayerName does the same.
		 */
		@Override
		public List<Player> getPlayers()
		{
			Zone aZone = getZone();
			if(aZone != null)
			{
				return aZone.getPlayers();
			}
			return null;
		}
		
		@Override
		public String getPlayerName()
		{
			Zone aZone = getZone();
			if (aZone != null){
				return aZone.getDisplayName();
			}
			else{
				return null;
			}
					
		}
		
		/**
		 * Buffering and transitioning count as playing, so a track that is about to start is
		 * reported as playing. Every other state, and a missing zone, gives false.
		 */
		@Override
		public boolean isPlaying()
		{
			Zone aZone = getZone();
			boolean isPlaying = false;
			if (aZone != null)
			{
				if ((aZone.getPlayerState() == PlayerState.BUFFERING) || 
						(aZone.getPlayerState() == PlayerState.PLAYING) ||
						(aZone.getPlayerState() == PlayerState.TRANSITIONING))
				{
					isPlaying = true;
				}
			}
			
			return isPlaying;
		}
		
		/**
		 * Besides the base class clean-up, drops the player monitor so this instance stops
		 * reporting.
		 */
		@Override
		public void removeFocus()
		{
			super.removeFocus();
			setPlayerMonitor(null);
		}
		
		@Override
		public void cleanUp()
		{
			super.cleanUp();
		}
		
		/**
		 * Sends newVolumeLevel to the whole zone as given. Range limits are applied only by
		 * adjustVolumeUp and adjustVolumeDown.
		 */
		@Override
		public void setVolumeLevel(final int newVolumeLevel)
		{
			AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Zone aZone = getZone();
					Error theError = null;
					if (aZone != null)
					{
						CustomAppLog.Log("i", TAG0, "setVolumeLevel Async doInBackground");
						theError =  aZone.setVolume(newVolumeLevel);
					}
					return theError;
				}

				@Override
				protected void onPostExecute(Error result) {

					if(result == null)
					{
						CustomAppLog.Log("e", TAG0, "setVolumeLevel not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "setVolumeLevel: The Error is : " + result);
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		/**
		 * aSlaveId is a position in the zone's player list, not a player ID. An index out of range
		 * throws, the exception is swallowed and the result is logged as "not executed".
		 */
		@Override
		public void setSlaveVolumeLevel(final int aSlaveId, final int newVolumeLevel)
		{
			AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error theError = null;
					Zone aZone = getZone();
					if (aZone != null)
					{
						CustomAppLog.Log("i", TAG0, "setSlaveVolumeLevel Async doInBackground");
					try
						{
							theError =  aZone.getPlayers().get(aSlaveId).setVolume(newVolumeLevel);
						}
					catch (Exception e)
						{
						
						}
					}
					return theError;
					
				}
				@Override
				protected void onPostExecute(Error result) {
					
					if(result == null)
					{
						CustomAppLog.Log("e", TAG0, "setSlaveVolumeLevel not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "setSlaveVolumeLevel: The Error is : " + result);
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		/**
		 * Adds 5 and caps at the zone maximum. Example: volume 97 with maximum 100 sends 100.
		 * Without a zone both reads return 0, so 0 is sent to setVolumeLevel, which then finds no
		 * zone.
		 */
		@Override
		public void adjustVolumeUp()
		{
			int theCurrentVolume = getVolume();
			theCurrentVolume = theCurrentVolume + 5;
			if(theCurrentVolume > getMaxVolume())
			{
				theCurrentVolume = getMaxVolume();
			}
			setVolumeLevel(theCurrentVolume);
		}
		
		/**
		 * Subtracts 5 and floors at 0. Example: volume 3 sends 0.
		 */
		@Override
		public void adjustVolumeDown()
		{
			int theCurrentVolume = getVolume();
			theCurrentVolume = theCurrentVolume - 5;
			if(theCurrentVolume < 0)
			{
				theCurrentVolume = 0;
			}
			setVolumeLevel(theCurrentVolume);
		}
		
		/**
		 * getVolume and getMaxVolume read the zone synchronously and return 0 when there is no
		 * zone.
		 */
		@Override
		public int getVolume()
		{
			int theVolume = 0;
			Zone aZone = getZone();
			if (aZone != null)
			{
				theVolume =  aZone.getVolume();
			}
			return theVolume;
		}
		
		@Override
		public int getMaxVolume()
		{
			int theMaxVolume = 0;
			Zone aZone =getZone();
			if(aZone != null)
			{
				theMaxVolume = aZone.getMaxVolume();
			}
			
			return theMaxVolume;
		}

		/**
		 * Returns null when there is no zone; see convertCurrentTrack.
		 */
		@Override
		public CurrentTrackInfo getCurrentTrackInfo()
		{
			CurrentTrackInfo currentTrackInfo = convertCurrentTrack();
			return currentTrackInfo;
		}
		
		@Override
		public MediaItem getCurrentItem()
		{
			MediaItem theCurrentItem = null;
			Zone aZone = getZone();
			if (aZone != null)
			{
				theCurrentItem = aZone.getPlaylist().getCurrentItem();
			}
			return theCurrentItem;
		}
		
		/**
		 * Seeks synchronously on the calling thread. seekToAsync below makes the same call on a
		 * worker thread and logs the result.
		 */
		@Override
		public void seekTo(int seekTIme)
		{
			Zone aZone = getZone();
			if(aZone != null)
			{
				aZone.setPlayerPosition(seekTIme);
			}
		}
		
		@Override
		public void seekToAsync(final int aMilliSeconds)
		{
			AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>() {
				protected void onPreExecute() {
				}
				@Override
				protected Error doInBackground(Void... params) {
					Error aResult = null;
					Zone aZone = getZone();
					if(aZone != null)
					{
						aResult = aZone.setPlayerPosition(aMilliSeconds);
					}
					return aResult;
				}
				@Override
				protected void onPostExecute(Error aResult)
				{
					if(aResult == null)
					{
						CustomAppLog.Log("e", TAG0, "seekToAsync not executed");
					}
					else
					{
						CustomAppLog.Log("e", TAG0, "seekToAsync Error is : " + aResult);
					}
				}
			};
			aTask.execute((Void[]) null);
		}
		
		/**
		 * True only when a zone exists and has more than one player.
		 */
		public boolean isGrouped()
		{
			boolean isGrouped = true;
			Zone aZone = getZone();
			if(aZone != null && aZone.getPlayers().size() > 1)
			{
				isGrouped = true;
			}
			else
			{
				isGrouped =false;
			}
			return isGrouped;
		}
		
		public List<Player> getGroupedPlayerList()
		{
			List<Player> theGroupedPlayer = null;
			Zone aZone = getZone();
			if(aZone != null)
			{
				theGroupedPlayer = aZone.getPlayers();
			}
			return theGroupedPlayer;
		}
		
		/**
		 * Any result other than Error.NONE stops the playback monitor callback and pushes an info
		 * update before logging.
		 */
		public void checkForError(Error aPlayerError)
		{
			if(aPlayerError != Error.NONE)
			{
				stopPlaybackMonitorCallback();
				sendInfoUpdateToMonitor();
				CustomAppLog.Log("e", TAG0, "ERROR" +aPlayerError.toString());
			}
		}
		
		
		/**
		 * User data takes the form "MediaID:<id>/ServerID:/File:<name>/" with an empty server id.
		 * Example: id 7 and file a.mp3 give "MediaID:7/ServerID:/File:a.mp3/".
		 */
		public MediaItem convertMediaContentToControllerFormat(MediaContent aSong)
		{

				MediaItem theMediaItem = new MediaItem(aSong.mSongtitle, aSong.mStreamPath.toString());
				theMediaItem.setAlbum(aSong.mAlbumTitle);
				theMediaItem.setArtist(aSong.mArtistName);
				theMediaItem.setDuration(aSong.mDurationMiliseconds);
				theMediaItem.setThumbnailUrl(aSong.mThumbnailPath.toString());
				String theServerId = ""; 
				String theFile = aSong.mFileName;
				String theMediaID = String.valueOf(aSong.mMediaID);
				theMediaItem.setUserData("MediaID:" + theMediaID + "/ServerID:" + theServerId + "/File:" + theFile + "/");
				return theMediaItem;	
		}
		

		/**
		 * Builds stream and thumbnail URLs that point at the app's local media server on this
		 * device's IP and LOCAL_MEDIA_SERVER_PORT. The track's stream URL field is used both as
		 * the path and as the numeric id, so it must parse as a long or Long.parseLong throws.
		 */
		@Override
		public MediaItem convertTrackToControllerFormat(Track aSong)
		{	
			String theServerIP = ControllerUtils.getLocalIPAddress(CustomAllPlayApplication.getControllerSDKDemoApplicationContext());
			Uri theStreamUri = null;
			
			theStreamUri = buildStreamUrl(aSong.getmStreamUrl(), "audio", Long.parseLong(aSong.getmStreamUrl()),theServerIP + ":" + CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT);
			
			MediaItem theMediaItem = new MediaItem(aSong.getmTitle(), theStreamUri.toString());
			theMediaItem.setAlbum(aSong.getmAlbum());
			theMediaItem.setArtist(aSong.getmArtist());		
			theMediaItem.setDuration(aSong.getmDuration());
			
			Uri theAlbumImage = buildThumbnailUrl("albumart", aSong.getmThumbnailID(),theServerIP + ":" + CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT + "/");
			theMediaItem.setThumbnailUrl(theAlbumImage.toString());
			
			theMediaItem.setChannel(aSong.getmChannel());
			theMediaItem.setContentSource(aSong.getmContentSource());
			theMediaItem.setCountry(aSong.getmCountry());
			theMediaItem.setGenre(aSong.getmGenre());
			theMediaItem.setDescription(aSong.getmDescription());
			theMediaItem.setRealTime(aSong.isRealTime());
			theMediaItem.setSubTitle(aSong.getmSubTitle());
			theMediaItem.setUserData(aSong.getmUserData());
			return theMediaItem;
		}
		
		/**
		 * Copies the track's stream and thumbnail URLs unchanged.
		 */
		@Override
		public MediaItem convertDMSTrackToControllerFormat(Track aSong)
		{	
			String theStreamURL = aSong.getmStreamUrl();
			MediaItem theMediaItem = new MediaItem(aSong.getmTitle(), theStreamURL);
			theMediaItem.setAlbum(aSong.getmAlbum());
			theMediaItem.setArtist(aSong.getmArtist());		
			theMediaItem.setDuration(aSong.getmDuration());
			theMediaItem.setThumbnailUrl(aSong.getmThumbnailUrl());
			theMediaItem.setChannel(aSong.getmChannel());
			theMediaItem.setContentSource(aSong.getmContentSource());
			theMediaItem.setCountry(aSong.getmCountry());
			theMediaItem.setGenre(aSong.getmGenre());
			theMediaItem.setDescription(aSong.getmDescription());
			theMediaItem.setRealTime(aSong.isRealTime());
			theMediaItem.setSubTitle(aSong.getmSubTitle());
			theMediaItem.setUserData(aSong.getmUserData());
			return theMediaItem;
		}
		
		/**
		 * Rewrites aStremUrl to point at the host and port of aFullStreamUrl. The host is replaced
		 * only when the static host has four dot-separated parts, and the port only when aStremUrl
		 * has one. If aFullStreamUrl has no port, the ":<port>" of aStremUrl is removed.
		 */
		private String patchUrl(String aFullStreamUrl, String aStremUrl)
		{
			String theControlPointHostName = Uri.parse(aFullStreamUrl).getHost();
			String theStaticServerHostName = Uri.parse(aStremUrl).getHost();
			
			String theFullUrl  = aStremUrl;
			if(isIP(theStaticServerHostName)== true)
			{
				// replaceAll treats the host as a regular expression, so its dots match any
				// character.
				theFullUrl = aStremUrl.replaceAll(theStaticServerHostName, theControlPointHostName);
			}
			
			String theControlPointPort = Uri.parse(aFullStreamUrl).getPort() > 0 ? ":" + Uri.parse(aFullStreamUrl).getPort() : "";//PORT
			String theStaticServerPort = ":" + Uri.parse(aStremUrl).getPort();//PORT
			
			if(Uri.parse(aStremUrl).getPort() > 0)
			{
				theFullUrl = theFullUrl.replaceFirst(theStaticServerPort, theControlPointPort);
			}
			
			
			return theFullUrl;
		}
		
		/**
		 * Checks only that there are exactly four dot-separated parts; the parts are not tested
		 * for digits.
		 */
		private boolean isIP(String ip) {
			if (ip == null)
				return false;
			if (ip.length() == 0)
				return false;
			String[] parts = ip.split("\\.");
		     if( parts.length == 4 ){
		          return true;
		     } else{
		    	 return false;
		     }
		}

		/**
		 * Both the stream URL and the thumbnail URL go through patchUrl against anUrl, so they
		 * take its host and port.
		 */
		@Override
		public MediaItem convertDMSPlaylistTrackToControllerFormat(String anUrl, Track aSong)
		{	
			String theFullUrl = patchUrl(anUrl, aSong.getmStreamUrl());	
						
			MediaItem theMediaItem = new MediaItem(aSong.getmTitle(), theFullUrl);
			theMediaItem.setAlbum(aSong.getmAlbum());
			theMediaItem.setArtist(aSong.getmArtist());		
			theMediaItem.setDuration(aSong.getmDuration());
			theMediaItem.setThumbnailUrl(patchUrl(anUrl, aSong.getmThumbnailUrl()));
			theMediaItem.setChannel(aSong.getmChannel());
			theMediaItem.setContentSource(aSong.getmContentSource());
			theMediaItem.setCountry(aSong.getmCountry());
			theMediaItem.setGenre(aSong.getmGenre());
			theMediaItem.setDescription(aSong.getmDescription());
			theMediaItem.setRealTime(aSong.isRealTime());
			theMediaItem.setSubTitle(aSong.getmSubTitle());
			theMediaItem.setUserData(aSong.getmUserData());
			return theMediaItem;
		}
		
		/**
		 * Unlike the other track converters, this one sets no user data.
		 */
		@Override
		public MediaItem convertRadioTrackToControllerFormat(Track aSong)
		{	
			
			MediaItem theMediaItem = new MediaItem(aSong.getmTitle(), aSong.getmStreamUrl());
			theMediaItem.setAlbum(aSong.getmAlbum());
			theMediaItem.setArtist(aSong.getmArtist());		
			theMediaItem.setDuration(aSong.getmDuration());
			theMediaItem.setThumbnailUrl(aSong.getmThumbnailUrl());
			theMediaItem.setChannel(aSong.getmChannel());
			theMediaItem.setContentSource(aSong.getmContentSource());
			theMediaItem.setCountry(aSong.getmCountry());
			theMediaItem.setGenre(aSong.getmGenre());
			theMediaItem.setDescription(aSong.getmDescription());
			theMediaItem.setRealTime(aSong.isRealTime());
			theMediaItem.setSubTitle(aSong.getmSubTitle());
			return theMediaItem;
	}
		
		
		/**
		 * Builds a MediaItem from an Airable reply. aStreamUrl is preferred and the stream item's
		 * URL is the fallback. The reply type decides channel and duration, and the whole reply is
		 * serialized with Gson into the user data. Artist and album are set only for tracks.
		 */
		@Override
		public MediaItem convertAirableRadioToControllerFormat(String aStreamUrl, AirableStream aStreamFItem, String aDisplayName, String anURLImage, AirableReply anAirableReply)
		{	
			CustomAppLog.Log("e", TAG13, "anAirableReply stream url: " + aStreamFItem.getUrl());
			CustomAppLog.Log("e", TAG13, "anAirableReply ID: " + anAirableReply.getId().toString());
			
			MediaItem theMediaItem = null;
			if(!aStreamUrl.isEmpty())
			{
				theMediaItem = new MediaItem(aDisplayName, aStreamUrl);
			}
			else
			{
				theMediaItem = new MediaItem(aDisplayName, aStreamFItem.getUrl());
			}
			
			if(anAirableReply != null)
			{
				if(anAirableReply.isTrack() && (anAirableReply.getArtist()!= null))
				{
					theMediaItem.setArtist(anAirableReply.getArtist().getTitle());		
				}
				if(anAirableReply.isTrack() && anAirableReply.getAlbum() != null)
				{
					theMediaItem.setAlbum(anAirableReply.getAlbum().getTitle());
				}
			}
			
			CustomAppLog.Log("e", TAG13, "Image URL: " + anURLImage);
			
			// With no image URL given, the album's images are searched for the largest one within
			// the player image size. With no album, the thumbnail stays unset.
			if((anURLImage == null) || anURLImage.isEmpty())
			{
				if(anAirableReply != null)
				{
						if((anAirableReply.getAlbum() != null))
						{
							CustomAppLog.Log("e", TAG13, "Image URL: " + anAirableReply.getAlbum().getImages());
							theMediaItem.setThumbnailUrl(AirableUtils.getTheHighestSizeImageURLwithLimit(anAirableReply.getAlbum().getImages(), AirableUtils.getPlayerImageSize()));
						}
				}
			}
			else			
			{
				theMediaItem.setThumbnailUrl(anURLImage);
			}
			// Radio items take the display name as channel and a duration of 0.
			if(anAirableReply.isRadio())
			{
				theMediaItem.setChannel(aDisplayName);
				theMediaItem.setDuration(0);
			}
			
			// Reply durations are in seconds and are multiplied by 1000. Example: 215 becomes
			// 215000 ms, and the sample case becomes 45000 ms.
			if( anAirableReply.isTrack() || anAirableReply.isEpisode())
			{
				int theDuration = 0;
				
				//qobuz samples get a fixed duration of 45 seconds
				if (anAirableReply.getId().get(0).equals("qobuz") && aStreamFItem.getTitle().toLowerCase().contains("sample"))
				{
					theDuration = 45;
				}
				else
				{
					theDuration = (int) anAirableReply.getDuration();
				}
				theMediaItem.setDuration(theDuration * 1000);
			}
			
			
			
						
			try{
				// User data holds the Gson JSON of the reply, including the description set by
				// playAirableItemList. A serialization failure leaves the user data unset.
				String channelString = new Gson().toJson(anAirableReply);
				theMediaItem.setUserData(channelString);
			}
			catch (Exception e){
				//do nothing
			}
			
			if(aStreamFItem.getTitle() != null){
				theMediaItem.setDescription(aStreamFItem.getTitle());
			}
			
			return theMediaItem;
		}
		
		
		private Uri buildStreamUrl(String name, String type, long id, String theHostString) {
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http");
	        builder.encodedAuthority(theHostString);
	        builder.appendPath(name);
	        builder.appendQueryParameter("id", Long.toString(id));
	        builder.appendQueryParameter("type", type);
	        return builder.build();
		}
		
		/**
		 * Same form as buildStreamUrl but without a path segment; the content id and type are
		 * query parameters only.
		 */
		private Uri buildThumbnailUrl(String aContentType, String aContentUri, String theHostString) {
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http");
	        builder.encodedAuthority(theHostString);
	        builder.appendQueryParameter("id", aContentUri);
	        builder.appendQueryParameter("type", aContentType);
	        return builder.build();
		}
		
		
		
	/**
	 * Returns null when there is no zone. Without a current item, only the duration is set (to 0).
	 * Any state that isPlaying does not accept, stopped included, is reported as PAUSED.
	 */
	private CurrentTrackInfo convertCurrentTrack()
	{
		CurrentTrackInfo theCurrentTrackInfo = null;
		MediaItem theCurrentItem;
		Zone aZone = getZone();
		if (aZone != null)
		{
			theCurrentTrackInfo = new CurrentTrackInfo();
			theCurrentTrackInfo.mCurrentPlayPosition = aZone.getPlayerPosition();
			
			theCurrentItem = aZone.getPlaylist().getCurrentItem();
			if(theCurrentItem != null)
			{
				theCurrentTrackInfo.mTrackDuration = theCurrentItem.getDuration();
				theCurrentTrackInfo.mAlbumName = theCurrentItem.getAlbum();
				theCurrentTrackInfo.mArtistName = theCurrentItem.getArtist();
				theCurrentTrackInfo.mTrackTitle = theCurrentItem.getTitle();
				theCurrentTrackInfo.mThumbnailURL = theCurrentItem.getThumbnailUrl();
				theCurrentTrackInfo.mChannel = theCurrentItem.getChannel();
			}
			else
			{
				theCurrentTrackInfo.mTrackDuration = 0;
			}
			theCurrentTrackInfo.mPlayerName = getPlayerName();
			if(isPlaying())
			{
				theCurrentTrackInfo.mCurrentPlayState = CurrentTrackInfo.TrackPlayState.PLAYING;
			}
			else
			{
				theCurrentTrackInfo.mCurrentPlayState = CurrentTrackInfo.TrackPlayState.PAUSED;
			}
		}
		return  theCurrentTrackInfo;
	}
	
	/**
	 * Linear scan of the available zones; null entries are skipped and the first match by ID is
	 * returned. Returns null when none matches, which is why most callers check for null first.
	 */
	@Override
	public Zone getZone()
	{
		Zone theZone = null;
		List<Zone> availableZoneList = mPM.getAvailableZones();
		
		if(availableZoneList.size() > 0)
		{
			for(int i = 0; i < availableZoneList.size(); i++)
			{
				Zone temp = availableZoneList.get(i);
				if(temp != null)
				{
					if(temp.getID().equals(mZoneID))
					{

						theZone = temp;
						break;
					}
				}
			}
		}
		return theZone;
	}
	
	/**
	 * Examples: 3725000 ms gives 1:02:05, 125000 gives 02:05 and 5000 gives 00:05. Locale.UK keeps
	 * the digits ASCII.
	 */
	public String formatTimeFromMilliseconds(int milliseconds){
		int seconds = milliseconds / 1000;
		int remainingSeconds = seconds % 60;
		int remainingMins = (seconds / 60) % 60;
		int remainingHours = seconds / 3600;
		if(remainingHours !=0){
            return String.format(Locale.UK, "%d:%02d:%02d", remainingHours, remainingMins, remainingSeconds);
		}else if(remainingMins != 0){
            return String.format(Locale.UK, "%02d:%02d", remainingMins, remainingSeconds);
		}else{
            return String.format(Locale.UK, "00:%02d",  remainingSeconds);

		}
	}
	
	/**
	 * Strips backslashes and braces, splits entries on ",\n", then splits each entry on " : \"".
	 * Entries that do not yield exactly two parts are skipped. Quote marks are removed from values
	 * only, so keys keep their leading spaces and quotes, as the RADIO_* constants expect.
	 */
	private Map<String, String> UserDataParserForRadio(String theData)
	{
		Map<String, String> theMap = new HashMap<String, String>();
		theData = theData.replace("\\", "");
		theData = theData.replace("{", "");
		theData = theData.replace("}", "");
		String[] theDataHold = theData.split(",\n");
		
		for(int i = 0; i < theDataHold.length; i++)
		{
			String[] theKeyVal = theDataHold[i].split(" : \"");
			if (theKeyVal.length == 2)
			{
				theKeyVal[1] = theKeyVal[1].replace("\"", "");
				theMap.put(theKeyVal[0], theKeyVal[1]);
			}
		}
		return theMap;
	}

	/**
	 * The loader is dismissed after the base class cancels its task, so a cancelled command does
	 * not leave it on screen.
	 */
	@Override
	public void cancelPlayerControllerTask()
	{
		super.cancelPlayerControllerTask();
		mPlaybackManager.dismissProgressLoaderDialog();
	}
	
	
	/**
	 * True when the playlist's username equals the persisted user email and the reply's first id
	 * component equals the playlist's servicename. Missing zone or unparsable user data gives
	 * false; only JSONException is caught.
	 */
	@Override
	public boolean isSameUserServiceAsPlaylist(AirableReply anAirableReply)
	{
		
		CustomAppLog.Log("i", TAG1, "isSameUserServiceAsPlaylist : " + anAirableReply.getId());
		boolean isSameUserServiceAsPlaylist = false;

		try {
			
			Zone theZone = getZone();
			if(theZone == null)
			{
				return isSameUserServiceAsPlaylist;
			}
			String theZonePlaylistUserDataString =theZone.getPlaylist().getUserData();
			
			CustomAppLog.Log("i", TAG1, "isSameUserServiceAsPlaylist Playlist User Data : " + theZonePlaylistUserDataString);
			
			JSONObject jsonObject = new JSONObject(theZonePlaylistUserDataString);
			
            PersistentUserInfo thePersistentUserInfo = new PersistentUserInfo(mContext);			
            String theDeviceUserName = thePersistentUserInfo.getUserEmail();			
			
            String thePlaylistUserName = jsonObject.getString("username");
            String thePlaylistServiceName = jsonObject.getString("servicename");
			
            if(thePlaylistUserName.equals(theDeviceUserName) && anAirableReply.getId().get(0).equals(thePlaylistServiceName))
            {
				isSameUserServiceAsPlaylist = true;
            }
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return isSameUserServiceAsPlaylist;

	}
	
	/**
	 * Decides whether the stored playlist needs a fresh login. It returns false unless the
	 * playlist belongs to the last connected user, has a parent URL and one of the three listed
	 * service names. It returns true if the playlist timestamp predates the last authentication or
	 * is more than three hours old.
	 */
	@Override
	public boolean hasPlaylistAirableConnectionError()
	{
		String thePlaylistTimeStamp  = null;
		String thePlaylistServiceName  = null;
		String thePlaylistUserName = "";
		String thePlaylistMusicServiceURL = null;
		Long theLastRequestTimeInSeconds = 0L;
		// 3 * 60 * 60 = 10800 seconds.
		Long allowedRequestObsoleteInSeconds = Long.valueOf(3 * 60 * 60);//3 hours
		
		try
		{
			// A missing zone or unparsable JSON leaves thePlaylistUserName as "", which is then
			// compared with the last connected user.
			String theZonePlaylistUserDataString =getZone().getPlaylist().getUserData();
			
			CustomAppLog.Log("i", TAG3, " Playlist User Data JSON : " + theZonePlaylistUserDataString);
			JSONObject jsonObject = new JSONObject(theZonePlaylistUserDataString);
            thePlaylistUserName = jsonObject.getString("username");
		}
		catch(Exception e)
		{
			CustomAppLog.Log("e", TAG3, " Parsing Timestamp Exception: " + e);
		}
		
		if(!thePlaylistUserName.equals(CustomAllPlayApplication.getLastUserConnected(CustomAllPlayApplication.mApplicationContext)))
		{
			CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return false because : isNot the same User ");
			CustomAppLog.Log("e", TAG3, " Last Connected User: " + CustomAllPlayApplication.getLastUserConnected(CustomAllPlayApplication.mApplicationContext));
			CustomAppLog.Log("e", TAG3, " thePlaylistUserName: " +thePlaylistUserName);
			return false;
		}
		
		try {
			
			String theZonePlaylistUserDataString =getZone().getPlaylist().getUserData();
			
			CustomAppLog.Log("i", TAG3, " Playlist User Data JSON : " + theZonePlaylistUserDataString);
			JSONObject jsonObject = new JSONObject(theZonePlaylistUserDataString);
            thePlaylistServiceName = jsonObject.getString("servicename");
            thePlaylistTimeStamp = jsonObject.getString("timestamp");
            
            //if there was milliseconds, truncate
            if(thePlaylistTimeStamp.contains("."))
            {
            	// Example: "12345.678" becomes "12345" before parsing.
            	thePlaylistTimeStamp = thePlaylistTimeStamp.split("\\.")[0];
            }
            
            
            CustomAppLog.Log("i", TAG3, " thePlaylistTimeStamp: " +thePlaylistTimeStamp);
            
            theLastRequestTimeInSeconds = Long.parseLong(thePlaylistTimeStamp);
            thePlaylistMusicServiceURL = jsonObject.getString("parenturl");
		}
		catch (JSONException e) {
			e.printStackTrace();
		  	  CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return false because : JSONException: " +e);
		  	  return false;
		}
		
		// A radio or local playlist, or one with an empty parent URL, never reports a connection
		// error.
		if(!thePlaylistMusicServiceURL.isEmpty() && ((thePlaylistServiceName.equals("qobuz")) || (thePlaylistServiceName.equals("tidal")) 
				|| (thePlaylistServiceName.equals("deezer"))))
		{
			try
			{
				// An exception while reading the authentication time gives false, and the age
				// check below is not reached.
				Long theLastAuthentificationTimeInSeconds = (long) UserInformation.getAuthentificatioTime().intValue();
				if(theLastRequestTimeInSeconds < theLastAuthentificationTimeInSeconds)
				{
				 	 CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return TRUE because : theLastRequestTimeInSeconds < theLastAuthentificationTimeInSeconds ");
				 	 CustomAppLog.Log("i", TAG3, " theLastAuthentificationTimeInSeconds: "+theLastAuthentificationTimeInSeconds);
				 	 CustomAppLog.Log("i", TAG3, " theLastRequestTimeInSeconds: "+theLastRequestTimeInSeconds);
				 	 CustomAppLog.Log("i", TAG3, " ***************************");
				 	 return true;
				}
			}
			catch(Exception e)
			{
				return false;
			}
			
			Long theCurrentDeviceTimeInSeconds =  Long.valueOf(System.currentTimeMillis()/1000);
			// Example: with the current time 20000 and timestamp 9000, 9000 < 20000 - 10800 =
			// 9200, so true is returned.
			if(theLastRequestTimeInSeconds < theCurrentDeviceTimeInSeconds - allowedRequestObsoleteInSeconds)
			{
			 	 CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return TRUE because : the timestamp is obsolete ");
			 	 return true;
			}
			
		 	CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return false because : No Conditions is satisfied ");
		 	return false;
		}
		
		CustomAppLog.Log("i", TAG3, " hasPlaylistAirableConnectionError return false because : Not a music service or ParentUrl Empty ");
		return false;
	}
	
	
	/**
	 * Clears the zone playlist only when isSameUserServiceAsPlaylist matches the reply. Otherwise
	 * the result is null and is logged as "not executed".
	 */
	@Override
	public void airableMusicServiceLogout(final AirableReply anAirableReply)
	{
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG1, "airable MusicService Logout CLEAR PLAYLIST");

	    		
	    		mPlaybackManager.showProgressLoaderDialog();
	    	}
			@Override
			protected Error doInBackground(Void... params) {
				
				Zone aZone = null;
				Error theError = null;
				
				if (isSameUserServiceAsPlaylist(anAirableReply))			
				{
					aZone = getZone();
					
					if(aZone != null)
					{
						try
						{
							theError = aZone.getPlaylist().clear();
						}
						catch(Exception e)
						{
							
						}
					}
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				if(result == null)
				{
					CustomAppLog.Log("e", TAG1, "clearPlaylistAsync not executed");
				}
				else
				{
					CustomAppLog.Log("e", TAG1, "clearPlaylistAsync: The Error is : " + result);
				}
				mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
		
	}
	
	/**
	 * Converts the reply entries that have streams into MediaItems, appends them to
	 * anExistingMediaItemList (the caller's list object), then plays the combined list with the
	 * full user data. With an empty list nothing is played and result is null.
	 */
	@Override
	public void playAirableItemList(ArrayList<MediaItem> anExistingMediaItemList, final int aStartIndex, final int aPlayerPosition, final boolean aPauseState, final LoopMode aLoopMode, final ShuffleMode aShuffleMode, final boolean isRadio, final String aPlaylistUserData, final List<AirableReply> theEntriesList, final String aMediaImageURL, final AirableStream aBestAirableStream, final String aParentURL, final String aParentId, final String aParentTitle, final AirableSkip anAirableSkip)
	{
		final ArrayList<MediaItem> theMediaItemList = anExistingMediaItemList;
	    AsyncTask<Void, Void, Error> aTask = new AsyncTask<Void, Void, Error>()
	    {
	    	protected void onPreExecute()
	    	{
	    		CustomAppLog.Log("i", TAG1, "playAirableItemList");

	    		
	    		mPlaybackManager.showProgressLoaderDialog();
	    	}
			@Override
			protected Error doInBackground(Void... params) {
						
				
				CustomAppLog.Log("i", TAG1, "playAirableItemList " + theEntriesList);
				
				
				int i = 0;
				
	    		    // Entry 0 is skipped, starting at 1, unless the parent id contains "flow" or
	    		    // "program".
	    		    if((aParentId!= null) && (aParentId.contains("flow") || aParentId.contains("program")))
	    		    {
	    		    			i = 0;
	    		    			CustomAppLog.Log("i", TAG2, "Deezer Flow or Program" + " startingIndex: " + i);
	    		    }
	    		    else
	    		    {
	    		    	i = 1;
	    		    }
	    		    
	    		    // A single-entry list always starts at 0 so its only entry is kept.
	    		    if(theEntriesList.size()==1)
	    		    {
	    		    	i = 0;
	    		    }
	    			
	    			
	    			if(anAirableSkip != null)
	    			{
	    				CustomAppLog.Log("i", TAG5, "Deezer Flow Skip available: " + anAirableSkip.getAvailable());
	    				CustomAppLog.Log("i", TAG5, "Deezer Flow Skip Status: " + anAirableSkip.getStatus());
	    				CustomAppLog.Log("i", TAG5, "Deezer Flow Skip Url: " + anAirableSkip.getUrl());
	    			}

				
					while(i < theEntriesList.size())
					{
						MediaItem theMedia;
						String theMediaItemImageUrl;
						// Entries with no streams add nothing. aStartIndex indexes the combined
						// list, so skipped entries shift which item it lands on.
						if(theEntriesList.get(i).getStreams() != null
								&& theEntriesList.get(i).getStreams().size() > 0)
						{
							theMediaItemImageUrl = AirableUtils.getTheHighestSizeImageURLwithLimit(theEntriesList.get(i).getImages(),
									AirableUtils.getPlayerImageSize());
							// When the entry has no suitable image, the shared aMediaImageURL is
							// used.
							if(theMediaItemImageUrl.isEmpty())
							{
								theMediaItemImageUrl = aMediaImageURL;
							}
							CustomAppLog.Log("i", TAG1, "playAirableMediaItem CALLED:theMediaItemImageUrl: " + theMediaItemImageUrl);
							AirableStream theStream;
							AirableReply theCurrentAirableReply = theEntriesList.get(i);
							// Radio uses the caller's chosen stream for every entry; other lists
							// pick the best quality stream per entry.
							if(isRadio)
							{
								theStream =  aBestAirableStream;
							}
							else
							{
								theStream =  AirableUtils.getTheBestStreamQuality(theEntriesList.get(i).getStreams(), "do In Background");
							}
							
							// The description is set on the reply before conversion so that it is
							// included in the Gson user data.
							theCurrentAirableReply.setDescription(getAirableFullTrackDescription(theCurrentAirableReply,theStream));
							if((theStream != null) && (theStream.getUrl() != null))
							{
								theMedia = convertAirableRadioToControllerFormat(theStream.getUrl(), theStream, theCurrentAirableReply.getTitle(), theMediaItemImageUrl, theCurrentAirableReply);
								theMediaItemList.add(theMedia);
							}
						}
						i++;
					}
				
				
				
				Error theError = null;
				
				int startingPlayIndex = aStartIndex;
	    		    
	    		    // A negative start index is clamped to 0.
	    		    if(startingPlayIndex < 0)
	    		    {
	    		    	startingPlayIndex = 0;
	    		    }
				
				if(theMediaItemList.size() > 0)
				{
					 theError = playMediaItemListSync(theMediaItemList, startingPlayIndex, aPlayerPosition, aPauseState, aLoopMode, aShuffleMode, isRadio, aPlaylistUserData, aParentURL, aParentId, aParentTitle, anAirableSkip);
				}
				return theError;
			}
			
			@Override
			protected void onPostExecute(Error result)
			{
				CustomAppLog.Log("e", TAG1, "playAirableItemList: " + result);
				mPlaybackManager.dismissProgressLoaderDialog();
			}
	    };
	    aTask.execute((Void[]) null);
	}
	
	/**
	 * Joins the available parts in the order artist, album, stream quality, duration, then the
	 * reply's own description between blank lines. Labels come from string resources, and the
	 * duration line is always included.
	 */
	private String getAirableFullTrackDescription(AirableReply aReply, AirableStream aStream)
	{
		String theFullTrackDescription = "";
		
		String theStreamInformation = "";
		String theTrackReplyDescription = "";
		String theTrackAlbum = "";
		String theTrackDuration = "";
		String theArtistName = "";
		
		if((aStream != null) && aStream.getTitle() != null)
		{
			theStreamInformation = mContext.getString(R.string.airable_track_information_stream_quality) + aStream.getTitle() + "\n";
		}
		
		if((aReply.getDescription() != null) && !aReply.getDescription().isEmpty())
		{
			theTrackReplyDescription = "\n" + aReply.getDescription() + "\n";
		}
		
		if(aReply.getAlbum() != null)
		{
			theTrackAlbum = mContext.getString(R.string.airable_track_information_album) +aReply.getAlbum().getTitle() + "\n";
		}
		theTrackDuration = mContext.getString(R.string.airable_track_information_duration) + AirableUtils.convertDurationToHHMMSS(aReply.getDuration()) + "\n";
		
		if(aReply.getArtist() != null)
		{
			theArtistName = mContext.getString(R.string.airable_track_information_artist) + aReply.getArtist().getTitle() + "\n";
		}
		
		theFullTrackDescription = theArtistName + theTrackAlbum + theStreamInformation + theTrackDuration + theTrackReplyDescription;
		
		return theFullTrackDescription;
	}
	
		
		/**
		 * True when a player of PlayBackManager's current selected player, not necessarily this
		 * zone, has a device whose manufacturer matches an accepted manufacturer ignoring case. A
		 * failure on one player is logged and the loop moves to the next.
		 */
		@Override
	public boolean hasAllowedBrand()
	{
		CustomAppLog.Log("i", TAG4, "hasAllowedBrand Called !!");
		List<Player > thePlayers = mPlaybackManager.getCurrentSelectedPlayer().getPlayers();
		String theCurrentBand;
		if(thePlayers != null)
		{
			if(thePlayers.size() > 0)
			{
				for(int i = 0; i < thePlayers.size(); i++)
				{
					try
					{
						Device theDevice = mPlaybackManager.getDeviceByID(thePlayers.get(i).getID());
						if(theDevice != null && theDevice.getManufacturer() != null)
						{
							theCurrentBand = theDevice.getManufacturer().toLowerCase();
							CustomAppLog.Log("i", TAG4, "the Device brand :" + theCurrentBand);
							
							for(int j = 0; j < AirableAcceptedManufacturer.mAcceptedManufacturerList.size(); j++)
							{
								if(theCurrentBand.equals(AirableAcceptedManufacturer.mAcceptedManufacturerList.get(j).toLowerCase()))
								{
									return true;
								}
							}
						}
					}
					catch(Exception e)
					{
						CustomAppLog.Log("i", TAG4, "Exception" + e.getMessage());
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Unlike updatePlaylist, this keeps the stored username and timestamp and only sets the user
	 * data; the playlist is not re-sent.
	 */
	@Override
	public void updatePlaylistUserDataWithNewDeezerSkipInfo(AirableSkip aReply)
	{
		Zone theZone = getZone();
		if(theZone != null)
		{
			String thePlaylistDataJsonString = updateDeezerSkipToPlaylistUserData(getPlaylistUserData(), aReply);
			CustomAppLog.Log("e", TAG5, "---->   theNewPlaylistDataJsonString: " + thePlaylistDataJsonString);
			theZone.getPlaylist().setUserData(thePlaylistDataJsonString);
		}
	}

	/**
	 * Parses the playlist user data into a PlayListUserData. Returns null when there is no zone.
	 */
	@Override
	public PlayListUserData getPlaylistUserData()
	{
		PlayListUserData theUserData = null;
		Zone theZone = getZone();
		if(theZone != null)
		{
			String theValue =theZone.getPlaylist().getUserData();
			CustomAppLog.Log("e", TAG5, "getPlaylistUserData: " + theValue);
			
			String thePlaylistUserName = "";
			String thePlaylistTimeStamp = "";
			String thePlaylistParentUrl = "";
			String thePlaylistServiceName = "";
			String thePlaylistParentId = "";
			String thePlaylistParentTitle = "";
			String thePlaylistDeezerSkipAvailable = "";
			String thePlaylistDeezerSkipStatus = "";
			String thePlaylistDeezerSkipUrl = "";
			
				// Each key is read in its own try, so a missing key leaves only that field as ""
				// and the others are still read. Malformed JSON leaves every field "".
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistUserName = jsonObj.getString("username");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistTimeStamp = jsonObj.getString("timestamp");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistParentUrl = jsonObj.getString("parenturl");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistServiceName = jsonObj.getString("servicename");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistParentId = jsonObj.getString("parentid");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}

				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistParentTitle = jsonObj.getString("parenttitle");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}

				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistDeezerSkipAvailable = jsonObj.getString("deezer_skip_available");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}

				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistDeezerSkipStatus = jsonObj.getString("deezer_skip_status");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
				try {
					JSONObject jsonObj = new JSONObject(theValue);
					thePlaylistDeezerSkipUrl = jsonObj.getString("deezer_skip_url");
		        	
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			
			theUserData = new PlayListUserData(thePlaylistUserName, thePlaylistTimeStamp, thePlaylistParentUrl,thePlaylistServiceName,
					thePlaylistParentId, thePlaylistParentTitle, thePlaylistDeezerSkipAvailable,thePlaylistDeezerSkipStatus, thePlaylistDeezerSkipUrl);
		}
		return theUserData;
	}

	/**
	 * Returns PLAYERTYPE, the string that identifies this player type.
	 */
	@Override
	public String getPlayerType() {
		return PLAYERTYPE;
	}
	public final static String PLAYERTYPE   = "ALLPLAYPLAYER";
	
}
