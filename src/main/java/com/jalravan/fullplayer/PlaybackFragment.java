/*
 * Runs the full-screen player panel and keeps the small player views of SkideevActivity in step
 * with it. onCreateView inflates the layout, creates a cover ViewPager adapter plus song-queue and
 * equalizer fragments, and onResume registers this object as the monitor and listener for
 * PlayBackManager, the selected player, the custom-service client and AirableRequestManager. Many
 * callbacks post their view work through runOnUiThread. The song list held by PlayBackManager is
 * first replaced by nulls sized to the zone playlist, then requestPlaylist asks for the items, and
 * onRequestedPlaylistResult refreshes the pager, the queue and the view state. Which panel is
 * visible comes from mCurrentPlayBackViewState and mCurrentSourceMode, applied together by
 * setmCurrentPlayBackViewState, while the doRefreshUI flag holds back timed refreshes during user
 * drags and while paused.
 */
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
import android.os.Looper;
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.jalravan.adapters.DisplayTrackPopUpListViewAdapter;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playlists.Track;
import com.jalravan.util.TracksActionsPopUp;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import com.jalravan.airableServices.AirablePopUp.AirablePlaylistsPopUpAdapter;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableField;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.networkmusic.DmsTracksActionsPopUp;
import com.jalravan.playlists.HandsetPlaylistProvider;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;
import android.util.TypedValue;
import com.jalravan.adapters.DisplayAirableActionPopUpListViewAdapter;
import com.jalravan.airableServices.AirableUtils;
import com.google.gson.Gson;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;
import com.jalravan.adapters.EqualizerPopUpListViewAdapter;
import com.jalravan.customservices.CustomServiceDevice;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.jalravan.playermanager.playbackmanager.CurrentTrackInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManager.sourceState_t;
import com.jalravan.playermanager.playbackmanager.PlayListUserData;
import android.support.v4.app.FragmentActivity;
import com.jalravan.adapters.VolumePlayersListViewAdapter;
import com.jalravan.airableServices.AirableFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalravan.adapters.SongQueueRecyclerAdapter;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.Zone;
import java.util.Locale;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.json.JSONException;
import com.qualcomm.qce.allplay.controllersdk.PlaylistData;
import java.util.Random;
import android.view.MotionEvent;

/**
 * Acts as its own click, touch and page-change listener and implements the player, playback,
 * playlist, equalizer, Airable action and refresh, and Deezer skip callback interfaces, so every
 * callback lands in the one object that owns the views and the shared state fields below.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener , PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener , onPlayerRefreshPlaylistListener, onDeezerSkipListener
{

    /**
     * Log tag constants; several methods pass the same text as string literals rather than through
     * these names, so renaming a constant does not rename those log tags.
     */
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


    /**
     * Radius handed to every BluringAsyncTask started in bluringAlbumCover for the blurred
     * background behind the cover pager.
     */
    static final int DEFAULTBLURRADIUS = 40;
    /**
     * Delay in milliseconds between a user swipe selecting a page and the playAtIndexAsync call; a
     * newer swipe cancels the pending play, so after several fast swipes only the last page
     * selected is played.
     */
    static final int VIEW_PAGER_PLAY_ITEM_TIMER = 700;
	/**
	 * Package name of the Spotify app; spotifyButtonClick passes the same text as a literal to
	 * launchSpotifyApp.
	 */
	private static final String SPOTIFY_APP_URL = "com.spotify.music";
    /**
     * Scheme and authority of PLAYBACK_URI below.
     */
    private static final String PLAYBACK_SCHEME = "userinterface";
    private static final String PLAYBACK_AUTHORITY = "fullplayer";
    /**
     * Public URI built only from the scheme and authority above, with no path or query.
     */
    public static final Uri PLAYBACK_URI = new Uri.Builder().scheme(
            PLAYBACK_SCHEME).authority(PLAYBACK_AUTHORITY).build();


    /**
     * Upper bound for mBluredImageCache; once it holds this many entries, putBluredImageInCache
     * removes one random key before adding the new one.
     */
    public static final int MAX_BLURED_IMAGE_CACHE_SIZE = 10;
    /**
     * Upper bound for mViewPagerImageCache: with 50 entries a put makes 51, and with 51 entries
     * putImageInCache first removes a random key, so the map stays at 51.
     */
    public static final int MAX_IMAGE_CACHE_SIZE = 51;

    /**
     * Track description shown by the Airable popup's info row; kept from the first value seen and
     * cleared when the popup is closed or cancelled.
     */
    private String mAirablePopUpTrackDescription;
    /**
     * Album description shown by the album info row; overwritten by each reply that carries one
     * and cleared when the popup closes.
     */
    private String mAirablePopUpAlbumDescription;
    /**
     * Rows of the Airable track popup; UpdateAirableTrackPopUp appends to it for every reply, so
     * rows accumulate until DisplayAirableTrackPopUp builds a fresh list.
     */
    private ArrayList<AirableAction>    mAirableActionPopUpList;
    /**
     * Playlist keys taken from the same options map as the names shown by
     * AirablePlaylistsPopUpAdapter, so the tapped row position picks the matching key for the
     * insert request.
     */
    private ArrayList<String> mAirablePlaylistsKeys;
    private ListView mAirableActionPopUpListView;
    /**
     * General close button of the Airable popup, swapped in and out against the Airable positive
     * and negative pair depending on which form is showing.
     */
    private Button mGeneralActionPopUpNegativeButton;
    private EditText mAirableActionPopUpEditText;
    private ProgressBar mAirableActionPopUpProgressBar;
    private TextView mAirableActionPopUpDescription;
    private Button mAirableActionPopUpNegativeButton;
    private Button mAirableActionPopUpPositiveButton;
    private TextView mAirableActionPopUpTextLoader;
    /**
     * URL of the "forward" button of the playlist choice form; the click handler appends "?p=" and
     * the chosen key.
     */
    private String mAirableInsertIntoPlaylistUrl;
    /**
     * URL of the "forward" button of the new-playlist form; the submit handler appends "?name="
     * and the encoded name.
     */
    private String mAirableSubmitButtonCreatePlaylistUrl;
    private ScrollView mAirableActionPopUpScrollContent;

    /**
     * Error popup built on the first Airable connection error and reshown on later errors when it
     * is not already showing.
     */
    private MessagePopUp mAirableErrorMessagePopUp;

    // Deezer skip pop-up
    private TextView mDeezerSkipPopUpDescriptionTextView;
    /**
     * Views of the Deezer skip dialog, looked up again on each displayDeezerSkipPopUp call; the
     * loader and subscribe helpers touch them only when the dialog field is set.
     */
    private TextView mDeezerSkipPopUpDescriptionTitleTextView;
    private ImageView mDeezerSkipPopUpIcon;
    private TextView mDeezerSkipPopUpLoaderTextView;
    private Button mDeezerSkipPopUpNegativeButton;
    private ProgressBar mDeezerSkipPopUpProgresLoader;
    private Button mDeezerSkipPopUpSubscribeButton;

	/**
	 * One dialog field shared by the handset track, media server track, Airable track and group
	 * equalizer popups, so dismissDisplayTrackPopUp closes whichever of them was built last.
	 */
	AlertDialog mDisplayTrackPopUpAlertDialog;
	/**
	 * Deezer skip dialog, created anew by displayDeezerSkipPopUp and closed by
	 * dismissDeezerSkipPopUp.
	 */
	private AlertDialog mDisplayDeezerSkipPopUpAlertDialog;
	/**
	 * Connection-problem dialog, created once on first use and reused, so its texts come from that
	 * first build.
	 */
	AlertDialog mConnectionProblemPopUpAlertDialog;
	AlertDialog mShowDeletePopUpAlertDialog;

    /**********************************
     * View pager Adapters
     **********************************/
    private AlbumCoverViewPagerAdapter mViewPagerAdapter;

    /**
     * Created in onCreateView and placed into skideev_songqueue_frame; its RecyclerView adapter is
     * used by deleteTrack, notifyRecyclerViewDataSetChanged and notifyingFocusedItemChanged.
     */
    private SongQueueFragment mSongQueueFragment;

	/**
	 * Single fragment in skideev_custom_service_frame that serves both the input selector view and
	 * the equalizer view, switched by ShowSourceSelectionHideEqualizer and
	 * ShowEqualizerLayoutHideSourceSelection.
	 */
	private EqualizerFragment mCustomServiceFragment;

    /**
     * Taken from CustomAllPlayApplication.getPlayerManager; most methods dereference it without a
     * null check, so it must be set before callbacks arrive.
     */
    public PlayBackManager mPlaybackManager;

    /**
     * Last fragment transaction started by the two commit methods.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Cover pager whose page index equals the song list index; programmatic moves go through
     * ViewPagerSetItem and user moves reach onPageSelected.
     */
    public ViewPager mAlbumCoverPager;
    /**
     * Spinner that ShowLoadingViewPager shows in place of the pager while the cover view waits for
     * data.
     */
    private ProgressBar mViewPagerLoader;
    
    private RelativeLayout mSongQueueLayout;
    private RelativeLayout mCustomServiceLayout;

    private boolean didSwipe;
    /**
     * True until the first image load starts in bluringAlbumCover; that first start puts the
     * no-cover blurred drawable in place once, later starts leave the previous background showing.
     */
    private boolean didBlurAtAppStart=true;
    /**
     * Shared Universal Image Loader instance used for the cover and blur loads.
     */
    ImageLoader mImageLoader = ImageLoader.getInstance();
    BluringAsyncTask mBlurTask;

    /**
     * Loaded cover bitmaps keyed by image URL, filled through putImageInCache by small player
     * loads and completed blur loads; bluringAlbumCover uses it to skip a network load and
     * LoadSmallPlayerImageCover to show a cover at once.
     */
    public HashMap<String, Bitmap> mViewPagerImageCache = new HashMap<String, Bitmap>();
    /**
     * Blurred bitmaps keyed by cover URL; bluringAlbumCover reuses an entry instead of starting a
     * new blur task, and entries arrive through putBluredImageInCache.
     */
    public HashMap<String, Bitmap> mBluredImageCache = new HashMap<String, Bitmap>();



    /************************************
     * Activity to make callback onto
     ************************************/

    private Activity    mActivity;

    /*******************************
     * Playback Manager callback Variables
     *******************************/
    private RelativeLayout  mCurrentSourceRelativeLayout;
    /**
     * Views of the Spotify, Bluetooth and Line In layout, shown and hidden together by
     * setCurrentSourceVisibility.
     */
    private ImageView       mCurrentSourceImageView;
    public TextView         mCurrentSourceArtistName;
    public TextView         mCurrentSourceSongTitle;

    /**
     * Seek bar whose max is set to the current track duration and whose progress is the position,
     * both in the unit that formatTimeFromMilliseconds formats.
     */
    public SeekBar          mFullPlayerProgressBar;
    /**
     * Small player text views live in the activity layout, not in this fragment, and are looked up
     * through mActivity in onCreateView.
     */
    public TextView         mSmallPlayerSongTitle ;
    public TextView         mSmallPlayerAlbumTitle;
    public TextView         mSmallPlayerNothingPlayingTextView;
    /**
     * Small player cover in the activity layout; several paths write to it directly with
     * setImageResource or through LoadSmallPlayerImageCover.
     */
    private ImageView       mSmallPlayerAlbumCover;
    public TextView         mFullPlayerElapsedTime;
    public TextView         mFullPlayerSongDuration;

    /**
     * Shown only when isCustomServiceActivated returns true, as decided by
     * showInputSelectorButton.
     */
    private CheckableImageButton    mInputSelectorButton;

    // Shuffle and Repeat
    private ImageButton             mFullPlayerShuffleButton;
    /**
     * Loop button whose image follows the zone loop mode through settingLoopButton.
     */
    private ImageButton             mFullPlayerLoopButton;

    // Volumbe control
    private ImageButton             mFullPlayerVolumeButton;

    /**
     * Buffering image and spinner shown in place of the play button by ShowBuffering and removed
     * by HideBuffering.
     */
    private ImageView mFullPlayerBufferingImageView;
    private ProgressBar mFullPlayerBufferingProgressBar;

    private ImageButton             mFullPlayerPreviousButton;
    private ImageButton             mFullPlayerNextButton;
    /**
     * Play and pause toggle, checked while playing; setupPlayerStateView updates it without firing
     * its own listener.
     */
    public CheckablePlayPauseButton mFullPlayerPausePlayButton;
    private CheckableImageButton    mSongQueueButton;
    /**
     * Logo of the current music service; tapping it launches the Spotify app only in Spotify mode.
     */
    private ImageButton             mCurrentSourceLogo;
    /**
     * Button that clears the queue; it is made visible only by showSongQueueHideCoverFlow.
     */
    private ImageButton             mDeleteSongQueueButton;

    /**
     * Radio tower that replaces the shuffle and repeat row while the current item is a webradio
     * channel.
     */
    private ImageView mRadioTowerImageView;
    private LinearLayout mShuffleAndRepeatLinearLayout;

    /**
     * Scrolling radio metadata text; its visibility depends on the three toggle buttons being
     * unchecked.
     */
    private TextView mRadioMetaDataTextView;
    /**
     * Last composed "title - artist" text, compared against new metadata so the text view is only
     * rewritten when something changed.
     */
    private String mRadioTitleAndAlbumMetaDataText;

    // Nothing playing
    private ImageView mNothingPlayingImageView;
    /**
     * Overlay shown when the queue is empty in AllPlay mode.
     */
    private RelativeLayout mNothingToPlayRelativeLayout;
    

    private static final String BIG_BUFFER_LOADER_COLOR = "#ffffff";
    private static final String SMALL_BUFFER_LOADER_COLOR = "#003366";

	/**
	 * Equalizer toggle, visible only when show is requested and isEqualizerAvailable is true.
	 */
	private CheckableImageButton mEquilizerButton;

	/**
	 * Which panel occupies the main area of the full player; setmCurrentPlayBackViewState is where
	 * it is assigned and where each value's visibility rules live.
	 */
	public enum playbackViewState_t {
		playbackView_CoverView,
		playbackView_SongQueueView,
		playbackView_InputSelectorView,
		playbackView_EqualizerView
	}
	
	/**
	 * Starts in the cover view; onCreateView applies this state again before returning the view.
	 */
	private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;
	boolean mSongQueueButtonState = false;

    private static final long ACTION_FROM_DEEZER_SKIP_REQUEST_DELAY = 1500;
    /**
     * Same text as the key literal that checkForDeezerFlowProgramInSongQueue writes into its
     * result map.
     */
    private static final String DEEZER_FLOW_PROGRAM_KEY = "Deezer_Key";
    /**
     * Timeout handler for the connection-problem popup; a queued message 1 marks that a timeout is
     * pending, and the handler is bound to the thread that creates the fragment.
     */
    Handler mConnectionProblemTimeOutHandler = new Handler();






    /**
     * Set to true the first time onPlayerChanged finds no selected player, so the volume drawer is
     * hidden and the default view applied once; no code in this class sets it back to false.
     */
    public boolean isDefaultPlayBack = false;
	
	protected AsyncTask<String, Void, Drawable> mBluringTaskWithoutTransition;
	/**
	 * Blur task currently running; each new blur cancels it first, so a slow blur for an older
	 * cover cannot finish after a newer one started.
	 */
	protected AsyncTask<Bitmap, Void, Bitmap> mBluringTask;
	/**
	 * Blurred background image behind the cover pager.
	 */
	private ImageView mAlbumCover;
    private View mViewRoot;

	/**
	 * Base context of the host activity, used for Picasso and resource strings after onCreateView.
	 */
	private Context mContext;

	private RelativeLayout mSeekBarLayout;


	/**
	 * Previous ViewPager scroll state, kept so onPageScrollStateChanged can spot the
	 * drag-to-settle and settle-to-idle transitions.
	 */
	private int mPreviousState;
	/**
	 * True from the end of a user drag until the pager settles; onPageSelected then treats the
	 * selection as a request to play, and onPlayerChanged skips its refresh.
	 */
	private boolean mUserScrollChange;
	/**
	 * Page selected last, used to snap the pager back when a Deezer flow refuses the swipe.
	 */
	private int mViewPagerLastPosition;
	/**
	 * Handler holding the deferred play started by startmPlayingFromViewPagerHandler.
	 */
	Handler mPlayingFromViewPagerHandler = new Handler();




	/*********
	 * THe source Mode from which the User have entered into the full player
	 ********/
	public  PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
	/**
	 * Source mode last seen by onZonePlayerStateChanged, compared with mCurrentSourceMode to spot
	 * a change of source.
	 */
	protected PlayBackManager.sourceState_t mLastSourceMode;
	/**
	 * Last elapsed time written to the seek bar by setPlayerInfo.
	 */
	int mCurrentTrackElapsedTime = 0;
	/**
	 * Set at the end of onCreateView; onPlayerChanged ignores callbacks until then because the
	 * views are not yet looked up.
	 */
	private boolean isPlaybackFragmentInitizialized=false;
	/**
	 * May be null when the no-argument constructor ran; the commit methods and onCreateView fetch
	 * it again when it is null.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Friendly name of the media server for the server track popup; reset to empty before each
	 * lookup.
	 */
	private String mCurrentServerName;
	/*****
	 * Deleting from songQueue
	 ****/
    private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<Integer>();
	/**
	 * Set to true after the user confirms clearing the queue in showDeletePopUp.
	 */
	public boolean mSongQueueDeleted = false;
    /**
     * One-shot flag set when a non-radio item is shown; the next time the current item is a radio
     * channel it is cleared and, if the cached song list entry still has an empty channel, the
     * playlist is requested again.
     */
    private boolean haveRadioMetadata =false;


	/**
	 * Returns the live error index list itself, so callers see and can change the same list this
	 * class updates.
	 */
	public ArrayList<Integer> getmPlayBackErrorSongListIndex() {
		return mPlayBackErrorSongListIndex;
	}
	
	/**
	 * Handler for the delayed seek in forceSpotifyToDisableBuffering.
	 */
	private Handler mforceSpotifyToDisableBufferingHandler;

	/**
	 * Index of the item last handled in onZonePlayerStateChanged; starting at -1 means the first
	 * state change is always treated as a new track.
	 */
	int mPreviousTrackPosittion = -1;
	/**
	 * Gate for timed UI refreshes: cleared while the user drags the seek bar or the pager and in
	 * onPause, checked by setPlayerInfo and onRadioMetaDataChanged.
	 */
	private boolean doRefreshUI;
	/**
	 * Read by showInputSelectorButton to decide whether the input selector button may be shown.
	 */
	private boolean isCustomServiceActivated;


    public boolean getDoRefreshUI()
	{
		return doRefreshUI;
	}

	public void setDoRefreshUI(boolean doRefreshUI) {
		this.doRefreshUI = doRefreshUI;
	}

	/**
	 * Keeps the given manager for the commit methods; the lint suppression is there because
	 * fragments are expected to expose only a no-argument constructor.
	 */
	@SuppressLint("ValidFragment")
	public PlaybackFragment(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}
	
	/**
	 * getFragmentManager is read before the fragment is attached here, so commitSongQueueFragment
	 * and commitCustomServiceFragment fetch it again when the field is null.
	 */
	public PlaybackFragment() {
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
    		// Song queue takes the main area: cover pager, spinner and custom service panel are
    		// hidden along with the seek bar and radio text, and this is the one place where the
    		// delete-queue button is made visible.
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
            // Custom service panel takes the main area; the delete button is left as it is, so
            // callers hide it themselves.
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
			// Reapplies the current view state to refresh every visibility, then hides the
			// nothing-playing overlay; 103 is only a log id.
			CustomAppLog.Log("i", TAG, "setPlayBackVisible");
            setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
		
			setNothingPlayingVisibility(103, false);
			
		}

	/*****************************
	 * Radio playback: shows the radio tower instead of the shuffle and repeat buttons.
	 * @category UI_Logic
	 */
	private void ShowRadioTowerHideShuffleAndRepeat()
	{
		// Looks the two views up again when either field is unset; mViewRoot must already be
		// inflated by onCreateView.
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
		// Same lazy lookup as ShowRadioTowerHideShuffleAndRepeat, so either method can run first.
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
		// A true show request still hides the button unless the custom service is activated, so
		// callers can pass true without checking that first.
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
		// The caller number is only written to the log, which shows which code path changed the
		// button.
		CustomAppLog.Log("e", TAG12, "showEqualizerButton " + caller + " state: " + show);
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
		// The small player views are public fields of SkideevActivity, so mActivity must be that
		// activity; both players swap their play button and buffering views in the same call.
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
		// Mirror of HideBuffering for both the full and small players.
		mFullPlayerPausePlayButton.setVisibility(View.GONE);
		mFullPlayerBufferingImageView.setVisibility(View.VISIBLE);
		mFullPlayerBufferingProgressBar.setVisibility(View.VISIBLE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseImageView.setVisibility(View.VISIBLE);
		((SkideevActivity) mActivity).mSmallPlayerBufferingPlayPauseProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void commitSongQueueFragment() 
	{
        // replace swaps in the current fragment instance each time onCreateView runs; commit only
        // schedules the change, so the queue fragment's views may not exist right after this
        // returns.
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
	    mFragmentTransaction = mFragmentManager.beginTransaction();
	    mFragmentTransaction.replace(R.id.skideev_songqueue_frame, mSongQueueFragment, null);
	    mFragmentTransaction.commit();
	}
	
	/**
	 * Same pattern as commitSongQueueFragment for the equalizer fragment in its own frame.
	 */
	private void commitCustomServiceFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
	    mFragmentTransaction = mFragmentManager.beginTransaction();
	    mFragmentTransaction.replace(R.id.skideev_custom_service_frame, mCustomServiceFragment, null);
	    mFragmentTransaction.commit();
	}

	private void setupPlaybackMonitor() {
		// Fetches the manager when the field is empty, so later code in onResume can use
		// mPlaybackManager without its own null check.
		if (mPlaybackManager == null) {
			mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		}
		//set this class as playback monitor to receive callback 
		mPlaybackManager.setPlaybackMonitor(this);
	}
	

	private void setupEqulizerMonitor() {
		// Registers for equalizer events only when the custom service client and the equalizer
		// fragment both exist; onResume calls it after onCreateView has created the fragment.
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

		// Player ids are matched with contains, so the lead player id of the selected zone only
		// has to occur inside the reported id; the button stays hidden while the song queue view
		// is showing, and the update runs through runOnUiThread.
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

						if (playerID.contains(selectedPlayerID)) {

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									setEqualizerAvailable(true);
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
	 * Called when an equalizer becomes unavailable; when it belongs to the lead player of the
	 * selected zone, hides the equalizer button, or leaves the equalizer view for the cover view
	 * if it is open.
	 */
	@Override
	public void onEqualizerLost(final String playerID) {

		// When the equalizer view is open, switching to the cover view also calls
		// showEqualizerButton with availability now false, which hides the button; otherwise the
		// button is hidden directly.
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

						if (playerID.contains(selectedPlayerID)) {

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									setEqualizerAvailable(false);
									if (mCurrentPlayBackViewState.equals(playbackViewState_t.playbackView_EqualizerView)) {
										setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
									} else {
										showEqualizerButton(11, false);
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
	 * Read by showEqualizerButton, set by the equalizer callbacks and by the checks in
	 * onPlayerSelected.
	 */
	public boolean isEqualizerAvailable() {
		return isEqualizerAvailable;
	}

	public void setEqualizerAvailable(boolean isEqualizerAvailable) {
		this.isEqualizerAvailable = isEqualizerAvailable;
	}

	private boolean isEqualizerAvailable = false;

	/**
	 * Reply to the request sent after a skip was used: the skip info is stored under the playlist
	 * id and pushed into the player's playlist user data, and a null reply just closes the skip
	 * dialog.
	 */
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
     * Persists the skip info so nextButtonClick and onPageSelected can read the remaining skip
     * count later.
     */
    private void saveDeezerSkipInfoInPersistentStore(AirableSkip skip , String mPlaylistId) {
        PersistentUserInfo mPersistentInfo = new PersistentUserInfo(mActivity);
        mPersistentInfo.storeDeezerSkipInfo(skip , mPlaylistId);
    }


    /**
     * Reply to the status request sent when no skip was left: an available count of 0 swaps the
     * dialog from its spinner to the subscribe content, any other count closes it, and a null
     * reply changes nothing.
     */
    @Override
	public void onDeezerSkipStatusResponse(AirableSkip skip , String mPlaylistId) {
        if ( skip != null)
        {
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Available: " + skip.getAvailable());
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Status: "+ skip.getStatus());
            CustomAppLog.Log("e", TAG29, "onDeezerSkipStatusResponse Skip Url: " + skip.getUrl());
            saveDeezerSkipInfoInPersistentStore(skip , mPlaylistId);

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
     * Safe to call when the dialog was never built.
     */
    private void dismissDeezerSkipPopUp() {
        if (mDisplayDeezerSkipPopUpAlertDialog != null)
            mDisplayDeezerSkipPopUpAlertDialog.dismiss();
    }

    public void setCustomServiceActivated(boolean isCustomServiceActivated) { this.isCustomServiceActivated = isCustomServiceActivated; }
    public boolean isCustomServiceActivated() { return isCustomServiceActivated; }

    /**
     * Registers this object as player monitor of the selected player; without a manager or a
     * player it does nothing.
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

    /**
     * Reads the manager from the application rather than the field, then unregisters from the
     * selected player if there is one.
     */
    private void RemovePlayerMonitor() {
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

        // The cast means only a SkideevActivity can host this fragment; any other host throws
        // ClassCastException here.
        CustomAppLog
                .Log("i", "PlaybackFragment", "onCreate");

        mActivity = (SkideevActivity) getActivity();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CustomAppLog
                .Log("i", "PlaybackFragment", "onActivityCreated");
        // Takes the activity again once it is fully created.
        mActivity = (SkideevActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        CustomAppLog
                .Log("i", "PlaybackFragment", "onResume");

        super.onResume();

        // Starts the one-second return-from-background window before anything else, so view
        // updates during it keep the pager hidden.
        setupReturningFromBgModeTimer();

        if (mActivity == null) {
            mActivity = (SkideevActivity) getActivity();
        }
        // setupPlaybackMonitor fills mPlaybackManager when empty, which setupInformation needs
        // because it reads mPlaybackManager.mSourceMode.
        setupPlaybackMonitor();
        setupEqulizerMonitor();
        setupInformation();
        // Overrides the source mode just copied from the manager with the one derived from the
        // current item's content source.
        checkAudioSource();

        // Resume UI refresh when the playback drawer is expanded or collapsed
        if ((((SkideevActivity) mActivity).mPlayBackDrawer).getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Refresh is enabled again whether the drawer is expanded or collapsed; in any other
            // panel state it stays as onPause left it.
            setDoRefreshUI(true);
        } else if ((((SkideevActivity) mActivity).mPlayBackDrawer).getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            setDoRefreshUI(true);
        }

        // Reruns the player selection work: playlist monitor, placeholder song list, playlist
        // request, shuffle, loop and play state, and equalizer availability.
        onPlayerSelected(0);
        // The scroll uses the playing index, which getIndexPlaying turns into 0 when it is
        // unknown.
        PlayBackManagerPlayer aCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        if (aCurrentSelectedPlayer != null) {
            RecyclerViewScrollToItem(160, getIndexPlaying(aCurrentSelectedPlayer));
        }


        CustomAppLog
                .Log("i", "PlaybackFragment", "onResume Terminated");

        // Airable refresh and Deezer skip listeners are registered at the end of every resume.
        AirableRequestManager.setPlayerRefreshPlaylistListener(this);
        AirableRequestManager.setDeezerSkipListener(this);

    }

    /**
     * For 1000 ms the application flag makes HideLoadingViewPager return early and the cover view
     * keep the pager hidden; the delayed runnable clears the flag and hides the spinner. The
     * Handler is bound to the thread that runs onResume.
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

        // Stops timed refreshes and unregisters from the player; the playback and equalizer
        // registrations are left in place.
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

        // Views are looked up first, then the manager, fragments and adapter are created, the
        // fragments committed, and the cover view state applied last, since that state switch
        // touches almost every view found here.
        mViewRoot = inflater.inflate(R.layout.skideev_full_player_layout,
                container, false);

        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        // Kept for Picasso and resources in methods that run after this one.
        mContext = getActivity().getBaseContext();
        PersistentUserInfo persistentUserInfo = new PersistentUserInfo(mContext);
        // Runs on every view creation, before any Deezer skip decision can read the stored skip
        // data.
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
            // Freezes the metadata view at its first measured size so text changes do not resize
            // it; the listener removes itself before setLayoutParams so the relayout that call
            // causes does not run it again.
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = right - left;
                params.height = bottom - top;
                v.removeOnLayoutChangeListener(this);
                v.setLayoutParams(params);
            }
        });


        // Every full player control is looked up from the inflated layout; all the clickable ones
        // share this fragment as listener and are told apart by id in onClick.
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
        // Each click goes through onClick(View), which switches on the view id.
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

            // A seek is sent only when the current item has a non-null, empty channel, so radio
            // channels and items with a null channel are never sought; refresh is turned back on
            // in every case.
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
                                }
                            }
                        }
                    }
                }
                setDoRefreshUI(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A user drag stops the timed refresh so setPlayerInfo cannot pull the thumb back, and
            // the elapsed label follows the thumb; mFullPlayerElapsedTime is looked up just below,
            // before any drag can fire this.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    setDoRefreshUI(false);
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

        // In AllPlay mode LoadSmallPlayerImageCover maps this fixed drawable string to the
        // no_album_cover resource instead of loading it.
        if (mSmallPlayerAlbumCover != null) {
            LoadSmallPlayerImageCover(0, "drawable://2131165542", mSmallPlayerAlbumCover);
        }

        //   Small Player Views
        mSmallPlayerSongTitle 		 = (TextView) mActivity.findViewById(R.id.small_player_song_title);
        mSmallPlayerAlbumTitle 	     = (TextView) mActivity.findViewById(R.id.small_player_artist_and_album);
        mSmallPlayerNothingPlayingTextView = (TextView) mActivity.findViewById(R.id.SmallPlayerNothingPlayingTextView);

        mNothingPlayingImageView     = (ImageView) mViewRoot.findViewById(R.id.nothing_to_play);
        // The overlay image is loaded from a fixed android.resource URI through Picasso.
        if (mNothingPlayingImageView != null) {
            Picasso.with(mContext)
                    .load("android.resource://com.jalravan.allplay.application/2131165552")
                    .into(mNothingPlayingImageView);
        }

        // Duration label next to the seek bar.
        mFullPlayerSongDuration = (TextView) mViewRoot.findViewById(R.id.Song_Duration_full_Player);

        CustomAppLog
                .Log("i", "PlaybackFragment",
                        "Setting Nothing to play blur in OnCreateView");

        // mPlaybackManager is only assigned further down, so this branch runs when the field
        // already held a manager before this call and no player is selected.
        if ((mPlaybackManager != null)
                && ((mPlaybackManager.getCurrentSelectedPlayer() == null))) {
            bluringAlbumCover(1, "drawable://2131165552", 0);
        }

        // Spinner shown in place of the pager.
        mViewPagerLoader             = (ProgressBar) mViewRoot.findViewById(R.id.album_cover_pager_Loader);

        mAlbumCoverPager             = (ViewPager) mViewRoot.findViewById(R.id.album_cover_pager);
        // The fragment is the page-change and touch listener; onTouch returns false so the pager
        // still handles every touch.
        mAlbumCoverPager.addOnPageChangeListener(this);
        mAlbumCoverPager.setOnTouchListener(this);
        /* Keep 4 pages on each side in memory */
        mAlbumCoverPager.setOffscreenPageLimit(4);

        //   Song Queue Layout
        mSongQueueLayout = (RelativeLayout) mViewRoot.findViewById(R.id.skiddev_song_queue_RelativeLayout);

        //   Custom Service Layout
        mCustomServiceLayout = (RelativeLayout) mViewRoot.findViewById(R.id.skideev_custom_service_RelativeLayout);

        // Nothing-playing overlay toggled by setNothingPlayingVisibility.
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

        // The seek bar starts hidden until an item with a duration is known.
        SetHideSeekBar(true);

        // Both fragments are fresh instances from above, so each view creation replaces whatever
        // the frames held before.
        commitSongQueueFragment();

        commitCustomServiceFragment();

        // The adapter is attached only when a player is selected; otherwise
        // notifyViewPagerDataSetchanged attaches one later when it finds no adapter.
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {

            /* Init the Viewpager data */
            initViewPagerData();
        }

        /* Update the state to Cover View State */
        setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);

        // Lets onPlayerChanged start updating the views found above.
        isPlaybackFragmentInitizialized = true;

        CustomAppLog
                .Log("i", "PlaybackFragment", "onCreateView Terminated");

        return mViewRoot;
    }

    /**
     * Menu for a handset or playlist track. Row 0 is always remove; non-radio items with a Track
     * add create-playlist and, when the database has any playlist, add-to-playlist; radio items
     * add a favourite-radio row instead. The click switch maps rows to actions by position in that
     * order.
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

        // Title, artist and cover all come from the manager's song list entry; displaySongMenu has
        // already checked the position is in range and the entry is non-null.
        String aImageCoverURL = mPlaybackManager.getmSongList().get(aSongPosition).getThumbnailUrl();

        // A null or empty thumbnail URL falls back to the default mini cover drawable.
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

        aSelectedTrackPopUpTitle.setText(mPlaybackManager.getmSongList().get(aSongPosition).getTitle());
        aSelectedTrackPopUpSubTitle.setText(mPlaybackManager.getmSongList().get(aSongPosition).getArtist());

        mDisplayTrackPopUpAlertDialog.setCustomTitle(aCustomTitle);

        ArrayList<String> aDisplayTrackPopUpOptionsList = new ArrayList<String>();

        aDisplayTrackPopUpOptionsList.clear();
        aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                .getString(R.string.remove_from_song_queue));

        if (!isAudioSourceRadio) {
            if (aTrack != null) {
                aDisplayTrackPopUpOptionsList.add(getActivity().getResources()
                        .getString(R.string.create_new_playlist));
                // The add-to-playlist row only appears when at least one playlist exists, so with
                // none the list has two rows.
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

        // The adapter receives the radio flag as well as the option texts.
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

                        // Positions match the order rows were added above; the Track and radio
                        // checks are repeated because rows 1 and 2 only carry these meanings for
                        // non-radio tracks.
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

                        // Every row closes the menu after its action, including rows with no
                        // matching case.
                        mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });

        aDisplayTrackPopUpNegativeButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View buttonView) {
                        CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                        mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });

        mDisplayTrackPopUpAlertDialog.show();
    }

    /**
     * Menu for a media server track; the server name is reset first so a failed lookup leaves it
     * empty rather than the last server's name.
     */
    private void DisplayDmsTrackPopUp(int aSongPosition, Track aTrack, final String aServerID) {
        this.mCurrentServerName = "";
        this.mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(this.mActivity).create();
        LayoutInflater factory = this.getActivity().getLayoutInflater();
        View customTitleLayout = factory.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView albumArt = (ImageView)customTitleLayout.findViewById(R.id.popupIcon);
        TextView title = (TextView)customTitleLayout.findViewById(R.id.popupTitle);
        TextView subTitle = (TextView)customTitleLayout.findViewById(R.id.popupSubTitle);

        // Any exception while building the Picasso load is swallowed, leaving the header icon
        // empty.
        try {
            Picasso.with(this.mContext).load(this.mPlaybackManager.getmSongList().get(aSongPosition).getThumbnailUrl()).placeholder(R.drawable.no_album_cover_mini).into(albumArt);
        } catch (Exception ignored) {
        }

        title.setText(this.mPlaybackManager.getmSongList().get(aSongPosition).getTitle());
        subTitle.setText(this.mPlaybackManager.getmSongList().get(aSongPosition).getArtist());
        this.mDisplayTrackPopUpAlertDialog.setCustomTitle(customTitleLayout);
        ArrayList<String> popUpActionsArray = new ArrayList<>();
        popUpActionsArray.clear();
        popUpActionsArray.add(this.getActivity().getResources().getString(R.string.remove_from_song_queue));
        // Playlist rows appear only when a Track was built and the server answers the UPnP lookup
        // now.
        if (aTrack != null) {

            if (this.isServerAvailable(aServerID)) {
                try {
                    // Friendly name of the server for the create-playlist dialog; lookup failures
                    // keep the empty name.
                    this.mCurrentServerName = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getRemoteDevice(aServerID).getDetails().getFriendlyName();
                } catch (Exception ignored) {
                }

                popUpActionsArray.add(this.getActivity().getResources().getString(R.string.create_new_playlist));
                PlaylistsDataBaseOperations aMusicLibraryDB = CustomAllPlayApplication.getmPlaylistDataBase();

                // Counts the server's playlists in the local database; an exception omits the
                // add-to-playlist row.
                try {
                    int serverPlaylistsNumber = aMusicLibraryDB.getServerPlaylists(aServerID).size();
                    if (serverPlaylistsNumber > 0) {
                        popUpActionsArray.add(this.getActivity().getResources().getString(R.string.add_to_playlist));
                    }
                } catch (Exception ignored) {
                }
            }
        }

        View alertDialogView = factory.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        ListView AlertDialogCustomlistView = (ListView)alertDialogView.findViewById(R.id.AlertDialogCustomlistView);
        Button NegativeButton = (Button)alertDialogView.findViewById(R.id.NegativeButton);
        DisplayTrackPopUpListViewAdapter popUpListAdapter = new DisplayTrackPopUpListViewAdapter(this.getActivity(), popUpActionsArray, false);
        AlertDialogCustomlistView.setSelector(R.drawable.pop_up_selector);
        AlertDialogCustomlistView.setAdapter(popUpListAdapter);
        this.mDisplayTrackPopUpAlertDialog.setView(alertDialogView);
        // Final copies so the anonymous listener can read the position and track.
        final int finalAaSongPosition = aSongPosition;
        final Track finalATrack = aTrack;
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Cases 1 and 2 can only be tapped when their rows exist, which requires a
                // non-null track; case 2 has no break and falls through to the dismiss.
                switch(position) {
                    case 0:
                        // Both the list removal and deleteTrack use the index captured when the
                        // pop-up was built, and the local song list entry is removed before
                        // deleteTrack runs, only while no playlist request is in flight.
                        if (!CustomAllPlayApplication.isRequestingPlaylist())
                            PlaybackFragment.this.mPlaybackManager.getmSongList().remove(finalAaSongPosition);
                        PlaybackFragment.this.deleteTrack(finalAaSongPosition);
                        break;
                    case 1:
                        (new DmsTracksActionsPopUp(PlaybackFragment.this.mActivity)).CreatePlaylistPopUp(aServerID, PlaybackFragment.this.mCurrentServerName, finalATrack, null, finalATrack.getmTitle(), finalATrack.getmThumbnailUrl(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track);
                        // Both server actions pass the server id and name so the new playlist is
                        // tied to that server.
                        break;
                    case 2:
                        (new DmsTracksActionsPopUp(PlaybackFragment.this.mActivity)).AddToPlaylistPopUp(aServerID, finalATrack, null, finalATrack.getmThumbnailUrl(), finalATrack.getmTitle(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track);
                }

                // Every row closes the menu after its action.
                PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
            }
        };
        NegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        AlertDialogCustomlistView.setOnItemClickListener(listener);
        this.mDisplayTrackPopUpAlertDialog.show();
    }

    /**
     * Other dialogs are closed first so only the confirmation is on screen; the negative button
     * just closes it.
     */
    private void showDeletePopUp() {
        this.dismissPlaybackFragmentPopUps();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.mActivity.getResources().getString(R.string.delete_song_queue_title));
        builder.setMessage(this.mActivity.getResources().getString(R.string.delete_song_queue_content));
        builder.setPositiveButton(this.mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Loop mode is set to NONE before the playlist is cleared, and the pending
                // connection timeout is cancelled because the buffering that started it no longer
                // matters.
                if (PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
                    PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer().clearPlaylist();
                    PlaybackFragment.this.cancelConnectionProblemTimeOut();
                }

                // These two run even when no player is selected.
                PlaybackFragment.this.mSongQueueDeleted = true;
                PlaybackFragment.this.mSongQueueButton.setCheckedWithoutPropagateNewState(false);
            }
        });
        builder.setNegativeButton(this.mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        this.mShowDeletePopUpAlertDialog = builder.create();
        this.mShowDeletePopUpAlertDialog.show();
    }

    /**
     * Shown only while a SkideevActivity hosts the fragment; any progress loader is dismissed
     * first so the two dialogs do not stack.
     */
    private void connectionProblemPopUp() {
        if (this.getActivity() instanceof SkideevActivity) {
            if (this.mPlaybackManager != null) {
                this.mPlaybackManager.dismissProgressLoaderDialog();
            }

            if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                this.mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying();
            }

            // A builder is made on every call, but only the first build is kept in the field and
            // reused.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(this.mActivity.getResources().getString(R.string.connection_problem_title));
            builder.setMessage(this.mActivity.getResources().getString(R.string.connection_problem_message));
            builder.setPositiveButton(this.mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                        PlayerState playerState = PlaybackFragment.this.mPlaybackManager.getCurrentPlayerState();
                        if (!playerState.equals(PlayerState.BUFFERING) && !playerState.equals(PlayerState.TRANSITIONING)) {
                        }
                    }

                }
            });
            if (this.mConnectionProblemPopUpAlertDialog == null) {
                this.mConnectionProblemPopUpAlertDialog = builder.create();
            }

            // Not shown again while visible, and not shown while the application is in background
            // mode.
            if (!this.mConnectionProblemPopUpAlertDialog.isShowing() && !CustomAllPlayApplication.isApplicationInBackgroundMode()) {
                this.mConnectionProblemPopUpAlertDialog.show();
            }
        }

    }

    /**
     * Closes the delete, shared track and connection dialogs; the Deezer skip dialog and the
     * Airable error popup are not part of this set.
     */
    public void dismissPlaybackFragmentPopUps() {
        this.dismissDeletePopUp();
        this.dismissDisplayTrackPopUp();
        this.dismissConnectionProblemPopUp();
    }

    private void dismissDeletePopUp() {
        if (this.mShowDeletePopUpAlertDialog != null) {
            this.mShowDeletePopUpAlertDialog.dismiss();
        }

    }

    private void dismissDisplayTrackPopUp() {
        if (this.mDisplayTrackPopUpAlertDialog != null) {
            this.mDisplayTrackPopUpAlertDialog.dismiss();
        }

    }

    private void dismissConnectionProblemPopUp() {
        if (this.mConnectionProblemPopUpAlertDialog != null) {
            this.mConnectionProblemPopUpAlertDialog.dismiss();
        }

    }

    /**
     * Picks the menu for the queue row from the item's user data: JSON with a "url" opens the
     * Airable menu; otherwise it is parsed as slash-separated key:value pairs, where a missing or
     * empty ServerID means a handset track and a non-empty one a media server track. Out-of-range
     * positions and null entries return quietly, and any exception is swallowed.
     */
    public void displaySongMenu(int aSongPosition, boolean isRadio) {
        if (this.mPlaybackManager.getmSongList() != null) {
            try {
                if (this.mPlaybackManager.getmSongList() != null && aSongPosition < this.mPlaybackManager.getmSongList().size() && this.mPlaybackManager.getmSongList().get(aSongPosition) != null) {
                    Map albumMap = null;
                    String airablePopUpTrackDescription = null;
                    String mAirablePopUpAlbumDescription = null;
                    String mAirablePopUpTrackId=null;
                    String song_userdata = this.mPlaybackManager.getmSongList().get(aSongPosition).getUserData();
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu Song USER DATA: " + song_userdata);
                    // Airable tracks carry a JSON user data with an "url"; other tracks fall back to the user data parser
                    try {
                        // getString throws when the user data is not JSON or has no "url"; that
                        // exception is what sends control into the non-Airable branch below.
                        String airablePopUpTrackUrl = (new JSONObject(song_userdata)).getString("url");
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Airable Url: " + airablePopUpTrackUrl);
                        try {
                            // The album description and track description are optional, each in
                            // its own try so a missing field does not stop the menu.
                            mAirablePopUpAlbumDescription = (new JSONObject(song_userdata)).getJSONObject("album").getString("description");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Album Description: " + mAirablePopUpAlbumDescription);
                        } catch (Exception albumException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Album Description Exception: " + albumException);
                        }
                        try {
                            airablePopUpTrackDescription = (new JSONObject(song_userdata)).getString("description");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track Description: " + airablePopUpTrackDescription);
                        } catch (Exception descriptionException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Track Description Exception: " + descriptionException);
                        }
                        try {
                            // The id is passed on so DisplayAirableTrackPopUp can spot radio items
                            // by the text "radio".
                            mAirablePopUpTrackId = (new JSONObject(song_userdata)).getString("id");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track ID: " + mAirablePopUpTrackId);
                        } catch (Exception idException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Track ID Exception: " + idException);
                        }
                        this.DisplayAirableTrackPopUp(aSongPosition, airablePopUpTrackUrl, airablePopUpTrackDescription, mAirablePopUpAlbumDescription, mAirablePopUpTrackId);
                    } catch (Exception urlException) {
                        CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Airable Url Exception: " + urlException);
                        // Parses pairs such as "MediaID:7/ServerID:uuid-ab" into a map, so
                        // ServerID decides the track source below.
                        albumMap = this.UserDataParser(song_userdata);
                        // A ServerID key present but empty means a handset track; a missing
                        // ServerID reaches the final else, which also opens the handset menu.
                        if (albumMap.get("ServerID") != null && ((String)albumMap.get("ServerID")).length() == 0) {
                            Track aTrack = HandsetPlaylistProvider.getInstance().getLocalTrackByMediaIdAndFileName(albumMap);
                            this.DisplayTrackPopUp(aSongPosition, aTrack, isRadio);
                        } else if (albumMap.get("ServerID") != null && ((String)albumMap.get("ServerID")).length() > 0) {
                            CustomAppLog.Log("i", "PlaybackFragment", "Track from server");
                            String server_id = (String)albumMap.get("ServerID");
                            String song_id = (String)albumMap.get("MediaID");
                            String song_folder_id = (String)albumMap.get("ServerFolderID");
                            MediaItem aSong = this.mPlaybackManager.getmSongList().get(aSongPosition);
                            // Builds a Track from the queue item and the parsed server, folder and
                            // media ids for the server menu.
                            Track aTrack = new Track(aSong, server_id, song_folder_id, song_id);
                            this.DisplayDmsTrackPopUp(aSongPosition, aTrack, server_id);
                        } else {
                            Track aTrack = HandsetPlaylistProvider.getInstance().getLocalTrackByMediaIdAndFileName(albumMap);
                            this.DisplayTrackPopUp(aSongPosition, aTrack, isRadio);
                        }
                    }
                } else {
                    return;
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Fills the Airable list with the user's playlists from a choose form: the first field whose
     * id part 2 is "p" holds the options, keys as playlist ids and values as names.
     */
    private void updateAirablePlaylistActionPopUp(AirableReply airableReply) {
        Map<String, String> options = null;
        Iterator<AirableField> iterator = airableReply.getFields().iterator();

        while(iterator.hasNext()) {
            AirableField tempField = iterator.next();
            if (tempField.getId().get(2).equals("p")) {
                options = tempField.getOptions();
                break;
            }
        }

        Collection<String> values = options.values();
        // Names and keys come from the same map, so row n of the adapter lines up with key n in
        // mAirablePlaylistsKeys.
        ArrayList<String> airablePlaylists = new ArrayList<>(values);
        Set<String> airablePlaylistsKeys = options.keySet();
        this.mAirablePlaylistsKeys = new ArrayList<>(airablePlaylistsKeys);
        Context aContext = this.mActivity.getBaseContext();
        AirablePlaylistsPopUpAdapter adapter = new AirablePlaylistsPopUpAdapter(aContext, airablePlaylists);
        // Limit the list height to five and a half rows when there are more than five playlists
        if (adapter.getCount() > 5) {
            View listItem = adapter.getView(0, null, this.mAirableActionPopUpListView);
            listItem.measure(0, 0);
            // -1 is MATCH_PARENT for width; the height is 5.5 rows, for example 80 px rows give
            // 440 px, so a half row hints that the list scrolls.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int)((double)listItem.getMeasuredHeight() * 5.5D));
            this.mAirableActionPopUpListView.setLayoutParams(params);
        }

        // The list view switches from the action adapter to the playlist adapter, which the item
        // click listener detects by cast.
        this.mAirableActionPopUpListView.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpProgressBar.setVisibility(View.GONE);
        this.mAirableActionPopUpTextLoader.setVisibility(View.GONE);
        this.mAirableActionPopUpListView.setAdapter(adapter);
        String insertPlaylistUrl = "";
        Iterator buttonIterator = airableReply.getButtons().iterator();

        // The outer loop runs once: every button is scanned, the last "forward" URL found is kept,
        // and the method returns; with no such button the stored URL is empty.
        while(true) {
            while(buttonIterator.hasNext()) {
                AirableButton tempLocalButton = (AirableButton)buttonIterator.next();
                if (tempLocalButton.getId().get(2).equals("forward")) {
                    insertPlaylistUrl = tempLocalButton.getUrl();
                }
            }

            this.mAirableInsertIntoPlaylistUrl = insertPlaylistUrl;
            return;
        }
    }

    /**
     * Turns the Airable popup into a name-entry form: the positive button starts disabled, the
     * hint comes from the "name" field, and button titles and the submit URL come from the
     * "forward" and "cancel" buttons.
     */
    private void updateAirableCreatePlaylistActionPopUp(AirableReply airableReply) {
        this.mAirableActionPopUpEditText.setVisibility(View.VISIBLE);
        this.mGeneralActionPopUpNegativeButton.setVisibility(View.GONE);
        this.mAirableActionPopUpPositiveButton.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpNegativeButton.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpListView.setVisibility(View.GONE);
        this.mAirableActionPopUpProgressBar.setVisibility(View.GONE);
        this.mAirableActionPopUpTextLoader.setVisibility(View.GONE);
        this.mAirableActionPopUpDescription.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpPositiveButton.setEnabled(false);
        this.mAirableActionPopUpDescription.setText(airableReply.getDescription());
        Iterator replyIterator = airableReply.getFields().iterator();

        while(true) {
            while(replyIterator.hasNext()) {
                AirableField airableField = (AirableField)replyIterator.next();
                if (airableField.getId().get(2).equals("name")) {
                    String fieldHint = airableField.getDescription();
                    this.mAirableActionPopUpEditText.setHint(fieldHint);
                    break;
                }
            }

            replyIterator = airableReply.getButtons().iterator();

            while(true) {
                while(replyIterator.hasNext()) {
                    AirableButton airableButton = (AirableButton)replyIterator.next();
                    if (airableButton.getId().get(2).equals("forward")) {
                        this.mAirableActionPopUpPositiveButton.setText(airableButton.getTitle());
                        this.mAirableSubmitButtonCreatePlaylistUrl = airableButton.getUrl();
                    } else if (airableButton.getId().get(2).equals("cancel")) {
                        this.mAirableActionPopUpNegativeButton.setText(airableButton.getTitle());
                    }
                }

                // Falls back to the cancel string when neither the layout nor a "cancel" button
                // gave the negative button text.
                if (this.mAirableActionPopUpNegativeButton.getText().length() == 0) {
                    this.mAirableActionPopUpNegativeButton.setText(R.string.cancel);
                }

                this.mAirableActionPopUpPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is percent-encoded, so "My List" becomes "My%20List" and the
                        // request URL ends in "?name=My%20List".
                        String aEncodedPlaylistName = Uri.encode(PlaybackFragment.this.mAirableActionPopUpEditText.getText().toString());
                        if (aEncodedPlaylistName.length() > 0) {
                            if (!PlaybackFragment.this.mAirableSubmitButtonCreatePlaylistUrl.isEmpty()) {
                                String aAirableCreatePlaylistUrl = PlaybackFragment.this.mAirableSubmitButtonCreatePlaylistUrl + "?name=" + aEncodedPlaylistName;
                                // While the create request runs, the form is replaced by the
                                // spinner and the general close button.
                                PlaybackFragment.this.mAirableActionPopUpProgressBar.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mAirableActionPopUpTextLoader.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mAirableActionPopUpDescription.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpEditText.setVisibility(View.GONE);
                                // Form submissions pass 0 as handler id, so the reply reaches
                                // onAirablePopUpActionResponse with 0 rather than a song position.
                                AirableRequestManager.fullPlayerActionRequest(aAirableCreatePlaylistUrl, 0);
                            }
                        }
                    }
                });
                // Cancel closes both any progress loader and the popup.
                this.mAirableActionPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                        PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });
                // The submit button is enabled only while the field holds at least one character.
                this.mAirableActionPopUpEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            CustomAppLog.Log("i", "PlaybackFragment", "onTextChanged: " + s.length());
                            PlaybackFragment.this.mAirableActionPopUpPositiveButton.setEnabled(false);
                        } else {
                            PlaybackFragment.this.mAirableActionPopUpPositiveButton.setEnabled(true);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                return;
            }
        }
    }

    /**
     * Routes a reply by its id: part 1 "form" with part 2 containing "playlist.choose." and
     * "insert" gives the playlist picker, "playlist.new." and "insert" the create form, part 1
     * "message" a message; anything else is the item itself, whose actions are appended. handlerId
     * is the value given to fullPlayerActionRequest.
     */
    @Override
    public void onAirablePopUpActionResponse(AirableReply reply, int handlerId) {
        if (reply.getId().get(1).equals("form") && reply.getId().get(2).contains("playlist.choose.") && reply.getId().get(2).contains("insert")) {
            this.updateAirablePlaylistActionPopUp(reply);
        } else if (reply.getId().get(1).equals("form") && reply.getId().get(2).contains("playlist.new.") && reply.getId().get(2).contains("insert")) {
            this.updateAirableCreatePlaylistActionPopUp(reply);
        } else if (reply.getId().get(1).equals("message")) {
            this.updateAirablePopUpMessage(reply);
        } else {
            List<AirableAction> airablePopUpActionsArray = reply.getActions();
            String mAirablePopUpAlbumDescription = null;
            if (reply.getAlbum() != null) {
                mAirablePopUpAlbumDescription = reply.getAlbum().getDescription();
            }

            String mAirablePopUpTrackDescription = reply.getDescription();
            this.UpdateAirableTrackPopUp(handlerId, reply, airablePopUpActionsArray, mAirablePopUpTrackDescription, mAirablePopUpAlbumDescription);
        }

    }

    /**
     * Replays a refreshed Airable list on the selected player; the entries travel in anAirableList
     * while aSongList stays empty. A start index of 3 becomes 2, and 0 stays 0. Any exception,
     * such as no selected player, is logged.
     */
    @Override
    public void onAirableRefreshResponse(AirableReply anAirableReply, int aStartIndex) {
        CustomAppLog.Log("i", "PlaybackFragment", "onAirableRefreshResponse Called");

        try {

            ArrayList<MediaItem> aSongList = new ArrayList<MediaItem>();
            List<AirableReply> anAirableList = anAirableReply.getContent().getEntries();
            String anId = anAirableReply.getId().get(0);
            // Picks the largest image not exceeding the player image size.
            String anImage = AirableUtils.getTheHighestSizeImageURLwithLimit(anAirableReply.getImages(), AirableUtils.getPlayerImageSize());

                CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().playAirableItemList(aSongList, ((aStartIndex>0) ? aStartIndex - 1 : aStartIndex), 0, false, LoopMode.NONE, ShuffleMode.LINEAR, false,
                        anId, anAirableList, anImage, null,
                        anAirableReply.getUrl(), anAirableReply.getId().toString(), anAirableReply.getTitle(), anAirableReply.getSkip());

        } catch (Exception anException) {
            CustomAppLog.Log("i", "PlaybackFragment", "RefreshResponse Exception : " + anException.getMessage());
        }

    }

    /**
     * Handles a message reply only while the Airable popup and its list exist; a "finish" button
     * retitles the Airable negative button and the description is shown at message size.
     */
    private void updateAirablePopUpMessage(AirableReply anAirableReply) {
        if (mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpList != null && mAirableActionPopUpListView != null) {
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "+++++++++++++++++++++++++++++");
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "updateAirablePopUpMessage AirableReply: " + (new Gson()).toJson(anAirableReply));
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "+++++++++++++++++++++++++++++");

            if (anAirableReply.getButtons() != null) {
                for (int i = 0; i < anAirableReply.getButtons().size(); i++) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", "button : " + anAirableReply.getButtons().get(i).getId().get(2));
                    if (anAirableReply.getButtons().get(i).getId().get(2).equals("finish")
                            && mAirableActionPopUpNegativeButton != null) {
                        mAirableActionPopUpNegativeButton.setText(anAirableReply.getButtons().get(i).getTitle());
                        DisplayDescriptionInPopUp(anAirableReply.getDescription(), false);
                    }
                }
            }
        }

    }

    /**
     * On a failed action for a radio item (id containing "radio") the popup returns to the action
     * list with no message; for other items, or when reading the user data throws, a generic error
     * text is shown.
     */
    @Override
    public void onAirablePopUpActionError(AirableReply anAirableReply, int aTrackPosition) {
        try {
            if (mPlaybackManager.getmSongList().get(aTrackPosition) != null) {
                String aSongUserData = mPlaybackManager.getmSongList().get(aTrackPosition).getUserData();
                CustomAppLog.Log("i", "UserDataInfoPlaybackView", "on Airable PopUp Action Error Song USER DATA: " + aSongUserData);

                JSONObject aJSONObjectUserData = new JSONObject(aSongUserData);

                String aResumeContentIdOrPage = aJSONObjectUserData.getString("id");
                CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track ID: " + aResumeContentIdOrPage);
                if (aResumeContentIdOrPage.contains("radio")) {
                    // Radios only get back to the action list, no error message
                    mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
                    mAirableActionPopUpListView.setVisibility(View.VISIBLE);
                    mAirableActionPopUpProgressBar.setVisibility(View.GONE);
                    mAirableActionPopUpTextLoader.setVisibility(View.GONE);
                    mAirableActionPopUpDescription.setVisibility(View.GONE);
                    mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
                    mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
                    mAirableActionPopUpEditText.setVisibility(View.GONE);
                    return;
                }
            }
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "onAirablePopUpActionError: " + (new Gson()).toJson(anAirableReply));
        } catch (Exception aException) {
        }
        DisplayDescriptionInPopUp(mContext.getResources().getString(R.string.airable_action_pop_up_error_fullplayer),
                false);
    }

    /**
     * Looks for "radio" in the string form of the id list, for example "[a, radio, b]"; a null id
     * or any exception gives false.
     */
    private boolean isRadioFromAirable(AirableReply anAirableReply) {
        try {
            String anUserData = anAirableReply.getId().toString();
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "isRadioFromAirable CALLED" + anUserData);
            boolean isRadio = anUserData.contains("radio");
            if (isRadio) {
                return true;
            } else {
                return false;
            }
        } catch (Exception anException) {
            return false;
        }
    }

    /**
     * Adds the reply's actions to the popup list, then for non-radio replies an info row for the
     * track or episode when a description exists from this reply or an earlier one, and an album
     * row when an album description exists and the id is not a radio id. The list is then shown
     * and the reply handed to the adapter.
     */
    private void UpdateAirableTrackPopUp(int aSongPosition, AirableReply anAirableReply, List<AirableAction> anAirableActionList, String aTrackDescription, String aAlbumDescription) {
        if (mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpList != null && mAirableActionPopUpListView != null) {
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, Track Description: "+aTrackDescription+", Album Description: "+aAlbumDescription);

            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, mAirablePopUpTrackDescription: "+mAirablePopUpTrackDescription);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, mAirablePopUpAlbumDescription: "+mAirablePopUpAlbumDescription);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, anAirableActionList: "+anAirableActionList);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "****************************************");
            if (anAirableActionList != null) {
                for (int j = 0; j < anAirableActionList.size(); j++) {
                    // Rows are appended, so every reply for the same popup adds to what earlier
                    // replies placed.
                    mAirableActionPopUpList.add(anAirableActionList.get(j));
                }
            }
            if (!anAirableReply.isRadio()) {
                if (aTrackDescription != null) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", " aTrackDescription != null: " + aTrackDescription);
                    AirableAction anItemTrackItem;
                    if (anAirableReply.isEpisode()) {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_episode_informations));
                    } else {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_track_informations));
                    }
                    mAirableActionPopUpList.add(anItemTrackItem);
                    // The first track description seen is kept; later replies do not replace it.
                    if (mAirablePopUpTrackDescription == null) {
                        mAirablePopUpTrackDescription = aTrackDescription;
                    }

                } else if (mAirablePopUpTrackDescription != null) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", " mAirablePopUp Track Description != null: " + mAirablePopUpTrackDescription);
                    AirableAction anItemTrackItem;
                    if (anAirableReply.isEpisode()) {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_episode_informations));
                    } else {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_track_informations));
                    }
                    mAirableActionPopUpList.add(anItemTrackItem);
                }
                if (aAlbumDescription != null) {
                    if (!isRadioFromAirable(anAirableReply)) {
                        AirableAction anItemAlbumItem = new AirableAction(getActivity().getResources().getString(R.string.airable_album_informations));
                        mAirableActionPopUpList.add(anItemAlbumItem);
                        if (aAlbumDescription != null) {
                            // Unlike the track description, each album description replaces the
                            // previous one.
                            mAirablePopUpAlbumDescription = aAlbumDescription;
                        }

                    }
                } else if (mAirablePopUpAlbumDescription != null) {

                    AirableAction anItemAlbumItem = new AirableAction(getActivity().getResources().getString(R.string.airable_album_informations));
                    mAirableActionPopUpList.add(anItemAlbumItem);

                }
            }
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED ---> mAirableActionPopUpList SIZE: : " + mAirableActionPopUpList.size());
            // 0 and 8 are View.VISIBLE and View.GONE.
            mAirableActionPopUpListView.setVisibility(0);
            mAirableActionPopUpProgressBar.setVisibility(8);
            mAirableActionPopUpTextLoader.setVisibility(8);
            // The cast fails while the list shows the playlist adapter; that exception is
            // swallowed and the list keeps its current adapter.
            try {
                DisplayAirableActionPopUpListViewAdapter anActionPopUpListView = (DisplayAirableActionPopUpListViewAdapter) mAirableActionPopUpListView.getAdapter();
                anActionPopUpListView.setAirableReply(anAirableReply);
                anActionPopUpListView.notifyDataSetChanged();
            } catch (Exception anException) {
            }

        }
    }
/*
    ***************************************************
            ** Start Displaying Content Track MenuChoice ***
    ***************************************************
*/

    private void DisplayAirableTrackPopUp(final int aSongPosition, String anAirableUrl, String aTrackDescription, String aAlbumDescription, String anUserData) {
        // The action request goes out before the dialog views are built; UpdateAirableTrackPopUp
        // checks the dialog, the list and the list view for null before using them.
        AirableRequestManager.setFullPlayerActionListener(this);
        AirableRequestManager.fullPlayerActionRequest(anAirableUrl, aSongPosition);
        // Descriptions parsed from the user data are the starting values for the info rows.
        mAirablePopUpAlbumDescription = aAlbumDescription;
        mAirablePopUpTrackDescription = aTrackDescription;


         mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater aninflater = getActivity().getLayoutInflater();
        View anAlertDialogTitleView = aninflater.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView anAlertDialogTitleIcon = (ImageView) anAlertDialogTitleView.findViewById(R.id.popupIcon);
        TextView anAlertDialogTitleTextView = (TextView) anAlertDialogTitleView.findViewById(R.id.popupTitle);
        TextView anAlertDialogsubTitleTextView = (TextView) anAlertDialogTitleView.findViewById(R.id.popupSubTitle);
        String aSongAlbumCoverBiggestImage = mPlaybackManager.getmSongList().get(aSongPosition).getThumbnailUrl();
        if (aSongAlbumCoverBiggestImage != null && aSongAlbumCoverBiggestImage.length() > 0) {
            Picasso.with(mContext).load(aSongAlbumCoverBiggestImage).placeholder(R.drawable.no_album_cover_default_mini).into(anAlertDialogTitleIcon);
        } else {
            Picasso.with(mContext).load(R.drawable.no_album_cover_default_mini).placeholder(R.drawable.no_album_cover_default_mini).into(anAlertDialogTitleIcon);
        }
        String aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getTitle();
        String aSongSubTitle = mPlaybackManager.getmSongList().get(aSongPosition).getArtist();
        // For a radio id with a channel, the channel name is the title and the subtitle is left
        // empty.
        if (anUserData != null) {
            try {
                if (anUserData.contains("radio")) {
                    if (mPlaybackManager.getmSongList().get(aSongPosition).getChannel() != null) {
                        aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getChannel();
                        aSongSubTitle = "";
                    }
                }
            } catch (Exception anException) {
                aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getTitle();
                aSongSubTitle = mPlaybackManager.getmSongList().get(aSongPosition).getArtist();
            }
        }
        anAlertDialogTitleTextView.setText(aSongTitle);
        anAlertDialogsubTitleTextView.setText(aSongSubTitle);
        mDisplayTrackPopUpAlertDialog.setCustomTitle(anAlertDialogTitleView);

        // A new list per popup, so rows from an earlier popup are not carried over.
        mAirableActionPopUpList = new ArrayList<AirableAction>();
        mAirableActionPopUpList.clear();

        // Deezer flows and programs in AllPlay mode get no remove row.
        if (!isDeezerFlow(true)) {
            AirableAction aTrackItem = new AirableAction(getActivity().getResources().getString(R.string.remove_from_song_queue));
            mAirableActionPopUpList.add(aTrackItem);
        }


        View alertView = aninflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        mAirableActionPopUpListView = (ListView) alertView.findViewById(R.id.AlertDialogCustomlistView);
        mAirableActionPopUpProgressBar = (ProgressBar) alertView.findViewById(R.id.AlertDialogCustomLoader);
        mAirableActionPopUpTextLoader = (TextView) alertView.findViewById(R.id.AlertDialogTextCustomLoader);
        mAirableActionPopUpDescription = (TextView) alertView.findViewById(R.id.AlertDialogTextDescription);
        mAirableActionPopUpScrollContent = (ScrollView) alertView.findViewById(R.id.AlertDialogScrollContent);
        mAirableActionPopUpEditText = (EditText) alertView.findViewById(R.id.AlertDialogEditText);
        // The spinner stays until the first reply reaches UpdateAirableTrackPopUp or another
        // handler.
        mAirableActionPopUpProgressBar.setVisibility(0);
        mAirableActionPopUpTextLoader.setVisibility(0);
        mGeneralActionPopUpNegativeButton = (Button) alertView.findViewById(R.id.NegativeButton);
        mAirableActionPopUpPositiveButton = (Button) alertView.findViewById(R.id.AirablePositiveButton);
        mAirableActionPopUpNegativeButton = (Button) alertView.findViewById(R.id.AirableNegativeButton);
        DisplayAirableActionPopUpListViewAdapter anActionPopUpListViewAdapter = new DisplayAirableActionPopUpListViewAdapter(getActivity(), mAirableActionPopUpList);
        mAirableActionPopUpListView.setSelector(R.drawable.pop_up_selector);
        mAirableActionPopUpListView.setAdapter(anActionPopUpListViewAdapter);


        mDisplayTrackPopUpAlertDialog.setView(alertView);

        // The list may hold either the action adapter or the playlist adapter; a failed cast to
        // the first tells the listener it is the second.
        mAirableActionPopUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DisplayAirableActionPopUpListViewAdapter aDisplayAirableActionPopUpListViewAdapter = null;
                AirablePlaylistsPopUpAdapter aAirablePlaylistsPopUpAdapter = null;
                try {
                    aDisplayAirableActionPopUpListViewAdapter = (DisplayAirableActionPopUpListViewAdapter) mAirableActionPopUpListView.getAdapter();
                } catch (Exception anException) {
                    // The list may currently show the playlists adapter instead
                    aAirablePlaylistsPopUpAdapter = (AirablePlaylistsPopUpAdapter) mAirableActionPopUpListView.getAdapter();
                }
                if (aDisplayAirableActionPopUpListViewAdapter != null) {
                    ArrayList anActionList = aDisplayAirableActionPopUpListViewAdapter.getmItemActionList();
                    // Rows with an id are server actions: ids containing favorite.insert,
                    // playlist.insert or favorite.remove send their URL with the song position,
                    // and the list is replaced by the spinner until the reply arrives.
                    if (((AirableAction) anActionList.get(position)).getId() != null) {
                        CustomAppLog.Log("e", "UserDataInfoPlaybackView", "Item Click: " + ((AirableAction) anActionList.get(position)).getId());

                        if (((AirableAction) anActionList.get(position)).getId().contains("favorite.insert")) {
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "favorite.insert");
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        } else if (((AirableAction) anActionList.get(position)).getId().contains("playlist.insert")) {
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "playlist.insert");
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        } else if (((AirableAction) anActionList.get(position)).getId().contains("favorite.remove")) {
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        }
                        mAirableActionPopUpProgressBar.setVisibility(0);
                        mAirableActionPopUpTextLoader.setVisibility(0);
                        mAirableActionPopUpListView.setVisibility(8);

                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_track_informations)) || ((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_episode_informations))) {
                        // Info rows carry no id and are told apart by their displayed title; track
                        // and episode both show the stored track description.
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "More Info Clicked: " + mAirablePopUpTrackDescription);
                        DisplayDescriptionInPopUp(mAirablePopUpTrackDescription, true);

                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_album_informations))) {
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "More Info Clicked: " + mAirablePopUpAlbumDescription);
                        DisplayDescriptionInPopUp(mAirablePopUpAlbumDescription, true);
                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.remove_from_song_queue))) {
                        // Remove deletes the track at the popup's position and closes the popup.
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "Remove From Song Queue Clicked");

                        deleteTrack(aSongPosition);
                        mDisplayTrackPopUpAlertDialog.dismiss();

                    }
                } else if (aAirablePlaylistsPopUpAdapter != null) {
                    // The key at the tapped row is appended, so key "42" turns the insert URL into
                    // insertUrl?p=42.
                    String aUrl = mAirableInsertIntoPlaylistUrl + "?p=" + mAirablePlaylistsKeys.get(position);
                    mAirableActionPopUpProgressBar.setVisibility(0);
                    mAirableActionPopUpTextLoader.setVisibility(0);
                    mAirableActionPopUpListView.setVisibility(8);
                    AirableRequestManager.fullPlayerActionRequest(aUrl, 0);
                }
            }
        });
        // Clearing the descriptions on close means the next popup starts from the values it
        // parses.
        mGeneralActionPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                mDisplayTrackPopUpAlertDialog.dismiss();
                mAirablePopUpAlbumDescription = null;
                mAirablePopUpTrackDescription = null;
            }
        });
        // Back or outside taps clear the same stored descriptions as the close button.
        mDisplayTrackPopUpAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mDisplayTrackPopUpAlertDialog.dismiss();
                mAirablePopUpAlbumDescription = null;
                mAirablePopUpTrackDescription = null;

            }
        });
        mDisplayTrackPopUpAlertDialog.show();
    }

    /**
     * Replaces the popup body with the description text and a close button labelled OK; it does
     * nothing when the description, dialog, text view or list view is null. Messages
     * (comeFromMoreInfo false) use 20 sp text.
     */
    private void DisplayDescriptionInPopUp(String aDescription, boolean comeFromMoreInfo) {
        if (aDescription != null && mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpDescription != null && mAirableActionPopUpListView != null) {
            mAirableActionPopUpListView.setVisibility(View.GONE);
            mAirableActionPopUpProgressBar.setVisibility(View.GONE);
            mAirableActionPopUpTextLoader.setVisibility(View.GONE);
            mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
            mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
            mAirableActionPopUpEditText.setVisibility(View.GONE);
            mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
            mAirableActionPopUpDescription.setVisibility(0);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "---------->>>   " + aDescription);
            if (!comeFromMoreInfo) {
                mAirableActionPopUpDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            mAirableActionPopUpDescription.setText(aDescription);
            mGeneralActionPopUpNegativeButton.setText(mContext.getResources().getString(R.string.ok));
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "aDescription.length(): " + aDescription.length());
            // Texts longer than 350 characters cap the scroll area at 300 dp, for example 600 px
            // at density 2.0; the params object is changed in place.
            if (aDescription.length() > 350) {
                int heightInDp = 300;
                int heightInPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        heightInDp,
                        getResources().getDisplayMetrics()
                );
                ViewGroup.LayoutParams params = mAirableActionPopUpScrollContent.getLayoutParams();
                params.height = heightInPx;
            }
        }
    }

    /**
     * The button has already toggled its checked state when this runs, so checked opens the source
     * selection and unchecked returns to the cover view.
     */
    private void CustomServiceButtonClick() {
        if (mInputSelectorButton.isChecked()) {
            CustomAppLog.Log("i", "PlaybackFragment", "Custom Service Visible Button Click");
            mSongQueueButton.setChecked(false);
            setmCurrentPlayBackViewState(playbackViewState_t.playbackView_InputSelectorView);
            mCustomServiceLayout.setVisibility(View.VISIBLE);
            mCustomServiceFragment.ShowSourceSelectionHideEqualizer();
        }
        else {
            CustomAppLog.Log("i", "PlaybackFragment", "Custom Service Hidden Button Click");
            setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
            mCustomServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checked opens the equalizer; with no zone, or a zone of one player, the view opens directly.
     * In a group only players whose custom service device has equalizers count: several give a
     * picker, one is selected straight away, and with none no branch runs.
     */
    private void EquilizerButtonClick() {
        if (mEquilizerButton.isChecked()) {
            CustomAppLog.Log("i", "PlaybackFragment", "Custom Service Visible Button Click");
            /* need to check if group has more than one player and show popup  */
            if (mPlaybackManager == null || mPlaybackManager.getCurrentSelectedPlayer() == null || mPlaybackManager.getCurrentSelectedPlayer().getZone() == null) {
                /* if no player use the default behavior */
                setmCurrentPlayBackViewState(playbackViewState_t.playbackView_EqualizerView);
                return;
            }
            List<Player> thePlayers = mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers();
            if (thePlayers.size() <= 1) {
                // show equalizer for that player.
                setmCurrentPlayBackViewState(playbackViewState_t.playbackView_EqualizerView);
            }
            else {
                List<Player> theNewList = new ArrayList<Player>();
                for (int i = 0; i < thePlayers.size(); i++) {
                    String theId = thePlayers.get(i).getID();
                    CustomServiceDevice aCustomServiceDevice = mPlaybackManager.getmCustomServiceClient().getCustomServiceDevice(theId);
                    if (aCustomServiceDevice != null) {
                        if (aCustomServiceDevice.getmEqualizerList().size() > 0) {
                            theNewList.add(thePlayers.get(i));
                        }
                    }
                }
                if (theNewList.size() > 1) {
                    showPopUpForGroupEqualizer(theNewList);
                }
                else if (theNewList.size() == 1) {
                    Player mOnlyEqPlayer = theNewList.get(0);
                    mCustomServiceFragment.changeEqualizerPlayerInGroup(mOnlyEqPlayer.getID(), mOnlyEqPlayer.getDisplayName());
                    mSongQueueButton.setChecked(false);
                    setmCurrentPlayBackViewState(playbackViewState_t.playbackView_EqualizerView);
                }
            }
        }
        else {
            CustomAppLog.Log("i", "PlaybackFragment", "Custom Service Hidden Button Click");
            setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
        }
    }
    /**
     * Lists the group players with equalizers in the shared dialog; picking one points the
     * equalizer fragment at that player and opens the equalizer view.
     */
    private void showPopUpForGroupEqualizer(final List<Player> aListOfPlayer) {
        mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater factory = getActivity().getLayoutInflater();
        View title = factory.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView aPopUpIcon = (ImageView) title.findViewById(R.id.popupIcon);
        TextView aPopUpTitle = (TextView) title.findViewById(R.id.popupTitle);
        TextView aPopUpSubTitle = (TextView) title.findViewById(R.id.popupSubTitle);
        TextView aPopUpTitleCenter = (TextView) title.findViewById(R.id.popupTitleCentred);
        aPopUpTitleCenter.setVisibility(View.VISIBLE);
        aPopUpSubTitle.setVisibility(View.GONE);
        aPopUpTitle.setVisibility(View.GONE);
        aPopUpIcon.setImageResource(R.drawable.equalizer_popup_icon);
        // Centred title text is set as a literal rather than a resource.
        aPopUpTitleCenter.setText("Equalizer Players list");
        aPopUpSubTitle.setText("");

        mDisplayTrackPopUpAlertDialog.setCustomTitle(title);
        final View convertView = factory.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        final ListView myList=(ListView)convertView.findViewById(R.id.AlertDialogCustomlistView);
        final Button theNegativeButton=(Button)convertView.findViewById(R.id.NegativeButton);
        final EqualizerPopUpListViewAdapter mAdapter = new EqualizerPopUpListViewAdapter(getActivity(),aListOfPlayer);
        myList.setSelector(R.drawable.pop_up_selector);
        myList.setAdapter(mAdapter);
        mDisplayTrackPopUpAlertDialog.setView(convertView);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> theList, View theCurrentView, int theCurrentItem, long id) {
                EqualizerPopUpListViewAdapter theCurrentAdapter = (EqualizerPopUpListViewAdapter) myList.getAdapter();
                Player mOnlyEqPlayer = theCurrentAdapter.getItem(theCurrentItem);
                String theId = mOnlyEqPlayer.getID();
                CustomAppLog.Log("e", "PlaybackFragment_Equalizer", "Equalizer Group select Player id: " + theId);
                mCustomServiceFragment.changeEqualizerPlayerInGroup(theId, mOnlyEqPlayer.getDisplayName());
                mSongQueueButton.setChecked(false);
                setmCurrentPlayBackViewState(playbackViewState_t.playbackView_EqualizerView);
                mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                // Closing without a choice unchecks the equalizer button so it matches the cover
                // view still showing.
                mEquilizerButton.setChecked(false);
                mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        mDisplayTrackPopUpAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mEquilizerButton.setChecked(false);
            }
        });
        mDisplayTrackPopUpAlertDialog.show();
    }
    /**
     * Removes every queued message and callback, which drops a pending play along with its message
     * 1 marker.
     */
    private void cancelPlayingFromViewPagerHandler() {
        if (mPlayingFromViewPagerHandler != null) {
            mPlayingFromViewPagerHandler.removeMessages(1);
            mPlayingFromViewPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startmPlayingFromViewPagerHandler(final int aViewPagerPosition) {
        if (mPlayingFromViewPagerHandler == null) {
            mPlayingFromViewPagerHandler = new Handler();
        }
        mPlayingFromViewPagerHandler.sendEmptyMessage(1);
        // The play is deferred by VIEW_PAGER_PLAY_ITEM_TIMER (700 ms). removeCallbacksAndMessages(null) in
        // cancelPlayingFromViewPagerHandler drops it, together with the message 1 marker, if it
        // has not run yet.
        mPlayingFromViewPagerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("e", "PlaybackFragment ViewPager", "startmPlayingFromViewPagerHandler: " + aViewPagerPosition);
                String theCurrentSourceCover = "";
                // An entry that is still null leaves the cover empty, so the blur shows the
                // no-cover image and the small player its mini placeholder.
                if (mPlaybackManager.getmSongList().get(aViewPagerPosition) != null) {
                    theCurrentSourceCover = mPlaybackManager.getmSongList().get(aViewPagerPosition).getThumbnailUrl();
                }
                // Cover and blur are only updated in AllPlay mode; the play request below is sent
                // in every mode.
                if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
                {
                    LoadSmallPlayerImageCover(110, theCurrentSourceCover, mSmallPlayerAlbumCover);
                    bluringAlbumCover(100, theCurrentSourceCover, aViewPagerPosition);
                }
                playCurrentViewPagerSelectedItem(aViewPagerPosition);
            }
        }, VIEW_PAGER_PLAY_ITEM_TIMER);
    }

    /**
     * Marks the playing item in the queue list; getIndexPlaying gives 0 when the index is unknown.
     */
    private void notifyingFocusedItemChanged() {
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            int theCurrentRadioIndex = getIndexPlaying(mPlaybackManager.getCurrentSelectedPlayer());
            if (mSongQueueFragment.mSongQUeueRecyclerAdapter != null) {
                mSongQueueFragment.mSongQUeueRecyclerAdapter.focusedItem = theCurrentRadioIndex;
                mSongQueueFragment.mSongQUeueRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Delegates to the id-based overload so every control is handled in one switch.
        onClick(v.getId());
    }
    /**
     * Ids without a case fall to the empty default.
     */
    private void onClick(int actionId) {
        switch (actionId) {
            case R.id.Shuffle_Full_Player: {
                shuffleButtonClick();
                break;
            }
            case R.id.Previous_Full_Player: {
                previousButtonClick();
                break;
            }
            case R.id.Play_Full_Player: {
                playButtonClick();
                break;
            }
            case R.id.Next_Full_Player: {
                nextButtonClick();
                break;
            }
            case R.id.loop_Full_Player: {
                loopButtonClick();
                break;
            }
            case R.id.Volume_Full_Player: {
                // The volume fragment is filled with the zone players and volumes before the
                // activity opens the volume panel.
                setVolumeFragmentData();
                if (mActivity != null) {
                    ((SkideevActivity) mActivity).OpenVolumePlayer();
                }
                break;
            }
            case R.id.QueueList: {
                songQueueButtonClick();
                break;
            }
            case R.id.EquilizerButton: {
                EquilizerButtonClick();
                break;
            }
            case R.id.SettingsImageButton: {
                CustomServiceButtonClick();
                break;
            }
            case R.id.DeleteSongQueue: {
                deleteSongQueueButtonClick();
                break;
            }
            case R.id.spotify_logo: {
                spotifyButtonClick();
                break;
            }
            default:
        }
    }

    /**
     * In other source modes tapping the logo does nothing.
     */
    private void spotifyButtonClick() {
        if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
            launchSpotifyApp("com.spotify.music");
        }
    }

    /**
     * Starts the app when a launch intent exists; otherwise opens the store app, and if no
     * activity handles that, the store web page through a view intent.
     */
    protected void launchSpotifyApp(String aPackageName) {
        Intent LaunchIntent = (((SkideevActivity) getActivity())).getPackageManager().getLaunchIntentForPackage(aPackageName);
        if (LaunchIntent != null) {
            try {
                startActivity(LaunchIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(((SkideevActivity) getActivity()).getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aPackageName)));
            } catch (android.content.ActivityNotFoundException Ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + aPackageName)));
            }
        }
    }

    private void deleteSongQueueButtonClick() {
        showDeletePopUp();
    }

    /**
     * Scrolls the queue to the playing item before the view switch so it opens at that row.
     */
    private void songQueueButtonClick() {
        if (mSongQueueButton.isChecked()) {
            mInputSelectorButton.setChecked(false);
            PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
            if (currentPlayer != null) {
                RecyclerViewScrollToItem(140, getIndexPlaying(currentPlayer));
            }
            setmCurrentPlayBackViewState(playbackViewState_t.playbackView_SongQueueView);
        }
        else if (!mSongQueueButton.isChecked()) {
            setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
        }
    }

    /**
     * In AllPlay radio mode loop and shuffle are first forced to ONE and LINEAR; a channel item
     * then uses forcePreviousAsync and other items previousAsync.
     */
    public void previousButtonClick() {
        disableShuffleAndSetLoopOneInRadioMode();
        if (mPlaybackManager.getCurrentSelectedPlayer() != null &&
                mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
            if (mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem()!=null &&
                    mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getChannel() != null &&
                    mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getChannel().length() > 0) {
                mPlaybackManager.getCurrentSelectedPlayer().forcePreviousAsync();
            }
            else {
                mPlaybackManager.getCurrentSelectedPlayer().previousAsync();
            }
        }
    }

    /**
     * Needs a player with playlist user data. Outside AllPlay, or without a Deezer flow or
     * program, it plays next. For Deezer, the stored skip count is used, or the player's count
     * when the stored one is -1: above 0 plays next and reports the skip, 0 shows the skip dialog
     * and asks for status, below 0 plays next.
     */
    public void nextButtonClick() {
        disableShuffleAndSetLoopOneInRadioMode();
        final PlayBackManagerPlayer aCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        if (aCurrentSelectedPlayer != null && aCurrentSelectedPlayer.getPlaylistUserData() != null) {
            if (!mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
                mPlaybackManager.getCurrentSelectedPlayer().next();
            }
            else {
                CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> NextButtonClick isDeezerProgramOrFlow: " + aCurrentSelectedPlayer.getPlaylistUserData().isDeezerProgramOrFlow());
                if (!aCurrentSelectedPlayer.getPlaylistUserData().isDeezerProgramOrFlow()) {
                    CustomAppLog.Log("e", "PlaybackFragment_deezer_skip", "---> NextButtonClick NOT DeezerFlow Or Program So play next");
                    mPlaybackManager.getCurrentSelectedPlayer().next();
                }
                else {
                    if (mActivity == null) {
                        mActivity = (SkideevActivity) getActivity();
                    }
                    PersistentUserInfo theUserInfo = new PersistentUserInfo(mActivity);
                    // getAvailable returns an Integer that is unboxed below, so a stored null
                    // would throw.
                    Integer thePerSistentAvailebleSkiep = theUserInfo.getDeezerSkipInfo().getAvailable();
                    int theSkipAvailable = aCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable();
                    CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> NextButtonClick theSkipAvailable: " + aCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable());
                    CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> NextButtonClick theSavedDeezerSkipAvailable: " + thePerSistentAvailebleSkiep);

                    // -1 means no saved value, so the player's own count is used
                    if (thePerSistentAvailebleSkiep.intValue() == -1) {
                        thePerSistentAvailebleSkiep = theSkipAvailable;
                    }

                    // For example a stored -1 with a player count of 3 becomes 3, so next plays
                    // and the skip is reported.
                    if (thePerSistentAvailebleSkiep.intValue() > 0) {
                        mPlaybackManager.getCurrentSelectedPlayer().next();
                        requestForDeezerSkip(false);
                    }
                    else if (thePerSistentAvailebleSkiep.intValue() == 0 ) {
                        displayDeezerSkipPopUp();
                        requestForDeezerSkip(true);
                    }
                    else {
                        mPlaybackManager.getCurrentSelectedPlayer().next();
                    }
                }
            }
        }
    }

    /**
     * Shows the subscribe content and hides the spinner; does nothing when no skip dialog was
     * built.
     */
    private void deezerSeekPopUpHideLoaderShowSubscribe() {
        if (mDisplayDeezerSkipPopUpAlertDialog != null) {
            mDeezerSkipPopUpDescriptionTextView.setVisibility(View.VISIBLE);
            mDeezerSkipPopUpDescriptionTitleTextView.setVisibility(View.VISIBLE);
            mDeezerSkipPopUpSubscribeButton.setVisibility(View.VISIBLE);
            mDeezerSkipPopUpNegativeButton.setVisibility(View.VISIBLE);
            mDeezerSkipPopUpIcon.setVisibility(View.VISIBLE);

            mDeezerSkipPopUpProgresLoader.setVisibility(View.GONE);
            mDeezerSkipPopUpLoaderTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner state shown while the status request is pending.
     */
    private void deezerSeekPopUpShowLoaderHideSubscribe() {
        if (mDisplayDeezerSkipPopUpAlertDialog != null) {
            mDeezerSkipPopUpDescriptionTextView.setVisibility(View.GONE);
            mDeezerSkipPopUpDescriptionTitleTextView.setVisibility(View.GONE);
            mDeezerSkipPopUpSubscribeButton.setVisibility(View.GONE);
            mDeezerSkipPopUpNegativeButton.setVisibility(View.GONE);
            mDeezerSkipPopUpIcon.setVisibility(View.GONE);

            mDeezerSkipPopUpProgresLoader.setVisibility(View.VISIBLE);
            mDeezerSkipPopUpLoaderTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new dialog is built each call and starts in spinner state; onDeezerSkipStatusResponse then
     * swaps it to subscribe content or closes it.
     */
    private void displayDeezerSkipPopUp() {
        mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying();
        mDisplayDeezerSkipPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater factory = getActivity().getLayoutInflater();
        final ArrayList<String> aListOfPath = new ArrayList<String>();
        aListOfPath.clear();

        final View convertView = factory.inflate(R.layout.alert_dialog_custom_textview_layout, null);
        mDeezerSkipPopUpIcon = (ImageView) convertView.findViewById(R.id.AlertDialogDeezerIcon);
        mDeezerSkipPopUpDescriptionTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextDescription);
        mDeezerSkipPopUpDescriptionTitleTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextDescription0);
        mDeezerSkipPopUpSubscribeButton = (Button) convertView.findViewById(R.id.AlertDialogSubscribeButton);
        mDeezerSkipPopUpProgresLoader = (ProgressBar) convertView.findViewById(R.id.AlertDialogCustomLoader);
        mDeezerSkipPopUpLoaderTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextCustomLoader);
        mDeezerSkipPopUpNegativeButton = (Button) convertView.findViewById(R.id.NegativeButton);

        mDeezerSkipPopUpDescriptionTextView.setText(mActivity.getResources().getString(R.string.deezer_skip_description));
        mDeezerSkipPopUpSubscribeButton.setText(mActivity.getResources().getString(R.string.deezer_skip_subscribe));

        // The subscribe link comes from resources and opens in whatever handles a view intent for
        // it.
        mDeezerSkipPopUpSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String theUrl = mActivity.getResources().getString(R.string.deezer_skip_subscribe_link);
                Uri theDeezerLink = Uri.parse(theUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, theDeezerLink);
                mActivity.startActivity(i);
            }
        });

        mDisplayDeezerSkipPopUpAlertDialog.setView(convertView);

        mDeezerSkipPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                mDisplayDeezerSkipPopUpAlertDialog.dismiss();
            }
        });

        deezerSeekPopUpShowLoaderHideSubscribe();
        mDisplayDeezerSkipPopUpAlertDialog.show();
    }	
	/**
	 * Sends the deezer skip request for the current playlist, or dismisses
	 * the deezer skip popup when no request can be sent.
	 * @param skip the skip status to be sent.
	 */
	private void requestForDeezerSkip(boolean skip) {
		CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "requestForDeezerSkip");
		CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "isActionFromDeezerSkipRequest TRUE");
		if (mPlaybackManager != null) {
			PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
			if (currentPlayer != null && currentPlayer.getPlaylistUserData() != null) {
				PlayListUserData theUserData = currentPlayer.getPlaylistUserData();
				CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "theSkipAvailable: " + theUserData.getDeezerSkipAvailable());
				String theSkipUrl = theUserData.getDeezerSkipUrl();
				// false sends the skip URL to report a used skip; true sends the status URL to ask
				// whether skips remain. Without a skip URL the dialog closes and an INVALID_OBJECT
				// playback error is raised for the playing index, which shows the error popup only
				// when the player reports an Airable connection error.
				if (theSkipUrl != null && !theSkipUrl.isEmpty()) {
					AirableRequestManager.setDeezerSkipListener(this);
					String deezerPlaylistId = new PersistentUserInfo(mActivity).getDeezerSkipInfo().getDeezerPlaylistId();
					if(!skip){
						AirableRequestManager.deezerSkipRequest(theUserData.getDeezerSkipUrl(), skip, deezerPlaylistId);
					} else {
						AirableRequestManager.deezerSkipRequest(theUserData.getDeezerSkipStatus(), skip, deezerPlaylistId);
						
					}
				} else {

					dismissDeezerSkipPopUp();
					onZonePlaybackError(mPlaybackManager.getCurrentSelectedPlayer().getZone(),
							mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying(),
							com.qualcomm.qce.allplay.controllersdk.Error.INVALID_OBJECT,
							"Skip URL not available");
				}

			} else {
				dismissDeezerSkipPopUp();
			}
		} else {

			dismissDeezerSkipPopUp();
		}
	}
	private void loopButtonClick()
	{
		// Cycles NONE to ALL to ONE and back to NONE, while Spotify goes from ALL straight to
		// NONE; the button image changes later through onPlaylistLoopStateChanged.
		if(mPlaybackManager.getCurrentSelectedPlayer() != null
		&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
		{
			LoopMode loopMode = mPlaybackManager.getCurrentSelectedPlayer().getZone().
					getPlaylist().getLoopMode();
			if(loopMode == LoopMode.NONE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.ALL);
			}
			else if(loopMode == LoopMode.ALL)
			{
				// Spotify skips the loop-one mode
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
				{
					if(mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify))
						mPlaybackManager.getCurrentSelectedPlayer().
						setLoopMode(LoopMode.NONE);
					else
						mPlaybackManager.getCurrentSelectedPlayer().
						setLoopMode(LoopMode.ONE);
				}
			}
			else if(loopMode == LoopMode.ONE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
			}
		}
	}
	private void shuffleButtonClick()
	{
		// Toggles between LINEAR and SHUFFLE; any other mode is left as is, and the image follows
		// through onPlaylistShuffleStateChanged.
		if(mPlaybackManager.getCurrentSelectedPlayer() != null
		&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
		{
			ShuffleMode shuffleMode = mPlaybackManager.getCurrentSelectedPlayer().getZone().
					getPlaylist().getShuffleMode();
			if(shuffleMode == ShuffleMode.LINEAR)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setShuffleMode(ShuffleMode.SHUFFLE);
			}
			else if (shuffleMode == ShuffleMode.SHUFFLE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setShuffleMode(ShuffleMode.LINEAR);
			}
		}
	}
	private void playButtonClick()
	{
		// Without a zone nothing happens when stopped; a playing player is paused.
		if(mPlaybackManager.getCurrentSelectedPlayer() != null )
		{
			if (mPlaybackManager.getCurrentSelectedPlayer().isPlaying() == false)
			{
				boolean isSetPlayAvailability = false;

				// condition#1: nothing has been played yet on the AllPlay source,
				// so start the playlist at its first item.
				if(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
				{
					// In AllPlay with a playlist index of -1 nothing has played yet, so playback
					// starts at index 0; & evaluates both sides, so the index is read even outside
					// AllPlay.
					isSetPlayAvailability = mCurrentSourceMode == sourceState_t.sourceState_AllPlay &
							(mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().
									getIndexPlaying() == -1)?true:false;
									if( isSetPlayAvailability == true )
									{
										CustomAppLog.Log("i", "PlaybackFragment","playButtonClick setPlaylistChanged");
										mPlaybackManager.getCurrentSelectedPlayer().playAtIndexAsync(0);
									}
									// condition#2: Bluetooth, LineIn and Spotify sources resume playback
									else
									{
										if(mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth
												|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn
												|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify)
										{
											mPlaybackManager.getCurrentSelectedPlayer().resumePlayback();
										}
										// condition#3: Normal case: Just resume current paused song.
										else
										{
											mPlaybackManager.getCurrentSelectedPlayer().resumePlayback();
										}
									}
				}

			}
			else
			{
				// pause music
				mPlaybackManager.getCurrentSelectedPlayer().pausePlayback();
			}
		}
	}
	/**
	 * Registers as player monitor, copies the manager's source mode and refreshes the time
	 * display; without a selected player nothing changes.
	 */
	public void setupInformation()
	{
		PlayBackManagerPlayer playBackManagerPlayer = null;
		playBackManagerPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if(playBackManagerPlayer != null)
		{
			playBackManagerPlayer.setPlayerMonitor(this);
			// Take the source mode from the playback manager
			mCurrentSourceMode = mPlaybackManager.mSourceMode;
			setPlayerInfo();
		}
		else
			return;
	}
	/**
	 * Registers for playlist callbacks on the selected player; called from onPlayerSelected before
	 * the playlist is requested.
	 */
	public void setupPlaylistMonitor()
	{
		PlayBackManagerPlayer playBackManagerPlayer = null;
		playBackManagerPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if(playBackManagerPlayer != null)
		{
			CustomAppLog.Log("i","PlaybackFragment requested playlist","setupPlaylistMonitor");
			playBackManagerPlayer.setPlaylistMonitor(this);
		}else
		{
			return;
		}
	}
	/**
	 * The activity, removal and refresh checks run again inside the posted runnable because they
	 * can change before it runs.
	 */
	public void setPlayerInfo()
	{
		if(getActivity() == null)
			return;
		if(!isRemoving())
		{
			if(getDoRefreshUI())
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if(!isRemoving())
							{
								// Bluetooth and Line In carry no position, so those modes reset
								// the fields instead; & evaluates all three tests.
								if(getDoRefreshUI()
									& mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_Bluetooth
									& mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_LineIn)
								{
									// Read the current track info
									CurrentTrackInfo currentTrackInfo = null;
									if(mPlaybackManager.getCurrentSelectedPlayer() != null)
										currentTrackInfo = mPlaybackManager.getCurrentSelectedPlayer().getCurrentTrackInfo();
									if(currentTrackInfo != null)
									{
										if(currentTrackInfo.mTrackTitle != null)
										{
											// AllPlay takes the duration from the track info;
											// other modes take the zone playlist's current item,
											// or 0 when there is none.
											int mCurrentTrackDurationMicrosecond = mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay?
													currentTrackInfo.getTrackDurationMicroseconds():
														mPlaybackManager.getCurrentSelectedPlayer().getZone() != null &&
														mPlaybackManager.getCurrentSelectedPlayer().getZone().
														getPlaylist().getCurrentItem() != null? mPlaybackManager.
														getCurrentSelectedPlayer().getZone().
														getPlaylist().getCurrentItem().getDuration():
															0;
											if(mPlaybackManager.getCurrentSelectedPlayer() != null
											&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
											{
												// Refresh elapsed time according to the play status
												switch (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayerState())
												{
												// Positions above the duration or at or below 0
												// reset to 00:00; otherwise the position is
												// formatted as milliseconds and set as seek
												// progress, for example 125000 gives "02:05".
												case PLAYING:
												case PAUSED:
													// Position outside the track duration: reset the elapsed time
													if( currentTrackInfo.getTrackPositonMicroseconds() > mCurrentTrackDurationMicrosecond
													|| currentTrackInfo.getTrackPositonMicroseconds() <= 0)
													{
														mFullPlayerElapsedTime.setText( "00:00" );
														mFullPlayerProgressBar.setProgress( 0 );
													}
													else
													{
														// set the elapsed time with this verified information
														String formatedDuration = formatTimeFromMilliseconds(currentTrackInfo.getTrackPositonMicroseconds());
														if(formatedDuration != null)
														{
															int trackelapsedTime = currentTrackInfo.getTrackPositonMicroseconds();
															mFullPlayerElapsedTime.setText( formatedDuration );
															mFullPlayerProgressBar.setProgress(trackelapsedTime);
															mCurrentTrackElapsedTime = trackelapsedTime;
														}
														else
														{
															mFullPlayerElapsedTime.setText( "00:00" );
															mFullPlayerProgressBar.setProgress( 0 );
														}
													}
													break;
												case STOPPED:
													// A stopped zone shows 00:00 with an empty bar.
													mFullPlayerElapsedTime.setText( "00:00" );
													mFullPlayerProgressBar.setProgress( 0 );
													break;
												default:
													break;
												}
											}
										}
									}
									else
									{
										// No track info: reset the display fields
										setAllDisplayFieldsToDefault();
									}
								}
								else
								{
									// Reached for Bluetooth, Line In or when refresh is off at run
									// time.
									setAllDisplayFieldsToDefault();
								}
							}
							else
							{
								setAllDisplayFieldsToDefault();
							}
						}
						catch(Exception e)
						{
							CustomAppLog.Log("i","PlaybackFragment","setPlayerInfo Exception:"+e.getMessage());
							// Any exception while reading the player resets the display.
							setAllDisplayFieldsToDefault();
						}
					}
				});
			}
		}
	}
	/**
	 * Applies a view state: each case sets the checked state of the queue, selector and equalizer
	 * toggles and the visibility of the panels, logo, seek bar and overlays; the cover view also
	 * branches on the source mode.
	 */
	public void setmCurrentPlayBackViewState
	(playbackViewState_t currentPlayBackViewState)
	{
		mCurrentPlayBackViewState = currentPlayBackViewState;
		CustomAppLog.Log("i","PlaybackFragment","setmCurrentPlayBackViewState: " + mCurrentPlayBackViewState);
		switch(mCurrentPlayBackViewState)
		{
		// Displaying song list
		case playbackView_SongQueueView:
			// The queue view hides the equalizer button and the current source views and marks the
			// playing row.
			mEquilizerButton.setChecked(false);
			mSongQueueButton.setChecked(true);
			mInputSelectorButton.setChecked(false);
			displayMusicServiceLogo(1, false);
			showInputSelectorButton(true);
			setupSongQueueButtonVisibility(6, true);
			showEqualizerButton(1, false);
			showSongQueueHideCoverFlow();
			setCurrentSourceVisibility(106, false);
			setNothingPlayingVisibility(104, false);
			notifyingFocusedItemChanged();
			break;
		// The selector view shows the custom service panel with the queue button visible only
		// while the song list is non-empty; the first argument of setupSongQueueButtonVisibility
		// is only logged.
		case playbackView_InputSelectorView:
			mEquilizerButton.setChecked(false);
			showCustomServiceHideCoverFlow();
			showInputSelectorButton(true);
			showEqualizerButton(2, true);
			// Clear Button is not visible
			mDeleteSongQueueButton.setVisibility(View.GONE);
			if(mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(1, false);
			else
				setupSongQueueButtonVisibility(1, true);
			displayMusicServiceLogo(2, false);
			setCurrentSourceVisibility(107, false);
			setNothingPlayingVisibility(105, false);
			mInputSelectorButton.setChecked(true);
			mSongQueueButton.setChecked(false);
			break;
		case playbackView_EqualizerView:
			// Show the equalizer settings in the custom service layout
			if(mCustomServiceFragment != null)
				mCustomServiceFragment.setCustomServiceMonitor(5);
			mEquilizerButton.setChecked(true);
			mInputSelectorButton.setChecked(false);
			showCustomServiceHideCoverFlow();
			showInputSelectorButton(true);
			showEqualizerButton(3, true);
			// Clear Button is not visible
			mDeleteSongQueueButton.setVisibility(View.GONE);
			if(mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(2, false);
			else
				setupSongQueueButtonVisibility(2, true);
			displayMusicServiceLogo(3, false);
			setCurrentSourceVisibility(107, false);
			setNothingPlayingVisibility(105, false);
			mSongQueueButton.setChecked(false);
			mCustomServiceFragment.configureEquilizerUI();

			mCustomServiceLayout.setVisibility(View.VISIBLE);
			mCustomServiceFragment.ShowEqualizerLayoutHideSourceSelection();

			break;
		// The cover view unchecks all three toggles; the queue button is shown only while the song
		// list is non-empty.
		case playbackView_CoverView:
			mEquilizerButton.setChecked(false);
			mInputSelectorButton.setChecked(false);
			mSongQueueButton.setChecked(false);
			showEqualizerButton(4, true);
			showInputSelectorButton(true);
			// Show Clear Button if song queue is not empty...else don't show the clear button
			if(!mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(3, true);
			else
				setupSongQueueButtonVisibility(3, false);
			// Spotify shows its logo, the current source layout and the seek bar, and hides the
			// pager and queue.
			if(mCurrentSourceMode == sourceState_t.sourceState_Spotify)
			{
				displayMusicServiceLogo(4, true);
				setCurrentSourcePlayBackView();
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				mAlbumCoverPager.setVisibility(View.GONE);

				SetHideSeekBar(false);

				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
			}
			else if(mCurrentSourceMode == sourceState_t.sourceState_LineIn
					|| mCurrentSourceMode == sourceState_t.sourceState_Bluetooth)
			{
				// Line In and Bluetooth show the current source layout with no seek bar.
				setCurrentSourcePlayBackView();
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				mAlbumCoverPager.setVisibility(View.GONE);
				// So that seek bar is hidden in this source

				SetHideSeekBar(true);


				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
			}
			else if(mCurrentSourceMode == sourceState_t.sourceState_AllPlay)
			{
				// In AllPlay the logo reflects the service in the current item's id, and the pager
				// or nothing-playing overlay depends on the song list.
				setCurrentSourceVisibility(103, false);
				// getCurrentAirableMusicService parses the item's user data on each call; it
				// returns only tidal, qobuz, deezer or null, so the logo is visible only for those
				// three.
				if(getCurrentAirableMusicService() != null)
				{
					try{
						if(getCurrentAirableMusicService().equals("tidal"))
						{
							Picasso.with(mContext).load(R.drawable.airable_tidal_logo_vertical).into(mCurrentSourceLogo);
						} else{
							if(getCurrentAirableMusicService().equals("qobuz"))
							{
								Picasso.with(mContext).load(R.drawable.logo_qobuz_playback_view).into(mCurrentSourceLogo);
							}else if(getCurrentAirableMusicService().equals("deezer"))
							{
								Picasso.with(mContext).load(R.drawable.airable_deezer_logo_white_large).into(mCurrentSourceLogo);
							}

						}
						displayMusicServiceLogo(5, true);
					}
					catch(Exception e)
					{
						displayMusicServiceLogo(5, false);
					}
				}
				else
				{
					displayMusicServiceLogo(5, false);
				}
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
				PlayBackManagerPlayer selectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
				if(selectedPlayer != null)
				{
					// index of the item playing
					int indexPlaying = getIndexPlaying(selectedPlayer);

					// A non-empty list hides the overlay and shows the pager unless the
					// return-from-background window is open.
					if(!mPlaybackManager.getmSongList().isEmpty())
					{
						setNothingPlayingVisibility(106, false);
						// the cover flow stays hidden while returning from background mode
						if(!CustomAllPlayApplication.isReturningFromBackgroundModeDelay())
						{
							mAlbumCoverPager.setVisibility(View.VISIBLE);
						}
						try
						{
							// A playing entry with a non-empty channel is webradio and gets radio
							// text without a seek bar; a null entry or empty channel shows the
							// seek bar, and an index beyond the list throws and is only logged.
							if( mPlaybackManager.getmSongList().get(indexPlaying) != null
									&& mPlaybackManager.getmSongList().get(indexPlaying).getChannel() != null &&
									mPlaybackManager.getmSongList().get(indexPlaying).getChannel().length() > 0)
							{
								// This is webradio content
								SetHideSeekBar(true);
								HideRadioMetadataTextView(false);
							}
							else
							{
								SetHideSeekBar(false);
								HideRadioMetadataTextView(true);
							}
						}
						catch(Exception e)
						{
							CustomAppLog.Log("e","PlaybackFragment","setmCurrentPlayBackViewState Exception: " +e);
						}
					}
					else
					{
						// An empty list shows the nothing-playing overlay instead of the pager.
						mAlbumCoverPager.setVisibility(View.GONE);
						setNothingPlayingVisibility(107, true);
					}
				}
			}
			break;
	}
}
/**
 * Bluetooth with no item shows the bluetooth and mode strings; a channel item shows only the
 * channel name as centred text; any other item shows title and album; a null item outside
 * Bluetooth changes nothing.
 */
public void setSmallPlayerTextView(MediaItem mediaItem,sourceState_t source)
{
	// Setting the textViews first

	if(source.equals(sourceState_t.sourceState_Bluetooth))
	{
		ShowSmallPlayerAlbumTitleAndHideCentredText();
		if(mediaItem == null)
		{
			String songTitle = getResources().getString(R.string.bluetooth);
			String Album = getResources().getString(R.string.mode);
			mSmallPlayerSongTitle.setText(songTitle);
			mSmallPlayerAlbumTitle.setText(Album);
		}
		else
		{
			mSmallPlayerSongTitle.setText(mediaItem.getTitle());
			mSmallPlayerAlbumTitle.setText(mediaItem.getAlbum());
		}
	}
	else
	{
		if(mediaItem!= null && mediaItem.getChannel() != null &&
		mediaItem.getChannel().length() > 0)
		{
			// Webradio content: show the channel name as centred text
			HideSmallPlayerAlbumTitleAndShowCentredText();
			mSmallPlayerSongTitle.setText(mediaItem.getChannel());
			mSmallPlayerAlbumTitle.setText("");
			mSmallPlayerNothingPlayingTextView.setText(mediaItem.getChannel());
		}
		else
		{
			if(mediaItem != null)
			{
				ShowSmallPlayerAlbumTitleAndHideCentredText();
				mSmallPlayerSongTitle.setText(mediaItem.getTitle());
				mSmallPlayerAlbumTitle.setText(mediaItem.getAlbum());
			}
		}
	}
}// end of method
/**
 * Resets the time labels and seek bar with a placeholder max of 100; the play buttons are
 * unchecked only in AllPlay mode.
 */
private void setAllDisplayFieldsToDefault()
{
	// Reset The Elapsed Time And Song Duration Text Views
	mFullPlayerElapsedTime.setText("00:00");
	mFullPlayerSongDuration.setText("00:00");
	mFullPlayerProgressBar.setMax(100);
	mFullPlayerProgressBar.setProgress(0);
	if (mCurrentSourceMode == sourceState_t.sourceState_AllPlay)
	{
		// Toggle Play State To False
		mFullPlayerPausePlayButton.setChecked(false);
		((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setChecked(false);
	}
}


    /**
     * Ignored before onCreateView finishes and during a user page drag. A pending source-mode
     * change is consumed once and redraws the current mode; the volume list is refreshed when
     * empty or when the activity flags a player or zone change. With no selected player the
     * default view is applied once.
     */
    @Override
    public void onPlayerChanged() {
        final FragmentActivity activity = getActivity();
        if (this.isAdded() && activity != null) {

                if ((this.isPlaybackFragmentInitizialized) && (!mUserScrollChange)) {



                    if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {

                        if (CustomAllPlayApplication.getmSourceModeChanged())
                        {
                            // The flag is cleared before the redraw so the same change is not
                            // handled twice.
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
                        if (CustomAllPlayApplication.isFirstApplicationStart())
                        {
                            isFirstStart = true;
                        }

                        // On the first start while the Airable content fragment is showing, the
                        // player drawer is expanded after 2000 ms; the first-start flag is cleared
                        // only in that case, and & evaluates both sides.
                        if ((((SkideevActivity) this.mActivity).getmCurrentContentFragmentTag().contains(AirableFragment.TAG)) & isFirstStart)
                        {
                            CustomAllPlayApplication.setFirstApplicationStart(false);
                            if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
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
                        // isDefaultPlayBack keeps this from running on every later callback
                        // without a player.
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


    /**
     * Copies the zone's players and the master volume range and level into the activity's volume
     * fragment; without a player an empty adapter is installed. Any exception is swallowed.
     */
    public void setVolumeFragmentData()
    {
        if (mPlaybackManager != null) {
            try
            {
                if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    ((SkideevActivity) this.mActivity).mVolumeFragment.ShowFullVolumeHideSmallVolume();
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

                    if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mMasterVolumeSeekBar.setMax(this.mPlaybackManager.getCurrentSelectedPlayer().getMaxVolume());
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mMasterVolumeSeekBar.setProgress(this.mPlaybackManager.getCurrentSelectedPlayer().getVolume());

                        ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setMax(this.mPlaybackManager.getCurrentSelectedPlayer().getMaxVolume());
                        ((SkideevActivity) this.mActivity).mVolumeFragment.mSmallMasterVolumeSeekBar.setProgress(this.mPlaybackManager.getCurrentSelectedPlayer().getVolume());
                    }
                } else {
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
     * The item's user data must be JSON with an "id"; the id is checked for tidal, then qobuz,
     * then deezer, so an id containing both "deezer" and "tidal" gives "tidal". Parsing failures
     * give null.
     */
    private  String getCurrentAirableMusicService()
    {
        if (mPlaybackManager != null ) {
            if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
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
     * The first argument is only logged to tell callers apart.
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
     * Lays out an AllPlay item: radio or track comes from the player's current item, or from the
     * song list when the player has none; then duration and small player text from the list entry,
     * view state, enabled controls and radio metadata. An empty list shows the default view.
     */
    public void UpdateFullPlayerAndSmallPlayerUI(int theInvoker, PlayBackManagerPlayer aSelectedPlayer) {
        CustomAppLog.Log("e", "PlaybackFragment", "UpdateFullPlayerAndSmallPlayerUI:" + theInvoker);
        if (!this.mPlaybackManager.getmSongList().isEmpty()) {
            if (aSelectedPlayer.getCurrentItem() != null) {
                if (aSelectedPlayer.getCurrentItem().getChannel() != null) {
                    try {
                        // A non-empty channel is webradio: the radio tower replaces shuffle and
                        // repeat, the seek bar hides, and the small player shows only the title.
                        if (aSelectedPlayer.getCurrentItem().getChannel().length() > 0) {
                            ShowRadioTowerHideShuffleAndRepeat();
                            setRadioMetaDataTextView();
                            SetHideSeekBar(true);
                            ShowOnlyTitleInSmallPlayerData();

                            if (haveRadioMetadata) {
                                haveRadioMetadata = false;


                                int theIndexPlaying = getIndexPlaying(aSelectedPlayer);
                                // The cached list entry still has an empty channel while the
                                // player reports one, so the playlist is requested again around
                                // the playing index.
                                if ((mPlaybackManager.getmSongList() != null) && (!mPlaybackManager.getmSongList().isEmpty()) && (mPlaybackManager.getmSongList().get(theIndexPlaying) != null) && (mPlaybackManager.getmSongList().get(theIndexPlaying).getChannel() != null) && (mPlaybackManager.getmSongList().get(theIndexPlaying).getChannel().length() == 0)) {
                                    aSelectedPlayer.requestPlaylist(50, theIndexPlaying);
                                }
                            }
                        } else if (aSelectedPlayer.getCurrentItem().getChannel().length() == 0) {
                            // A track sets haveRadioMetadata so that the next radio item triggers
                            // the check above.
                            haveRadioMetadata = true;
                            ShowShuffleAndRepeatHideRadioTower();
                            SetHideSeekBar(false);
                            HideRadioMetadataTextView(true);
                            ShowSmallPlayerAlbumTitleAndHideCentredText();

                        }
                    } catch (Exception ex) {
                        // Any exception while reading the channel treats the item as a track.
                        haveRadioMetadata = true;
                        ShowShuffleAndRepeatHideRadioTower();
                        SetHideSeekBar(false);
                        HideRadioMetadataTextView(true);
                        ShowSmallPlayerAlbumTitleAndHideCentredText();

                    }
                }
            } else {
                if (!this.mPlaybackManager.getmSongList().isEmpty()) {


                    // Without a player current item the decision falls back to the song list entry
                    // at the playing index.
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
            // The entry is read only when the index is below the list size, so an index of 5 with
            // 3 entries skips the duration update.
            int theIndexPlaying = getIndexPlaying(aSelectedPlayer);
            CustomAppLog.Log("e", "PlaybackFragment requested playlist", "theIndexPlayinPosition: " + theIndexPlaying + ", SongQueueSize: " + mPlaybackManager.getmSongList().size());
            if ((!this.mPlaybackManager.getmSongList().isEmpty()) && (theIndexPlaying < this.mPlaybackManager.getmSongList().size())) {
                if (this.mPlaybackManager.getmSongList().get(theIndexPlaying) != null) {
                    int theSongDuration = this.mPlaybackManager.getmSongList().get(theIndexPlaying).getDuration();
                    mFullPlayerSongDuration.setText(formatTimeFromMilliseconds(theSongDuration));
                    // The seek bar max is the item duration, the same unit setPlayerInfo uses for
                    // progress.
                    mFullPlayerProgressBar.setMax(theSongDuration);
                    setSmallPlayerTextView(this.mPlaybackManager.getmSongList().get(theIndexPlaying), PlayBackManager.sourceState_t.sourceState_AllPlay);

                }
            }
            // Visibility is reapplied before the loader is hidden and the controls enabled, so the
            // pager is in place when it appears.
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
     * Lays out the Spotify, Bluetooth and Line In modes from the zone playlist's current item;
     * with no player, zone or item it does nothing.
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

                // Spotify shows title, artist and album, duration and seek bar, and its cover and
                // logo.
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
                    // With no cover URL yet the source-mode-changed flag is raised and the method
                    // returns before the view state and logo, so a later onPlayerChanged lays the
                    // view out again.
                    if(theCurrentSourceCover.equals("")){
                        // No cover yet: flag the source mode as changed so the view is refreshed later
                        CustomAllPlayApplication.setmSourceModeChanged(101f,true);
                        return;
                    }
                    else {
                        updateSpotifyImageCoversAndBlur(theCurrentSourceCover);
                        setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
                    }
                    Picasso.with(mContext).load(R.drawable.spotify_logo_cover).into(mCurrentSourceLogo);

                } else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {
                    CustomAppLog.Log("i", PlaybackFragment.TAG + " SourceMode", "UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData, Setting Bluetooth mode");
                    setCurrentSourcePlayBackView();
                    SetNextAndPreviousButtonEnabled(true);
                    ShowShuffleAndRepeatHideRadioTower();
                    SetLoopAndShuffleEnabled(false);
                    displayMusicServiceLogo(8, false);


                    // Track data is used only when title, artist and album are all non-empty;
                    // otherwise a generic Bluetooth label is shown.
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
                    // Bluetooth uses fixed cover drawables and the nothing-playing blur.
                    mCurrentSourceImageView.setImageResource(R.drawable.bluetooth_cover);
                    mSmallPlayerAlbumCover.setImageResource(R.drawable.bluetooth_cover_small);
                    displayMusicServiceLogo(9, false);
                    bluringAlbumCover(5, "drawable://2131165552", 0);
                    setmCurrentPlayBackViewState(mCurrentPlayBackViewState);


                } else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn) {
                    // Line In disables next, previous, loop and shuffle and shows only a mode
                    // label.
                    CustomAppLog.Log("i", PlaybackFragment.TAG + " SourceMode", "UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData, Setting Line In mode");
                    HideLoadingViewPager();
                    setCurrentSourcePlayBackView();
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

	/**
	 * Spotify covers: a cached bitmap is shown directly; otherwise it is loaded, and a completed
	 * load is only applied while still in Spotify mode and when the current item's thumbnail is
	 * empty or equals this URL, so a late load for an older track is dropped. The small cover and
	 * background use fixed Spotify drawables.
	 */
	private void updateSpotifyImageCoversAndBlur(final String aCurrentSourceCoverURL) {

		if (mBluringTask != null) {
			mBluringTask.cancel(true);
		}

		if (mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
			CustomAppLog.Log("e", "SpotifyModePlaybackView", "updateSpotifyImageCoversAndBlur: Cover is in cache");

			Bitmap lCoverImage = mViewPagerImageCache.get(aCurrentSourceCoverURL);
			mCurrentSourceImageView.setImageBitmap(lCoverImage);
			if (mBluringTask != null) {
				mBluringTask.cancel(true);
			}
			mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
			mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);

		} else {			
			CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "updateSpotifyImageCoversAndBlur: Cover not in cache");

			// An empty URI shows the white Spotify cover; images are decoded as RGB_565 at exact
			// scale.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.spotify_cover_white)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			mImageLoader.loadImage(aCurrentSourceCoverURL, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingStarted");

					// Placeholders go in while the load runs; the background is reset only when
					// the URL is not yet cached.
					mCurrentSourceImageView.setImageResource(R.drawable.spotify_cover_white);
					mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
					if (mBluringTask != null) {
						mBluringTask.cancel(true);
					}
					if (!mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {

						mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
					}

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingFailed");

					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
						mCurrentSourceImageView.setImageResource(R.drawable.spotify_cover_white);
						mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
						mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
					}

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete");
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
						String lImageUrl = "";

						try {
							lImageUrl = mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getThumbnailUrl();
						} catch (Exception lE) {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Exception: " + lE);
						}
						if (lImageUrl.length() == 0) {
							CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl null");
							// Caching happens on success, so the next visit to the same cover uses
							// the cached branch.
							putImageInCache(aCurrentSourceCoverURL, loadedImage);

							mCurrentSourceImageView.setImageBitmap(loadedImage);

							mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}

							mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
						} else if (lImageUrl.equals(aCurrentSourceCoverURL)) {
							CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl equal to The executed one");
							putImageInCache(aCurrentSourceCoverURL, loadedImage);

							mCurrentSourceImageView.setImageBitmap(loadedImage);

							mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}

							mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
						} else {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl not equal to The executed one: do nothing");
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingCancelled");
				}
			});

		}
	}

	/**
	 * Sets the blurred background: an empty URL shows the no-cover blur, the fixed drawable string
	 * the nothing-playing blur, Spotify or an uncached URL loads and then blurs, and a cached
	 * cover reuses its blurred bitmap or blurs the cached original. methodNumber and cachePosition
	 * are only logged.
	 */
	private void bluringAlbumCover(int methodNumber, String theCurrentSourceCover, int cachePosition) {

		CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "Start Canceling Last Blur and image loader");

		if (mBluringTask != null) {

			mBluringTask.cancel(true);

			CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "end Canceling Last Blur and image loader");

		}

		CustomAppLog.Log("i", "PlaybackFragment SourceMode", "bluringAlbumCover: " + methodNumber + "URL: " + theCurrentSourceCover);
		CustomAppLog.Log("e", "Blurring", "bluringAlbumCover method start , method number: " + methodNumber);

		// theCurrentSourceCover must be non-null; only an empty string is treated as no cover.
		if (theCurrentSourceCover.length() == 0) {
			mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
		} else if (theCurrentSourceCover.equals("drawable://2131165552")) {
			CustomAppLog.Log("i", "PlaybackFragment Bluring Task", "bluring Default AlbumCover" + methodNumber);

			if (mBluringTask != null) {

				mBluringTask.cancel(true);

			}

			mAlbumCover.setImageResource(R.drawable.notthing_playing_blured);

		} else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify) || !mViewPagerImageCache.containsKey(theCurrentSourceCover)) {

			CustomAppLog.Log("i", "PlaybackFragment Bluring Task", "bluringAlbumCover: " + methodNumber + "URL: " + theCurrentSourceCover);

			// The loaded image is decoded as RGB_565 at exact scale with a 500 ms fade.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_album_cover_default)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(500)).build();

			mImageLoader.loadImage(theCurrentSourceCover, options, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingCancelled");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					// Results are only applied in AllPlay mode and when the current item's
					// thumbnail is empty or equals this URL, so a load for an earlier track does
					// not replace the newer background.
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {

						CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "onLoadingComplete AllPlay Blurring AlbumCover");
						String lImageUrl = "";
						try {
							lImageUrl = mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getThumbnailUrl();
						} catch (Exception lE) {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "AllPlay Blur onLoadingComplete: Exception: " + lE);
						}
						if (lImageUrl.length() == 0) {
							CustomAppLog.Log("i", "AllPlayBlurPlaybackView",
																							"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl is empty so use the Parameters ImageUrl and its bitmap result: "
																									+ "put image in cache and start blurring");

							putImageInCache(theCurrentSourceCover, loadedImage);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}
							// The previous task is cancelled first so only one blur writes to
							// mAlbumCover.
							mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, DEFAULTBLURRADIUS, theCurrentSourceCover).execute(loadedImage);
						} else if (lImageUrl.equals(theCurrentSourceCover)) {

																							CustomAppLog.Log("i", "AllPlayBlurPlaybackView",
																															"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl is equal to The executed one:"
																																	+ " put image in cache and start blurring");

							putImageInCache(theCurrentSourceCover, loadedImage);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}
							mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, DEFAULTBLURRADIUS, theCurrentSourceCover).execute(loadedImage);
						} else {

																							CustomAppLog.Log("e", "AllPlayBlurPlaybackView",
																															"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl not equal to The executed one: do nothing");

						}

					} else {

						CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "onLoadingComplete not AllPlay Mode so do nothing");

					}

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
						CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingFailed Blurring Task" + failReason);
						mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
					}
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Only the first load start after the fragment is created puts the no-cover
					// blur in place.
					if (didBlurAtAppStart) {
						didBlurAtAppStart = false;
						CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingStarted ");
						mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
					}
				}
			});

		} else {

			CustomAppLog.Log("e", "PlaybackFragment Bluring Task", "bluringAlbumCover using cache at: " + cachePosition + ", cache size: " + mViewPagerImageCache.size()
					+ " Method number: " + methodNumber);

			if (mBluringTask != null) {

				mBluringTask.cancel(true);

			}

			// A cached blurred bitmap avoids running the blur again for a cover already seen.
			if (mBluredImageCache.containsKey(theCurrentSourceCover)) {
				CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "Cover is in cache and blured image in cache");

				Bitmap lCoverImage = mBluredImageCache.get(theCurrentSourceCover);
				mAlbumCover.setImageBitmap(lCoverImage);
			} else {
				mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, DEFAULTBLURRADIUS, theCurrentSourceCover).execute(mViewPagerImageCache.get(theCurrentSourceCover));
			}

		}

	}

	// Blurring Code Ends Here

	// ////////////////////////////////////////////////////////////////////////////////////////////////

	// Full Player Code Start Here

	// Text Visibility Code Bloc Start
	private void ShowSmallPlayerAlbumTitleAndHideCentredText() {
		// Title and album visible, centred text hidden; used for tracks, Spotify and Bluetooth.
		mSmallPlayerSongTitle.setVisibility(View.VISIBLE);
		mSmallPlayerAlbumTitle.setVisibility(View.VISIBLE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.GONE);

	}

	private void ShowOnlyTitleInSmallPlayerData() {
		// Title only, used for radio channels.
		mSmallPlayerSongTitle.setVisibility(View.VISIBLE);
		mSmallPlayerAlbumTitle.setVisibility(View.GONE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.GONE);

	}

	private void HideSmallPlayerAlbumTitleAndShowCentredText() {
		// Centred text only, used for nothing playing and Line In.
		mSmallPlayerSongTitle.setVisibility(View.GONE);
		mSmallPlayerAlbumTitle.setVisibility(View.GONE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.VISIBLE);

	}

	/**
	 * The overlay and control re-enable happen only in the cover view; the queue button, pager,
	 * queue panel and delete button are hidden in every view.
	 */
	private void HideFullPlayerData() {

		if (mCurrentPlayBackViewState.equals(playbackViewState_t.playbackView_CoverView)) {
			setNothingPlayingVisibility(110, true);
			setCurrentSourceVisibility(110, false);
			SetNextAndPreviousButtonEnabled(true);
			SetLoopAndShuffleEnabled(true);
		}

		showInputSelectorButton(true);
		setupSongQueueButtonVisibility(4, false);
		mAlbumCoverPager.setVisibility(View.GONE);
		mSongQueueLayout.setVisibility(View.GONE);
		mDeleteSongQueueButton.setVisibility(View.GONE);

	}

	/**
	 * The method number only identifies the caller in the log.
	 */
	private void setNothingPlayingVisibility(int methodNumber, boolean setVisibility) {

		CustomAppLog.Log("i", "PlaybackFragment NothingPlaying", "setNothingPlayingVisibility: " + setVisibility + " Method Number: " + methodNumber);

		if (setVisibility) {

			mNothingToPlayRelativeLayout.setVisibility(View.VISIBLE);

		} else {

			mNothingToPlayRelativeLayout.setVisibility(View.GONE);

		}

	}

	/**
	 * All four current source views switch together; the number is only logged.
	 */
	private void setCurrentSourceVisibility(int methodNumber, boolean setVisibility) {

		CustomAppLog.Log("i", "PlaybackFragment NothingPlaying", "set Current Source Visibility: " + setVisibility + " Method Number: " + methodNumber);

		if (setVisibility) {

			mCurrentSourceSongTitle.setVisibility(View.VISIBLE);
			mCurrentSourceArtistName.setVisibility(View.VISIBLE);
			mCurrentSourceRelativeLayout.setVisibility(View.VISIBLE);
			mCurrentSourceImageView.setVisibility(View.VISIBLE);

		} else {

			mCurrentSourceSongTitle.setVisibility(View.GONE);
			mCurrentSourceArtistName.setVisibility(View.GONE);
			mCurrentSourceRelativeLayout.setVisibility(View.GONE);
			mCurrentSourceImageView.setVisibility(View.GONE);

		}

	}

	// Full Player Code End Here

	// ////////////////////////////////////////////////////////////////////////////////////

	private void setDefaultPlayBackView() {

		// Moves out of the queue view first, since an empty queue has nothing to show there.
		CustomAppLog.Log("i", "PlaybackFragment", "set Default PlayBack View");

		// when fragment start song queue mode is not showed
		if (mCurrentPlayBackViewState.equals(playbackViewState_t.playbackView_SongQueueView)) {

			setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);

		}

		// AllPlay with nothing playing: placeholder text and images, reset time labels,
		// nothing-playing blur, then setupInformation registers the monitor again when a player
		// exists.
		if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
			mSmallPlayerNothingPlayingTextView.setText(getResources().getString(R.string.nothing_playing));
			SetHideSeekBar(true);
			ShowShuffleAndRepeatHideRadioTower();
			HideFullPlayerData();
			HideSmallPlayerAlbumTitleAndShowCentredText();

			Picasso.with(mContext).load("android.resource://com.jalravan.allplay.application/2131165552").into(mNothingPlayingImageView);

			mViewPagerLoader.setVisibility(View.GONE);
			mRadioMetaDataTextView.setText("");
			mFullPlayerProgressBar.setProgress(0);
			mFullPlayerElapsedTime.setText("00:00");
			mFullPlayerSongDuration.setText("00:00");
			mFullPlayerProgressBar.setActivated(true);

			String drawablePath = "drawable://2131165542";

			LoadSmallPlayerImageCover(2, drawablePath, mSmallPlayerAlbumCover);

			CustomAppLog.Log("i", "PlaybackFragment", "Setting Nothing to play blur");
			bluringAlbumCover(7, "drawable://2131165552", 0);

			setupInformation();

		} else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify || mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn
				|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {

			// Other sources use their own layout even with no queue.
			setCurrentSourcePlayBackView();
		}

	}

	// View Changing
	private void setCurrentSourcePlayBackView() {

		// Shared layout for Spotify, Bluetooth and Line In: only Spotify shows the seek bar and
		// logo; the small player shows title and album for Spotify and Bluetooth and centred text
		// for Line In.
		setNothingPlayingVisibility(101, false);

		if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify) {
			SetHideSeekBar(false);
			HideRadioMetadataTextView(true);
			displayMusicServiceLogo(11, true);

			ShowSmallPlayerAlbumTitleAndHideCentredText();

		} else {
			HideRadioMetadataTextView(true);

			SetHideSeekBar(true);

			if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn) {
				displayMusicServiceLogo(12, false);

				HideSmallPlayerAlbumTitleAndShowCentredText();
			} else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {
				displayMusicServiceLogo(13, false);

				ShowSmallPlayerAlbumTitleAndHideCentredText();
			}

		}

		// The queue button is unchecked without firing its listener, then shown unless a Deezer
		// flow is found.
		mSongQueueButton.setCheckedWithoutPropagateNewState(false);

		setupSongQueueButtonVisibility(4, true);

		mViewPagerLoader.setVisibility(View.GONE);
		mAlbumCoverPager.setVisibility(View.GONE);
		mSongQueueLayout.setVisibility(View.GONE);
		mDeleteSongQueueButton.setVisibility(View.GONE);

		setCurrentSourceVisibility(100, true);
	}

    //FullPlayer Sequence
    public void notifyViewPagerDataSetchanged() {

        // Reuses the attached adapter or attaches a new one; in AllPlay cover view with queue and
        // selector unchecked it hides the current source views and shows the spinner until
        // HideLoadingViewPager runs.
        CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager", "notifyViewPagerDataSetchanged");

        if (getActivity() instanceof SkideevActivity) {

            AlbumCoverViewPagerAdapter adapter = (AlbumCoverViewPagerAdapter) mAlbumCoverPager.getAdapter();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                mViewPagerAdapter = new AlbumCoverViewPagerAdapter(mActivity, this);
                mAlbumCoverPager.setAdapter(mViewPagerAdapter);
            }

            if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay && !mSongQueueButton.isChecked() && !mInputSelectorButton.isChecked()) {
                setCurrentSourceVisibility(104, false);
                // show the loading bar
                ShowLoadingViewPager();
            }
        }
    }

    private void notifyRecyclerViewDataSetChanged() {

        // The adapter is handed the manager's current song list before being told to redraw.
        SongQueueRecyclerAdapter songQueueAdapter = (SongQueueRecyclerAdapter) mSongQueueFragment.mSongQueueRecyclerView.getAdapter();
        if (songQueueAdapter != null) {
            songQueueAdapter.setmData(mPlaybackManager.getmSongList());
            songQueueAdapter.notifyDataSetChanged();
        }
    }

    private void ShowLoadingViewPager() {
        // Only the cover view swaps the pager for the spinner.
        if (mCurrentPlayBackViewState == playbackViewState_t.playbackView_CoverView) {
            CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "ShowLoadingViewPager Function Called");
            mAlbumCoverPager.setVisibility(View.GONE);
            mViewPagerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void HideLoadingViewPager() {
        // While the return-from-background window is open the spinner stays and the pager stays
        // hidden.
        if (CustomAllPlayApplication.isReturningFromBackgroundModeDelay()) return;

        if (mCurrentPlayBackViewState == playbackViewState_t.playbackView_CoverView) {
            CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "HideLoadingViewPager Function Called");
            mAlbumCoverPager.setVisibility(View.VISIBLE);
            mViewPagerLoader.setVisibility(View.GONE);
        }
    }

    public void initViewPagerData() {
        // Attaches the adapter created in onCreateView.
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
        // Integer division drops partial seconds, so 1999 counts as 1 s. For example 3725000 gives
        // "1:02:05", 125000 gives "02:05" and 9000 gives "00:09"; Locale.UK keeps ASCII digits
        // whatever the device language.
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
        // Seek bar, both time labels and their layout share one visibility.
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

    /**
     * Enabling in a Deezer flow disables previous on both players and enables next only when the
     * queue belongs to this user; otherwise all four are enabled. Disabling turns all four off.
     */
    private void SetNextAndPreviousButtonEnabled(boolean set) {
        if (set) {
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


    /**
     * Disabling also resets both images to their plain drawables; enabling leaves the images to
     * settingLoopButton and settingShuffleButton.
     */
    private void SetLoopAndShuffleEnabled(boolean set) {
        if (set) {
            mFullPlayerLoopButton.setEnabled(true);
            mFullPlayerShuffleButton.setEnabled(true);
        } else if (!set) {
            mFullPlayerLoopButton.setImageResource(R.drawable.skideev_full_player_loop_button);
            mFullPlayerShuffleButton.setImageResource(R.drawable.skideev_full_player_shuffle_button);
            mFullPlayerLoopButton.setEnabled(false);
            mFullPlayerShuffleButton.setEnabled(false);
        }
    }


    @Override
    public void onSourceChanged(String aSource) {

        // Source names must match exactly; an unmatched name leaves the mode unchanged, and
        // AllPlay also resyncs the pager and covers.
        CustomAppLog.Log("i", "PlaybackFragment SourceMode", "on Source Changed: ");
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

    /**
     * The current item's content source picks the mode by substring, checked as spotify, then
     * bluetooth, then linein, anything else giving AllPlay; both the manager and this fragment are
     * updated. Without a player or zone nothing changes, and any exception falls back to AllPlay.
     */
    public void checkAudioSource() {
        try {
            if (mPlaybackManager.getCurrentSelectedPlayer() != null && mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

                if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem() != null) {

                    String mediaUri = mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem().getContentSource();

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
        // With no activity there is no UI thread to post to, so the change is dropped.
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // State changes are ignored while a new media list is being requested to play.
                if (!(getActivity() instanceof SkideevActivity) || CustomAllPlayApplication.isRequestingPlayMediaList()) {
                    return;
                }

                CustomAppLog.Log("i", "PlaybackFragment", "onZonePlayerStateChanged");

                final PlayBackManagerPlayer currentSelectedManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                if (currentSelectedManagerPlayer == null)
                        return;

                // Buffering starts the 12 s connection timeout only when none is pending, so
                // repeated buffering states do not push it back.
                if (newState == PlayerState.TRANSITIONING || newState == PlayerState.BUFFERING) {
                    if (!checkConnectionProblemTimeOutStarted()) {
                        cancelConnectionProblemTimeOut();
                        startConnectionProblemTimeOut();
                    }
                    ShowBuffering();
                    mFullPlayerProgressBar.setEnabled(false);
                } else if (newState == PlayerState.PLAYING || newState == PlayerState.PAUSED || newState == PlayerState.STOPPED) {
                    // A settled state ends both timers, shows the real play button state and
                    // re-enables seeking.
                    cancelConnectionProblemTimeOut();
                    cancelforceSpotifyToDisableBuffering();

                    setupPlayerStateView(1, newState);
                    mFullPlayerProgressBar.setEnabled(true);
                    HideBuffering();
                    if (currentSelectedManagerPlayer != null) {
                        int indexPlaying = currentSelectedManagerPlayer.getIndexPlaying();
                        // When the playing index was marked as failed, its mark is removed and the
                        // queue redrawn.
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

                // Spotify redraws from the source data on every state change.
                if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
                    // Reflect source mode update
                    mLastSourceMode = mCurrentSourceMode;
                    UpdateFullPlayerAndSmallPlayerUIWithCurrentSourceData();
                    return;

                } else {
                    try {
                        int indexPlaying = getIndexPlaying(currentSelectedManagerPlayer);
                        // A new playing index clears the radio text, requests the playlist around
                        // that index, then scrolls the queue and jumps the pager.
                        if (mPreviousTrackPosittion != indexPlaying) {
                            mPreviousTrackPosittion = indexPlaying;
                            mRadioMetaDataTextView.setText("");
                            currentSelectedManagerPlayer.requestPlaylist(52, indexPlaying);
                            // The clamp applies to the scroll and pager only; requestPlaylist has
                            // already received the original index, for example 7 with 5 entries
                            // scrolls to 4.
                            if (indexPlaying > mPlaybackManager.getmSongList().size() - 1) {
                                indexPlaying = mPlaybackManager.getmSongList().size() - 1;
                            }
                            RecyclerViewScrollToItem(130, indexPlaying);
                            ViewPagerSetItem(2, indexPlaying);

                            UpdateFullPlayerAndSmallPlayerUI(106, currentSelectedManagerPlayer);

                            if (!(mPlaybackManager.getmSongList().isEmpty())) {
                                if (mPlaybackManager.getmSongList().get(indexPlaying) != null) {
                                    int duration = mPlaybackManager.getmSongList().get(indexPlaying).getDuration();
                                    mFullPlayerSongDuration.setText(formatTimeFromMilliseconds(duration));
                                }
                            }

                        } else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
                            // In AllPlay a STOPPED state on the same track redraws the player
                            // views.
                            if (newState == PlayerState.STOPPED) {
                                UpdateFullPlayerAndSmallPlayerUI(107, currentSelectedManagerPlayer);
                            }
                        } else if (mLastSourceMode != mCurrentSourceMode) {
                            // Reflect source mode update
                            mLastSourceMode = mCurrentSourceMode;
                            // A source change is handed to the next onPlayerChanged through the
                            // application flag.
                            CustomAllPlayApplication.setmSourceModeChanged(108f, true);
                        } else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Bluetooth) ||
                            mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_LineIn)) {
                            CustomAllPlayApplication.setmSourceModeChanged(105f, true);
                        }
                    } catch (Exception e) {
                        // Any exception ends this update quietly.
                        return;
                    }
                }
            }
        });
    }

    /**
     * Syncs both play buttons to the zone state; buffering and transitioning leave them as they
     * are, and the first argument is only logged.
     */
    public void setupPlayerStateView(int viewOnly, PlayerState playerState) {

        CustomAppLog.Log("i", "PlaybackFragment", "setupPlayerStateView: " + viewOnly);

        if (mFullPlayerPausePlayButton == null) {
            mFullPlayerPausePlayButton = (CheckablePlayPauseButton) mViewRoot.findViewById(R.id.Play_Full_Player);
            mFullPlayerPausePlayButton.setOnClickListener(this);
        }

        if (playerState == PlayerState.PLAYING) {
            HideBuffering();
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


        // The playlist size is read on the callback thread before switching threads.
        CustomAppLog.Log("e", "PlaybackFragment requested playlist", "onZonePlaylistChanged: Playlist Size: " + playList.size());

        try {

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if ((getActivity() instanceof SkideevActivity)) {
                        // Error marks refer to the old list, so they are cleared before the list
                        // is replaced.
                        clearErrorArray();
                        ArrayList<MediaItem> songList = new ArrayList<MediaItem>();

                        // The list is filled with nulls, one per playlist item, so the pager and
                        // queue have the right count until requestPlaylist supplies the items.
                        for (int i = 0; i < playList.size(); i++) {
                            songList.add(null);
                        }

                        mPlaybackManager.setmSongList(songList);
                        CustomAppLog.Log("i", "PlaybackFragment requested playlist", "onZonePlaylistChanged: SongList Size: " + mPlaybackManager.getmSongList().size());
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

	/**
	 * Cuts the fields out by position: "MediaID:7/ServerID:s1/File:f/ServerFolderID:42;" gives
	 * MediaID 7, ServerID s1 and ServerFolderID 42 with its last character dropped. Keys put
	 * before a failing substring stay in the map.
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
			udn = udn.substring(0, udn.length()-1);
			CustomAppLog.Log("i", "PlaybackFragment_Dms_Track_Popup", "thServerFolderID: "+udn);
			serverDataMap.put("ServerFolderID", udn);
		}catch(Exception e){
			CustomAppLog.Log("e", "PlaybackFragment_Dms_Track_Popup", "Substring EXCEPTION: "+e);
		}
		return serverDataMap;
	}

	/**
	 * Splits on "/" then ":", keeping only pairs with exactly one colon;
	 * "MediaID:7/ServerID:uuid-ab/ServerFolderID:9" gives MediaID 7, ServerID uuid:ab after the
	 * prefix rewrite, and ServerFolderID 9. A value holding its own colon is skipped, and missing
	 * MediaID or ServerFolderID are taken from getServerData.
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
			if (theResultMap.containsKey("ServerID"))
				theResultMap.put("ServerID", theResultMap.get("ServerID").replace("uuid-", "uuid:"));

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
	
	
	/**
	 * Removes one item at index on the player, passing the queue adapter's focused item; nothing
	 * happens while a playlist request is in flight, and afterwards the pager and queue are
	 * redrawn.
	 */
	public void deleteTrack(final int index){
		if(mPlaybackManager.getCurrentSelectedPlayer()!=null&&mPlaybackManager.getCurrentSelectedPlayer().getZone()!=null &&
				mPlaybackManager.getmSongList()!=null){
			final SongQueueRecyclerAdapter theAdapter = (SongQueueRecyclerAdapter) mSongQueueFragment.mSongQueueRecyclerView.getAdapter();
			if(!CustomAllPlayApplication.isRequestingPlaylist()){
				mPlaybackManager.getCurrentSelectedPlayer().removeMediaItems(index, 1, theAdapter.focusedItem);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onZonePlaybackError(Zone aZone, final int index, final com.qualcomm.qce.allplay.controllersdk.Error reason, final String description) {
		// The timeout is cancelled first since an error ends the buffering that started it.
		cancelConnectionProblemTimeOut();
		// Records each failing index once, on the main thread, even if the fragment is detached
		// and no popup follows.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Each failing index is recorded once on the main thread, whether or not a popup
				// follows.
				if(!mPlayBackErrorSongListIndex.contains(index))
				mPlayBackErrorSongListIndex.add(index);
			}
		});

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

					// The error popup appears only when the player reports an Airable connection
					// error; the zone is stopped first.
					if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null && CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().hasPlaylistAirableConnectionError())
					{
						CustomAppLog.Log("e", "PlaybackFragment_timestamp_error", " onZonePlaybackError has PlaylistAirableConnectionError ");
						try{
							CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone().stop();
						}catch(Exception ioException){
						}
						
						// A synthetic reply is built with "playbackmanager.error" at id positions
						// 0, 1 and 2 and the error texts from resources.
						final ArrayList<String> stringsAsIdList = new ArrayList<String>();
						stringsAsIdList.add("playbackmanager.error");
						stringsAsIdList.add("playbackmanager.error");
						stringsAsIdList.add("playbackmanager.error");

						PlayBackManagerPlayer thePlayer=CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
						String tempUserData=thePlayer.getZone().getPlaylist().getUserData();
						int indexPlaying=thePlayer.getIndexPlaying();
						CustomAppLog.Log("i", "PlaybackFragment_timestamp_error", " Playlist User Data JSON : "+tempUserData);
						
						String theParentUrlName;
						// The reply URL is the playlist user data's "parenturl"; parse failures
						// leave it empty.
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

						// The popup object is created once; later errors show its dialog again
						// only when it is not already showing.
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

	public void cancelConnectionProblemTimeOut(){
		if(mConnectionProblemTimeOutHandler!=null){
			// Removing every message and callback drops both the marker and the pending popup
			// runnable.
			mConnectionProblemTimeOutHandler.removeMessages(1);
			mConnectionProblemTimeOutHandler.removeCallbacksAndMessages(null);
		}
	}

	private boolean checkConnectionProblemTimeOutStarted(){
		// hasMessages(1) is true from startConnectionProblemTimeOut until the delayed marker is
		// delivered or cancelled.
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
		
		// A Handler is created here only if the field was cleared.
		mConnectionProblemTimeOutHandler.sendEmptyMessageDelayed(1, 12000);
		// The marker stays queued as long as the popup is pending. The connection-problem popup
		// appears 12000 ms (12 s) after the start unless cancelled first.
		mConnectionProblemTimeOutHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				connectionProblemPopUp();
			}
		},12000);
	}

	/**
	 * After 10000 ms seeks the selected player to its zone position plus one and cancels the
	 * connection timeout; message 1 marks it pending.
	 */
	private void forceSpotifyToDisableBuffering(){
		if(mforceSpotifyToDisableBufferingHandler==null)
			mforceSpotifyToDisableBufferingHandler = new Handler();
		
		mforceSpotifyToDisableBufferingHandler.sendEmptyMessage(1); 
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

	/**
	 * Clears the pending seek along with every other message on that handler.
	 */
	private void cancelforceSpotifyToDisableBuffering(){
		CustomAppLog.Log("e", "PlaybackFragment SourceMode", "cancel force Spotify To Disable Buffering");
		if(mforceSpotifyToDisableBufferingHandler!=null){
			mforceSpotifyToDisableBufferingHandler.removeMessages(1);
			mforceSpotifyToDisableBufferingHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * True only when the UPnP processor returns a device for the UDN; any exception counts as
	 * unavailable.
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
	 * The zone playlist index, with -1, a missing zone or an exception all turned into 0, so
	 * callers can index the song list directly but cannot tell unknown from the first item.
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
	 * Only in AllPlay, when the playing entry is loaded and has a non-empty channel: loop becomes
	 * ONE and shuffle LINEAR, so next and previous work on a radio item. Exceptions are logged.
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
					if(zoneIndexPlaying<mPlaybackManager.getmSongList().size())
					{
						if(mPlaybackManager.getmSongList().get(zoneIndexPlaying)!=null&&mPlaybackManager.getmSongList().get(zoneIndexPlaying).getChannel()!=null&&mPlaybackManager.getmSongList().get(zoneIndexPlaying).getChannel().length()>0){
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
	 * Passing false asks to show the text, which happens only while the queue, selector and
	 * equalizer toggles are all unchecked.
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
		// Skipped while refresh is off; the "radio_metadata_status_key" preference decides between
		// showing metadata and clearing it.
		if(getDoRefreshUI()){
			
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
							// With metadata off and a radio item playing while the tower is
							// hidden, the source-mode flag is raised so the next redraw switches
							// to the radio layout.
							if(thePlayer.getCurrentItem()!=null&&thePlayer.getCurrentItem().getChannel()!=null&&thePlayer.getCurrentItem().getChannel().length()>0&&mRadioTowerImageView.getVisibility()==View.GONE)
								CustomAllPlayApplication.setmSourceModeChanged(125f,true);
						}catch(Exception ioe){
						}
					}
				}
			}
		}
	}

	/**
	 * Composes radio text from the current channel item: title "Song" and artist "Band" give "Song
	 * - Band", an empty title gives "Band". The view is rewritten only when the text changed or no
	 * longer shows the stored value; non-radio items and exceptions clear it.
	 */
	private void setRadioMetaDataTextView(){
		if(mPlaybackManager!=null){
			final PlayBackManagerPlayer thePlayer = mPlaybackManager.getCurrentSelectedPlayer();
			if(thePlayer!=null)
			{
				try{
					if(thePlayer.getCurrentItem()!=null&&thePlayer.getCurrentItem().getChannel()!=null&&thePlayer.getCurrentItem().getChannel().length()>0){						
						// A radio item while the tower is hidden raises the source-mode flag so
						// the layout switches to radio on the next redraw.
						if(mRadioTowerImageView.getVisibility()==View.GONE){
							HideRadioMetadataTextView(true);
							CustomAllPlayApplication.setmSourceModeChanged(125f,true);
						}
						final String title = thePlayer.getCurrentItem().getTitle();
						final String artist = thePlayer.getCurrentItem().getArtist();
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

						// On the first call the stored text is null, so temp.equals(null) is false
						// and || skips the second test that would call equals on null.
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
		// Guarded because this can run before the view is looked up.
		if(mRadioMetaDataTextView!=null)
			mRadioMetaDataTextView.setText(aText);
	}
	
	/**
	 * The preference defaults to true when unset; an exception such as a detached activity gives
	 * false.
	 */
	private boolean isStoredRadioMetadataActivated(){
		boolean sharedpreferenceBoolean = false;
		try{
			Context context = getActivity().getBaseContext();
			SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(context);
			sharedpreferenceBoolean = temp.getBoolean("radio_metadata_status_key", true);
		}catch(Exception e){
			sharedpreferenceBoolean = false;
		}
		return sharedpreferenceBoolean;
	}

	@Override
	public void onPlaylistLoopStateChanged(Playlist playlist, final LoopMode aLoopMode) {
		// mActivity must be set; the button image is updated on the UI thread while the activity
		// hosts the fragment.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(getActivity() instanceof SkideevActivity){
					settingLoopButton(aLoopMode);
				}
			}

		});		
	}

	@Override
	public void onPlaylistShuffleStateChanged(Playlist playlist, final ShuffleMode aShuffleMode) {
		// Same pattern as the loop callback for the shuffle image.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(getActivity() instanceof SkideevActivity){
					settingShuffleButton(aShuffleMode);
				}
			}
		});	
	}

	private void settingShuffleButton(ShuffleMode aShuffleMode){
		// Only SHUFFLE and LINEAR have images; other modes leave the current one.
		if(aShuffleMode==ShuffleMode.SHUFFLE)
			mFullPlayerShuffleButton.setImageResource(R.drawable.shuffle_enabled);
		else if(aShuffleMode== ShuffleMode.LINEAR)
			mFullPlayerShuffleButton.setImageResource(R.drawable.shuffle);
	}

	private void settingLoopButton(LoopMode aLoopMode){
		// Each loop mode has its own image; unknown modes leave the current one.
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
		// 1, 2 and 0 are the ViewPager dragging, settling and idle states: a drag that settles
		// marks a user change and pauses refresh, and settling to idle resumes it. Moves that
		// never pass through dragging leave mUserScrollChange false.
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
		didSwipe = false;
	}

	public void playCurrentViewPagerSelectedItem(int selectedItem)
	{
		// Sends the play only when a player with a zone is selected.
		if((mPlaybackManager.getCurrentSelectedPlayer() != null) &&
				(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null))
		    	mPlaybackManager.getCurrentSelectedPlayer().playAtIndexAsync(selectedItem);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	    CustomAppLog.Log("i", "PlaybackFragment", "onPageScrolled and position is: " + position);
		// At the first or last page refresh is turned back on during scrolling.
		if(position == 0 || position == mViewPagerAdapter.getCount()-1)
			setDoRefreshUI(true);
	}
	/**
	 * Restarts the custom service connection when the single player has no device or an empty
	 * equalizer list, or when any grouped player's device has an empty list; grouped players
	 * without a device are skipped. An exception also restarts it.
	 */
	public void checkCustomService()
	{
		try {
			if (mPlaybackManager != null) {
				PlayBackManagerPlayer currentSelectedPlayer = mPlaybackManager
						.getCurrentSelectedPlayer();
				if (currentSelectedPlayer != null && currentSelectedPlayer.getZone() != null && currentSelectedPlayer.getZone().getPlayers() != null) {
					Zone theZone = currentSelectedPlayer.getZone();
					if (theZone != null) {
						List<Player> thePlayerList = theZone.getPlayers();
						if (thePlayerList.size() == 1) {
							Player thePlayer = thePlayerList.get(0);

							String theID = thePlayer.getID();
							
							CustomServiceDevice theCustomServiceDevice = mPlaybackManager
									.getmCustomServiceClient()
									.getCustomServiceDevice(theID);

							if (theCustomServiceDevice != null) {
								if (theCustomServiceDevice.getmEqualizerList()
										.isEmpty()) {
									// Equalizer List empty => cancel SDK and
									// start again
									mPlaybackManager.disconnectCustomService();
									mPlaybackManager.startCustomService();
								}
							} else {
								// No Custom Device => cancel SDK and
								// start again
								mPlaybackManager.disconnectCustomService();
								mPlaybackManager.startCustomService();
							}
						} else if (thePlayerList.size() > 1) {

							for (int index = 0; index < thePlayerList.size(); index++) {
								String theID = thePlayerList.get(index).getID();
								CustomServiceDevice theCustomServiceDevice = mPlaybackManager
										.getmCustomServiceClient()
										.getCustomServiceDevice(theID);

								if (theCustomServiceDevice != null) {
									if (theCustomServiceDevice
											.getmEqualizerList().isEmpty()) {
										// Equalizer List empty => cancel SDK
										// and start again
										mPlaybackManager
												.disconnectCustomService();
										mPlaybackManager.startCustomService();
										break;
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			CustomAppLog.Log("e", "PlaybackFragment_Equalizer",
					"Checking if Equalizer available exception "+e);	

			if (mPlaybackManager != null) {
				mPlaybackManager.disconnectCustomService();
				mPlaybackManager.startCustomService();
			}
		}
	}

	/*
	 * FUNCTION: Called when a player is selected.
	 */
	@Override
	public void onPlayerSelected(int playerIndex) {
		// The index is only logged; everything below works on the manager's current selection on
		// the UI thread.
		CustomAppLog.Log("i", "PlaybackFragment", "onPlayerSelected: "
				+ playerIndex);

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (getActivity() instanceof SkideevActivity) {

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();

						// After new player selected, we have to refresh
						// playlist
						if (theCurrentSelectedPlayer != null
								&& theCurrentSelectedPlayer.getZone() != null) {

							// Registers for playlist callbacks, clears error marks and replaces
							// the song list with nulls sized to the new zone's playlist before
							// requesting items around the playing index.
							setupPlaylistMonitor();

							clearErrorArray();

							try {
								ArrayList<MediaItem> theItems = new ArrayList<MediaItem>();

								for (int index = 0; index < theCurrentSelectedPlayer
										.getZone().getPlaylist().size(); index++) {
									theItems.add(null);
								}

								mPlaybackManager.setmSongList(theItems);

								notifyViewPagerDataSetchanged();

								PlayBackManagerPlayer theTheCurrentSelectedPlayer = mPlaybackManager
										.getCurrentSelectedPlayer();
								if (theTheCurrentSelectedPlayer != null) {
									int thePlayingIndex = getIndexPlaying(theTheCurrentSelectedPlayer);
									theTheCurrentSelectedPlayer
											.requestPlaylist(23, thePlayingIndex);
								}

							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"onPlayerSelected Try Catch exception"+e);
							}

						}

						// Shuffle, loop and play button images are synced to the new player.
						if (theCurrentSelectedPlayer != null) {
							try {
								ShuffleMode theShuffleMode = theCurrentSelectedPlayer
										.getShuffleMode();
								if (theShuffleMode != null) {
									settingShuffleButton(theShuffleMode);
								}
							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"getShuffleMode exception"+e);
							}


						}
					}

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();
						if (theCurrentSelectedPlayer != null) {
							LoopMode theLoopMode = theCurrentSelectedPlayer
									.getLoopMode();
							if (theLoopMode != null) {
								settingLoopButton(theLoopMode);
							}
						}
					}

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();
						if (theCurrentSelectedPlayer != null
								&& theCurrentSelectedPlayer.getZone() != null) {
							try {
								setupPlayerStateView(2, theCurrentSelectedPlayer
										.getZone().getPlayerState());
							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"getPlayerState exception"+e);
							}

						}

						// Checking Equalizer available
						try {
							// A single player has an equalizer when its device lists one; in a
							// group the loop stops at the first device that does, for example the
							// second of three. Without one, availability is cleared and the view
							// returns to cover; an exception does the same.
							if (theCurrentSelectedPlayer != null && theCurrentSelectedPlayer.getZone() != null && theCurrentSelectedPlayer.getZone().getPlayers() != null) {
								Zone theZone = theCurrentSelectedPlayer.getZone();
								if (theZone != null) {
									List<Player> thePlayerList = theZone
											.getPlayers();
		
									if (thePlayerList.size() == 1) {
										Player thePlayer = thePlayerList.get(0);

										String theID = thePlayer.getID();
										CustomServiceDevice theCustomServiceDevice = mPlaybackManager
												.getmCustomServiceClient()
												.getCustomServiceDevice(theID);

										if (theCustomServiceDevice != null) {
											if (theCustomServiceDevice
													.getmEqualizerList().size() > 0) {
												// Set Equalizer Button Enable
												setEqualizerAvailable(true);
											} else {
												// Disable Equalizer button
												setEqualizerAvailable(false);
												setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
											}
										} else {
											// Disable Equalizer button
											setEqualizerAvailable(false);
											setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
										}
									} else if (thePlayerList.size() > 1) {
		
										for (int index = 0; index < thePlayerList
												.size(); index++) {
											String theID = thePlayerList.get(
													index).getID();
											CustomServiceDevice theCustomServiceDevice = mPlaybackManager
													.getmCustomServiceClient()
													.getCustomServiceDevice(
															theID);
		
											if (theCustomServiceDevice != null) {
												if (theCustomServiceDevice
														.getmEqualizerList()
														.size() > 0) {
													// Set Equalizer Button Enable
													setEqualizerAvailable(true);
													break;
												} else {
													// Get next custom service
													// device
													if (index == thePlayerList
															.size() - 1) {
														// Disable Equalizer
														// button
														setEqualizerAvailable(false);
														setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
														break;
													}
												}
											} else {
												if (index == thePlayerList.size() - 1) {
													// Disable Equalizer button
													setEqualizerAvailable(false);
													setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
													break;
												}
												// Get next custom service device
											}
										}
									}
								}							
							}

						} catch (Exception e) {
							CustomAppLog.Log("e", "PlaybackFragment_Equalizer",
									"Checking if Equalizer available exception "+e);
							setEqualizerAvailable(false);
							setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
						}
					}
				}
			}
		});

	}

	/**
	 * The adapter is notified before the jump so the pager knows the current page count; the move
	 * is not animated, and aCursor is only logged.
	 */
	private void ViewPagerSetItem(int aCursor, int aTrackPosition) {

		CustomAppLog.Log("i", "PlaybackFragment ViewPager", "ViewPagerSetItem: "+ aCursor+" ,track position: "+aTrackPosition);
		AlbumCoverViewPagerAdapter theAlbumCoverViewPagerAdapter = (AlbumCoverViewPagerAdapter) mAlbumCoverPager
				.getAdapter();

		if (theAlbumCoverViewPagerAdapter != null) {
			theAlbumCoverViewPagerAdapter.notifyDataSetChanged();
		}

		mAlbumCoverPager.setCurrentItem(aTrackPosition, false);

	}

	/*
	 * FUNCTION:Scroll RecyclerView to aPosition
	 */

	private void RecyclerViewScrollToItem(int aCaller, int aPosition) {
		// Safe before the queue fragment has created its RecyclerView.
		if (mSongQueueFragment != null && mSongQueueFragment.mSongQueueRecyclerView != null) {
			mSongQueueFragment.mSongQueueRecyclerView.scrollToPosition(aPosition);
		}
	}

	/*
	 * FUNCTION: Called when User Swipe View Page by ViewPager. ------> User
	 * scroll view pager
	 */

	@Override
	public void onPageSelected(int position) {

		// User swipes (mUserScrollChange true) schedule a play after a delay; programmatic moves
		// only refresh covers and small player text for the page.
		PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
				.getCurrentSelectedPlayer();

		if (theCurrentSelectedPlayer != null) {
			if (mUserScrollChange) {
				CustomAppLog.Log("i", "PlaybackFragment_deezer", "--> onPageSelected position: " +
						position);
				CustomAppLog.Log("e", "PlaybackFragment_deezer", "--> onPageSelected last position: " +
						mViewPagerLastPosition);

				// Deezer flows scroll only in this user's own queue and only forward, spending a
				// skip; any refused move snaps back to the last page and returns before the last
				// position is updated.
				if (isDeezerFlow(true)) {
					// Only our own song queue may be scrolled
					if (!isSongQueueMine()) {
						mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);
						return;
					} else {
						//If forward follow i need to check data
						if (position > mViewPagerLastPosition) {
							//If ok playing new index
							if (theCurrentSelectedPlayer.getPlaylistUserData() != null) {
								PersistentUserInfo theUserInfo = new PersistentUserInfo(mActivity);
								Integer theSavedDeezerSkipAvailable = theUserInfo.getDeezerSkipInfo().getAvailable();

								Integer theSkipAvailable = theCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable();
								CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> onPageSelected theSkipAvailable: " +
										theCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable());
								CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> onPageSelected theSavedDeezerSkipAvailable: " + 
										theSavedDeezerSkipAvailable);
								// A stored -1 means no saved count, so the player's own count is
								// used.
								if (theSavedDeezerSkipAvailable == -1) {
									theSavedDeezerSkipAvailable = theSkipAvailable;
								}

								// A skip is available: it is reported and the play is scheduled
								// after the usual delay.
								if (theSavedDeezerSkipAvailable > 0) {

									//Update request play
									requestForDeezerSkip(false);

									cancelPlayingFromViewPagerHandler();
									startmPlayingFromViewPagerHandler(position);
								} else 

									if (theSavedDeezerSkipAvailable == 0) {
										//Update 
										mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);

										//Display message fail
										displayDeezerSkipPopUp();
										// No skip left: the pager snapped back, the skip dialog
										// shows its spinner and a status request goes out.
										requestForDeezerSkip(true);
										return;
									} else {
										// A negative count plays without reporting a skip.
										cancelPlayingFromViewPagerHandler();
										startmPlayingFromViewPagerHandler(position);
									}
							}
						} else{
							//Back slide is not allowed
							mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);
							return;
						}	
					}

				} else {
					// Outside Deezer flows any user selection restarts the delayed play, so only
					// the page the user settles on is played.
					cancelPlayingFromViewPagerHandler();
					startmPlayingFromViewPagerHandler(position);
				}

			} else {
				// A null entry leaves an empty URL, which shows the placeholder covers.
				String theCoverUrl = "";

				if (mPlaybackManager.getmSongList().get(position) != null)
				{
					theCoverUrl = mPlaybackManager.getmSongList().get(position).getThumbnailUrl();
				}

				if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
				{
					bluringAlbumCover(101, theCoverUrl, position);
				}

				LoadSmallPlayerImageCover(3, theCoverUrl,
						mSmallPlayerAlbumCover);
				setSmallPlayerTextView(mPlaybackManager.getmSongList().get(position), PlayBackManager.sourceState_t.sourceState_AllPlay);

				notifyingFocusedItemChanged();

				// The spinner is hidden only in AllPlay with the queue button unchecked.
				if ((mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) && !mSongQueueButton.isChecked()){
					HideLoadingViewPager();
				}
			}
			// Reached after every accepted selection, so the next swipe compares against this
			// page.
			mViewPagerLastPosition = position;
			setDoRefreshUI(true);
		}
	}

	/**
	 * Below 51 entries the bitmap is just added; at 51 a random key is removed first, since a
	 * HashMap keeps no usage order to evict by.
	 */
	public void putImageInCache(String aImageURL, Bitmap aBitmap) {
		CustomAppLog.Log("i", "PlaybackFragment_image_cache", "putImageInCache URL is : " + aImageURL);
		if (mViewPagerImageCache.size() < MAX_IMAGE_CACHE_SIZE) {
			mViewPagerImageCache.put(aImageURL, aBitmap);
		} else {
			// Cache full: evict a random entry
			Random theRandom = new Random();

			Object[] theNamesArray = mViewPagerImageCache.keySet().toArray();
			String thePickRamdom = (String) theNamesArray[theRandom
			                                              .nextInt(theNamesArray.length)];

			mViewPagerImageCache.remove(thePickRamdom);
			mViewPagerImageCache.put(aImageURL, aBitmap);
		}

	}

	/**
	 * Same random eviction at MAX_BLURED_IMAGE_CACHE_SIZE entries.
	 */
	public void putBluredImageInCache(String aKey, Bitmap aBitmap) {
		if (mBluredImageCache.size() < MAX_BLURED_IMAGE_CACHE_SIZE) {
			mBluredImageCache.put(aKey, aBitmap);
		} else {
			Random theRandom = new Random();

			Object[] theNamesArray = mBluredImageCache.keySet().toArray();
			String thePickRamdom = (String) theNamesArray[theRandom
			                                              .nextInt(theNamesArray.length)];

			mBluredImageCache.remove(thePickRamdom);
			mBluredImageCache.put(aKey, aBitmap);
		}
	}

	private void LoadImageCover(String aCurrentSourceCoverURL,
			ImageView aCurrentSourceImageView, int aPlaceHolder) {
		new DisplayImageOptions.Builder()
				.showImageForEmptyUri(aPlaceHolder)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// On failure the placeholder resource is shown, on success the loaded bitmap.
		mImageLoader.displayImage(aCurrentSourceCoverURL, aCurrentSourceImageView,
				new ImageLoadingListener() {
			@Override
			public void onLoadingFailed(String uri, View view,
					FailReason failReason) {
				aCurrentSourceImageView.setImageResource(aPlaceHolder);
			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				aCurrentSourceImageView.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

		});
	}

	/*
	 * FUNCTION: Load Image Cover to mSmallPlayerAlbumCover
	 */
	private void LoadSmallPlayerImageCover(int aCaller,
			String aCurrentSourceCoverURL, ImageView aCurrentSourceImageView) {

		// An empty URL shows the mini placeholder; outside Spotify a cached bitmap is used at
		// once; the fixed drawable string in AllPlay shows no_album_cover; anything else is loaded
		// by the image loader, with Picasso at 100 by 100 as a second try on failure. aCaller is
		// only logged.
		CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "LoadSmallPlayerImageCover: " + aCaller);
		if (aCurrentSourceCoverURL.length() == 0) {
			aCurrentSourceImageView
			.setImageResource(R.drawable.no_album_songqueue_mini);
		} else {
			// Let's check cache
			// if the current URL was cached
			if (!mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify) &&
					mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
				aCurrentSourceImageView.setImageBitmap(mViewPagerImageCache
						.get(aCurrentSourceCoverURL));

			} else {

				// Image is not in cache.
				if (aCurrentSourceCoverURL.equals("drawable://2131165542")
						&& mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
					aCurrentSourceImageView
					.setImageResource(R.drawable.no_album_cover);
				} else {
					// Let's get images using UIL library
					DisplayImageOptions theOption = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							R.drawable.no_album_songqueue_mini)
							.showImageForEmptyUri(
									R.drawable.no_album_songqueue_mini)
									.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
									.bitmapConfig(Bitmap.Config.ARGB_8888)
									.displayer(new FadeInBitmapDisplayer(500)).build();

					ImageLoader theLoader = ImageLoader.getInstance();
					theLoader.displayImage(aCurrentSourceCoverURL,
							aCurrentSourceImageView, theOption,
							new ImageLoadingListener() {
						public void onLoadingStarted(String imageUri,
								View view) {
							CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "onLoadingStarted"	+ aCurrentSourceCoverURL);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							CustomAppLog.Log("e", "PlaybackFragment SmallPlayerImage", "onLoadingFailed: " + failReason);
							// Fall back to Picasso
							Picasso.with(mActivity)
							.load(aCurrentSourceCoverURL)
							.placeholder(
									R.drawable.no_album_songqueue_mini)
									.resize(100, 100)
									.into(aCurrentSourceImageView);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "onLoadingComplete");
							aCurrentSourceImageView
							.setImageBitmap(loadedImage);
							// Successful loads are cached so the blur and later small player loads
							// can reuse the bitmap.
							putImageInCache(aCurrentSourceCoverURL,
									loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							CustomAppLog.Log("e", "PlaybackFragment SmallPlayerImage", "onLoadingCancelled ");
						}
					});
				}
			}
		}
	}

	private void shouldUpdatePlaylistFromCurrentSelectedPlayer() {
		CustomAppLog.Log("i", "PlaybackFragment", "shouldUpdatePlaylistFromCurrentSelectedPlayer: ");

		// The source mode is rechecked first because the AllPlay work below depends on it.
		checkAudioSource();
	
		if ((mPlaybackManager != null)
				&& (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))) {
			if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
				if (!mPlaybackManager.getmSongList().isEmpty()) {
					// Moves the pager to the playing item and redraws the blurred background and
					// small cover from its entry; a null entry throws and is ignored.
					int thePlayingIndex = getIndexPlaying(mPlaybackManager
							.getCurrentSelectedPlayer());

					// Show playing track position
					ViewPagerSetItem(4, thePlayingIndex);

					try {
						String theCoverUrl = mPlaybackManager.getmSongList()
								.get(thePlayingIndex).getThumbnailUrl();
						
						if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
						{
							bluringAlbumCover(103, theCoverUrl, thePlayingIndex);
							LoadSmallPlayerImageCover(103, theCoverUrl, mSmallPlayerAlbumCover);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		// The source-mode flag is raised in every case so the next onPlayerChanged redraws the
		// current mode.
		CustomAllPlayApplication.setmSourceModeChanged(104, true);
	}

	@Override
	public void onRequestedPlaylistResult(PlaylistData data) {
		try
		{
			// On the UI thread the queue stops its scrolling state, the pager and queue redraw,
			// covers resync, the play button follows the zone state and the view state is
			// reapplied.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (getActivity() instanceof SkideevActivity) {
						if (mSongQueueFragment != null) {
							mSongQueueFragment.setScrolling(false);
						}
						
						notifyDataSetChanged();
						shouldUpdatePlaylistFromCurrentSelectedPlayer();
						setupPlayerStateView(100, mPlaybackManager.getCurrentPlayerState());
						setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
					}
				}
			});
		}
		catch (Exception e)
		{
			CustomAppLog.Log("e", "PlaybackFragment", "onRequestedPlaylistResult Exception : " + e.getMessage());
		}
	}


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
        // Looks only at the first non-null queue entry: a user data "url" containing "flow" gives
        // "flow", one containing "program" gives "program", otherwise the value stays empty.
        // Non-JSON data or a missing field returns the empty value at once.
        HashMap<String, String> theDeezerFlowProgram = new HashMap<>();
        theDeezerFlowProgram.put("Deezer_Key", "");
        if (  (this.mPlaybackManager != null) ){
            ArrayList<MediaItem> theSongQueue = this.mPlaybackManager.getmSongList();
            if (theSongQueue != null) {
                for (int i = 0; i < theSongQueue.size(); i++) {
                    try {
                        MediaItem theSongObject = theSongQueue.get(i);
                        if ( (theSongQueue != null) && (theSongObject != null)  ){
                            JSONObject jsonUserDataObject = new JSONObject(theSongObject.getUserData());
                            String theUrl = jsonUserDataObject.getString("url");
                            String theId = jsonUserDataObject.getString("id");
                            CustomAppLog.Log("i", "PlaybackFragment_deezer", "theDeezerFlowProgram ID" + theId);
                            CustomAppLog.Log("i", "PlaybackFragment_deezer", "theDeezerFlowProgram theUrl" + theUrl);
                            if (theUrl.contains("flow")) {
                                theDeezerFlowProgram.put("Deezer_Key", "flow");
                            } else if (theUrl.contains("program")) {
                                theDeezerFlowProgram.put("Deezer_Key", "program");
                            }
                            return theDeezerFlowProgram;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return theDeezerFlowProgram;
                    }
                }//for loop end
            }
        }
        return theDeezerFlowProgram;
    }
    private boolean isDeezerFlow(boolean filterTypeSource){

        // With filterTypeSource true any mode other than AllPlay counts as no flow; the answer
        // comes from the playlist user data, and exceptions give false.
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
    /**
     * The queue counts as this user's only when the zone playlist is marked as own and its user
     * name equals the stored user email; the user data is read in that branch without a null
     * check.
     */
    private boolean isSongQueueMine(){
        if (this.mPlaybackManager != null) {
            PlayBackManagerPlayer theCurrentSelectedPlayer = this.mPlaybackManager.getCurrentSelectedPlayer();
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
    /**
     * The first argument is only logged; the second decides, and callers pass whether the song
     * list is non-empty. Even then a Deezer flow in any source hides the button.
     */
    private void setupSongQueueButtonVisibility(int songQueuePlayBackListSize, boolean isMineSongQueue) {
        CustomAppLog.Log("i", "PlaybackFragment_deezer", "showSongQueueButton " + songQueuePlayBackListSize);
        /*
            The song queue button is shown only for my queue, and not for a Deezer flow or program
         */
        if ( isMineSongQueue ) {
            if (isDeezerFlow(false)){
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
     * Refreshes the pager first, then the queue list, from the same song list.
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
        // Clears every failure mark so no queue row stays painted as failed.
        if (mPlayBackErrorSongListIndex != null)
            mPlayBackErrorSongListIndex.clear();
    }


    /**
     * Implementation needed due to the implements OnTouchListener interfaces
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the ViewPager still handles its swipes.
        return false;
    }


}
