package com.jalravan.fullplayer;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.SongQueueRecyclerAdapter;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.albumcover.viewpager.AlbumCoverViewPagerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.custombuttonview.CheckablePlayPauseButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.Locale;

public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {


    /**
     * Starts at -1 so the first non-negative playing index counts as a track change.
     */
    int mPreviousTrackPosittion = -1;
    private AlbumCoverViewPagerAdapter mViewPagerAdapter;
    public ViewPager mAlbumCoverPager;
    private RelativeLayout mSeekBarLayout;
    private SongQueueFragment mSongQueueFragment;

    private TextView mRadioMetaDataTextView;
    public SeekBar mFullPlayerProgressBar;
    public TextView mFullPlayerElapsedTime;
    public TextView mFullPlayerSongDuration;
    private View mViewRoot;

    // Full player Buttons
    private ImageButton mFullPlayerPreviousButton;
    private ImageButton mFullPlayerNextButton;
    public CheckablePlayPauseButton mFullPlayerPausePlayButton;
    private ImageButton mFullPlayerShuffleButton;
    private ImageButton mFullPlayerLoopButton;

    // buttons for Song Queue Fragment
    private CheckableImageButton mSongQueueButton;
    private CheckableImageButton mInputSelectorButton;
    private Activity mActivity;

    private ProgressBar mViewPagerLoader;

    // For Managing Update UI
    public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
    protected PlayBackManager.sourceState_t mLastSourceMode;

    private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;

    // For Managing Full Player screen data retrieved from Player
    private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<Integer>();
    public PlayBackManager mPlaybackManager;

    public enum playbackViewState_t {
        playbackView_CoverView, playbackView_SongQueueView, playbackView_InputSelectorView, playbackView_EqualizerView
    }

    //FullPlayer Sequence
    public void notifyViewPagerDataSetchanged() {

        CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager", "notifyViewPagerDataSetchanged");

        // Every update is skipped unless the fragment is attached to a SkideevActivity; the later
        // casts of mActivity rely on the same host.
        if (getActivity() instanceof SkideevActivity) {

            // The existing adapter is reused when present, so its pages refresh in place; a new
            // adapter is created only when none is attached yet.
            AlbumCoverViewPagerAdapter adapter = (AlbumCoverViewPagerAdapter) mAlbumCoverPager.getAdapter();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                mViewPagerAdapter = new AlbumCoverViewPagerAdapter(mActivity, this);
                mAlbumCoverPager.setAdapter(mViewPagerAdapter);
            }

            // The loader replaces the cover pager only in AllPlay mode and only while neither the
            // song queue nor the input selector is open.
            if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay && !mSongQueueButton.isChecked() && !mInputSelectorButton.isChecked()) {
                setCurrentSourceVisibility(104, false);
                // show the loading bar
                ShowLoadingViewPager();
            }
        }
    }

    /**
     * Requires mSongQueueFragment and its RecyclerView to exist. The adapter gets the manager's
     * current list before it is notified, so it never redraws from a stale list.
     */
    private void notifyRecyclerViewDataSetChanged() {

        SongQueueRecyclerAdapter songQueueAdapter = (SongQueueRecyclerAdapter) mSongQueueFragment.mSongQueueRecyclerView.getAdapter();
        if (songQueueAdapter != null) {
            songQueueAdapter.setmData(mPlaybackManager.getmSongList());
            songQueueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only acts in cover view; in the other views the pager visibility is left alone.
     */
    private void ShowLoadingViewPager() {
        if (mCurrentPlayBackViewState == playbackViewState_t.playbackView_CoverView) {
            CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "ShowLoadingViewPager Function Called");
            mAlbumCoverPager.setVisibility(View.GONE);
            mViewPagerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void HideLoadingViewPager() {
        // While the app is still in its delay after returning from background, the loader stays
        // visible even in cover view.
        if (CustomAllPlayApplication.isReturningFromBackgroundModeDelay()) return;

        if (mCurrentPlayBackViewState == playbackViewState_t.playbackView_CoverView) {
            CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "HideLoadingViewPager Function Called");
            mAlbumCoverPager.setVisibility(View.VISIBLE);
            mViewPagerLoader.setVisibility(View.GONE);
        }
    }

    public void initViewPagerData() {
        mAlbumCoverPager.setAdapter(mViewPagerAdapter);
    }

    public void HideFullPlayerDataAndShowSpotifyData(){
        // Hide the FullPlayerViews
        mAlbumCoverPager.setVisibility(View.GONE);
        setupSongQueueButtonVisibility(5, true);

        setNothingPlayingVisibility(100,false);
        // Show the current source layout
        setCurrentSourceVisibility(101,true);
    }

    // Formats a duration as h:mm:ss, mm:ss or 00:ss
    public String formatTimeFromMilliseconds(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours != 0) {
            return String.format(Locale.UK, "%d:%02d:%02d", hours, minutes, seconds);
        }
        if (minutes != 0) {
            return String.format(Locale.UK, "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.UK, "00:%02d", seconds);
    }

    private void SetHideSeekBar(boolean hide) {
        if (hide) {
            // Update the full player SeekBar
            mFullPlayerProgressBar.setVisibility(View.GONE);
            mFullPlayerSongDuration.setVisibility(View.GONE);
            mFullPlayerElapsedTime.setVisibility(View.GONE);
            mSeekBarLayout.setVisibility(View.GONE);

        } else {
            // Update the full player SeekBar
            mFullPlayerProgressBar.setVisibility(View.VISIBLE);
            mFullPlayerSongDuration.setVisibility(View.VISIBLE);
            mFullPlayerElapsedTime.setVisibility(View.VISIBLE);
            mSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void SetNextAndPreviousButtonEnabled(boolean set) {
        if (set) {
            // In the Deezer flow, previous is always disabled, and next is enabled only when the
            // song queue is this user's.
            if (isDeezerFlow(true)) {
                CustomAppLog.Log("e", "PlaybackFragment_deezer", "Disable Previous Buttons For Deezer Flow");
                ((SkideevActivity) mActivity).mSmallPlayerPreviousButton.setEnabled(false);
                mFullPlayerPreviousButton.setEnabled(false);
                if (isSongQueueMine()) {
                    mFullPlayerNextButton.setEnabled(true);
                    ((SkideevActivity) mActivity).mSmallPlayerNextButton.setEnabled(true);
                }else {
                    mFullPlayerNextButton.setEnabled(false);
                    ((SkideevActivity) mActivity).mSmallPlayerNextButton.setEnabled(false);
                }
            }else {
                CustomAppLog.Log("i", "PlaybackFragment_deezer", "---->  Enable Previous Buttons For Deezer Flow");
                ((SkideevActivity) mActivity).mSmallPlayerPreviousButton.setEnabled(true);
                mFullPlayerPreviousButton.setEnabled(true);
                mFullPlayerNextButton.setEnabled(true);
                ((SkideevActivity) mActivity).mSmallPlayerNextButton.setEnabled(true);
            }
        } else if (!set) {
            mFullPlayerNextButton.setEnabled(false);
            mFullPlayerPreviousButton.setEnabled(false);
            ((SkideevActivity) mActivity).mSmallPlayerPreviousButton.setEnabled(false);
            ((SkideevActivity) mActivity).mSmallPlayerNextButton.setEnabled(false);
        }
    }


    private void SetLoopAndShuffleEnabled(boolean set) {
        if (set) {
            mFullPlayerLoopButton.setEnabled(true);
            mFullPlayerShuffleButton.setEnabled(true);
        } else if (!set) {
            // Disabling also resets both icons to their default drawables, so no mode highlight
            // stays on a disabled button.
            mFullPlayerLoopButton.setImageResource(R.drawable.skideev_full_player_loop_button);
            mFullPlayerShuffleButton.setImageResource(R.drawable.skideev_full_player_shuffle_button);
            mFullPlayerLoopButton.setEnabled(false);
            mFullPlayerShuffleButton.setEnabled(false);
        }
    }


    @Override
    public void onSourceChanged(String aSource) {

        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "on Source Changed: ");
        // The switch matches exact strings; any other value leaves mCurrentSourceMode unchanged.
        // Only the AllPlay case reloads the playlist.
        final String str = aSource;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof SkideevActivity) {
                    switch (str) {
                        case "AllPlay Mode":
                            // Switch to AllPlay mode
                            mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
                            shouldUpdatePlaylistFromCurrentSelectedPlayer();
                            break;
                        case "Bluetooth Mode":
                            mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_Bluetooth;
                            break;
                        case "Line In Mode":
                            mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_LineIn;
                            break;
                        case "Spotify Mode":
                            mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_Spotify;
                            break;
                    }
                }
            }
        });
    }

    public void checkAudioSource() {
        try {
            // If there is no selected player or it has no zone, neither source mode field is
            // touched.
            if (mPlaybackManager.getCurrentSelectedPlayer() != null && mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

                if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem() != null) {

                    String mediaUri = mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem().getContentSource();

                    // This is a substring match checked in a fixed order, so a URI containing both
                    // "spotify" and "bluetooth" counts as Spotify. A URI matching none counts as
                    // AllPlay.
                    if (mediaUri.contains("spotify")) {
                        mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_Spotify;
                        mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_Spotify;
                        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "check Audio Source : Spotify mode");
                    } else if (mediaUri.contains("bluetooth")) {
                        mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_Bluetooth;
                        mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_Bluetooth;
                        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "check Audio Source : bluetooth");
                    } else if (mediaUri.contains("linein")) {
                        mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_LineIn;
                        mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_LineIn;
                        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "check Audio Source : linein");
                    } else {
                        mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
                        mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
                        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "check Audio Source : AllPlay");
                    }
                } else {
                    mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
                    mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
                    CustomAppLog.Log("i", "PlaybackFragment SourceMode", "check Audio Source : AllPlay");
                }
            }
        } catch (Exception e) {
            mPlaybackManager.mSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
            mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
            CustomAppLog.Log("e", "PlaybackFragment SourceMode", "checkAudioSource Exception" + e);
        }
    }

    @Override
    public void onZonePlayerStateChanged(Zone zone, final PlayerState newState) {
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // State changes are ignored while a media list play request is in progress.
                if (!(getActivity() instanceof SkideevActivity) || CustomAllPlayApplication.isRequestingPlayMediaList()) {
                    return;
                }

                CustomAppLog.Log("i", "PlaybackFragment", "onZonePlayerStateChanged");

                final PlayBackManagerPlayer currentSelectedManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                if (currentSelectedManagerPlayer == null)
                        return;

                if (newState == PlayerState.TRANSITIONING || newState == PlayerState.BUFFERING) {
                    cancelConnectionProblemTimeOut();
                    if (!checkConnectionProblemTimeOutStarted()) {
                        startConnectionProblemTimeOut();
                    }
                    ShowBuffering();
                    mFullPlayerProgressBar.setEnabled(false);
                } else if (newState == PlayerState.PLAYING || newState == PlayerState.PAUSED || newState == PlayerState.STOPPED) {
                    cancelConnectionProblemTimeOut();
                    cancelforceSpotifyToDisableBuffering();

                    setupPlayerStateView(1, newState);
                    mFullPlayerProgressBar.setEnabled(true);
                    HideBuffering();
                    if (currentSelectedManagerPlayer != null) {
                        int indexPlaying = currentSelectedManagerPlayer.getIndexPlaying();
                        // This removes by value through an index loop, because
                        // ArrayList<Integer>.remove(int) would remove by position. Only the first
                        // matching entry is removed.
                        if (indexPlaying >= 0 && mPlayBackErrorSongListIndex.contains(indexPlaying)) {
                            for (int i = 0; i < mPlayBackErrorSongListIndex.size(); i++) {
                                if (mPlayBackErrorSongListIndex.get(i).equals(indexPlaying)) {
                                    mPlayBackErrorSongListIndex.remove(i);
                                    break;
                                }
                            }

                            // Refresh the song queue now that the playing item is no longer in error
                            if (mSongQueueFragment != null) {
                                mSongQueueFragment.mSongQueueRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }

                // In Spotify mode the track-change handling below is skipped, so
                // mPreviousTrackPosittion is not updated.
                if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
                    // Reflect source mode update
                    mLastSourceMode = mCurrentSourceMode;
                    UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData();
                    return;

                } else {
                    try {
                        // Any exception in this block ends the update silently.
                        int indexPlaying = getIndexPlaying(currentSelectedManagerPlayer);
                        // The branches below are exclusive. A source-mode change is reported only
                        // when the track index did not change and the mode is not AllPlay.
                        if (mPreviousTrackPosittion != indexPlaying) {
                            mPreviousTrackPosittion = indexPlaying;
                            // Clears any radio metadata text left over from the previous item.
                            mRadioMetaDataTextView.setText("");
                            // The items are requested with the unclamped index; the clamped value
                            // is used only for scrolling and paging.
                            currentSelectedManagerPlayer.requestPlaylist(52, indexPlaying);
                            // The index is clamped to the last song. With an empty list this gives
                            // -1, and the isEmpty check below keeps get() from being called with
                            // it.
                            if (indexPlaying > mPlaybackManager.getmSongList().size() - 1) {
                                indexPlaying = mPlaybackManager.getmSongList().size() - 1;
                            }
                            RecyclerViewScrollToItem(130, indexPlaying);
                            ViewPagerSetItem(2, indexPlaying);

                            UpdateFullPlayerAndSmallPlayerUI(106, currentSelectedManagerPlayer);

                            if (!(mPlaybackManager.getmSongList().isEmpty())) {
                                // Entries may still be null placeholders that have not been filled
                                // yet; the duration is set only once the item is present.
                                if (mPlaybackManager.getmSongList().get(indexPlaying) != null) {
                                    int duration = mPlaybackManager.getmSongList().get(indexPlaying).getDuration();
                                    mFullPlayerSongDuration.setText(formatTimeFromMilliseconds(duration));
                                }
                            }

                        } else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
                            if (newState == PlayerState.STOPPED) {
                                UpdateFullPlayerAndSmallPlayerUI(107, currentSelectedManagerPlayer);
                            }
                        } else if (mLastSourceMode != mCurrentSourceMode) {
                            // Reflect source mode update
                            mLastSourceMode = mCurrentSourceMode;
                            CustomAllPlayApplication.setmSourceModeChanged(108f, true);
                        } else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Bluetooth) ||
                            mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_LineIn)) {
                            CustomAllPlayApplication.setmSourceModeChanged(105f, true);
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * viewOnly is only logged. States other than PLAYING, PAUSED and STOPPED leave both play
     * buttons untouched.
     */
    public void setupPlayerStateView(int viewOnly, PlayerState playerState) {

        CustomAppLog.Log("i", "PlaybackFragment", "setupPlayerStateView: " + viewOnly);

        // The button is looked up lazily, which requires mViewRoot to be inflated already.
        if (mFullPlayerPausePlayButton == null) {
            mFullPlayerPausePlayButton = (CheckablePlayPauseButton) mViewRoot.findViewById(R.id.Play_Full_Player);
            mFullPlayerPausePlayButton.setOnClickListener(this);
        }

        if (playerState == PlayerState.PLAYING) {
            HideBuffering();
            // The full player and the small player are kept in the same checked state for each
            // playing state.
            mFullPlayerPausePlayButton.setCheckedWithoutPropagateNewState(true);
            ((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setChecked(true);
        } else if (playerState == PlayerState.PAUSED) {
            HideBuffering();
            mFullPlayerPausePlayButton.setCheckedWithoutPropagateNewState(false);
            ((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setChecked(false);
        } else if (playerState == PlayerState.STOPPED) {
            HideBuffering();
            mFullPlayerPausePlayButton.setCheckedWithoutPropagateNewState(false);
            ((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setChecked(false);
        }
    }


    @Override
    public void onZonePlaylistChanged(final Playlist playList) {


        // The size is read before the try, on the calling thread.
        CustomAppLog.Log("e", "PlaybackFragment requested playlist", "onZonePlaylistChanged: Playlist Size: " + playList.size());

        // This only guards posting the Runnable; exceptions thrown later inside run() are not
        // caught here.
        try {

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if ((getActivity() instanceof SkideevActivity)) {
                        // Error indices refer to positions in the old playlist, so they are
                        // dropped whenever the playlist changes.
                        clearErrorArray();
                        ArrayList<MediaItem> songList = new ArrayList<MediaItem>();

                        // Fills one null placeholder per playlist entry so the list size matches
                        // the playlist. The real items arrive through requestPlaylist below.
                        for (int i = 0; i < playList.size(); i++) {
                            songList.add(null);
                        }

                        mPlaybackManager.setmSongList(songList);
                        CustomAppLog.Log("i", "PlaybackFragment requested playlist", "onZonePlaylistChanged: SongList Size: " + mPlaybackManager.getmSongList().size());
                        // The pager is refreshed with the placeholder list before the items are
                        // requested, so its page count already matches the playlist.
                        notifyViewPagerDataSetchanged();

                        final PlayBackManagerPlayer currentSelectedManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                        if (currentSelectedManagerPlayer != null) {
                            int currentPlayItemIndex = getIndexPlaying(currentSelectedManagerPlayer);
                            currentSelectedManagerPlayer.requestPlaylist(51, currentPlayItemIndex);
                        }
                    }
                }
            });
        } catch (Exception e) {
            CustomAppLog.Log("e", "PlaybackFragment", "onZonePlaylistChanged Exception : " + e.getMessage());
        }
    }
}
