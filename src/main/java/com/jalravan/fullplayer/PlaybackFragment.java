package com.jalravan.fullplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableSkip;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.albumcover.viewpager.AlbumCoverViewPagerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerFragment;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loader.BluringAsyncTask;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.custombuttonview.CheckablePlayPauseButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full player screen. It receives player, playback, playlist, equalizer, Airable action and Deezer
 * skip callbacks, and switches between the cover, song queue, input selector and equalizer views.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener , PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener , onPlayerRefreshPlaylistListener, onDeezerSkipListener
{

    public static final String TAG = "PlaybackFragment";

	public static final String TAG0 = "SpotifyModePlaybackView";
	public static final String TAG1 = "SpotifyBlurPlaybackView";
    public static final String TAG2 = "PlaybackFragment SourceMode";
	public static final String TAG3 = "PlaybackFragment ViewPager";
	public static final String TAG4 = "AllPlayBlurPlaybackView";
	public static final String TAG5 = "PlaybackFragment NothingPlaying";
	public static final String TAG6 = "PlaybackFragment SmallPlayerImage";
	public static final String TAG7 = "PlaybackFragment putting in cache";
	public static final String TAG8 = "PlaybackFragment requested playlist";
	public static final String TAG9 = "UserDataInfoPlaybackView";
	public static final String TAG10 = "PlaybackFragment Bluring Task";
	public static final String TAG11 = "Spotify Images";
	public static final String TAG12 = "PlaybackFragment_Equalizer";
	public static final String TAG13 = "PlaybackFragment_debug_viewpager";
	public static final String TAG14 = "PlaybackFragment_debug_viewpager_loading";
    public static final String TAG20 = "PlaybackFragment_Dms_Track_Popup";
    public static final String TAG21 = "PlaybackFragment_image_cache";
    public static final String TAG23 = "PlaybackFragment_music_service_logo";
    public static final String TAG24 = "PlaybackFragment_radio";
    public static final String TAG25 = "PlaybackFragment_timestamp_error";
    public static final String TAG26 = "PlaybackFragment_deezer";
    public static final String TAG27 = "PlaybackFragment_playlist_user_data";
    public static final String TAG29 = "PlaybackFragment_deezer_skip";


    static final int DEFAULTBLURRADIUS = 40;
    static final int VIEW_PAGER_PLAY_ITEM_TIMER = 700;
	private static final String SPOTIFY_APP_URL = "com.spotify.music";
    private static final String PLAYBACK_SCHEME = "userinterface";
    private static final String PLAYBACK_AUTHORITY = "fullplayer";
    public static final Uri PLAYBACK_URI = new Uri.Builder().scheme(
            PLAYBACK_SCHEME).authority(PLAYBACK_AUTHORITY).build();


    public static final int MAX_BLURED_IMAGE_CACHE_SIZE = 10;
    public static final int MAX_IMAGE_CACHE_SIZE = 51;

    private String mAirablePopUpTrackDescription;
    private String mAirablePopUpAlbumDescription;
    private ArrayList<AirableAction>    mAirableActionPopUpList;
    private ArrayList<String> mAirablePlaylistsKeys;
    private ListView mAirableActionPopUpListView;
    private Button mGeneralActionPopUpNegativeButton;
    private EditText mAirableActionPopUpEditText;
    private ProgressBar mAirableActionPopUpProgressBar;
    private TextView mAirableActionPopUpDescription;
    private Button mAirableActionPopUpNegativeButton;
    private Button mAirableActionPopUpPositiveButton;
    private TextView mAirableActionPopUpTextLoader;
    private String mAirableInsertIntoPlaylistUrl;
    private String mAirableSubmitButtonCreatePlaylistUrl;
    private ScrollView mAirableActionPopUpScrollContent;

    private MessagePopUp mAirableErrorMessagePopUp;

    // Deezer skip pop-up
    private TextView mDeezerSkipPopUpDescriptionTextView;
    private TextView mDeezerSkipPopUpDescriptionTitleTextView;
    private ImageView mDeezerSkipPopUpIcon;
    private TextView mDeezerSkipPopUpLoaderTextView;
    private Button mDeezerSkipPopUpNegativeButton;
    private ProgressBar mDeezerSkipPopUpProgresLoader;
    private Button mDeezerSkipPopUpSubscribeButton;

	AlertDialog mDisplayTrackPopUpAlertDialog;
	private AlertDialog mDisplayDeezerSkipPopUpAlertDialog;
	AlertDialog mConnectionProblemPopUpAlertDialog;
	AlertDialog mShowDeletePopUpAlertDialog;

    /**********************************
     * View pager Adapters
     **********************************/
    private AlbumCoverViewPagerAdapter mViewPagerAdapter;

    private SongQueueFragment mSongQueueFragment;

	private EqualizerFragment mCustomServiceFragment;

    public PlayBackManager mPlaybackManager;

    private FragmentTransaction mFragmentTransaction;
    public ViewPager mAlbumCoverPager;
    private ProgressBar mViewPagerLoader;
    
    private RelativeLayout mSongQueueLayout;
    private RelativeLayout mCustomServiceLayout;

    private boolean didSwipe;
    private boolean didBlurAtAppStart=true;
    ImageLoader mImageLoader = ImageLoader.getInstance();
    BluringAsyncTask mBlurTask;

    /**
     * Both caches are public maps keyed by string and filled from outside this class as well.
     */
    public HashMap<String, Bitmap> mViewPagerImageCache = new HashMap<String, Bitmap>();
    public HashMap<String, Bitmap> mBluredImageCache = new HashMap<String, Bitmap>();



    /************************************
     * Activity to make callback onto
     ************************************/

    private Activity    mActivity;

    /*******************************
     * Playback Manager callback Variables
     *******************************/
    private RelativeLayout  mCurrentSourceRelativeLayout;
    private ImageView       mCurrentSourceImageView;
    public TextView         mCurrentSourceArtistName;
    public TextView         mCurrentSourceSongTitle;

    public SeekBar          mFullPlayerProgressBar;
    public TextView         mSmallPlayerSongTitle ;
    public TextView         mSmallPlayerAlbumTitle;
    public TextView         mSmallPlayerNothingPlayingTextView;
    private ImageView       mSmallPlayerAlbumCover;
    public TextView         mFullPlayerElapsedTime;
    public TextView         mFullPlayerSongDuration;

    private CheckableImageButton    mInputSelectorButton;

    // Shuffle and Repeat
    private ImageButton             mFullPlayerShuffleButton;
    private ImageButton             mFullPlayerLoopButton;

    // Volumbe control
    private ImageButton             mFullPlayerVolumeButton;

    private ImageView mFullPlayerBufferingImageView;
    private ProgressBar mFullPlayerBufferingProgressBar;

    private ImageButton             mFullPlayerPreviousButton;
    private ImageButton             mFullPlayerNextButton;
    public CheckablePlayPauseButton mFullPlayerPausePlayButton;
    private CheckableImageButton    mSongQueueButton;
    private ImageButton             mCurrentSourceLogo;
    private ImageButton             mDeleteSongQueueButton;

    private ImageView mRadioTowerImageView;
    private LinearLayout mShuffleAndRepeatLinearLayout;

    private TextView mRadioMetaDataTextView;
    private String mRadioTitleAndAlbumMetaDataText;

    // Nothing playing
    private ImageView mNothingPlayingImageView;
    private RelativeLayout mNothingToPlayRelativeLayout;
    

    private static final String BIG_BUFFER_LOADER_COLOR = "#ffffff";
    private static final String SMALL_BUFFER_LOADER_COLOR = "#003366";

	private CheckableImageButton mEquilizerButton;

	/**
	 * The four mutually exclusive layouts the full player can show in its main area.
	 */
	public enum playbackViewState_t {
		playbackView_CoverView,
		playbackView_SongQueueView,
		playbackView_InputSelectorView,
		playbackView_EqualizerView
	}
	
	/**
	 * Every new fragment starts in the cover view.
	 */
	private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;
	boolean mSongQueueButtonState = false;

    private static final long ACTION_FROM_DEEZER_SKIP_REQUEST_DELAY = 1500;
    private static final String DEEZER_FLOW_PROGRAM_KEY = "Deezer_Key";
    Handler mConnectionProblemTimeOutHandler = new Handler();






    public boolean isDefaultPlayBack = false;
	
	protected AsyncTask<String, Void, Drawable> mBluringTaskWithoutTransition;
	protected AsyncTask<Bitmap, Void, Bitmap> mBluringTask;
	private ImageView mAlbumCover;
    private View mViewRoot;

	private Context mContext;

	private RelativeLayout mSeekBarLayout;


	private int mPreviousState;
	private boolean mUserScrollChange;
	private int mViewPagerLastPosition;
	Handler mPlayingFromViewPagerHandler = new Handler();




	/*********
	 * THe source Mode from which the User have entered into the full player
	 ********/
	public  PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
	protected PlayBackManager.sourceState_t mLastSourceMode;
	int mCurrentTrackElapsedTime = 0;
	private boolean isPlaybackFragmentInitizialized=false;
	private FragmentManager mFragmentManager;
	private String mCurrentServerName;
	/*****
	 * Deleting from songQueue
	 ****/
    private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<Integer>();
	public boolean mSongQueueDeleted = false;
    private boolean haveRadioMetadata =false;


	/**
	 * Returns the live list, not a copy, so callers that change it change this fragment's state.
	 */
	public ArrayList<Integer> getmPlayBackErrorSongListIndex() {
		return mPlayBackErrorSongListIndex;
	}
	
	private Handler mforceSpotifyToDisableBufferingHandler;

	int mPreviousTrackPosittion = -1;
	private boolean doRefreshUI;
	private boolean isCustomServiceActivated;


    public boolean getDoRefreshUI()
	{
		return doRefreshUI;
	}

	public void setDoRefreshUI(boolean doRefreshUI) {
		this.doRefreshUI = doRefreshUI;
	}

	/**
	 * The framework re-creates fragments through the no-argument constructor, so after a
	 * re-creation this manager is never passed in and the commit methods fetch one instead.
	 */
	@SuppressLint("ValidFragment")
	public PlaybackFragment(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}
	
	public PlaybackFragment() {
		// A fragment that has not been added yet has no fragment manager, so this field can be
		// null here; the commit methods fetch it again when it is.
		mFragmentManager = getFragmentManager();
	}


	public SongQueueFragment getmSongQueueFragment() {
		return mSongQueueFragment;
	}

	
	public ViewPager getmAlbumCoverPager() {
		return mAlbumCoverPager;
	}


	public RelativeLayout getmSeekBarLayout() {
		return mSeekBarLayout;
	}


	public CheckablePlayPauseButton getmFullPlayerPausePlayButton() {
		return mFullPlayerPausePlayButton;
	}	


	public EqualizerFragment getmCustomServiceFragment() {
		return mCustomServiceFragment;
	}


	 /*****************************
		 * 
		 * @category UI_Logic
		 * @category PLAYER_LOGIC
		 */
		private void showSongQueueHideCoverFlow()
		{
    		// The song queue hides the cover pager, its loader, the seek bar and the radio
    		// metadata, and it is the only view that shows the delete button.
    		mSongQueueLayout.setVisibility(View.VISIBLE);
            mCustomServiceLayout.setVisibility(View.GONE);
            mAlbumCoverPager.setVisibility(View.GONE);
            mViewPagerLoader.setVisibility(View.GONE);
            SetHideSeekBar(true);
            HideRadioMetadataTextView(true);
            mDeleteSongQueueButton.setVisibility(View.VISIBLE);
		}
		/*****************************
		 * 
		 * @category UI_Logic
		 * @category PLAYER_LOGIC
		 */
		private void showCustomServiceHideCoverFlow()
		{
            // The custom service view hides the same views as the song queue, but it leaves the
            // delete button as it is.
            mCustomServiceLayout.setVisibility(View.VISIBLE);
            mSongQueueLayout.setVisibility(View.GONE);
            mAlbumCoverPager.setVisibility(View.GONE);
            mViewPagerLoader.setVisibility(View.GONE);
            SetHideSeekBar(true);
            HideRadioMetadataTextView(true);
		}
		/*****************************
		 * 
		 * @category UI_Logic
		 * @category PLAYER_LOGIC
		 */
		private void setPlayBackVisible() 
		{
			CustomAppLog.Log("i", TAG, "setPlayBackVisible");
            // Re-applies the stored view state so the visible layout follows it after the
            // nothing-playing screen is left.
            setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
		
			setNothingPlayingVisibility(103, false);
			
		}

	/*****************************
	 * Radio playback: shows the radio tower instead of the shuffle and repeat buttons.
	 * @category UI_Logic
	 */
	private void ShowRadioTowerHideShuffleAndRepeat()
	{
		// The views are looked up lazily, so mViewRoot must already be inflated the first time
		// this runs. Both are looked up again if either is missing.
		if (mRadioTowerImageView == null || mShuffleAndRepeatLinearLayout == null) {
			mRadioTowerImageView = (ImageView) mViewRoot.findViewById(R.id.skiddev_radio_tower_imageview);
			mShuffleAndRepeatLinearLayout = (LinearLayout) mViewRoot.findViewById(R.id.LinearLayoutShuffle);
		}
		mRadioTowerImageView.setVisibility(View.VISIBLE);
		mShuffleAndRepeatLinearLayout.setVisibility(View.GONE);
	}

	/*****************************
	 * Shows the shuffle and repeat buttons instead of the radio tower.
	 * @category UI_Logic
	 */
	private void ShowShuffleAndRepeatHideRadioTower()
	{
		// Same lazy lookup as in ShowRadioTowerHideShuffleAndRepeat.
		if (mRadioTowerImageView == null || mShuffleAndRepeatLinearLayout == null) {
			mRadioTowerImageView = (ImageView) mViewRoot.findViewById(R.id.skiddev_radio_tower_imageview);
			mShuffleAndRepeatLinearLayout = (LinearLayout) mViewRoot.findViewById(R.id.LinearLayoutShuffle);
		}
		mRadioTowerImageView.setVisibility(View.GONE);
		mShuffleAndRepeatLinearLayout.setVisibility(View.VISIBLE);
	}

	// The input selector button is only shown when the custom service is activated
	private void showInputSelectorButton(boolean show)
	{
		// Passing true is a request, not a guarantee: the button appears only when the custom
		// service is activated.
		if (show) {
			if (isCustomServiceActivated()) {
				mInputSelectorButton.setVisibility(View.VISIBLE);
			} else {
				mInputSelectorButton.setVisibility(View.GONE);
			}
		} else {
			mInputSelectorButton.setVisibility(View.GONE);
		}
	}

	// The equalizer button is only shown when an equalizer is available; caller is a debug id for the log
	private void showEqualizerButton(int caller, boolean show)
	{
		CustomAppLog.Log("e", TAG12, "showEqualizerButton " + caller + " state: " + show);
		// Passing true shows the button only when an equalizer is available; caller just
		// identifies the call site in the log.
		if (show) {
			if (isEqualizerAvailable()) {
				mEquilizerButton.setVisibility(View.VISIBLE);
			} else {
				mEquilizerButton.setVisibility(View.GONE);
			}
		} else {
			mEquilizerButton.setVisibility(View.GONE);
		}
	}

	 /*****************************
	 * 
	 * @category UI_Logic
	 * @category PLAYER_LOGIC
	 */
	 private void HideBuffering() 
	 {
		mFullPlayerPausePlayButton.setVisibility(View.VISIBLE);
		((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setVisibility(View.VISIBLE);
		mFullPlayerBufferingImageView.setVisibility(View.GONE);
		mFullPlayerBufferingProgressBar.setVisibility(View.GONE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseImageView.setVisibility(View.GONE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseProgressBar.setVisibility(View.GONE);
	}



	/*****************************
	 * 
	 * @category UI_Logic
	 * @category PLAYER_LOGIC
	 */
	private void ShowBuffering() 
	 {
		((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setVisibility(View.GONE);
		mFullPlayerPausePlayButton.setVisibility(View.GONE);
		mFullPlayerBufferingImageView.setVisibility(View.VISIBLE);
		mFullPlayerBufferingProgressBar.setVisibility(View.VISIBLE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseImageView.setVisibility(View.VISIBLE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces whatever fragment is in the song queue frame. The transaction is scheduled by
	 * commit() rather than run at once, so the fragment is not attached when this method returns.
	 */
	private void commitSongQueueFragment() 
	{
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
	    mFragmentTransaction = mFragmentManager.beginTransaction();
	    mFragmentTransaction.replace(R.id.skideev_songqueue_frame, mSongQueueFragment, null);
	    mFragmentTransaction.commit();
	}
	
	/**
	 * Same pattern as commitSongQueueFragment, targeting the custom service frame.
	 */
	private void commitCustomServiceFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
	    mFragmentTransaction = mFragmentManager.beginTransaction();
	    mFragmentTransaction.replace(R.id.skideev_custom_service_frame, mCustomServiceFragment, null);
	    mFragmentTransaction.commit();
	}

	/**
	 * The playback manager is fetched from the application only when none was set before; this
	 * fragment then registers itself to receive playback callbacks.
	 */
	private void setupPlaybackMonitor() {
		if (mPlaybackManager == null) {
			mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		}
		//set this class as playback monitor to receive callback 
		mPlaybackManager.setPlaybackMonitor(this);
	}
	

	/**
	 * The equalizer listener is registered only when the playback manager, its custom service
	 * client and the equalizer fragment all exist; otherwise no onEqualizerAdded or
	 * onEqualizerLost callbacks reach this fragment.
	 */
	private void setupEqulizerMonitor() {
		if (mPlaybackManager != null) {
			if (mPlaybackManager.getmCustomServiceClient() != null) {
				if (mCustomServiceFragment != null) {
					mPlaybackManager.getmCustomServiceClient().setEqualizerListener(this);
				}
			}
        }
	}

	/**
	 * Called when an equalizer becomes available; shows the equalizer button when it
	 * belongs to the lead player of the selected zone.
	 */
	@Override
	public void onEqualizerAdded(final String playerID) {

		CustomAppLog.Log("i", TAG12, "onEqualizerAdded and Player Id: " + playerID);

		if (mPlaybackManager != null) {
			if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
				if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
					if (mPlaybackManager.getCurrentSelectedPlayer().getZone()
							.getLeadPlayer() != null) {

						String selectedPlayerID = mPlaybackManager
								.getCurrentSelectedPlayer().getZone()
								.getLeadPlayer().getID();

						CustomAppLog.Log("i", TAG12,
								"onEqualizerAdded and The Selectd Player Id is: "
										+ selectedPlayerID);

						// The match is by substring, not equality: any equalizer ID that contains
						// the lead player's ID counts as belonging to the selected zone.
						if (playerID.contains(selectedPlayerID)) {

							// The callback may arrive off the UI thread, and Android views may
							// only be changed on the UI thread, so the button update is posted
							// there.
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									setEqualizerAvailable(true);
									// While the song queue is shown, the equalizer button stays
									// hidden; only the availability flag is recorded, so the
									// button can appear later when another view is chosen.
									if (!mCurrentPlayBackViewState
											.equals(playbackViewState_t.playbackView_SongQueueView)) {
										showEqualizerButton(10, true);
									}

								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Called when an equalizer becomes unavailable; returns to the cover view when it
	 * belongs to the lead player of the selected zone.
	 */
	@Override
	public void onEqualizerLost(final String playerID) {

		CustomAppLog.Log("i", TAG12, "onEqualizerLost and Player Id: " + playerID);

		if (mPlaybackManager != null) {
			if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
				if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
					if (mPlaybackManager.getCurrentSelectedPlayer().getZone()
							.getLeadPlayer() != null) {

						String selectedPlayerID = mPlaybackManager
								.getCurrentSelectedPlayer().getZone()
								.getLeadPlayer().getID();

						CustomAppLog.Log("i", TAG12,
								"onEqualizerLost and The Selectd Player Id is: "
										+ selectedPlayerID);

						// The same substring rule as in onEqualizerAdded decides whether the lost
						// equalizer belonged to the selected zone's lead player.
						if (playerID.contains(selectedPlayerID)) {

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									setEqualizerAvailable(false);
									// Going back to the cover view keeps the equalizer view from
									// staying open after its equalizer is gone.
									setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);

								}
							});
						}
					}
				}
			}
		}
	}

	public boolean isEqualizerAvailable() {
		return isEqualizerAvailable;
	}

	public void setEqualizerAvailable(boolean isEqualizerAvailable) {
		this.isEqualizerAvailable = isEqualizerAvailable;
	}

	/**
	 * Stays false until onEqualizerAdded matches the selected zone's lead player, and is set back
	 * to false by onEqualizerLost.
	 */
	private boolean isEqualizerAvailable = false;

	@Override
	public void onDeezerSkipResponse(AirableSkip skip , String mPlaylistId) {
        CustomAppLog.Log("e", TAG29, "onDeezerSkipResponse");
        if (skip != null) {
            CustomAppLog.Log("i", TAG29, "onDeezerSkipResponse Skip Available: " + skip.getAvailable());
            CustomAppLog.Log("i", TAG29, "onDeezerSkipResponse Skip Status: " + skip.getStatus());
            CustomAppLog.Log("i", TAG29, "onDeezerSkipResponse Skip Url: " + skip.getUrl());
            saveDeezerSkipInfoInPersistentStore(skip , mPlaylistId);
            if (mPlaybackManager != null) {
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    mPlaybackManager.getCurrentSelectedPlayer().updatePlaylistUserDataWithNewDeezerSkipInfo(skip);
                }
            }
        }else {
            dismissDeezerSkipPopUp();
        }

	}

    /**
     * The skip info is stored per playlist ID, so each playlist keeps its own skip state.
     */
    private void saveDeezerSkipInfoInPersistentStore(AirableSkip skip , String mPlaylistId) {
        PersistentUserInfo mPersistentInfo = new PersistentUserInfo(mActivity);
        mPersistentInfo.storeDeezerSkipInfo(skip , mPlaylistId);
    }


    /**
     * Unlike onDeezerSkipResponse, this response decides what the skip pop-up shows. A null skip
     * is ignored entirely, leaving the pop-up as it is.
     */
    @Override
	public void onDeezerSkipStatusResponse(AirableSkip skip , String mPlaylistId) {
        if ( skip != null)
        {
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Available: " + skip.getAvailable());
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Status: "+ skip.getStatus());
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Url: " + skip.getUrl());
            saveDeezerSkipInfoInPersistentStore(skip , mPlaylistId);

            // An available count of 0 means no skips are left, so the loader gives way to the
            // subscribe option; any other value closes the pop-up.
            if (skip.getAvailable().intValue() == 0) {
                deezerSeekPopUpHideLoaderShowSubscribe();
            } else {
                dismissDeezerSkipPopUp();
            }

            if (mPlaybackManager != null) {
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    mPlaybackManager.getCurrentSelectedPlayer().updatePlaylistUserDataWithNewDeezerSkipInfo(skip);
                }
            }
        }

	}

    /**
     * Does nothing if the skip pop-up was never created.
     */
    private void dismissDeezerSkipPopUp() {
        if (mDisplayDeezerSkipPopUpAlertDialog != null)
            mDisplayDeezerSkipPopUpAlertDialog.dismiss();
    }

    public void setCustomServiceActivated(boolean isCustomServiceActivated) { this.isCustomServiceActivated = isCustomServiceActivated; }
    public boolean isCustomServiceActivated() { return isCustomServiceActivated; }


}
