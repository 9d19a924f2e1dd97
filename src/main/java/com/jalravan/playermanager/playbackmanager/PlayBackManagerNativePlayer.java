/*
 * Plays queued media on the Android device itself through a MediaPlayer and routes volume through
 * the music stream of AudioManager. Most playlist, mode and conversion calls pass straight to
 * PlayBackManagerPlayer. The overrides that differ drive the MediaPlayer: a track is given a data
 * source and prepared asynchronously, onPrepared starts it along with the base class's monitor
 * loops, and onCompletion stops the one-second loop, sends one last update and advances the index.
 * mMediaPlayer, mMediaList, mCurrentMediaItemPlaying and mMediaPlayerIsPrepared hold the playback
 * state, and cleanUpMediaPlayer releases the player and clears the prepared flag after a stop, a
 * cleanup or a failed load.
 */
package com.jalravan.playermanager.playbackmanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playlists.Track;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the completion, error and prepared listener of the MediaPlayer it creates,
 * so those callbacks arrive on this object and drive track advance and the monitor loops.
 */
public class PlayBackManagerNativePlayer extends PlayBackManagerPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static final String PLAYERTYPE = "NATIVEANDROIDPLAYER";
    private MediaPlayer mMediaPlayer = null;
    private List<MediaContent> mMediaList;
    /**
     * Index into mMediaList of the loaded track; -1 means none, which makes getCurrentMedia return
     * null and makes playCurrentTrack start from entry 0.
     */
    private int mCurrentMediaItemPlaying = -1;
    /**
     * Set only between onPrepared and cleanUpMediaPlayer; getCurrentTrackInfo reads position and
     * duration only while it is set, because MediaPlayer gives a valid duration only once
     * prepared.
     */
    private boolean mMediaPlayerIsPrepared = false;
    private AudioManager mAudioManager;
    private int mMaxDeviceVolume;
    public PlayBackManagerNativePlayer(Context context){
        super();
        setAppContext(context);
        // The AudioManager comes from the application context rather than the passed one; every
        // volume method returns early or returns 0 if it is null.
        mAudioManager = (AudioManager) CustomAllPlayApplication.getControllerSDKDemoApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxDeviceVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * This override and the plain ones below forward to the base class unchanged, so their
     * behaviour is whatever PlayBackManagerPlayer defines.
     */
    @Override
    public  void playAtIndexWithProgressLoader(int index){
        super.playAtIndexWithProgressLoader(index);
    }
    @Override
    public void addMediaItemList(final ArrayList<MediaItem> mediaList,
                                 final int index,
                                 final boolean replace){
        super.addMediaItemList(mediaList, index, replace);
    }

    @Override
    public void removeMediaItems(final int firstIndex,
                                 final int lastIndex,
                                 final int count){
        super.removeMediaItems(firstIndex, lastIndex, count);
    }

    public void cancelPlayerControllerTask(){
        super.cancelPlayerControllerTask();
    }

    @Override
    public void next(){
        super.next();
    }

    @Override
    public void previous(){
        super.previous();
    }
    @Override
    public void forcePreviousAsync(){
        super.forcePreviousAsync();
    }
    @Override
    public void previousAsync(){
        super.previousAsync();
    }
    @Override
    public void clearPlaylist(){
        super.clearPlaylist();
    }
    @Override
    public  List<Player> getPlayers(){
        return super.getPlayers();
    }
    @Override
    public void playMediaItemList(final ArrayList<MediaItem> theMediaList,
                                  final int aStartPos,
                                  int aFirstTrackPos,
                                  boolean appendTracks,
                                  LoopMode aLoopMode, ShuffleMode aShuffleMode,
                                  final boolean aReplaceFavorite, final String currentInputSelector) {

        super.playMediaItemList(theMediaList, aStartPos, aFirstTrackPos, appendTracks, aLoopMode, aShuffleMode, aReplaceFavorite, currentInputSelector);
    }
    @Override
    public void setShuffleMode(final ShuffleMode theShuffleMode){
        super.setShuffleMode(theShuffleMode);
    }

    @Override
    public void setLoopMode(final LoopMode theLoopMode){
        super.setLoopMode(theLoopMode);
    }
    @Override
    public  MediaItem convertTrackToControllerFormat(final Track theTrack){
        return super.convertTrackToControllerFormat(theTrack);
    }

    @Override
    public  MediaItem convertRadioTrackToControllerFormat(final Track theTrack){
        return super.convertRadioTrackToControllerFormat(theTrack);
    }

    @Override
    public  int getIndexPlaying(){
        return super.getIndexPlaying();
    }

    public void stopPlayback() {
        // The base stop runs first; then the MediaPlayer is stopped and released, so the next
        // track needs a fresh player and a new preparation.
        super.stopPlayback();
        if (mMediaPlayer != null){
            mMediaPlayer.stop();
            cleanUpMediaPlayer();
        }
    }

    @Override
    public  boolean isInputSelectorModeSupported(){
        return super.isInputSelectorModeSupported();
    }

    @Override
    public  List<String> getInputSelectorList(){
        return super.getInputSelectorList();
    }

    @Override
    public void setInputSelector(final String theNewInputSelector){
        super.setInputSelector(theNewInputSelector);
    }
    @Override
    public  String getActiveInputSelector(){
        return super.getActiveInputSelector();
    }

    @Override
    public void cleanUp() {
        // After this, isPlaying returns false and getCurrentTrackInfo reports no position, because
        // mMediaPlayer is null.
        super.cleanUp();
        cleanUpMediaPlayer();
    }

    @Override
    public String getPlayerID() {
        // Same value as getPlayerType, taken from the static getNativePlayerID so code without an
        // instance can match this player type.
        return getNativePlayerID();
    }

    @Override
    public LoopMode getLoopMode() {
		return super.getLoopMode();
    }

    @Override
    public ShuffleMode getShuffleMode() {
        return  super.getShuffleMode();
    }

    @Override
    public  String getPlayerName() {
        return  mAppContext.getResources().getString(R.string.no_allplay_detected);
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.isPlaying();
        }
        return  false;
    }

    @Override
    public void resumePlayback() {
        // Resumes only when a player exists and an index is set; super restarts the monitor loops
        // before start() continues the audio.
        if (mMediaPlayer != null && getCurrentMedia() != null){
            super.resumePlayback();
            mMediaPlayer.start();
        }

    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        // isPlaying also covers the null check, so pause() is sent only to a player that is
        // actually playing.
        if (isPlaying())
        {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void removeFocus() {
        // The base stops the one-second loop, and clearing the monitor means a later
        // startPlaybackMonitorCallback does nothing until setPlayerMonitor gets a new one.
        super.removeFocus();
        setPlayerMonitor(null);
    }

    @Override
    public String getCurrentDeviceFirmware() {
        return  super.getCurrentDeviceFirmware();
    }

    @Override
    public String getPlayerType() {
        return PLAYERTYPE;
    }

    @Override
    public void setVolumeLevel(int theSetVolume) {
        if (mAudioManager == null)
            return;
        // Clamps to 0..getMaxVolume() and skips the call when the level is unchanged; with a
        // stream maximum of 15, a request of 20 sets 15 and -3 sets 0. Flag 0 shows no system
        // volume panel.
        if (theSetVolume < 0) {
            theSetVolume = 0;
        }
        else if (theSetVolume > getMaxVolume()) {
            theSetVolume = getMaxVolume();
        }
        if (theSetVolume != getVolume())
        {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, theSetVolume, 0);
        }
    }

    @Override
    public void setSlaveVolumeLevel(final int theSlaveIndex, final int theSetVolume){
        super.setSlaveVolumeLevel(theSlaveIndex, theSetVolume);
    }

    @Override
    public void adjustVolumeUp(){
        if (mAudioManager == null)
            return;
        // Moves the music stream one step, with no volume panel shown.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                0);
    }

    @Override
    public void adjustVolumeDown(){
        if (mAudioManager == null)
            return;
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
    }

    @Override
    public CurrentTrackInfo getCurrentTrackInfo() {
        CurrentTrackInfo aCurrentTrackInfo;
        // getCurrentMedia may be null here when no index is set; position, duration and PLAYING or
        // PAUSED are filled only for a prepared player, otherwise they keep CurrentTrackInfo's
        // defaults.
        aCurrentTrackInfo = new CurrentTrackInfo(getCurrentMedia());
        if (mMediaPlayer != null && mMediaPlayerIsPrepared)
        {
            aCurrentTrackInfo.mCurrentPlayPosition = mMediaPlayer.getCurrentPosition();

            aCurrentTrackInfo.mTrackDuration = mMediaPlayer.getDuration();

            if (mMediaPlayer.isPlaying())
            {
                aCurrentTrackInfo.mCurrentPlayState =
                        CurrentTrackInfo.TrackPlayState.PLAYING;
            }
            else
            {
                aCurrentTrackInfo.mCurrentPlayState =
                        CurrentTrackInfo.TrackPlayState.PAUSED;
            }
        }
        aCurrentTrackInfo.mPlayerName = getPlayerName();
        return aCurrentTrackInfo;
    }

    @Override
    public  MediaItem getCurrentItem(){
        return super.getCurrentItem();
    }

    @Override
    public void seekTo(int thePosition) {
        if (mMediaPlayer != null){
            // The position is in milliseconds, as MediaPlayer.seekTo expects; with no player the
            // call is dropped.
            mMediaPlayer.seekTo(thePosition);
        }
    }

    @Override
    public int getVolume() {
        if (mAudioManager != null)
        {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public int getMaxVolume() {
        if (mAudioManager != null)
        {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    private MediaContent getCurrentMedia()
    {
        MediaContent aCurrentMediaContent = null;
        // Returns null while the index is -1; otherwise the entry at that index.
        if (mCurrentMediaItemPlaying > -1)
        {
            aCurrentMediaContent = mMediaList.get(mCurrentMediaItemPlaying);
        }
        return aCurrentMediaContent;
    }

    private void setMediaDataPlayerDataSource(MediaContent theMediaContent) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException
    {
        // Uses the Context overload of setDataSource, so the path is resolved through the app
        // context; MediaPlayer accepts this call only in its idle state.
        mMediaPlayer.setDataSource(mAppContext,
                theMediaContent.mLocalMediaPath);
    }


    private void createMediaPlayer()
    {

        // Builds at most one player; the listeners registered here route completion, error and
        // prepared events back into this class.
        if (mMediaPlayer == null)
        {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }

    }


    private void cleanUpMediaPlayer()
    {
        if (mMediaPlayer != null)
        {
            // reset() before release() returns the player to idle; nulling the field turns every
            // later mMediaPlayer check into a no-op until a new player is made.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayerIsPrepared = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when prepareAsync finishes: audio starts, the prepared flag enables position
        // reporting, and the monitor loops begin.
        mMediaPlayer.start();
        mMediaPlayerIsPrepared = true;
        startPlaybackMonitorCallback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlaybackMonitorCallback();
        sendInfoUpdateToMonitor();
        // Returning false makes MediaPlayer then call onCompletion, which moves on to the next
        // track.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Do any cleanUp needed.
        stopPlaybackMonitorCallback();
        // One final update lets the monitor see the ended state before playNextTrack loads the
        // next entry.
        sendInfoUpdateToMonitor();

        // play next song
        playNextTrack();
    }

    public static String getNativePlayerID()
    {
        return PLAYERTYPE;

    }

    private void replaceCurrentPlaylistWithThis(List<MediaContent> theMediaList)
    {
        // Copies into the existing list instead of replacing the reference, so the same list
        // instance stays in use.
        mMediaList.clear();

        for (int inc = 0; inc < theMediaList.size(); inc++)
        {
            mMediaList.add(theMediaList.get(inc));
        }
    }

    private void playNextTrack()
    {
        // Advances only while a later entry exists: with 3 entries, index 1 moves to 2 and plays,
        // while index 2 stays put with nothing queued.
        if (mMediaList.size() - 1 > mCurrentMediaItemPlaying)
        {
            mCurrentMediaItemPlaying++;
            playCurrentTrack();
        }
    }

    private void playCurrentTrack()
    {
        // Play track.
        try
        {
            if (mMediaList.size() > 0)
            {
                // An unset index of -1 starts the list from its first entry.
                if (mCurrentMediaItemPlaying < 0)
                {
                    mCurrentMediaItemPlaying = 0;
                }

                setMediaDataPlayerDataSource(mMediaList.get(mCurrentMediaItemPlaying));
                // prepareAsync returns at once; playback begins later in onPrepared.
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception e)
        {
            // The file cannot be played; release the player.
            cleanUpMediaPlayer();
        }
    }
    @Override
    public  void airableMusicServiceLogout(final AirableReply theAirableReply){}
}
