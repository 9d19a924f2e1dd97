package com.jalravan.fullplayer;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.DisplayTrackPopUpListViewAdapter;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.albumcover.viewpager.AlbumCoverViewPagerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerFragment;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.custombuttonview.CheckablePlayPauseButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.playlists.Track;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.TracksActionsPopUp;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Hosts the full player and drives the small player views in the activity. It registers itself as
 * the selected player's monitor in onResume and unregisters in onPause, so player callbacks reach
 * it only while it is resumed.
 */
public class PlaybackFragment extends Fragment implements
        View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        PlayerMonitor, PlaybackMonitor, PlaylistMonitor,
        EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {

    /* PlayBackManager */
    public PlayBackManager mPlaybackManager;

    private View mViewRoot;

    /* View Pager album Cover */
    public ViewPager mAlbumCoverPager;
    private ProgressBar mViewPagerLoader;

    /* Song Queue */
    private RelativeLayout mSongQueueLayout;

    /* Custom Service */
    private RelativeLayout mCustomServiceLayout;
    private EqualizerFragment mCustomServiceFragment;

    /* Full Player Buttons */
    private ImageView mRadioTowerImageView;
    private TextView mRadioMetaDataTextView;
    public CheckablePlayPauseButton mFullPlayerPausePlayButton;
    private ImageButton mFullPlayerLoopButton;
    private ImageButton mFullPlayerShuffleButton;
    private ImageButton mFullPlayerNextButton;
    private ImageButton mFullPlayerPreviousButton;
    private ImageButton mFullPlayerVolumeButton;
    private CheckableImageButton mSongQueueButton;
    private CheckableImageButton mInputSelectorButton;
    private CheckableImageButton mEquilizerButton;
    private ImageButton mDeleteSongQueueButton;

    /* RelativeLayout to display SeekBar & Buffering */
    private RelativeLayout mSeekBarLayout;
    private RelativeLayout mNothingToPlayRelativeLayout;
    private RelativeLayout mCurrentSourceRelativeLayout;
    public TextView mCurrentSourceSongTitle;
    public TextView mCurrentSourceArtistName;
    private ImageView mCurrentSourceImageView;
    private ImageButton mCurrentSourceLogo;

    /* Full Player UI */
    public TextView mFullPlayerElapsedTime;
    public TextView mFullPlayerSongDuration;
    public SeekBar mFullPlayerProgressBar;
    private ImageView mFullPlayerBufferingImageView;
    private ProgressBar mFullPlayerBufferingProgressBar;
    private ImageView mNothingPlayingImageView;

    /* Small Player UI */
    private ImageView mSmallPlayerAlbumCover;
    public TextView mSmallPlayerSongTitle;
    public TextView mSmallPlayerAlbumTitle;
    public TextView mSmallPlayerNothingPlayingTextView;

    /* LinearLayout to display Shuffle & Repeat Buttons */
    private LinearLayout mShuffleAndRepeatLinearLayout;

    /* ImageView to display Album cover*/
    private ImageView mAlbumCover;

    /* Activity instance */
    private Activity mActivity;
    private Context mContext;
    private SongQueueFragment mSongQueueFragment;
    private FragmentManager mFragmentManager;
    private AlbumCoverViewPagerAdapter mViewPagerAdapter;
    private boolean isPlaybackFragmentInitizialized = false;

    /* PopUp display for Track (Options to create new playlist / add to playlist) */
    AlertDialog mDisplayTrackPopUpAlertDialog;

    public enum playbackViewState_t {
        playbackView_CoverView,
        playbackView_SongQueueView,
        playbackView_InputSelectorView,
        playbackView_EqualizerView;
    }

    /**
     * Does nothing when there is no playback manager or no selected player, so calling it before a
     * player is chosen is harmless.
     */
    public void SetupPlayerMonitor() {
        if (mPlaybackManager != null) {
            PlayBackManagerPlayer aCurrentselectedPlayer = mPlaybackManager
                    .getCurrentSelectedPlayer();
            if (aCurrentselectedPlayer != null) {
                aCurrentselectedPlayer
                        .setPlayerMonitor((PlayerMonitor) this);
            }
        }

        return;
    }

    private void RemovePlayerMonitor() {
        // Reads the manager from the application rather than mPlaybackManager, so unregistering
        // still works if onCreateView has not set the field.
        PlayBackManagerPlayer aCurrentSelectedPlayer = CustomAllPlayApplication
                .getPlayerManager().getCurrentSelectedPlayer();
        if (aCurrentSelectedPlayer != null) {
            aCurrentSelectedPlayer
                    .removePlayerMonitor((PlayerMonitor) this);
        }
    }

    /****************************************************************************************************************************/
    /*
     * OnCreate & OnActivityCreated & OnResume: Override methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        CustomAppLog
                .Log("i", "PlaybackFragment", "onCreate");

        // The cast throws ClassCastException if the fragment is hosted by another activity;
        // onResume relies on it to reach mPlayBackDrawer.
        mActivity = (SkideevActivity) getActivity();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CustomAppLog
                .Log("i", "PlaybackFragment", "onActivityCreated");
        mActivity = (SkideevActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        CustomAppLog
                .Log("i", "PlaybackFragment", "onResume");

        super.onResume();

        // Runs before the monitors are attached, so the returning-from-background flag is already
        // true when the first callbacks arrive.
        setupReturningFromBgModeTimer();

        if (mActivity == null) {
            mActivity = (SkideevActivity) getActivity();
        }
        // Monitors are attached before setupInformation and checkAudioSource, so state changes
        // during the refresh are not missed.
        setupPlaybackMonitor();
        setupEqulizerMonitor();
        setupInformation();
        checkAudioSource();

        // Resume UI refresh when the playback drawer is expanded or collapsed
        if ((((SkideevActivity) mActivity).mPlayBackDrawer).getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            setDoRefreshUI(true);
        } else if ((((SkideevActivity) mActivity).mPlayBackDrawer).getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            setDoRefreshUI(true);
        }

        onPlayerSelected(0);
        PlayBackManagerPlayer aCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        if (aCurrentSelectedPlayer != null) {
            // Scrolls only when a player is selected, because the playing index is read from that
            // player.
            RecyclerViewScrollToItem(160, getIndexPlaying(aCurrentSelectedPlayer));
        }


        CustomAppLog
                .Log("i", "PlaybackFragment", "onResume Terminated");

        AirableRequestManager.setPlayerRefreshPlaylistListener(this);
        AirableRequestManager.setDeezerSkipListener(this);

    }

    /**
     * Sets the returning-from-background flag and shows the pager loader for 1000 ms. The Handler
     * is bound to the main looper, and the posted runnable is never removed, so it still clears
     * the flag and hides the loader if the fragment pauses within that second.
     */
    private void setupReturningFromBgModeTimer() {
        CustomAllPlayApplication.setIsReturningFromBackgroundModeDelay(true);
        ShowLoadingViewPager();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomAllPlayApplication
                        .setIsReturningFromBackgroundModeDelay(false);
                HideLoadingViewPager();
            }
        }, 1000);

    }

    @Override
    public void onPause() {

        super.onPause();

        // Refresh is stopped before the monitor is removed, so late callbacks do not redraw a
        // paused fragment.
        setDoRefreshUI(false);
        RemovePlayerMonitor();
    }

    /*
     * OnCreate & OnActivityCreated & OnResume
     */

    /****************************************************************************************************************************/

    /****************************************************************************************************************************/

    /*
     * OnCreateView: Override method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CustomAppLog
                .Log("i", "PlaybackFragment", "onCreateView");

        mViewRoot = inflater.inflate(R.layout.skideev_full_player_layout,
                container, false);

        // Kept from the first view creation and reused when the view is recreated.
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        mContext = getActivity().getBaseContext();
        PersistentUserInfo persistentUserInfo = new PersistentUserInfo(mContext);
        // The skip-available flag is reset every time the view is created, not only on the first
        // creation.
        persistentUserInfo.clearSkipAvailable();

        // initiate the RelativeLayout
        mSeekBarLayout = (RelativeLayout) mViewRoot
                .findViewById(R.id.RelativeLayoutSeekBar);

        // initiate Spotify Radio Views
        mCurrentSourceRelativeLayout = (RelativeLayout) mViewRoot
                .findViewById(R.id.spotify_relative_Layout);
        mCurrentSourceSongTitle = (TextView) mViewRoot
                .findViewById(R.id.spotify_SongTitle);
        mCurrentSourceArtistName = (TextView) mViewRoot
                .findViewById(R.id.spotify_ArtistName);
        mCurrentSourceImageView = (ImageView) mViewRoot
                .findViewById(R.id.spotify_imageView);
        mCurrentSourceLogo = (ImageButton) mViewRoot
                .findViewById(R.id.spotify_logo);

        // initiate the Full Player Button
        mRadioTowerImageView = (ImageView) mViewRoot.findViewById(R.id.skiddev_radio_tower_imageview);
        mRadioMetaDataTextView = (TextView) mViewRoot
                .findViewById(R.id.RadioMetaDataTextView);
        // hack to force scrolling meta data
        mRadioMetaDataTextView.setSelected(true);

        // Fix the meta data view size to its first layout
        mRadioMetaDataTextView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Freezes the view at its first measured size; for example, left 0 and right 480 give
            // a width of 480. The listener is removed before setLayoutParams, so the layout pass
            // it triggers does not call this again.
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = right - left;
                params.height = bottom - top;
                v.removeOnLayoutChangeListener(this);
                v.setLayoutParams(params);
            }
        });


        mShuffleAndRepeatLinearLayout 	  = (LinearLayout) mViewRoot.findViewById(R.id.LinearLayoutShuffle);
        mFullPlayerPausePlayButton        = (CheckablePlayPauseButton) mViewRoot.findViewById(R.id.Play_Full_Player);
        mFullPlayerBufferingImageView     = (ImageView) mViewRoot.findViewById(R.id.Buffering_Full_Player_image_view);
        mFullPlayerBufferingProgressBar   = (ProgressBar) mViewRoot.findViewById(R.id.Buffering_Full_Player_ProgressBar);
        mFullPlayerLoopButton             = (ImageButton) mViewRoot.findViewById(R.id.loop_Full_Player);
        mFullPlayerShuffleButton          = (ImageButton) mViewRoot.findViewById(R.id.Shuffle_Full_Player);
        mFullPlayerNextButton         	  = (ImageButton) mViewRoot.findViewById(R.id.Next_Full_Player);
        mFullPlayerPreviousButton         = (ImageButton) mViewRoot.findViewById(R.id.Previous_Full_Player);
        mFullPlayerVolumeButton       	  = (ImageButton) mViewRoot.findViewById(R.id.Volume_Full_Player);
        mSongQueueButton  				  = (CheckableImageButton) mViewRoot.findViewById(R.id.QueueList);
        mInputSelectorButton         	  = (CheckableImageButton) mViewRoot.findViewById(R.id.SettingsImageButton);
        mEquilizerButton  				  = (CheckableImageButton) mViewRoot.findViewById(R.id.EquilizerButton);
        mDeleteSongQueueButton         	  = (ImageButton) mViewRoot.findViewById(R.id.DeleteSongQueue);

        // Add listener on Full Player Buttons
        mFullPlayerVolumeButton.setOnClickListener(this);
        mFullPlayerPausePlayButton.setOnClickListener(this);
        mFullPlayerNextButton.setOnClickListener(this);
        mFullPlayerPreviousButton.setOnClickListener(this);
        mFullPlayerLoopButton.setOnClickListener(this);
        mFullPlayerShuffleButton.setOnClickListener(this);
        mSongQueueButton.setOnClickListener(this);
        mInputSelectorButton.setOnClickListener(this);
        mDeleteSongQueueButton.setOnClickListener(this);
        mEquilizerButton.setOnClickListener(this);
        mCurrentSourceLogo.setOnClickListener(this);


        mFullPlayerProgressBar = (SeekBar) mViewRoot.findViewById(R.id.FullPlayerSeekBar);
        mFullPlayerProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeks only when a player, its zone, a current item and a non-null channel all exist
            // and the channel is empty. Progress is passed to seekToAsync in the same milliseconds
            // that the elapsed label formats.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    if (mPlaybackManager.getCurrentSelectedPlayer()
                            .getZone() != null) {
                        MediaItem aCurrentMedia = mPlaybackManager
                                .getCurrentSelectedPlayer().getCurrentItem();
                        if (aCurrentMedia != null) {
                            if (aCurrentMedia.getChannel() != null) {
                                // Seek only when the item is not a channel
                                if (aCurrentMedia.getChannel().length() == 0) {
                                    mPlaybackManager
                                            .getCurrentSelectedPlayer()
                                            .seekToAsync(seekBar.getProgress());
                                    setDoRefreshUI(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags pause refresh, so programmatic progress updates from the refresh
                // itself do not turn it off. While dragging, the elapsed label previews the thumb
                // position.
                if (fromUser) {
                    setDoRefreshUI(false);
                    // mFullPlayerElapsedTime is assigned below this listener, but the callback
                    // runs only on a user drag after onCreateView returns.
                    mFullPlayerElapsedTime.setText(formatTimeFromMilliseconds(progress));
                }
            }
        });
        //   Full player Time Labels
        mFullPlayerElapsedTime			  = (TextView) mViewRoot.findViewById(R.id.Elapsed_Time_Current_Song);

        //   Full player Song Cover
        mAlbumCover 				      = (ImageView) mViewRoot.findViewById(R.id.album_cover_image_view);

        //   Small Cover
        mSmallPlayerAlbumCover            = (ImageView) getActivity().findViewById(R.id.small_player_album_image);

        if (mSmallPlayerAlbumCover != null) {
            LoadSmallPlayerImageCover(0, "drawable://2131165542", mSmallPlayerAlbumCover);
        }

        //   Small Player Views
        mSmallPlayerSongTitle 		 = (TextView) mActivity.findViewById(R.id.small_player_song_title);
        mSmallPlayerAlbumTitle 	     = (TextView) mActivity.findViewById(R.id.small_player_artist_and_album);
        mSmallPlayerNothingPlayingTextView = (TextView) mActivity.findViewById(R.id.SmallPlayerNothingPlayingTextView);

        mNothingPlayingImageView     = (ImageView) mViewRoot.findViewById(R.id.nothing_to_play);
        // The placeholder is loaded only when the layout contains this view.
        if (mNothingPlayingImageView != null) {
            Picasso.with(mContext)
                    .load("android.resource://com.jalravan.allplay.application/2131165552")
                    .into(mNothingPlayingImageView);
        }

        mFullPlayerSongDuration = (TextView) mViewRoot.findViewById(R.id.Song_Duration_full_Player);

        CustomAppLog
                .Log("i", "PlaybackFragment",
                        "Setting Nothing to play blur in OnCreateView");

        if ((mPlaybackManager != null)
                && ((mPlaybackManager.getCurrentSelectedPlayer() == null))) {
            bluringAlbumCover(1, "drawable://2131165552", 0);
        }

        mViewPagerLoader             = (ProgressBar) mViewRoot.findViewById(R.id.album_cover_pager_Loader);

        // The fragment handles both page changes and touches on the cover pager.
        mAlbumCoverPager             = (ViewPager) mViewRoot.findViewById(R.id.album_cover_pager);
        mAlbumCoverPager.addOnPageChangeListener(this);
        mAlbumCoverPager.setOnTouchListener(this);
        /* Keep 4 pages on each side in memory */
        mAlbumCoverPager.setOffscreenPageLimit(4);

        //   Song Queue Layout
        mSongQueueLayout = (RelativeLayout) mViewRoot.findViewById(R.id.skiddev_song_queue_RelativeLayout);

        //   Custom Service Layout
        mCustomServiceLayout = (RelativeLayout) mViewRoot.findViewById(R.id.skideev_custom_service_RelativeLayout);

        mNothingToPlayRelativeLayout = (RelativeLayout) mViewRoot
                .findViewById(R.id.nothing_playing_relative_Layout);

        /* Get the Player Manager */
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();


        // Instantiate SongQueue Fragment
        mSongQueueFragment = new SongQueueFragment();

        // Instantiate AlbumCoverViewPagerAdapter
        mViewPagerAdapter = new AlbumCoverViewPagerAdapter(mActivity, this);

        // Instantiate Custom Service Fragment
        mCustomServiceFragment = new EqualizerFragment();

        SetHideSeekBar(true);

        // Child fragments are committed after their instances are created above.
        commitSongQueueFragment();

        commitCustomServiceFragment();

        // Pager data is filled only when a player is selected; otherwise the pager stays empty
        // until later updates.
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {

            /* Init the Viewpager data */
            initViewPagerData();
        }

        /* Update the state to Cover View State */
        setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);

        // Set last, after every view and child fragment is bound.
        isPlaybackFragmentInitizialized = true;

        CustomAppLog
                .Log("i", "PlaybackFragment", "onCreateView Terminated");

        return mViewRoot;
    }

    /**
     * Shows the actions for one queue entry. aSongPosition must be a valid index into
     * mPlaybackManager.getmSongList(), and that entry must be a MediaItem, otherwise get or the
     * cast throws. aTrack may be null; then, for non-radio sources, only the remove option is
     * offered.
     */
    private void DisplayTrackPopUp(final int aSongPosition, final Track aTrack, final boolean isAudioSourceRadio) {

        mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(mActivity)
                .create();

        LayoutInflater aLayoutInflater = getActivity().getLayoutInflater();

        View aCustomTitle = aLayoutInflater.inflate(
                R.layout.skideev_popup_header_layout_with_subtitle, null);

        ImageView aSelectedTrackPopUpCover = (ImageView) aCustomTitle
                .findViewById(R.id.popupIcon);

        TextView aSelectedTrackPopUpTitle = (TextView) aCustomTitle
                .findViewById(R.id.popupTitle);
        TextView aSelectedTrackPopUpSubTitle = (TextView) aCustomTitle
                .findViewById(R.id.popupSubTitle);

        String aImageCoverURL = ((MediaItem) mPlaybackManager.getmSongList().get(aSongPosition)).getThumbnailUrl();

        // Null and empty URLs both fall back to the default mini cover, because Picasso rejects an
        // empty path string.
        if ((aImageCoverURL == null) || (aImageCoverURL.length() <= 0)) {
            Picasso.with(mContext)
                    .load(R.drawable.no_album_cover_default_mini)
                    .placeholder(R.drawable.no_album_cover_default_mini)
                    .into(aSelectedTrackPopUpCover);
        } else {
            Picasso.with(mContext)
                    .load(aImageCoverURL)
                    .placeholder(R.drawable.no_album_cover_default_mini)
                    .into(aSelectedTrackPopUpCover);
        }

        aSelectedTrackPopUpTitle.setText(((MediaItem) mPlaybackManager.getmSongList().get(aSongPosition)).getTitle());
        aSelectedTrackPopUpSubTitle.setText(((MediaItem) mPlaybackManager.getmSongList().get(aSongPosition)).getArtist());

        mDisplayTrackPopUpAlertDialog.setCustomTitle(aCustomTitle);

        ArrayList<String> aDisplayTrackPopUpOptionsList = new ArrayList<String>();

        aDisplayTrackPopUpOptionsList.clear();
        // Remove from queue is always the first option, at position 0.
        aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                .getString(R.string.remove_from_song_queue));

        // Radio sources get add-to-favourites as their second option. Other sources get
        // create-playlist and, if at least one playlist exists, add-to-playlist.
        if (!isAudioSourceRadio) {
            if (aTrack != null) {
                aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                        .getString(R.string.create_new_playlist));
                if (CustomAllPlayApplication.getmPlaylistDataBase().getAllPlaylists(false).size() > 0) {
                    aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                            .getString(R.string.add_to_playlist));
                }
            }
        } else {
            aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                    .getString(R.string.add_to_favorite_radio));
        }

        final View aDialogRootView = aLayoutInflater
                .inflate(R.layout.alert_dialog_custom_listview_layout,
                        null);

        final ListView aDisplayTrackPopUpListView = (ListView) aDialogRootView
                .findViewById(R.id.AlertDialogCustomlistView);

        final Button aDisplayTrackPopUpNegativeButton = (Button) aDialogRootView
                .findViewById(R.id.NegativeButton);

        DisplayTrackPopUpListViewAdapter aDisplayTrackPopUpOptionsListViewAdapter = new DisplayTrackPopUpListViewAdapter(
                getActivity(), aDisplayTrackPopUpOptionsList, isAudioSourceRadio);

        aDisplayTrackPopUpListView.setSelector(R.drawable.pop_up_selector);
        aDisplayTrackPopUpListView
                .setAdapter(aDisplayTrackPopUpOptionsListViewAdapter);

        mDisplayTrackPopUpAlertDialog.setView(aDialogRootView);

        aDisplayTrackPopUpListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        // Click positions follow the order in which the options were added above,
                        // so both places must change together.
                        switch (position) {
                            case 0:
                                deleteTrack(aSongPosition);
                                break;

                            case 1:
                                if (!isAudioSourceRadio) {
                                    if (aTrack != null) {
                                        TracksActionsPopUp aDisplayTrackPopUp = new TracksActionsPopUp(
                                                mActivity);

                                        aDisplayTrackPopUp
                                                .CreatePlaylistPopUp(aTrack, null,
                                                        aTrack.getmTitle(),
                                                        aTrack.getmThumbnailUrl(),
                                                        TracksActionsPopUp.trackPopUpState_t.trackPopUp_single_track);
                                    }
                                }
                                break;

                            case 2:
                                if (!isAudioSourceRadio) {
                                    if (aTrack != null) {
                                        TracksActionsPopUp aDisplayTrackPopUp = new TracksActionsPopUp(
                                                mActivity);

                                        aDisplayTrackPopUp.AddToPlaylistPopUp(
                                                aTrack, null, aTrack.getmThumbnailUrl(), aTrack.getmTitle(),
                                                TracksActionsPopUp.trackPopUpState_t.trackPopUp_single_track);
                                    }
                                }
                                break;

                            default:
                                break;
                        }

                        // The dialog closes after any item click, including positions with no
                        // action.
                        mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });

        aDisplayTrackPopUpNegativeButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View buttonView) {
                        CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                        // Closes the dialog without acting on the track.
                        mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });

        mDisplayTrackPopUpAlertDialog.show();
    }

}
