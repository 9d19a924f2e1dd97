package com.jalravan.fullplayer;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackFragment
        extends Fragment
        implements View.OnTouchListener,
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        PlayerMonitor,
        PlaybackMonitor,
        PlaylistMonitor,
        EqualizerListener,
        onPlayerActionListener,
        onPlayerRefreshPlaylistListener,
        onDeezerSkipListener {

    /**
     * Represent the state of the player_playback view pager:
     * Cover View, Song Queue View, Input View, Equalizer View
     */
    public enum playbackViewState_t {
        playbackView_CoverView,
        playbackView_SongQueueView,
        playbackView_InputSelectorView,
        playbackView_EqualizerView
    }


    /**
     *
     * VARIABLES
     *
     */
    public PlayBackManager mPlaybackManager;
    private Activity mActivity;
    private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<>();
    private CheckableImageButton mSongQueueButton;
    /**
     * Starts as AllPlay, so isDeezerFlow(true) runs its full check until the source mode is
     * changed.
     */
    public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;


    @Override
    public void onAirableRefreshError(final AirableReply airableReply, final int trackIndex) {

    }


    /**
     *
     * UI UPDATES
     *
     *
     */

    /**
     * This method checks if the current song queue contains a flow program song,
     * this check is done only on the first non-null song of the queue
     * @return Hashmap, KEY: "Deezer_Key" Value "flow", "program" or empty if neither was found
     */
    private HashMap<String, String> checkForDeezerFlowProgramInSongQueue() {
        // The key is always present, so callers get "" rather than a missing entry when no song,
        // no parseable user data, or neither marker is found.
        HashMap<String, String> theDeezerFlowProgram = new HashMap<>();
        theDeezerFlowProgram.put("Deezer_Key", "");
        if (  (this.mPlaybackManager != null) ){
            ArrayList<MediaItem> theSongQueue = this.mPlaybackManager.getmSongList();
            if (theSongQueue != null) {
                // Null entries are skipped; only the first non-null song decides the result, and
                // an empty queue leaves the default "".
                for (int i = 0; i < theSongQueue.size(); i++) {
                    try {
                        MediaItem theSongObject = theSongQueue.get(i);
                        if ( (theSongQueue != null) && (theSongObject != null)  ){
                            JSONObject jsonUserDataObject = new JSONObject(theSongObject.getUserData());
                            // getString throws JSONException when "url" or "id" is absent, which
                            // ends the search with the default "".
                            String theUrl = jsonUserDataObject.getString("url");
                            String theId = jsonUserDataObject.getString("id");
                            CustomAppLog.Log("i", "PlaybackFragment_deezer", "theDeezerFlowProgram ID" + theId);
                            CustomAppLog.Log("i", "PlaybackFragment_deezer", "theDeezerFlowProgram theUrl" + theUrl);
                            // "flow" is tested first, so a url containing both words is reported
                            // as "flow".
                            if (theUrl.contains("flow")) {
                                theDeezerFlowProgram.put("Deezer_Key", "flow");
                            } else if (theUrl.contains("program")) {
                                theDeezerFlowProgram.put("Deezer_Key", "program");
                            }
                            return theDeezerFlowProgram;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A bad entry stops the scan instead of moving on to the next song.
                        return theDeezerFlowProgram;
                    }
                }//for loop end
            }
        }
        return theDeezerFlowProgram;
    }
    private boolean isDeezerFlow(boolean filterTypeSource){

        // With filtering on, only the AllPlay source can count as a Deezer flow or program; any
        // other source mode returns false at once.
        if ( (filterTypeSource) && (!this.mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) ){
            //filter Only the allplay source type
            return false;
        }

        if (this.mPlaybackManager != null) {
            PlayBackManagerPlayer theCurrentSelectedPlayer = this.mPlaybackManager.getCurrentSelectedPlayer();
            if ( (theCurrentSelectedPlayer != null) && (theCurrentSelectedPlayer.getPlaylistUserData() != null) ) {
                try {
                    return theCurrentSelectedPlayer.getPlaylistUserData().isDeezerProgramOrFlow();
                }
                catch (Exception e){
                    CustomAppLog.Log("e", "PlaybackFragment", "isDeezerFlow Exception: " + e );
                    return false;
                }
            }
        }
        return false;
    }
    private boolean isSongQueueMine(){
        if (this.mPlaybackManager != null) {
            PlayBackManagerPlayer theCurrentSelectedPlayer = this.mPlaybackManager.getCurrentSelectedPlayer();
            // Each link in the chain is checked, so a missing player, zone or playlist gives
            // false.
            if ( (theCurrentSelectedPlayer != null) && (theCurrentSelectedPlayer.getZone() != null) && (theCurrentSelectedPlayer.getZone().getPlaylist() != null) ){
                boolean theIsMine = theCurrentSelectedPlayer.getZone().getPlaylist().isMine();
                CustomAppLog.Log("e", "PlaybackFragment_deezer_skip", "isSongQueue Mine: " + theIsMine);
                //check if is mine or not
                if (theIsMine){
                    String theUserNameFromPlaylistDAta = theCurrentSelectedPlayer.getPlaylistUserData().getUserName();
                    PersistentUserInfo thePersistentUserInfo = new PersistentUserInfo(this.mActivity);
                    /*
                        Check that the username is equal to the current user that is running
                     */
                    CustomAppLog.Log("e", "PlaybackFragment_deezer_skip", "theUserNameFromPlaylistData: " + theUserNameFromPlaylistDAta);
                    CustomAppLog.Log("e", "PlaybackFragment_deezer_skip", "thePersistentUserInfo: " + thePersistentUserInfo.getUserEmail());
                    // A queue flagged as mine still counts only when its user name matches the
                    // email stored for the user logged in on this device.
                    if ( thePersistentUserInfo.getUserEmail().equals(theUserNameFromPlaylistDAta)){
                        /*
                            The user that has been selected it is the correct one.
                         */
                        return true;
                    }
                    else{
                        /*
                            The queue does not belong to the current user logged in and running on this apk. Therefore, return false too since the song
                            queue is mine but not on this apk
                         */
                        return false;
                    }

                }//isMine end if
                else{
                    return theIsMine;
                }
            }
        }
        return false;
    }
    private void setupSongQueueButtonVisibility(int songQueuePlayBackListSize, boolean isMineSongQueue) {
        // The size is only logged; visibility depends on ownership and the Deezer check alone.
        CustomAppLog.Log("i", "PlaybackFragment_deezer", "showSongQueueButton " + songQueuePlayBackListSize);
        /*
            The song queue button is shown only for my queue, and not for a Deezer flow or program
         */
        if ( isMineSongQueue ) {
            // The source mode is not filtered here, so a flow or program hides the button whatever
            // source is selected.
            if (isDeezerFlow(false)){
                // mSongQueueButton must be assigned before this method runs.
                this.mSongQueueButton.setVisibility(View.GONE);
            } else {
                this.mSongQueueButton.setVisibility(View.VISIBLE);
            }
        }//is Mine end if
        else{
                this.mSongQueueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both the pager pages and the queue list are refreshed so the two views show the same data.
     */
    private void notifyDataSetChanged(){
        /*
        This is the right way of refreshing the ViewPager
         */
        notifyViewPagerDataSetchanged();

        /*
            Notify recycler view list that the dataset has changed
         */
        notifyRecyclerViewDataSetChanged();
    }


    /**
     *
     *
     * METHOD BASED ON THE ERROR ARRAY
     *
     *
     *
     */


    /**
     * reset all painted views
     */
    private void clearErrorArray(){
        // Empties the indexes of songs marked as failed so no view stays painted as an error.
        if (mPlayBackErrorSongListIndex != null)
            mPlayBackErrorSongListIndex.clear();
    }


    /**
     * Implementation needed due to the implements OnTouchListener interfaces
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handlers still receive
        // it.
        return false;
    }

}
