/*
 * Supplies the default behaviour for every player kind in the playback manager: most methods are
 * empty or return null, 0, false, "", -1 or "NONE", and subclasses override the ones their player
 * supports. What it does implement is monitor wiring: setPlayerMonitor stores a PlayerMonitor and
 * starts two Handler loops, one calling onPlayerChanged every second and one calling
 * onRadioMetaDataChanged every 2.5 seconds, while cleanUp and removePlayerMonitor cancel them. A
 * PlaylistMonitor is only stored and handed out. setAppContext must be called before
 * getPlayerName, which reads a string resource from mAppContext.
 */
package com.jalravan.playermanager.playbackmanager;

import android.content.Context;
import android.os.Handler;

import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableSkip;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.R;
import com.jalravan.playlists.Track;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.List;

// This class can be used or extended by classes to allow player manipulation for potential different available players.
public class PlayBackManagerPlayer {
    private List<MediaContent> mMediaContent;
    protected Context mAppContext = null;

    /**
     * Handler and Runnable pair for the one-second player update loop, created lazily on the first
     * start and reused afterwards.
     */
    protected Handler mHandler;
    protected Runnable mRunnable;

    /**
     * A separate pair for the 2.5-second radio metadata loop, so either loop can be cancelled
     * without touching the other.
     */
    protected Handler mRadioMetaDataHandler;
    protected Runnable mRadioMetaDataRunnable;

    protected PlayerMonitor mPlayerMonitor;
    protected PlaylistMonitor mPlaylistMonitor;
    public List<MediaContent> getCurrentMediaContent(){
        return mMediaContent;
    }

    /**
     * Does nothing without a PlayerMonitor. new Handler() binds to the looper of the calling
     * thread, so the first call must come from a thread with a looper, usually the main thread.
     */
    protected void startPlaybackMonitorCallback()
    {
        if (mPlayerMonitor != null)
        {
            if (mHandler == null)
            {
                mHandler = new Handler();
            }
            if (mRunnable == null)
            {
                mRunnable = new Runnable() {

                    @Override
                    public void run() {

                        sendInfoUpdateToMonitor();

                        // The runnable reposts itself, which keeps the loop ticking every 1000 ms
                        // until its handler's messages are removed.
                        mHandler.postDelayed(this, 1000);
                    }
                };
            }
            // Clearing pending messages before posting means repeated starts, such as from
            // onPrepared and resumePlayback, leave one loop running rather than stacking several.
            stopPlaybackMonitorCallback();
            mHandler.postDelayed(mRunnable, 1000);
            if (mRadioMetaDataHandler == null)
            {
                mRadioMetaDataHandler = new Handler();
            }
            if (mRadioMetaDataRunnable == null)
            {
                //Asks the monitor to refresh radio meta data every 2.5 seconds.
                mRadioMetaDataRunnable = new Runnable() {

                    @Override
                    public void run() {

                        sendRadioMetaDataToMonitor();

                        mRadioMetaDataHandler.postDelayed(this, 2500);
                    }
                };
            }
            // Same guard for the radio loop; its first tick comes 2.5 seconds after the start.
            stopRadioMetaDataCallback();
            mRadioMetaDataHandler.postDelayed(mRadioMetaDataRunnable, 2500);
        }
    }

    protected void stopPlaybackMonitorCallback()
    {
        if (mHandler != null)
        {
            // A null token removes every pending callback and message on this handler, not just
            // mRunnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    protected void stopRadioMetaDataCallback()
    {
        if (mRadioMetaDataHandler != null)
        {
            mRadioMetaDataHandler.removeCallbacksAndMessages(null);
        }
    }
    public void cleanUp()
    {
        // Stops both loops but keeps the monitors, so a later startPlaybackMonitorCallback resumes
        // updates.
        stopPlaybackMonitorCallback();
        stopRadioMetaDataCallback();
    }
    public void setPlayerMonitor(PlayerMonitor aPlayerMonitor)
    {
        // Starting right after storing gives a non-null monitor updates at once; storing null
        // starts nothing, and any ticks still running then reach no monitor.
        mPlayerMonitor = aPlayerMonitor;
        startPlaybackMonitorCallback();
    }
    public void setPlaylistMonitor(PlaylistMonitor aPlaylistMonitor)
    {
        mPlaylistMonitor = aPlaylistMonitor;
    }
    public void removePlaylistMonitor(PlaylistMonitor aPlaylistMonitor)
    {
        // Clears only when the given instance is the stored one, so a stale caller cannot detach a
        // newer monitor.
        if (mPlaylistMonitor == aPlaylistMonitor)
        {
            mPlaylistMonitor = null;
        }
    }

    public PlaylistMonitor getmPlaylistMonitor() {
        return mPlaylistMonitor;
    }

    public void removePlayerMonitor(PlayerMonitor aPlayerMonitor)
    {
        // Same-instance check as for playlist monitors. Also stops the update loops.
        if (mPlayerMonitor == aPlayerMonitor)
        {
            stopPlaybackMonitorCallback();
            stopRadioMetaDataCallback();
            mPlayerMonitor = null;
        }
    }
    public PlayerMonitor getPlayerMonitor()
    {
        return mPlayerMonitor;
    }
    /**
     * The base default is null, so callers must handle a missing value.
     */
    public PlayListUserData getPlaylistUserData(){
        return null;
    }
    public void cancelPlayerControllerTask(){
        return;
    }

    public void  playMediaItemList(final ArrayList<MediaItem> theMediaList,
                                   final int aStartPos,
                                   int aFirstTrackPos,
                                   boolean appendTracks,
                                   LoopMode aLoopMode, ShuffleMode aShuffleMode,
                                   final boolean aReplaceFavorite, final String currentInputSelector){

    }
    public  void playAirableItemList(final ArrayList<MediaItem> theMediaList,
                                     int aFirstTrackPos, int aStartPos,
                                     boolean theReplaceFavorite,
                                     LoopMode aLoopMode, ShuffleMode aShuffleMode,
                                     final boolean aReplaceFavorite, final String currentInputSelector,
                                     final List<AirableReply> theAirableReplyList,
                                     String theCurrentSeedUrl,
                                     AirableStream theAirableStream,
                                     String theSeedType, String seedTitle,
                                     String theCurrentLoggedinEmail, final AirableSkip theDeezerSkipCount){

    }

    public String getPlayerID() { return  null; }
    /**
     * Base resume only restarts the monitor loops; the native player calls it before starting its
     * audio.
     */
    public void resumePlayback() { startPlaybackMonitorCallback(); }

    /**
     * Cancels the one-second loop only; the radio metadata loop keeps its schedule.
     */
    public void removeFocus() {stopPlaybackMonitorCallback(); }

    public CurrentTrackInfo getCurrentTrackInfo() { return null; }
    public  MediaItem getCurrentItem(){return null;}
    public void seekTo(int thePosition) {}

    public String getPlayerName() {
        // Needs setAppContext first, since mAppContext starts as null.
        return  mAppContext.getResources().getString(R.string.PlayBackManagerPlayer_playerName);
    }

    public int getVolume() { return 0;}

    public int getMaxVolume() {return 0; }

    public void setVolumeLevel(int theSetVolume) {}
    public void setSlaveVolumeLevel(final int theSlaveIndex, final int theSetVolume){}
    public void adjustVolumeUp(){}

    public void adjustVolumeDown(){}

    public String getCurrentDeviceFirmware() { return ""; }

    public void updatePlaylistUserDataWithNewDeezerSkipInfo(final AirableSkip theAirableSkip){

    }
    //custom playlist updates
    public  void updatePlaylist(final AirableSkip theAirableSkip){

    }

    public void requestPlaylist(int theCursor, int thePlaylistSizeRequested){

    }

    public String getPlayerType()
    {
        // Type tag for a player with no real backend; subclasses return their own, such as the
        // native player's constant.
        return "NONE";
    }

    public  int getIndexPlaying(){
        // -1 signals that nothing is playing or that the player keeps no index.
        return -1;
    }

    public void stopPlayback() {}
    public void pausePlayback() {}

    public  void clearPlaylist(){}
    public  void addMediaItemList(final ArrayList<MediaItem> mediaList,
                                  final int index,
                                  final boolean replace){

    }

    public void removeMediaItems(final int firstIndex,
                                 final int lastIndex,
                                 final int count){

    }

    public  List<String> getInputSelectorList(){
        return null;
    }

    public  boolean isInputSelectorModeSupported(){
        return false;
    }

    public void setInputSelector(final String theNewInputSelector){}

    public  String getActiveInputSelector(){
        return "";
    }

    public  void playAtIndexAsync(final int theIndex){}

    public void seekToAsync(int thePosition) {}

    public void previous(){

    }
    public void next(){

    }
    public void forcePreviousAsync() {

    }
    public void previousAsync(){

    }
    public  List<Player> getPlayers(){
        return null;
    }
    public boolean hasPlaylistAirableConnectionError(){
        return false;
    }
    public  void setLoopMode(final LoopMode theLoopMode){}

    public  void setShuffleMode(final ShuffleMode theShuffleMode){}

    public LoopMode getLoopMode() { return null; }

    public ShuffleMode getShuffleMode() { return null; }

    public boolean isPlaying() { return false; }
    public  Zone  getZone(){
        return  null;
    }
    public  void playAtIndexWithProgressLoader(int index){
    }
    public  boolean hasAllowedBrand(){
        return false;
    }
    public  MediaItem convertTrackToControllerFormat(final Track theTrack){
        return null;
    }
    public  MediaItem convertRadioTrackToControllerFormat(final Track theTrack){
        return null;
    }
    public  void setPlayerID(final String thePlayerId){

    }

    public  void getMediaItemLog(MediaItem mediaItem){
    }
    public MediaItem convertAirableRadioToControllerFormat(final String theArtistInfo, final AirableStream theAirableStream,
                                                                     final String theCurrentURL, final String theCurrentMount,
                                                                     final AirableReply theAirableReply){return  null;}
    public  MediaItem convertDMSTrackToControllerFormat(final Track theTrack){return null;};
    public MediaItem convertDMSPlaylistTrackToControllerFormat(String playlistId,  Track theTrack){return null;};
    public void airableMusicServiceLogout(final AirableReply theAirableReply){}
    public boolean isSameUserServiceAsPlaylist(final AirableReply theAirableReply) { return false; }

    protected void setAppContext(Context aContext)
    {
        mAppContext = aContext;
    }

    protected void sendInfoUpdateToMonitor()
    {
        if (mPlayerMonitor != null)
        {
            // Each loop tick, and direct calls from subclasses, pass through here; without a
            // monitor the update is dropped.
            mPlayerMonitor.onPlayerChanged();
        }
    }
    protected void sendRadioMetaDataToMonitor()
    {
        if (mPlayerMonitor != null)
        {
            mPlayerMonitor.onRadioMetaDataChanged();
        }
    }

}
