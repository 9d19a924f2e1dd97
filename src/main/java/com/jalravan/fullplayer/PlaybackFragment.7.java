package com.jalravan.fullplayer;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.VolumePlayersListViewAdapter;
import com.jalravan.airableServices.AirableFragment;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Drives the small and full player views from player, playback and playlist callbacks. AllPlay
 * items get queue-based metadata, while Spotify, Bluetooth and Line-In use the zone's current
 * item.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener,onDeezerSkipListener {

    public static final String TAG = "PlaybackFragment";


    private Activity mActivity;
    private Context mContext;

    private ImageButton mCurrentSourceLogo;
    private ImageView mSmallPlayerAlbumCover;
    public TextView mSmallPlayerSongTitle;
    public TextView mSmallPlayerAlbumTitle;

    public TextView mCurrentSourceSongTitle;
    public TextView mCurrentSourceArtistName;
    public TextView mSmallPlayerNothingPlayingTextView;



    public TextView mFullPlayerSongDuration;

    public SeekBar mFullPlayerProgressBar;


    public PlayBackManager mPlaybackManager;




    private boolean isPlaybackFragmentInitizialized = false;
    public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;

    public boolean isDefaultPlayBack = false;

    private boolean haveRadioMetadata = false;


    private boolean mUserScrollChange;


    private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;

    private ImageView mCurrentSourceImageView;


    @Override
    public void onPlayerChanged() {
        // Player callbacks can arrive while the fragment is detached, so nothing runs without an
        // attached activity. The casts below require the host to be a SkideevActivity.
        final FragmentActivity activity = getActivity();
        if (this.isAdded() && activity != null) {

                // Player changes are dropped, not queued, until the fragment is initialized and
                // while mUserScrollChange is set.
                if ((this.isPlaybackFragmentInitizialized) && (!mUserScrollChange)) {



                    if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {

                        // The flag is cleared before the refresh so each source-mode change
                        // redraws once. The Spotify branch sets it again when the cover URL is
                        // still empty, so the next player change retries.
                        if (CustomAllPlayApplication.getmSourceModeChanged())
                        {
                            CustomAllPlayApplication.setmSourceModeChanged(100f,false);
                            if ((mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify) || (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) ||(mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn))
                            {
                                UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData();
                            }
                            else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay)
                            {
                                UpdateFullPlayerAndSmallPlayerUI(2, this.mPlaybackManager.getCurrentSelectedPlayer());
                            }
                        }

                        if (((SkideevActivity) this.mActivity).mVolumeFragment != null) {
                            if (((SkideevActivity) this.mActivity).mVolumeFragment.mVolumePlayerList != null) {
                                int theVolumeListNumber = ((SkideevActivity) this.mActivity).mVolumeFragment.mVolumePlayerList.getAdapter().getCount();

                                // The volume list is refreshed only when it is empty or the
                                // activity has flagged a player-list or zone change. Both flags
                                // are cleared right after, so each flag triggers one refresh.
                                if ((theVolumeListNumber == 0) ||(((SkideevActivity) this.mActivity).isPlayerListChanged) || ((SkideevActivity) this.mActivity).isZoneReplaced ) {
                                    CustomAppLog.Log("i", TAG, "theVolumeAdapter notifyDataSetChanged: volume count  " + theVolumeListNumber + "isPlayerListChanged: " + ((SkideevActivity) this.mActivity).isPlayerListChanged + "isZoneReplaced: " + ((SkideevActivity) this.mActivity).isZoneReplaced);
                                    ((VolumePlayersListViewAdapter) ((SkideevActivity) this.mActivity).mVolumeFragment.mVolumePlayerList.getAdapter()).notifyDataSetChanged();
                                    ((SkideevActivity) this.mActivity).isPlayerListChanged = false;
                                    ((SkideevActivity) this.mActivity).isZoneReplaced = false;
                                }
                            }
                        }

                        this.setPlayerInfo();
                        boolean isFirstStart = false;
                        // First-start handling is one-shot. The flag is cleared before the delayed
                        // expand is posted, so later player changes never post it again.
                        if (CustomAllPlayApplication.isFirstApplicationStart())
                        {
                            isFirstStart = true;
                        }

                        if ((((SkideevActivity) this.mActivity).getmCurrentContentFragmentTag().contains(AirableFragment.TAG)) & isFirstStart)
                        {
                            CustomAllPlayApplication.setFirstApplicationStart(false);
                            if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                                // The Handler uses the calling thread's Looper. The full player
                                // expands 2000 ms later, whatever state the fragment is in by
                                // then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((SkideevActivity) mActivity).mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                        ((SkideevActivity) mActivity).showFullPlayerHeaderContent();
                                    }
                                }, 2000);
                            }
                        }
                    }
                    else
                    {
                        // With no selected player the default view is set only once.
                        // isDefaultPlayBack blocks repeats on further callbacks.
                        if (!isDefaultPlayBack)
                        {
                            isDefaultPlayBack = true;
                            CustomAllPlayApplication.getmVolumeDrawer().setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            setDefaultPlayBackView();
                        }
                    }
                }

        }
    }


    public void setVolumeFragmentData()
    {
        if (mPlaybackManager != null) {
            try
            {
                if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    ((SkideevActivity) this.mActivity).mVolumeFragment.ShowFullVolumeHideSmallVolume();
                    // A new list is filled from the zone's players, so the adapter keeps its own
                    // list. A player without a zone gives an empty volume list.
                    ArrayList<Player> theNewPlayerList = new ArrayList<>();
                    theNewPlayerList.clear();

                    if (this.mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
                        int theNumbayerPlayers = this.mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size();
                        for (int i = 0; i < theNumbayerPlayers; i++) {
                            theNewPlayerList.add(this.mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().get(i));

                        }
                    }
                    try {
                        VolumePlayersListViewAdapter theNewVolumeList = (VolumePlayersListViewAdapter) ((SkideevActivity) this.mActivity).mVolumeFragment.mVolumePlayerList.getAdapter();
                        theNewVolumeList.setmPlayerNameList(theNewPlayerList);
                        theNewVolumeList.notifyDataSetChanged();
                    } catch (Exception e) {

                    }

                    // Both master bars take the selected player's maximum before its current
                    // volume.
                    if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mMasterVolumeSeekBar.setMax(this.mPlaybackManager.getCurrentSelectedPlayer().getMaxVolume());
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mMasterVolumeSeekBar.setProgress(this.mPlaybackManager.getCurrentSelectedPlayer().getVolume());

                        ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setMax(this.mPlaybackManager.getCurrentSelectedPlayer().getMaxVolume());
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setProgress(this.mPlaybackManager.getCurrentSelectedPlayer().getVolume());
                    }
                } else {
                    // With no selected player a new empty adapter replaces the old one, leaving no
                    // rows.
                    ArrayList<Player> theNewPlayerList = new ArrayList<>();
                    VolumePlayersListViewAdapter theNewVolumeList = new VolumePlayersListViewAdapter(this.mActivity, this.mActivity, theNewPlayerList, ((SkideevActivity) this.mActivity).mVolumeFragment.mIcone);
                    ((SkideevActivity) this.mActivity).mVolumeFragment.mVolumePlayerList.setAdapter(theNewVolumeList);

                    if (((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar != null) {
                        if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                            ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setMax(this.mPlaybackManager.getCurrentSelectedPlayer().getMaxVolume());
                            ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setProgress(this.mPlaybackManager.getCurrentSelectedPlayer().getVolume());
                        }
                    }
                }
            }
            catch (Exception e)
            {

            }
        }
    }




    /**
     * Returns the first service name contained in the current item's JSON "id", checked in the
     * order tidal, qobuz, deezer. An id containing both "qobuz" and "deezer" yields "qobuz".
     */
    private  String getCurrentAirableMusicService()
    {
        if (mPlaybackManager != null ) {
            if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                // Any failure here yields null, including a missing current item, user data that
                // is not JSON, or no "id" key. The same applies when no name matches.
                try {
                    String theUserData = mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getUserData();
                    JSONObject theJObject = new JSONObject(theUserData);
                    String theCurrentMediaItemIdentifier = theJObject.getString("id");
                    CustomAppLog.Log("i", "PlaybackFragment_music_service_logo", "update Music Services Logo Id::" + theCurrentMediaItemIdentifier);
                    if (theCurrentMediaItemIdentifier.contains("tidal")) {
                        return ("tidal");
                    } else if (theCurrentMediaItemIdentifier.contains("qobuz")) {
                        return ("qobuz");
                    } else if (theCurrentMediaItemIdentifier.contains("deezer")) {
                        return ("deezer");
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }



    /**
     * aSourceState is only logged. GONE also removes the logo from layout, unlike INVISIBLE.
     */
    private void displayMusicServiceLogo(int aSourceState,boolean aDisplay )
    {
        CustomAppLog.Log("i", TAG+"_music_service_logo", "displayMusicServiceLogo:"+aSourceState+" Visibility: "+aDisplay);
        if (aDisplay)
        {
            mCurrentSourceLogo.setVisibility(View.VISIBLE);
        }
        else
        {
            mCurrentSourceLogo.setVisibility(View.GONE);
        }

    }


    /**
     * theInvoker is only logged. An empty song list always ends in the default view.
     */
    public void UpdateFullPlayerAndSmallPlayerUI(int theInvoker, PlayBackManagerPlayer aSelectedPlayer) {
        CustomAppLog.Log("e", "PlaybackFragment", "UpdateFullPlayerAndSmallPlayerUI:" + theInvoker);
        if (!this.mPlaybackManager.getmSongList().isEmpty()) {
            if (aSelectedPlayer.getCurrentItem() != null) {
                if (aSelectedPlayer.getCurrentItem().getChannel() != null) {
                    try {
                        // A non-empty channel marks a radio item, so the seek bar, shuffle and
                        // repeat are hidden. An empty channel restores the track layout.
                        if (aSelectedPlayer.getCurrentItem().getChannel().length() > 0) {
                            ShowRadioTowerHideShuffleAndRepeat();
                            setRadioMetaDataTextView();
                            SetHideSeekBar(true);
                            ShowOnlyTitleInSmallPlayerData();

                            // haveRadioMetadata records that the last item seen had no channel.
                            // Reading it here and clearing it makes the playlist request happen
                            // once per switch into radio.
                            if (haveRadioMetadata) {
                                haveRadioMetadata = false;


                                int theIndexPlaying = getIndexPlaying(aSelectedPlayer);
                                // Only when a radio channel follows a non-radio item: if the
                                // cached song list still holds no channel at the playing index, it
                                // is stale, so a window of 50 items from that index is requested.
                                if ((mPlaybackManager.getmSongList() != null) && (!mPlaybackManager.getmSongList().isEmpty()) && (mPlaybackManager.getmSongList().get(theIndexPlaying) != null) && (mPlaybackManager.getmSongList().get(theIndexPlaying).getChannel() != null) && (mPlaybackManager.getmSongList().get(theIndexPlaying).getChannel().length() == 0)) {
                                    aSelectedPlayer.requestPlaylist(50, theIndexPlaying);
                                }
                            }
                        } else if (aSelectedPlayer.getCurrentItem().getChannel().length() == 0) {
                            haveRadioMetadata = true;
                            ShowShuffleAndRepeatHideRadioTower();
                            SetHideSeekBar(false);
                            HideRadioMetadataTextView(true);
                            ShowSmallPlayerAlbumTitleAndHideCentredText();

                        }
                    } catch (Exception ex) {
                        haveRadioMetadata = true;
                        ShowShuffleAndRepeatHideRadioTower();
                        SetHideSeekBar(false);
                        HideRadioMetadataTextView(true);
                        ShowSmallPlayerAlbumTitleAndHideCentredText();

                    }
                }
            } else {
                if (!this.mPlaybackManager.getmSongList().isEmpty()) {


                    int theIndexPlaying = getIndexPlaying(aSelectedPlayer);

                    MediaItem theCurrentItem = mPlaybackManager.getmSongList().get(theIndexPlaying);
                    if (theCurrentItem != null) {
                        if (theCurrentItem.getChannel() != null) {
                            if (theCurrentItem.getChannel().length() > 0) {
                                ShowRadioTowerHideShuffleAndRepeat();
                                setRadioMetaDataTextView();
                                SetHideSeekBar(true);
                                HideRadioMetadataTextView(false);
                                ShowOnlyTitleInSmallPlayerData();
                            } else if (theCurrentItem.getChannel().length() == 0) {

                                ShowShuffleAndRepeatHideRadioTower();
                                SetHideSeekBar(false);
                                HideRadioMetadataTextView(true);
                                ShowSmallPlayerAlbumTitleAndHideCentredText();
                            }
                        }
                    }

                }
            }
            int theIndexPlaying = getIndexPlaying(aSelectedPlayer);
            CustomAppLog.Log("e", "PlaybackFragment requested playlist", "theIndexPlayinPosition: " + theIndexPlaying + ", SongQueueSize: " + mPlaybackManager.getmSongList().size());
            // The index is checked against the list size before reading the duration.
            if ((!this.mPlaybackManager.getmSongList().isEmpty()) && (theIndexPlaying < this.mPlaybackManager.getmSongList().size())) {
                if (this.mPlaybackManager.getmSongList().get(theIndexPlaying) != null) {
                    // The duration is used both as the progress bar maximum and as milliseconds
                    // for the label. For example, 215000 gives a maximum of 215000 and the text
                    // for 3 min 35 s.
                    int theSongDuration = this.mPlaybackManager.getmSongList().get(theIndexPlaying).getDuration();
                    mFullPlayerSongDuration.setText(formatTimeFromMilliseconds(theSongDuration));
                    mFullPlayerProgressBar.setMax(theSongDuration);
                    setSmallPlayerTextView(this.mPlaybackManager.getmSongList().get(theIndexPlaying), PlayBackManager.sourceState_t.sourceState_AllPlay);

                }
            }
            setPlayBackVisible();

            HideLoadingViewPager();
            SetNextAndPreviousButtonEnabled(true);
            SetLoopAndShuffleEnabled(true);
            onRadioMetaDataChanged();


        } else {
            setDefaultPlayBackView();
        }

    }

    /**
     * Uses the zone playlist's current item, not the song list. Nothing happens without a selected
     * player, and without a zone none of the views change.
     */
    public void UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData() {


        if (this.mPlaybackManager.getCurrentSelectedPlayer() == null)
        {
            return;
        }

        if (this.mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
            MediaItem theCurrentMediaItem = null;
            theCurrentMediaItem = this.mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem();
            if (theCurrentMediaItem != null) {
                String theCurrentMediaItemTitle = theCurrentMediaItem.getTitle();
                String theCurrentMediaItemArtist = theCurrentMediaItem.getArtist();
                String theCurrentMediaItemAlbum = theCurrentMediaItem.getAlbum();

                if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify) {
                    CustomAppLog.Log("i", "SpotifyModePlaybackView", "UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData, Setting Spotify mode");
                    setCurrentSourcePlayBackView();
                    ShowShuffleAndRepeatHideRadioTower();
                    SetNextAndPreviousButtonEnabled(true);
                    SetLoopAndShuffleEnabled(true);
                    mSmallPlayerNothingPlayingTextView.setVisibility(View.GONE);
                    mSmallPlayerSongTitle.setVisibility(View.VISIBLE);
                    mSmallPlayerAlbumTitle.setVisibility(View.VISIBLE);
                    String theCurrentSourceCover ="";
                    if ((this.mPlaybackManager.getCurrentSelectedPlayer() != null)) {
                        if (this.mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
                            mFullPlayerSongDuration.setText(formatTimeFromMilliseconds(theCurrentMediaItem.getDuration()));
                        }
                    }

                    if ((this.mPlaybackManager.getCurrentSelectedPlayer() != null)) {
                        if (this.mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
                            mFullPlayerProgressBar.setMax(theCurrentMediaItem.getDuration());
                        }
                    }

                    mCurrentSourceSongTitle.setText(theCurrentMediaItemTitle);
                    mCurrentSourceArtistName.setText(theCurrentMediaItemArtist + " - " + theCurrentMediaItemAlbum);

                    setSmallPlayerTextView(theCurrentMediaItem, PlayBackManager.sourceState_t.sourceState_Spotify);


                    theCurrentSourceCover = theCurrentMediaItem.getThumbnailUrl();
                    if(theCurrentSourceCover.equals("")){
                        // No cover yet: flag the source mode as changed so the view is refreshed later
                        CustomAllPlayApplication.setmSourceModeChanged(101f,true);
                        // Returning here skips the logo and view-state update, so they stay
                        // unchanged until a later call finds a cover URL.
                        return;
                    }
                    else {
                        updateSpotifyImageCoversAndBlur(theCurrentSourceCover);
                        // Reapplies the stored view state after the cover views have changed.
                        setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
                    }
                    Picasso.with(mContext).load(R.drawable.spotify_logo_cover).into(mCurrentSourceLogo);

                } else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {
                    CustomAppLog.Log("i", PlaybackFragment.TAG + " SourceMode", "UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData, Setting Bluetooth mode");
                    setCurrentSourcePlayBackView();
                    SetNextAndPreviousButtonEnabled(true);
                    ShowShuffleAndRepeatHideRadioTower();
                    SetLoopAndShuffleEnabled(false);
                    // Bluetooth allows next/previous but not loop or shuffle. The service logo
                    // stays hidden.
                    displayMusicServiceLogo(8, false);


                    // Uses & rather than &&, so every comparison runs. The track text is shown
                    // only when title, artist and album are all non-empty; otherwise the Bluetooth
                    // label replaces it.
                    if (!theCurrentMediaItemTitle.equals("") & !theCurrentMediaItemArtist.equals("") & !theCurrentMediaItemAlbum.equals("")) {
                        mCurrentSourceSongTitle.setText(theCurrentMediaItemTitle);
                        mCurrentSourceArtistName.setText(theCurrentMediaItemArtist + " - " + theCurrentMediaItemAlbum);

                        setSmallPlayerTextView(theCurrentMediaItem, PlayBackManager.sourceState_t.sourceState_Bluetooth);
                    }
                    else {
                        mCurrentSourceSongTitle.setText(getResources().getString(R.string.bluetooth_mode));
                        mCurrentSourceArtistName.setText("");
                        setSmallPlayerTextView(null, PlayBackManager.sourceState_t.sourceState_Bluetooth);
                    }
                    mCurrentSourceImageView.setImageResource(R.drawable.bluetooth_cover);
                    mSmallPlayerAlbumCover.setImageResource(R.drawable.bluetooth_cover_small);
                    displayMusicServiceLogo(9, false);
                    bluringAlbumCover(5, "drawable://2131165552", 0);
                    setmCurrentPlayBackViewState(mCurrentPlayBackViewState);


                } else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn) {
                    CustomAppLog.Log("i", PlaybackFragment.TAG + " SourceMode", "UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData, Setting Line In mode");
                    HideLoadingViewPager();
                    setCurrentSourcePlayBackView();
                    // Line-In disables next/previous, loop and shuffle. The media item's text is
                    // not used and a fixed label is shown instead.
                    SetNextAndPreviousButtonEnabled(false);
                    ShowShuffleAndRepeatHideRadioTower();
                    SetLoopAndShuffleEnabled(false);

                    mSmallPlayerNothingPlayingTextView.setText(getResources().getString(R.string.line_in_mode));

                    mCurrentSourceSongTitle.setText(getResources().getString(R.string.line_in_mode));
                    mCurrentSourceArtistName.setText("");

                    mCurrentSourceImageView.setImageResource(R.drawable.line_in_cover);
                    mSmallPlayerAlbumCover.setImageResource(R.drawable.line_in_cover_mini);
                    displayMusicServiceLogo(10, false);
                    bluringAlbumCover(6, "drawable://2131165552", 0);
                    setmCurrentPlayBackViewState(mCurrentPlayBackViewState);



                }
            }
        }

    }


}
