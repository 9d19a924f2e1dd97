package com.jalravan.fullplayer;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.SongQueueRecyclerAdapter;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.albumcover.viewpager.AlbumCoverViewPagerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI layer class: keeps the playback state shown in the UI and handles the playback actions of the user.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener,PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener,onPlayerRefreshPlaylistListener,onDeezerSkipListener{
	public PlayBackManager mPlaybackManager;
	private TextView mRadioMetaDataTextView;
	private ImageView mRadioTowerImageView;
	private int mPreviousState;
	private boolean didSwipe;
	private boolean mUserScrollChange;
	public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
	private Activity mActivity;
	private SongQueueFragment mSongQueueFragment;
	private ImageButton mFullPlayerLoopButton;
	private ImageButton mFullPlayerShuffleButton;
	private String mRadioTitleAndAlbumMetaDataText;
	private CheckableImageButton mSongQueueButton;
	private CheckableImageButton mInputSelectorButton;
	private CheckableImageButton mEquilizerButton;
	private MessagePopUp mAirableErrorMessagePopUp;
	Handler mConnectionProblemTimeOutHandler = new Handler();
	private Handler mforceSpotifyToDisableBufferingHandler;
	private AlbumCoverViewPagerAdapter mViewPagerAdapter;
	/**
	 * Indexes of playlist items that reported a playback error, each stored once.
	 */
	private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<Integer>();

	/**
	 * Cuts the fields out by fixed marker lengths: "MediaID:" is 8 characters, "/ServerID:" 10 and
	 * "/ServerFolderID:" 16. For "MediaID:42/ServerID:abc/File:x/ServerFolderID:f9)" it gives
	 * MediaID "42", ServerID "abc" and ServerFolderID "f9". Any substring failure is logged, and
	 * the map keeps only the entries put before it.
	 */
	private Map<String,String> getServerData(String data)
	{
		Map<String,String> serverDataMap= new HashMap<String,String>();
		String udn;
		String mediaId;
		String serverId;

		try{
			mediaId = data.substring(data.indexOf("MediaID:")+8, data.indexOf("/ServerID:"));
			CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "theMediaID: "+mediaId);
			serverDataMap.put("MediaID", mediaId);

			serverId = data.substring(data.indexOf("/ServerID:")+10, data.indexOf("/File:"));
			CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "thServerID: "+serverId);
			serverDataMap.put("ServerID", serverId);

			udn = data.substring(data.indexOf("/ServerFolderID:")+16);
			// Drops the last character of the remaining string.
			udn = udn.substring(0, udn.length()-1);
			CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "thServerFolderID: "+udn);
			serverDataMap.put("ServerFolderID", udn);
		}catch(Exception e){
			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "Substring EXCEPTION: "+e);
		}
		return serverDataMap;
	}

	/**
	 * Splits the user data on "/" into segments, then each segment on ":". A segment is kept only
	 * when it has exactly one colon. A value that itself holds a colon is therefore dropped here,
	 * and a later duplicate key overwrites an earlier one.
	 */
	private Map<String,String> UserDataParser(String localUri)
	{
		CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "UserData: "+localUri);
		String[] user =localUri.split("/");
		Map<String,String> theResultMap= new HashMap<String,String>();

		for(int i=0; i<user.length; i++){
			String[] element = user[i].split(":");
			CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "theParsedUserData: "+user[i]);
			if(element.length==2){
				CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "Key: "+element[0]+" Value: "+element[1]);
				theResultMap.put(element[0], element[1]);
			}				
		}
		try{
			// The ServerID arrives with "uuid-" because a literal "uuid:" would have split into
			// three parts above. The colon is restored here.
			if (theResultMap.containsKey("ServerID"))
				theResultMap.put("ServerID", theResultMap.get("ServerID").replace("uuid-", "uuid:"));

			// Falls back to marker-based parsing for entries the segment split could not produce.
			// The fallback may still yield null.
			if(theResultMap.get("MediaID")==null)
				theResultMap.put("MediaID", getServerData(localUri).get("MediaID"));

			if(theResultMap.get("ServerFolderID")==null)
				theResultMap.put("ServerFolderID", getServerData(localUri).get("ServerFolderID"));

			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "theResultMap Server ID: "+theResultMap.get("ServerID"));
			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "theResultMap Media ID: "+theResultMap.get("MediaID"));
			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "theResultMap FolderID ID: "+theResultMap.get("ServerFolderID"));
		}catch(Exception e){
			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "UserDataParser EXCEPTION: "+e);
		}
		return theResultMap;

	}
	
	
	public void deleteTrack(final int index){
		if(mPlaybackManager.getCurrentSelectedPlayer()!=null&&mPlaybackManager.getCurrentSelectedPlayer().getZone()!=null &&
				mPlaybackManager.getmSongList()!=null){
			final SongQueueRecyclerAdapter theAdapter = (SongQueueRecyclerAdapter) mSongQueueFragment.mSongQueueRecyclerView.getAdapter();
			// Removes the track only while no playlist request is in flight.
			if(!CustomAllPlayApplication.isRequestingPlaylist()){
				mPlaybackManager.getCurrentSelectedPlayer().removeMediaItems(index, 1, theAdapter.focusedItem);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onZonePlaybackError(Zone aZone, final int index, final com.qualcomm.qce.allplay.controllersdk.Error reason, final String description) {
		cancelConnectionProblemTimeOut();
		// Records each failing index once, even if the fragment is detached and no popup follows.
		if(!mPlayBackErrorSongListIndex.contains(index))
		mPlayBackErrorSongListIndex.add(index);

		if(mActivity == null){
			mActivity = getActivity();
			if(mActivity == null){
				return;
			}
		}
		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					CustomAppLog.Log("e", "PlaybackFragment_timestamp_error", " onZonePlaybackError at index: "+index+"Error : "+String.valueOf(reason)+"description: "+description);

					if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null && CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().hasPlaylistAirableConnectionError())
					{
						CustomAppLog.Log("e", "PlaybackFragment_timestamp_error", " onZonePlaybackError has PlaylistAirableConnectionError ");
						// A failure to stop the zone is ignored so that the popup is still shown.
						try{
							CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone().stop();
						}catch(Exception ioException){
						}
						
						final ArrayList<String> stringsAsIdList = new ArrayList<String>();
						stringsAsIdList.add("playbackmanager.error");
						stringsAsIdList.add("playbackmanager.error");
						stringsAsIdList.add("playbackmanager.error");

						PlayBackManagerPlayer thePlayer=CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
						String tempUserData=thePlayer.getZone().getPlaylist().getUserData();
						int indexPlaying=thePlayer.getIndexPlaying();
						CustomAppLog.Log("i", "PlaybackFragment_timestamp_error", " Playlist User Data JSON : "+tempUserData);
						
						String theParentUrlName;
						// Falls back to an empty parent URL when the user data is not JSON or has
						// no "parenturl" key.
						try {
							JSONObject json = new JSONObject(tempUserData);
							theParentUrlName = json.getString("parenturl");

						} catch (JSONException e) {
							e.printStackTrace();
							theParentUrlName="";
						}
											
						AirableReply reply=new AirableReply(stringsAsIdList,getResources().getString(R.string.airable_playback_manager_error_title));
						reply.setDescription(getResources().getString(R.string.airable_playback_manager_error_description));
						reply.setUrl(theParentUrlName);

						// The popup is created once. Later errors only re-show its dialog when it
						// is not already showing.
						if(mAirableErrorMessagePopUp==null)
							mAirableErrorMessagePopUp = new MessagePopUp(mActivity,indexPlaying,reply);
						else if(mAirableErrorMessagePopUp.getmMessageAlertDialog()!=null&&!mAirableErrorMessagePopUp.getmMessageAlertDialog().isShowing()){
							mAirableErrorMessagePopUp.getmMessageAlertDialog().show();
						}

					}
				}

			});
		}catch(Exception e){
		}

	}

	/**
	 * Clears both the what=1 marker message and the pending delayed popup runnable.
	 */
	public void cancelConnectionProblemTimeOut(){
		if(mConnectionProblemTimeOutHandler!=null){
			mConnectionProblemTimeOutHandler.removeMessages(1);
			mConnectionProblemTimeOutHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * A queued message with what=1 is the marker that a timeout was started.
	 */
	private boolean checkConnectionProblemTimeOutStarted(){
		if(mConnectionProblemTimeOutHandler!=null)
			return mConnectionProblemTimeOutHandler.hasMessages(1);
		else{
			return false;
		}
	}

	private void startConnectionProblemTimeOut()
	{
		if(mConnectionProblemTimeOutHandler==null)
			mConnectionProblemTimeOutHandler = new Handler();
		
		mConnectionProblemTimeOutHandler.sendEmptyMessage(1); 
		// The connection-problem popup appears 12000 ms (12 s) after the start unless cancelled
		// first.
		mConnectionProblemTimeOutHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				connectionProblemPopUp();
			}
		},12000);
	}

	private void forceSpotifyToDisableBuffering(){
		if(mforceSpotifyToDisableBufferingHandler==null)
			mforceSpotifyToDisableBufferingHandler = new Handler();
		
		mforceSpotifyToDisableBufferingHandler.sendEmptyMessage(1); 
		// After 10000 ms (10 s), this seeks the selected player one unit past its current position
		// and clears the connection-problem timeout. Nothing happens if there is no selected
		// player or zone.
		mforceSpotifyToDisableBufferingHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				final PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
				int istartPlayingIndex =0;

				if(currentPlayer!=null&&currentPlayer.getZone()!=null){
					istartPlayingIndex = currentPlayer.getZone().getPlayerPosition();
					CustomAppLog.Log("e", "PlaybackFragment SourceMode", "forceSpotifyToDisableBuffering , Seek Spotify to: "+istartPlayingIndex+1);
					mPlaybackManager.getCurrentSelectedPlayer().seekToAsync(istartPlayingIndex+1);
					cancelConnectionProblemTimeOut();
				}
			}
		},10000);
	}

	private void cancelforceSpotifyToDisableBuffering(){
		CustomAppLog.Log("e", "PlaybackFragment SourceMode", "cancel force Spotify To Disable Buffering");
		if(mforceSpotifyToDisableBufferingHandler!=null){
			mforceSpotifyToDisableBufferingHandler.removeMessages(1);
			mforceSpotifyToDisableBufferingHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * A failed lookup counts as "not available" instead of propagating.
	 */
	private boolean isServerAvailable(String servUDN) {
		boolean serverTestPassedFlag = false;

		try {
			if(CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getRemoteDevice(servUDN)!=null)
			{
				serverTestPassedFlag = true;//Obtained a RemoteDevice, so the server is available
			}
		}catch (Exception e){
		}
		return serverTestPassedFlag;
	}	

	/**
	 * Returns 0 when the zone is missing, the lookup throws or the index is -1. Callers can use
	 * the result as a list index but must still check the upper bound.
	 */
	private int getIndexPlaying(final PlayBackManagerPlayer aCurrentSelectedPlayer){
		int zoneIndexPlaying=0;
		if(aCurrentSelectedPlayer.getZone()!=null){
			try {
				zoneIndexPlaying = aCurrentSelectedPlayer.getZone().getPlaylist().getIndexPlaying();
			} catch(Exception e){
				zoneIndexPlaying=0;
			}
		}

		//set to zero if not known 
		if(zoneIndexPlaying==-1)
			zoneIndexPlaying=0;

		return zoneIndexPlaying;
	}

	/**
	 * In AllPlay source mode, an item with a non-empty channel is treated as radio. For it, loop
	 * is set to ONE and shuffle to LINEAR. All failures are logged and swallowed.
	 */
	public void disableShuffleAndSetLoopOneInRadioMode(){
		try{
			if(mPlaybackManager ==null)
				mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

			final PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
			int zoneIndexPlaying;
			if(currentPlayer!=null&&!mPlaybackManager.getmSongList().isEmpty()){
				zoneIndexPlaying = getIndexPlaying(currentPlayer);
				if(mCurrentSourceMode==PlayBackManager.sourceState_t.sourceState_AllPlay){
					// getIndexPlaying never returns below 0, so only the upper bound needs
					// checking.
					if(zoneIndexPlaying<mPlaybackManager.getmSongList().size())
					{
						if(mPlaybackManager.getmSongList().get(zoneIndexPlaying)!=null&&((MediaItem) mPlaybackManager.getmSongList().get(zoneIndexPlaying)).getChannel()!=null&&((MediaItem) mPlaybackManager.getmSongList().get(zoneIndexPlaying)).getChannel().length()>0){
							//Disable shuffle, set loopmode to One
							currentPlayer.setLoopMode(LoopMode.ONE);
							currentPlayer.setShuffleMode(ShuffleMode.LINEAR);
						}
					}
				}
			}
		}catch(Exception e){
			CustomAppLog.Log("e", "PlaybackFragment", "disable Shuffle And SetLoopOne In RadioMode Exception"+e);
		}
	}

	/**
	 * The text is shown only when none of the song queue, input selector or equalizer buttons is
	 * checked. Passing true always hides it.
	 */
	public void HideRadioMetadataTextView(boolean alreadyHidden){
		CustomAppLog.Log("i", "PlaybackFragment_radio", "HideRadioMetadataTextView : "+alreadyHidden);
		if(!alreadyHidden){
			if(!mSongQueueButton.isChecked()&&!mInputSelectorButton.isChecked()&&!mEquilizerButton.isChecked()){
				mRadioMetaDataTextView.setVisibility(View.VISIBLE);
				mRadioMetaDataTextView.setSelected(true);
			}else{
				mRadioMetaDataTextView.setVisibility(View.GONE);
			}
		}else{
			mRadioMetaDataTextView.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onRadioMetaDataChanged(){
		if(getDoRefreshUI()){
			
			// When the preference is off, the text is cleared instead of updated.
			if(isStoredRadioMetadataActivated())
			setRadioMetaDataTextView();
			else
			{
				setTextToRadioText("");
				if(mPlaybackManager!=null)
				{
					final PlayBackManagerPlayer thePlayer = mPlaybackManager.getCurrentSelectedPlayer();
					if(thePlayer!=null)
					{
						try{
							if(thePlayer.getCurrentItem()!=null&&thePlayer.getCurrentItem().getChannel()!=null&&thePlayer.getCurrentItem().getChannel().length()>0&&mRadioTowerImageView.getVisibility()==View.GONE)
								CustomAllPlayApplication.setmSourceModeChanged(125f,true);
						}catch(Exception ioe){
						}
					}
				}
			}
		}
	}

	private void setRadioMetaDataTextView(){
		if(mPlaybackManager!=null){
			final PlayBackManagerPlayer thePlayer = mPlaybackManager.getCurrentSelectedPlayer();
			if(thePlayer!=null)
			{
				try{
					if(thePlayer.getCurrentItem()!=null&&thePlayer.getCurrentItem().getChannel()!=null&&thePlayer.getCurrentItem().getChannel().length()>0){						
						if(mRadioTowerImageView.getVisibility()==View.GONE){
							HideRadioMetadataTextView(true);
							CustomAllPlayApplication.setmSourceModeChanged(125f,true);
						}
						final String title = thePlayer.getCurrentItem().getTitle();
						final String artist = thePlayer.getCurrentItem().getArtist();
						// Builds "title - artist", or whichever of the two is non-empty, or "" if
						// both are empty. Title "Song" with an empty artist gives "Song".
						StringBuilder radioMetaData=new StringBuilder();

						if(title!=null&&title.length()>0){
							radioMetaData.append(title);
							if(artist!=null&&artist.length()>0){
								radioMetaData.append(" - ");
								radioMetaData.append(artist);
							}
						}else if(artist!=null&&artist.length()>0){
							radioMetaData.append(artist);
						}
						String temp = radioMetaData.toString();
						String radioMetaDataString;
						if(mRadioMetaDataTextView!=null)
							radioMetaDataString = (String) mRadioMetaDataTextView.getText(); 
						else
							radioMetaDataString="";

						// Updates only when the built text differs from the last stored text or
						// from what the view shows. On the first call the stored text is null. The
						// first comparison is then already true, so the second one is never
						// evaluated on null.
						if(!temp.equals(mRadioTitleAndAlbumMetaDataText) || !(mRadioTitleAndAlbumMetaDataText.equals(radioMetaDataString))){
							if((!mSongQueueButton.isChecked()&&!mInputSelectorButton.isChecked())&&(mRadioMetaDataTextView.getVisibility()==View.GONE)){
								HideRadioMetadataTextView(false);
							}
							mRadioTitleAndAlbumMetaDataText = temp;
							mRadioMetaDataTextView.setSelected(true);
							CustomAppLog.Log("e", "PlaybackFragment_radio", "RadioMetaData: "+radioMetaData.toString());
							setTextToRadioText(radioMetaData.toString());
						}

					}else{
						setTextToRadioText("");
					}
				}
				catch(Exception e){
					setTextToRadioText("");
				}
			}else{
				setTextToRadioText("");
			}
		}
	}

	private void setTextToRadioText(String aText){
		CustomAppLog.Log("e", "PlaybackFragment_radio", "setTextToRadioText: "+aText);
		if(mRadioMetaDataTextView!=null)
			mRadioMetaDataTextView.setText(aText);
	}
	
	private boolean isStoredRadioMetadataActivated(){
		boolean sharedpreferenceBoolean = false;
		try{
			Context context = getActivity().getBaseContext();
			SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to enabled when the preference was never set. It reads as disabled when it
			// cannot be read, for example while detached.
			sharedpreferenceBoolean = temp.getBoolean("radio_metadata_status_key", true);
		}catch(Exception e){
			sharedpreferenceBoolean = false;
		}
		return sharedpreferenceBoolean;
	}

	@Override
	public void onPlaylistLoopStateChanged(Playlist playlist, final LoopMode aLoopMode) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The button icon is only updated while hosted by SkideevActivity.
				if(getActivity() instanceof SkideevActivity){
					settingLoopButton(aLoopMode);
				}
			}

		});		
	}

	@Override
	public void onPlaylistShuffleStateChanged(Playlist playlist, final ShuffleMode aShuffleMode) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(getActivity() instanceof SkideevActivity){
					settingShuffleButton(aShuffleMode);
				}
			}
		});	
	}

	/**
	 * Modes other than SHUFFLE and LINEAR leave the icon unchanged.
	 */
	private void settingShuffleButton(ShuffleMode aShuffleMode){
		if(aShuffleMode==ShuffleMode.SHUFFLE)
			mFullPlayerShuffleButton.setImageResource(R.drawable.shuffle_enabled);
		else if(aShuffleMode== ShuffleMode.LINEAR)
			mFullPlayerShuffleButton.setImageResource(R.drawable.shuffle);
	}

	/**
	 * Modes other than ALL, ONE and NONE leave the icon unchanged.
	 */
	private void settingLoopButton(LoopMode aLoopMode){
		if(aLoopMode== LoopMode.ALL)
			mFullPlayerLoopButton.setImageResource(R.drawable.loop_enabled);
		else if(aLoopMode== LoopMode.ONE)
			mFullPlayerLoopButton.setImageResource(R.drawable.loop_one_enabled);
		else if(aLoopMode== LoopMode.NONE)
			mFullPlayerLoopButton.setImageResource(R.drawable.loop);
	}

	/**
	 * Listener assigned to the ViewPager 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// The states are the ViewPager scroll states: 0 idle, 1 dragging, 2 settling. UI refresh
		// pauses from dragging to settling and resumes from settling to idle. Other transitions
		// leave it as it is.
		if(mPreviousState == 1 && state==2){
			//the user is swiping now: stop refreshing the UI
			setDoRefreshUI(false);
			mUserScrollChange = true;
		}else if(mPreviousState == 2 && state==0){
			//the user stopped swiping: refresh the UI again
			setDoRefreshUI(true);
			mUserScrollChange = false;
		}
		mPreviousState = state;
		// This is reset on every state change.
		didSwipe = false;
	}

	public void playCurrentViewPagerSelectedItem(int selectedItem)
	{
		if((mPlaybackManager.getCurrentSelectedPlayer() != null) &&
				(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null))
		    	mPlaybackManager.getCurrentSelectedPlayer().playAtIndexAsync(selectedItem);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	    CustomAppLog.Log("i", "PlaybackFragment", "onPageScrolled and position is: " + position);
		// At the first or last page, refresh is re-enabled on every scroll callback.
		if(position == 0 || position == mViewPagerAdapter.getCount()-1)
			setDoRefreshUI(true);
	}	
}
