/*
 * Hosts the app's main screen: a side drawer menu, a content frame whose fragment is swapped by
 * screen URI, a small player bar, and two sliding-up panels for the full player and the volume
 * control. updateContent maps a menu URI to a new fragment, a header title and a drawer selection.
 * The showHeaderContent methods and the set...Visible helpers then decide which toolbar buttons
 * appear for the current tag and panel state. Player and device events from the playback manager
 * arrive through the PlayerListMonitor and DeviceMonitor callbacks; these rebuild the small
 * player, open the player list or a player-not-found dialog, sync volume bars and start firmware
 * checks. mCurrentContentFragmentTag, mCurrentFragment, mSkideevActivityContentRoot and the State
 * tag stacks are the shared state that back-key handling reads to pop a browser level, return home
 * or ask to exit. onCreate must call findActivityViews before any listener or visibility setup,
 * because those methods use the view fields it fills.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.SetupAssistant.DeviceBrandActivity;
import com.jalravan.TutorialAlexa.AlexaTutorialManager;
import com.jalravan.TutorialAlexa.TutorialAlexaPage1Activity;
import com.jalravan.VoiceContol.VoiceControlFragment;
import com.jalravan.about.AboutFragment;
import com.jalravan.adapters.SideDrawerAdapter;
import com.jalravan.adapters.VolumePlayersListViewAdapter;
import com.jalravan.airableServices.AirableFragment;
import com.jalravan.airableServices.AirableFragmentData;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.onBackPressedAirableListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.broadcastreceivers.NetworkInfoKeys;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.fullplayer.VolumeFragment;
import com.jalravan.lightcontrol.LightControlFragment;
import com.jalravan.localmusic.LocalMusicFragment;
import com.jalravan.localmusic.SearchFragment;
import com.jalravan.localmusic.TracksFragment;
import com.jalravan.localmusic.contentprovider.Category;
import com.jalravan.localmusic.contentprovider.ContentListItem;
import com.jalravan.musicservices.MusicServicesFragment;
import com.jalravan.networkmusic.DmsBrowsingFragment;
import com.jalravan.networkmusic.NetworkMusicFragment;
import com.jalravan.networkmusic.client.util.UpnpDeviceManager;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.onBackPressedDmsListener;
import com.jalravan.playermanager.custombuttonview.CheckablePlayPauseButton;
import com.jalravan.playermanager.playbackmanager.DeviceMonitor;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayerListMonitor;
import com.jalravan.playermanager.playerselection.PlayerListDialogFragment;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SelectedPlaylistFragment;
import com.jalravan.settings.AppSettingsFragment;
import com.jalravan.settings.DeviceSettingsFragment;
import com.jalravan.settings.SettingsFragment;
import com.jalravan.usersettings.UserSettingsFragment;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.qualcomm.qce.allplay.controllersdk.Zone;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * Main activity for Skideev App
 */
public class SkideevActivity extends FragmentActivity implements ActionsContentView.OnActionsContentListener, View.OnClickListener, PlayerListMonitor, DeviceMonitor {

    private static final String TAG1 = "SkideevActivity_webserver";


    /**
     * Back stack name given to the search transaction. onBackPressed pops to this name with
     * popBackStackImmediate(name, 0), which removes every entry above it but keeps the search
     * entry itself.
     */
    private static final String  SEARCH_FRAGMENT_BACKSTACK_KEY = "Search Backstack";

    /**
     * Self reference set in onCreate. Listeners use it as the Context for the dialogs and intents
     * they create.
     */
    public SkideevActivity mActivity;
    /**
     * Argument key that comeBackMode reads from a browser fragment's arguments to restore the
     * header title when that level is shown again.
     */
    private static final String KEY_TITLE = "title";
    private TextView mSmallPlayerNothingPlayingTextView;
    protected Runnable mRunnable;
    private TextView mAlexaTutorialImageButton;
    private ImageButton mSearchLocalMusicImageButton;
    private ImageButton mMoreOverImageButton;
    private ImageButton mFavoriteAddImageButton;
    private ImageButton mFavoriteRemoveImageButton;
    private ImageButton mHomeImageButton;

    public enum volumeState_t {
        volumeState_FullSized,
        volumeState_SmallSized
    }

    /**
     * Separate log tags group messages by area: the Wi-Fi check, the upgrade popup, back-key
     * handling and the fragment manager.
     */
    private static final String TAG10 = "SkideevActivity_wifi_connection";
    private static final String TAG3 = "SkideevActivity upgrade popup";
    private static final String TAG4 = "SkideevActivity_backbutton";
    private static final String TAG5 = "SkideevActivity fragment manager";

    public static final String UPGRADE_NOTIFICATION = "Upgrade Firmware";
    public static final String UPGRADE_DEVICE_ID = "The Upgrade Device ID";
    public static final int NOTIFICATION_CONDITION = 83;

    /**
     * Last layout requested through setVolumeState, read back through getVolumeState; it starts in
     * the small-sized mode.
     */
    private volumeState_t mVolumeDisplayMode = volumeState_t.volumeState_SmallSized;
    /**
     * Created in onCreate or lazily by getmPlaybackFragment. It is also handed to the application
     * class through a static setter, so other classes reach the same instance.
     */
    private PlaybackFragment mPlaybackFragment;
    public VolumeFragment mVolumeFragment;
    private SearchFragment mSearchFragment;
    /**
     * Side drawer menu list. Its SideDrawerAdapter is fetched back by cast in updateContent,
     * onContentStateChanged and SetupUpgradeNotification to move the selection and set the update
     * badge.
     */
    private ListView viewActionsList;
    /**
     * Application context taken from CustomAllPlayApplication, not this activity. UpdatePlayerUI
     * goes through it to read the current activity.
     */
    public Context mContext;
    private PlayBackManager mPlaybackManager;
    private DeviceSettingsFragment mDeviceSettingsFragment;

    /**
     * The builder doubles as a guard: while it is non-null, MediaServerRemovedPopUp does nothing,
     * and only the dialog's OK button sets it back to null.
     */
    private AlertDialog.Builder mMediaServerRemovedHelpBuilder;
    /**
     * Dialog last created from that builder. It is kept so that a dialog still on screen is not
     * replaced by a new one.
     */
    private AlertDialog mMediaServerRemovedPopUp;

    /**
     * Milliseconds after which the reconnecting view in the small player is hidden again, whatever
     * the player list holds by then.
     */
    private static final int RECONNECTION_LOADER_TIMER = 5000;

    final Handler mHideHandler = new Handler();

    /**
     * Label of the local music category last opened by browseCategory, for example "Artists";
     * getmCurrentCategory returns it.
     */
    private String mCurrentCategoryTag = "Local Music";
    /**
     * True while the content frame shows a top-level screen rather than a browser level.
     * updateContent and comeBackMode set it, and addFragmentsStack clears it. Back handling and
     * several visibility helpers branch on it.
     */
    private boolean mSkideevActivityContentRoot = true;
    private static final String TAG = "SkideevActivity";
    private static final String TAG2 = "SkideevActivity Volume Change";
    public boolean SmallPlayerPauseButtonState = false;
    public CheckablePlayPauseButton mSmallPlayerPlayPauseImageButton;
    public LinearLayout mSmallPlayerLayout;
    public RelativeLayout mSmallPlayerLayoutPlayersSelection;
    public RelativeLayout mSmallPlayerLayoutReconnecting;
    public ImageButton mSmallPlayerNextButton;
    public ImageButton mSmallPlayerPreviousButton;
    public TextView mContentTitle;
    private TextView mSmallPlayerSongTitle;
    private TextView mSmallPlayerAlbumTitle;
    private TextView mSmallPlayerPlayerSelectionTextView;
    private TextView mAllPlayPlayerNameTextView;
    private ImageButton mAllPlayPlayersImageButton;
    private ImageButton mClosePlayBack;
    public ImageView mSmallPlayerBufferingPlayPauseImageView;
    public ProgressBar mSmallPlayerBufferingPlayPauseProgressBar;
    private ImageButton mHideShowSideDrawer;
    public SlidingUpPanelLayout mVolumeDrawer;
    public SlidingUpPanelLayout mPlayBackDrawer;
    /**
     * ActionsContentView that holds the side menu (actions) and the main content; isActionsShown
     * and isContentShown tell which of the two is in front.
     */
    public ActionsContentView mSideDrawer;
    /**
     * Set by updateContent when playlists, music services or light control is opened.
     * onContentStateChanged consumes it once to start that screen's first load when the content
     * slides back in.
     */
    public boolean isUserClickOnPlaylistField;
    public ImageButton mAddToPlaylistsImageButton;
    public ImageButton mPlayFavoriteRadiosImageButton;
    public ImageView mLogo;
    ProgressDialog mProgressDialog;

    public int mSelectedItem;

    /**
     * Top browser fragment of the local music hierarchy. addFragmentsStack and comeBackMode
     * replace it, and CurrentPlayerRemovedPopUp reads its track actions popup.
     */
    public Fragment mTracksFragment;

    /**
     * Separate browsing states for DMS browsing, AirableFragment screens and local music. Each one
     * holds its own stack of fragment tags.
     */
    public State mDmsBrowsingState;
    public State mAirableBrowsingState;

    public State mState;

    public ImageButton getMoreOverImageButton() {
        return mMoreOverImageButton;
    }

    /**
     * Filled from R.array.skideev_urls. Index 0 is parsed as the full player URI and index 1 as
     * the volume URI, so the array needs at least two entries.
     */
    private static String[] mUrlsUserInterface;

    public TextView getmAllPlayPlayerNameTextView() {
        return mAllPlayPlayerNameTextView;
    }

    public void setmPauseButtonState(boolean mPauseButtonState) {
        this.mPauseButtonState = mPauseButtonState;
    }

    public void setmPlayButtonState(boolean mPlayButtonState) {
        this.mPlayButtonState = mPlayButtonState;
    }


    public void setmCurrentContentFragmentTag(String mCurrentContentFragmentTag) {
        this.mCurrentContentFragmentTag = mCurrentContentFragmentTag;
    }

    public String getmCurrentContentFragmentTag() {
        return mCurrentContentFragmentTag;
    }

    /**
     * Set to SearchFragment.TAG while the local search screen is open, and to null when local
     * music or the local root is shown again; back handling and the header read it.
     */
    private String mCurrentSearchFragmentTag = null;
    /**
     * Tag of the last browser level added by addFragmentsStack. onBackPressed checks it to tell
     * the first level reached from search from deeper ones.
     */
    private String mSearchBrowserTag;
    /**
     * Tag last committed by either updateFullPlayer or updateVolume.
     */
    private String currentFullPlayerFragmentTag = null;
    public boolean mPauseButtonState = false;
    public boolean mPlayButtonState = true;

    public void setmCurrentCategoryTag(String mCurrentCategoryTag) {
        this.mCurrentCategoryTag = mCurrentCategoryTag;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Fragment instance last committed to the content frame. Helpers cast it to AirableFragment
     * whenever the tag contains AirableFragment.TAG, so the tag and the instance must always be
     * changed together.
     */
    private Fragment mCurrentFragment;


    /**
     * Static result of the last hideSoftKeyboard call. ShowVolumeView reads it to decide whether
     * to wait for the keyboard to close.
     */
    private static boolean isSoftKeyboardVisible;
    // Tag of the fragment currently displayed in the content frame
    public String mCurrentContentFragmentTag = null;

    /**
     * Set true by UpdatePlayerUI on every full pass; onZoneReplaced sets isZoneReplaced the same
     * way.
     */
    public boolean isPlayerListChanged = false;
    public boolean isZoneReplaced = false;
    /**
     * Keys under which onSaveInstanceState stores the current URIs and fragment tags as strings.
     */
    private static final String STATE_URI = "state:uri";
    private static final String STATE_URI_USER_INTERFACE= "state:uri_full_player";
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    private static final String STATE_FULL_PLAYER_FRAGMENT_TAG = "state:full_player_fragment_tag";
    /**
     * Defaults that hold until onCreate reads the URL array. updateContent compares the requested
     * URI against currentUri to decide whether to look up the old tag.
     */
    private Uri currentUri = LocalMusicFragment.MUSICONPHONE_URI;
    private Uri currentFullPlayerUri = PlaybackFragment.PLAYBACK_URI;
    private Uri currentVolumePlayerUri = VolumeFragment.VOLUME_URI;
    /**
     * Bit flags with the values 1, 2 and 8.
     */
    public static final int MASK_FRAG_MAIN_BAR = 1;
    public static final int MASK_FRAG_CONTROL_BAR = 1 << 1;
    public static final int MASK_FRAG_BROWSER= 1 << 3;

    /**
     * Default view mode and now-playing values for a new State.
     */
    public static final int MODE_MAIN_SCREEN = 11;

    public static final int NOW_PLAYING_AUDIO = 2;

    /**
     * Armed by SetupUpgradeNotification. The next time the full player expands, it shows the
     * upgrade popup at once and disarms both flags.
     */
    private boolean didOpenUpgradePopUp = false;
    /**
     * Set at start-up when the playback manager reports pending device updates.
     */
    public boolean isUpdateAlertNeeded = false;
    /**
     * While true, expanding the full player schedules the delayed upgrade check; the delayed check
     * clears it once it has run.
     */
    protected boolean didOpenUpgradePopUpWithTimeOut = true;

    public boolean ismSkideevActivityContentRoot() {
        return mSkideevActivityContentRoot;
    }

    public void setmSkideevActivityContentRoot(boolean mSkideevActivityContentRoot) {
        this.mSkideevActivityContentRoot = mSkideevActivityContentRoot;
    }

    public Fragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    public void setmCurrentFragment(Fragment mCurrentFragment) {
        this.mCurrentFragment = mCurrentFragment;
    }

    /**
     * Returns true when coarse location is already granted. Otherwise it starts a request and
     * returns false. If the platform says a rationale is due, an explanation dialog comes first.
     * The answer arrives in onRequestPermissionsResult under request code 99.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Show an explanation to the user; the permission is requested
                // once the user has seen it.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.coarse_location_permission_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            // Runs only after the user taps OK on the explanation, so the system
                            // prompt follows the explanation instead of appearing under it.
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SkideevActivity.this,
                                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                        99);

                            }
                        })
                        .create()
                        .show();

            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        99);
            }
            // False means a request is now in flight, not that the permission was refused.
            return false;
        }
            else
        {
            return true;
        }
    }

    /**
     * Same pattern as checkLocationPermission, for read access to external storage, with request
     * code MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
     */
    public boolean checkReadExternalStorage() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.read_storage_permission_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SkideevActivity.this,
                                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Last step of the permission sequence, for write access, with request code
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE; its result is handled without a further
     * request.
     */
    public boolean checkWriteExternalStorage() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.write_storage_permission_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SkideevActivity.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            return false;
        } else {
            return true;
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 51;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    /**
     * Each case moves on to the next permission whether or not the previous one was granted, so a
     * refused location still leads to the read check. An empty grantResults array, which the
     * platform delivers when a request is interrupted, is treated like a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Permissions are requested one after another: location, read storage, write storage
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // If read access is already granted, this call returns true without a request, and
                // no write request follows from this path.
                checkReadExternalStorage();
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Write access is asked next, whether the read request was granted or not.
                checkWriteExternalStorage();
                break;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // End of the sequence; the write result starts no further request.
                break;
            }
        }
    }

    /**
     * Two paths. A fresh start builds the whole screen. A restart with saved state starts the
     * splash activity and rebuilds this one through reInitActivity. The application object is told
     * about this activity first, so code reading getCurrentActivity during setup already sees it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the tutorial flag so that the first onResume does not jump to the voice control
        // screen.
        AlexaTutorialManager.getInstance().didShowAlexaVoiceControlPage(false);
        mActivity = this;
        ((CustomAllPlayApplication) mActivity.getApplicationContext()).setCurrentActivity(mActivity);
        CustomAllPlayApplication.setConnected(true);

        CustomAllPlayApplication.setIsCustomServiceFromBroadCastReceiver(false);

        if (savedInstanceState == null) {
            CustomAppLog.Log("i", TAG, "On create Skideev Activity");
            CustomAllPlayApplication.setActivityDestroyed(false);
            CustomAllPlayApplication.setApplicationInBackgroundMode(0, false);
            CustomAllPlayApplication.setPlayerDialogOpen(false);
            mContext = CustomAllPlayApplication.mApplicationContext;
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // The layout must be set before findActivityViews, because every view field is looked
            // up from it.
            setContentView(R.layout.skideev_activity_view);
            mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
            // Registers this activity as player list and device monitor; onResume registers it
            // again each time it returns.
            setupPlayerListMonitor();

            findActivityViews();

            /*
                Setting up drawer and sliding panels
             */
            settingDrawerAndSlidingPanels();

            initVisibility();

            // The two fragments are created before the URL array is read, because updateFullPlayer
            // and updateVolume commit these very instances into their frames.
            mPlaybackFragment = new PlaybackFragment(getSupportFragmentManager());
            mVolumeFragment = new VolumeFragment();

            // Publishes the volume drawer and both fragments through static setters on the
            // application class.
            CustomAllPlayApplication.setmVolumeDrawer(mVolumeDrawer);
            CustomAllPlayApplication.setmVolumeFragment(mVolumeFragment);
            CustomAllPlayApplication.setmPlayBackFragment(mPlaybackFragment);

            mUrlsUserInterface = getResources().getStringArray(R.array.skideev_urls);
            // If these array entries do not equal PLAYBACK_URI and VOLUME_URI, the matching update
            // call commits nothing, because both update methods only act when the two URIs are
            // equal.
            currentFullPlayerUri = Uri.parse(mUrlsUserInterface[0]);
            currentVolumePlayerUri = Uri.parse(mUrlsUserInterface[1]);

            updateFullPlayer(currentFullPlayerUri, PlaybackFragment.PLAYBACK_URI, "PlaybackFragment", mPlaybackFragment);
            updateVolume(currentVolumePlayerUri, VolumeFragment.VOLUME_URI, VolumeFragment.TAG, mVolumeFragment);

            // Allows one delayed upgrade check on the first expansion of the full player.
            didOpenUpgradePopUpWithTimeOut = true;


            TextView textViewVersionName = (TextView) findViewById(R.id.textViewVersionName);
            settingApplicationVersionName(textViewVersionName);

            mSmallPlayerPlayPauseImageButton.setOnClickListener(this);
            // Fresh browsing states. The local stack then starts with TracksFragment.TAG as its
            // single root entry.
            mDmsBrowsingState = new State();
            mAirableBrowsingState = new State();
            mState = new State();
            setupTrackFragment();
            mState.contentBrowserStack.clear();
            mState.contentBrowserStack.add(TracksFragment.TAG);
            // Records the starting view mode as the previous mode as well.
            mState.beforeActualViewMode = mState.actualViewMode;

            // The adapter is built before the listeners, because the menu click listener keeps it
            // to map row positions to URIs.
            final SideDrawerAdapter adapter = new SideDrawerAdapter(this);
            viewActionsList.setAdapter(adapter);
            settingDrawerAndSlidingPanelsListener(adapter);

            // setupTitle and SetupUpgradeNotification read the selected player and the adapter, so
            // they run after both exist. updateContent then opens the AirableFragment home screen.
            setupTitle();
            SetupUpgradeNotification();
            updateContent(AirableFragment.AIRABLE_URI);

            CustomAllPlayApplication.setFirstApplicationStart(true);
            CustomAllPlayApplication.setPlayerDialogOpen(false);
            // Starts the searchDMS call on the UPnP processor of the application's DMS manager.
            CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().searchDMS();

            // The three checks run in sequence. A false result means a request is pending, and
            // onRequestPermissionsResult carries on from there.
            if (checkLocationPermission()) {
                if (checkReadExternalStorage()) {
                    checkWriteExternalStorage();
                }
            }

            // Requires mCurrentContentFragmentTag to be set, which the updateContent call above
            // has done.
            setupAlexaButtonVisibility();

        }else if(savedInstanceState!=null){
            // The restore path starts the splash activity and still rebuilds this screen in place.
            CustomAppLog.Log("i", TAG, "On create Skideev Activity: case savedInstanceState not null");
            startActivity(new Intent(this,SkideevSplashScreenActivity.class));
            reInitActivity();

        }

    }

    /**
     * Each of these replaces one browsing state with a fresh State, dropping its tag stack and its
     * AirableFragment data.
     */
    public void reInitDmsBrowsingState(){
        mDmsBrowsingState = new State();
    }

    public void reInitState(){
        mState = new State();
    }

    public void reInitAirableState(){mAirableBrowsingState = new State();}


    /**
     * At most one DMS back listener at a time; a new registration replaces the older one.
     */
    onBackPressedDmsListener mOnBackPressedDmsListener;
    public void SetDmsBackListener(onBackPressedDmsListener listener){
        mOnBackPressedDmsListener = listener;
    }

    /**
     * Clears the listener only if the caller is the one registered, so a fragment going away
     * cannot remove a newer fragment's listener.
     */
    public void removeDmsBackLisner(onBackPressedDmsListener listener){
        if(listener == mOnBackPressedDmsListener){
            mOnBackPressedDmsListener = null;
        }
    }

    /**
     * Same single-listener rule for AirableFragment back handling.
     */
    onBackPressedAirableListener mOnBackPressedAirableListener;

    public void SetAirableBackListener(onBackPressedAirableListener listener){
        mOnBackPressedAirableListener = listener;    }

    public void removeAirableBackLisner(onBackPressedAirableListener listener){
        if(listener == mOnBackPressedAirableListener){
            mOnBackPressedAirableListener = null;
        }
    }

    /**
     * Looks up every view field from the current layout. It must run after setContentView and
     * before any method that touches these fields.
     */
    private void findActivityViews() {
        CustomAppLog.Log("i", TAG, "find Activity Views");
        mSmallPlayerPlayPauseImageButton = (CheckablePlayPauseButton) findViewById(R.id.small_player_play_pause_button);
        mSmallPlayerNextButton = (ImageButton) findViewById(R.id.small_player_next_button);
        mSmallPlayerPreviousButton = (ImageButton) findViewById(R.id.small_player_previous_button);
        mClosePlayBack = (ImageButton) findViewById(R.id.ClosePlayBack);
        mHideShowSideDrawer = (ImageButton) findViewById(R.id.HideShowSideDrawer);
        mAllPlayPlayersImageButton = (ImageButton) findViewById(R.id.AllPlayPlayersImageButton);
        mSearchLocalMusicImageButton = (ImageButton) findViewById(R.id.SearchImageButton);
        mHomeImageButton = (ImageButton) findViewById(R.id.homeImageButton);
        mAlexaTutorialImageButton = (TextView) findViewById(R.id.alexaTutorialImageButton);
        mFavoriteAddImageButton = (ImageButton) findViewById(R.id.airable_playlist_add);
        mFavoriteRemoveImageButton = (ImageButton) findViewById(R.id.airable_playlist_remove);
        mMoreOverImageButton= (ImageButton) findViewById(R.id.airable_more_over_button);
        mAddToPlaylistsImageButton = (ImageButton) findViewById(R.id.AddToPlaylistImageButton);
        mPlayFavoriteRadiosImageButton = (ImageButton) findViewById(R.id.PlayFavoriteRadios);
        mSmallPlayerBufferingPlayPauseImageView = (ImageView) findViewById(R.id.small_player_play_pause_buffering_image_view);
        mLogo = (ImageView) findViewById(R.id.LogoImageView);
        mSmallPlayerBufferingPlayPauseProgressBar = (ProgressBar) findViewById(R.id.small_player_play_pause_buffering_progress_bar);
        mContentTitle = (TextView) findViewById(R.id.ContentTitleTextView);
        mAllPlayPlayerNameTextView = (TextView) findViewById(R.id.AllPlayPlayerNameTextView);
        mSmallPlayerNothingPlayingTextView = (TextView) findViewById(R.id.SmallPlayerNothingPlayingTextView);
        mSmallPlayerSongTitle = (TextView) findViewById(R.id.small_player_song_title);
        mSmallPlayerAlbumTitle = (TextView) findViewById(R.id.small_player_artist_and_album);
        mSmallPlayerPlayerSelectionTextView = (TextView) findViewById(R.id.skideev_small_player_Players_Selection_Text_View);

        mVolumeDrawer = (SlidingUpPanelLayout) findViewById(R.id.volume_sliding_layout);
        mPlayBackDrawer = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        mSideDrawer = (ActionsContentView) findViewById(R.id.actionsContentView);

        mSmallPlayerLayoutPlayersSelection = (RelativeLayout) findViewById(R.id.skideev_small_player_Players_Selection);
        mSmallPlayerLayoutReconnecting = (RelativeLayout) findViewById(R.id.skideev_small_player_reconnection);
        mSmallPlayerLayout = (LinearLayout) findViewById(R.id.skideev_small_player);
        viewActionsList = (ListView) findViewById(R.id.SideDrawer_ListView);
    }

    /**
     * Starting header: the menu button and title are shown, and the logo and the full player close
     * button are hidden.
     */
    private void initVisibility() {
        CustomAppLog.Log("i", TAG, "Initialize Visibility");
        mLogo.setVisibility(View.GONE);
        mContentTitle.setVisibility(View.VISIBLE);
        mClosePlayBack.setVisibility(View.GONE);
        mHideShowSideDrawer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the versionName reported by the package manager; if the package lookup fails, the text
     * is left as it is.
     */
    public void settingApplicationVersionName(TextView textViewVersionName) {
        CustomAppLog.Log("i", TAG, "Setting Application Version Name");
        try {
            textViewVersionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Both sliding panels start collapsed with touch dragging turned off, so they move only
     * through setPanelState calls from buttons and callbacks. The side drawer gets the wider
     * spacing on screens isTablet reports as tablets.
     */
    private void settingDrawerAndSlidingPanels() {
        CustomAppLog.Log("i", TAG, "Setting Drawer And Sliding Panels");
        //Volume Drawer
        mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mVolumeDrawer.setTouchEnabled(false);

        //Playback Drawer
        mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mPlayBackDrawer.setTouchEnabled(false);

        mSideDrawer.setSwipingType(1);
        int duration = 300;
        mSideDrawer.setFlingDuration(duration);


        if (isTablet()) {
            mSideDrawer.setSpacingWidth(500);
        } else {
            mSideDrawer.setSpacingWidth(200);
        }
    }

    /**
     * Waits 7000 ms on the main thread, then opens the upgrade popup if the playback manager still
     * reports pending device updates. Either way it clears didOpenUpgradePopUpWithTimeOut, so
     * later expansions no longer schedule this check.
     */
    private void LaunchUpgradeWithTimeOut() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackManager != null) {
                    if (mPlaybackManager.hasPendingDeviceUpdates()) {
                        CustomAppLog.Log("i", TAG3, "Launch Upgrade With TimeOut");
                        OpenUpgradePopUp();
                    }
                }
                didOpenUpgradePopUpWithTimeOut = false;
            }
        }, 7000);
    }

    /**
     * Wires the side drawer, both sliding panels and the menu list. Both panel listeners toggle
     * the playback fragment's setDoRefreshUI, so the full player redraws only while it is open and
     * pauses while a panel is moving.
     */
    private void settingDrawerAndSlidingPanelsListener(final SideDrawerAdapter adapter) {
        CustomAppLog.Log("i", TAG, "setting Drawer And Sliding Panels Listener");
        //Side Drawer
        mSideDrawer.setOnActionsContentListener(this);

        //FullPlayer Drawer
        mPlayBackDrawer.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Redraws stop during the drag; the final state callback turns them back on when
                // the panel ends up open.
                getmPlaybackFragment().setDoRefreshUI(false);
                // With the menu in front, the header keeps its menu form while the panel moves.
                if (mSideDrawer.isActionsShown()) {
                    showHeaderContentAtActionsShown();
                }
            }

            @Override
            public void onPanelHidden(View view) {
                CustomAppLog.Log("i", TAG, "On Playback Drawer Hidden");
                // Swiping the side drawer is allowed again once the full player is out of the way.
                mSideDrawer.setSwipingEnabled(true);
                getmPlaybackFragment().setDoRefreshUI(true);

            }

            @Override
            public void onPanelExpanded(View view) {
                CustomAppLog.Log("i", TAG, "On Playback Drawer Expanded");
                // Swiping the side drawer is blocked while the full player covers the screen.
                mSideDrawer.setSwipingEnabled(false);
                getmPlaybackFragment().setDoRefreshUI(true);

                // Removes focus from the search field so the keyboard does not stay open over the
                // player.
                if (mSearchFragment != null) {
                    mSearchFragment.mSearchView.clearFocus();
                }

                // The volume fragment's views exist only after its view is created, so the colors
                // are set only when both views are present.
                if ((mVolumeFragment.mVolumeFragmentRelativeLayout != null) && (mVolumeFragment.mSmallMasterVolumeImageButton != null)) {
                    mVolumeFragment.mVolumeFragmentRelativeLayout.setBackgroundColor(getResources().getColor(R.color.skideev_small_volume_control_background_color));
                    mVolumeFragment.mSmallMasterVolumeImageButton.setColorFilter(getResources().getColor(R.color.volume_small_button_tint_color));
                }

                getmPlaybackFragment().setDoRefreshUI(true);
                // A popup armed by SetupUpgradeNotification is shown right away and also disables
                // the timed check. Otherwise, the first expansion schedules
                // LaunchUpgradeWithTimeOut.
                if (didOpenUpgradePopUp) {
                    didOpenUpgradePopUpWithTimeOut = false;
                    didOpenUpgradePopUp = false;
                    OpenUpgradePopUp();
                } else if (didOpenUpgradePopUpWithTimeOut) {// Check for upgrades once, 7 seconds after the
                    // full player drawer is first opened
                    CustomAppLog.Log("i", TAG3, "Launch first time check for upgrade");
                    LaunchUpgradeWithTimeOut();
                }


            }

            @Override
            public void onPanelCollapsed(View view) {
                CustomAppLog.Log("i", TAG, "On Playback Drawer Collapsed");
                getmPlaybackFragment().setDoRefreshUI(false);
                mSideDrawer.setSwipingEnabled(true);

                // Restores the header that matches whichever side of the drawer is in front after
                // the full player closes.
                if (mSideDrawer.isContentShown()) {
                    showHeaderContentAtContentShown();
                } else if (mSideDrawer.isActionsShown()) {
                    showHeaderContentAtActionsShown();
                }

                // Gives the small volume bar its normal background color again.
                if (mVolumeFragment.mVolumeFragmentRelativeLayout != null && (mVolumeFragment.mSmallMasterVolumeImageButton != null)) {
                    mVolumeFragment.mVolumeFragmentRelativeLayout.setBackgroundColor(getResources().getColor(R.color.volume_small_background_color));
                    mVolumeFragment.mSmallMasterVolumeImageButton.setColorFilter(getResources().getColor(R.color.volume_small_button_tint_color));
                }
            }

            @Override
            public void onPanelAnchored(View view) {
                CustomAppLog.Log("i", TAG, "On Playback Drawer Anchored");
                mSideDrawer.setSwipingEnabled(false);
                getmPlaybackFragment().setDoRefreshUI(true);
            }
        });

        //Volume Drawer
        mVolumeDrawer.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                getmPlaybackFragment().setDoRefreshUI(false);
            }

            @Override
            public void onPanelHidden(View view) {
                // The volume panel lies over the full player, so redraws follow the full player
                // panel underneath: on when it is expanded, off when it is collapsed. The same
                // rule repeats in the other volume callbacks.
                if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    getmPlaybackFragment().setDoRefreshUI(false);
                } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    getmPlaybackFragment().setDoRefreshUI(true);
                }
            }

            @Override
            public void onPanelExpanded(View view) {
                if (mSearchFragment != null) {
                    mSearchFragment.mSearchView.clearFocus();
                }
                if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    getmPlaybackFragment().setDoRefreshUI(false);
                } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    getmPlaybackFragment().setDoRefreshUI(true);
                }
            }

            @Override
            public void onPanelCollapsed(View view) {
                // With the full player collapsed underneath, the normal content header comes back.
                if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    getmPlaybackFragment().setDoRefreshUI(false);
                    showHeaderContentAtContentShown();
                } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    getmPlaybackFragment().setDoRefreshUI(true);
                }//When the Panel is Collapsed

                // Brings back the small player and the player name. A grouped name stored with
                // line breaks is shown joined by " + ": a newline between "Kitchen" and "Patio"
                // becomes "Kitchen + Patio".
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    mSmallPlayerLayout.setVisibility(View.VISIBLE);

                    String name = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
                    name = name.replaceAll("\\n", " + ");
                    mAllPlayPlayerNameTextView.setText(name);
                }


            }

            @Override
            public void onPanelAnchored(View view) {
                if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    getmPlaybackFragment().setDoRefreshUI(false);
                } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    getmPlaybackFragment().setDoRefreshUI(true);
                }
            }
        });

        // Rows 3 and 4 are handled by position rather than by adapter URI. Row 3 opens the
        // new-device settings and starts DeviceBrandActivity. Row 4 opens the plain settings
        // screen. Every other row opens the URI the adapter gives for it.
        viewActionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Uri id = adapter.getItem(i);
                if (i == 3) {
                    updateContent(SettingsFragment.SETTINGS_NEW_DEVICE_URI);
                    CustomAllPlayApplication.setSetupAssistantStartingView(CustomAllPlayApplication.sSetupAssistantStartingView.sDeviceSettingsView);
                    mActivity.startActivity(new Intent(mActivity, DeviceBrandActivity.class));
                } else if (i == 4) {
                    updateContent(SettingsFragment.SETTINGS_URI);
                } else {
                    updateContent(id);
                }
                // The menu closes after the content has been switched.
                mSideDrawer.showContent();

                // Small player bars after navigation. On authorised screens, the player selection
                // bar shows only when no player is selected. On other screens, both bars are
                // hidden.
                if (mPlaybackManager.getCurrentSelectedPlayer() == null) {
                    if (isCurrentFragmentInAutorisedList()) {
                        mSmallPlayerLayoutPlayersSelection.setVisibility(View.VISIBLE);
                    } else {
                        mSmallPlayerLayout.setVisibility(View.GONE);
                        mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
                    }
                } else {
                    if (isCurrentFragmentInAutorisedList()) {
                        mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
                    } else {
                        mSmallPlayerLayout.setVisibility(View.GONE);
                        mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Reuses a TracksFragment already registered under TracksFragment.TAG, or creates a new one.
     * The static current category is reset to tracks either way. Nothing is committed here.
     */
    private void setupTrackFragment() {
        CustomAppLog.Log("i", TAG, "setup Tracks Fragment");
        mTracksFragment = getSupportFragmentManager().findFragmentByTag(TracksFragment.TAG);
        TracksFragment.sCurrentCategory = "category_tracks";

        if (mTracksFragment == null) {
            mTracksFragment = TracksFragment.newInstance(true, "Local Media");
        }
    }

    /**
     * Both branches reset currentUri to the local music screen. When updates are pending, the menu
     * adapter gets its update badge. If zones exist and a player is selected, the popup is also
     * armed for the next expansion of the full player.
     */
    private void SetupUpgradeNotification() {
        CustomAppLog.Log("i", TAG, "Setup Upgrade Notification");
        if (mPlaybackManager.hasPendingDeviceUpdates()) {
            currentUri = LocalMusicFragment.MUSICONPHONE_URI;
            isUpdateAlertNeeded  = true;
            SideDrawerAdapter adapter = (SideDrawerAdapter) viewActionsList.getAdapter();
            if (adapter != null) {
                adapter.isUpdateAvailable = true;/* new update available */
                adapter.notifyDataSetChanged();
                if (mPlaybackManager.getmPlayerManager().getAvailableZones().size() > 0)
                    if (mPlaybackManager.getCurrentSelectedPlayer() != null)
                        didOpenUpgradePopUp = true;// Enable Upgrade PopUp (will stay waiting until Full player drawer is
                // opened)
            }
        } else {
            currentUri = LocalMusicFragment.MUSICONPHONE_URI;
        }
    }

    /**
     * Collects the localized title, message and icon and hands them to upgradePopUp, with Cancel
     * as the negative and OK as the positive button.
     */
    private void OpenUpgradePopUp() {
        String NegativeButton = getResources().getString(R.string.cancel);
        String PositiveButton = getResources().getString(R.string.ok);

        String title = getResources().getString(R.string.settings_firmware_section_device_subtitle_description);
        int icon = R.drawable.settings_device_upgrade_firmware_icon;
        String message = getResources().getString(R.string.settings_firmware_section_upgrades_available_message_for_pop_up);

        String cancel = NegativeButton;

        String okay = PositiveButton;

        upgradePopUp(title, icon, message, cancel, okay);
    }

    public SlidingUpPanelLayout getFullPlayerDrawer() {
        return mPlayBackDrawer;
    }

    public String getmCurrentCategory() {
        return mCurrentCategoryTag;
    }

    /**
     * Lazy creation lets panel listeners and callbacks use the fragment even before onCreate
     * assigns it; an instance made here is not committed to any frame.
     */
    public PlaybackFragment getmPlaybackFragment() {
        if (mPlaybackFragment == null) {
            mPlaybackFragment = new PlaybackFragment(getSupportFragmentManager());
        }
        return mPlaybackFragment;
    }

    private LocalMusicFragment mLocalMusicFragment;

    public LocalMusicFragment getmLocalMusicFragment() {
        return mLocalMusicFragment;
    }

    /**
     * Stores the content URI, the full player URI and both fragment tags as strings before the
     * framework saves its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CustomAppLog.Log("i", TAG, "onSave Instance State Skideev Activity");
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_URI_USER_INTERFACE, currentFullPlayerUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, mCurrentContentFragmentTag);
        outState.putString(STATE_FULL_PLAYER_FRAGMENT_TAG, currentFullPlayerFragmentTag);

        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the activity destroyed on the application, disconnects the playback manager's custom
     * service and stops its media server. It then unregisters the monitors so that no more player
     * or device callbacks reach this instance.
     */
    @Override
    protected void onDestroy() {

        CustomAppLog.Log("i", TAG, "onDestroy Skideev Activity");
        CustomAllPlayApplication.setActivityDestroyed(true);
        if (mPlaybackManager != null) {
            CustomAppLog.Log("i", TAG, "Disconnect CustomService");
            mPlaybackManager.disconnectCustomService();
            CustomAppLog.Log("i", TAG, "Stop MediaServer");
            mPlaybackManager.stopMediaServer();
        }
        removePlayerListMonitor();

        super.onDestroy();
    }

    /**
     * Registers this activity again everywhere: as the application's current activity, as the
     * playback manager's activity and as its monitors. It then rebuilds the player UI through
     * onPlayerListChanged. A return from the voice control tutorial opens the voice control
     * screen, and a return-to-music request opens the AirableFragment home screen.
     */
    @Override
    protected void onResume() {
        CustomAppLog.Log("i", TAG, "onResume Skideev Activity");
        super.onResume();
        ((CustomAllPlayApplication) mActivity.getApplicationContext()).setCurrentActivity(mActivity);
        CustomAllPlayApplication.setApplicationInBackgroundMode(3, false);
        CustomAllPlayApplication.getPlayerManager().setupActivity(this);

        // Go back to the splash screen when there is no valid Wi-Fi IP address
        checkWifiConnection(mContext);

        // Recovers the manager if it was never set, then lets it start the controller SDK when its
        // player list is empty.
        if (mPlaybackManager == null) {
            mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        }
        mPlaybackManager.startControllerSDKAsyncIfPlayerListEmpty();

        setupPlayerListMonitor();

        if (mPlaybackManager != null) {
            // Allows the player-not-found dialog again; onPause turns it off.
            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
            onPlayerListChanged();
        }


        setupSmallPlayerReconnectionVisibility();

        // Define Tutorial Done
        if (CustomAllPlayApplication.isTutorialDone()) {
            CustomAllPlayApplication.setTutorialDone(false);

        }

        if (AlexaTutorialManager.getInstance().didShowAlexaVoiceControlPage()) {
            AlexaTutorialManager.getInstance().didShowAlexaVoiceControlPage(false);
            updateContent(VoiceControlFragment.VOICE_CONTROL_URI);
        } else if (AlexaTutorialManager.getInstance().didReturnToMusicContentPage()) {
            AlexaTutorialManager.getInstance().setDidReturnToMusicContentPage(false);
            updateContent(AirableFragment.AIRABLE_URI);
        }

        setupAlexaButtonVisibility();

    }

    /**
     * Only authorised screens show the reconnecting view, and only while the player list is empty.
     * Either way, a RECONNECTION_LOADER_TIMER delay hides it again, so it only appears as a short
     * indicator after resume.
     */
    private void setupSmallPlayerReconnectionVisibility(){

        if(isCurrentFragmentInAutorisedList()){
            if (mPlaybackManager.getPlayers().isEmpty()) {
                mSmallPlayerLayoutReconnecting.setVisibility(View.VISIBLE);
            } else {
                mSmallPlayerLayoutReconnecting.setVisibility(View.GONE);
            }

            // Hide the reconnection view after a delay
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mSmallPlayerLayoutReconnecting.setVisibility(View.GONE);
                }
            }, RECONNECTION_LOADER_TIMER);
        }else{
            mSmallPlayerLayoutReconnecting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        CustomAppLog.Log("i", TAG, "onStart Skideev Activity");
        // Clears the background flag before the framework start runs.
        CustomAllPlayApplication.setApplicationInBackgroundMode(4, false);

        super.onStart();
    }

    /**
     * Marks the app as backgrounded, blocks the player-not-found dialog, cancels the selected
     * player's pending controller task and forces the volume panel down so it is closed on return.
     */
    @Override
    protected void onPause() {
        CustomAppLog.Log("i", TAG, " onPause Skideev Activity");
        CustomAllPlayApplication.setApplicationInBackgroundMode(2, true);
        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);
        if (mPlaybackManager != null) {
            PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
            if (currentPlayer != null) {
                currentPlayer.cancelPlayerControllerTask();
            }
        }

        if (mVolumeDrawer != null) {
            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);//Force it to be collapsed
        }
        super.onPause();
    }

    /**
     * Toggles between the menu and the content.
     */
    public void Hide_Show_SideDrawer(View v) {
        if (mSideDrawer.isActionsShown()) {
            mSideDrawer.showContent();
        } else {
            mSideDrawer.showActions();
        }
    }

    /**
     * When the menu is in front, the first tap only closes it. Otherwise the volume panel is
     * hidden before the player list dialog opens.
     */
    public void OpenSpeakersDialog(View v) {
        if (mSideDrawer.isActionsShown()) {
            mSideDrawer.showContent();
        } else {
            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);//Force it to be Hidden
            showPlayerListDialogFragment();
        }
    }

    /**
     * AirableFragment screens run their own search: if the fragment offers one, its search URL is
     * requested through AirableRequestManager under the current tag, and the loader dialog opens.
     * Any other screen gets a new SearchFragment in the content frame, added to the back stack
     * under SEARCH_FRAGMENT_BACKSTACK_KEY.
     */
    public void OpenSearchDialog(View v) {

        if (mCurrentFragment instanceof AirableFragment) {
            CustomAppLog.Log("i", TAG, " Open Search Dialog For Airable Fragment ");
            setSearchIconVisible(12, false);
            if (((AirableFragment) mCurrentFragment).getHaveSearchButton()) {
                String url = ((AirableFragment) mCurrentFragment).getSearchURL();
                AirableRequestManager.dynamicRequest(mCurrentContentFragmentTag, url, true, null);
                CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
            }
        } else {
            mContentTitle.setText(getResources().getString(R.string.search_content_title));
            CustomAppLog.Log("i", TAG, " Open Search Dialog ");
            setSearchIconVisible(6, false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mSearchFragment = new SearchFragment();
            mSearchFragment.setUpViewContent(mSideDrawer);
            // Clears the local browser tag list, since search starts a new browsing path from
            // zero.
            emptyBackStack();
            fragmentTransaction.replace(R.id.skideev_content_fragment, mSearchFragment, null);
            fragmentTransaction.addToBackStack(SEARCH_FRAGMENT_BACKSTACK_KEY);

            fragmentTransaction.commit();
            mCurrentSearchFragmentTag = SearchFragment.TAG;
        }
    }

    /**
     * The home button always returns to the AirableFragment home screen.
     */
    public void onClickHomeButton(View v) {
        CustomAppLog.Log("i", "Airable_Home_button", " onClickHomeButton");
        updateContent(AirableFragment.AIRABLE_URI);
    }

    /**
     * Starts the voice tutorial from page 1.
     */
    public void onClickAlexaButton(View v) {
        CustomAppLog.Log("i", "Airable_Home_button", " onClickAlexaButton");
        AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(1);
        Intent alexaTutorialPage1Intent = new Intent(mActivity, TutorialAlexaPage1Activity.class);
        startActivity(alexaTutorialPage1Intent);
    }

    /**
     * Removes the Airable fragments and the untagged fragments from the fragment manager.
     */
    private void clearUnusedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomAppLog.Log("e", "Airable_Home_button", "***********Check Fragment Stack*************");

        CustomAppLog.Log("i", "Airable_Home_button", "Fragment list size: " + fragmentManager.getFragments().size());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // getFragments can hold null slots, and these are skipped. All removals go into one
        // transaction committed after the loop, so the list does not change while it is being
        // walked.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            if(fragmentManager.getFragments().get(i) != null) {
                String tag = fragmentManager.getFragments().get(i).getTag();
                CustomAppLog.Log("i", "Airable_Home_button", "FRAGMENT TAG is: " + tag);
                if ((tag != null) && (tag.contains("AirableFragment"))) {
                    fragmentTransaction.remove(fragmentManager.getFragments().get(i));
                } else if (tag == null) {
                    fragmentTransaction.remove(fragmentManager.getFragments().get(i));
                }
            }
        }
        fragmentTransaction.commit();
        // The back stack count is only logged.
        int theBackSTackEntryCount = fragmentManager.getBackStackEntryCount();
        CustomAppLog.Log("i", "Airable_Home_button", "theBackSTackEntryCount " + theBackSTackEntryCount);
    }


    public void OpenAddToPlayListDialog(View v) {
        CustomAppLog.Log("i", TAG, " Open Add To PlayList Dialog ");
    }

    /**
     * Does nothing when no view has focus, because the hide request needs the window token of a
     * focused view.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void CloseSongQueue(View v) {
        mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Acts only while the content is in front and the selected player has a zone. One player in
     * the zone picks the small volume layout, more than one the full layout. A zone with no
     * players changes nothing.
     */
    public void OpenVolumePlayer() {
        if (mSideDrawer.isContentShown() && mPlaybackManager.getCurrentSelectedPlayer() != null
                && mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
            if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size() == 1) {
                setVolumeState(volumeState_t.volumeState_SmallSized);
                CustomAppLog.Log("i", TAG, "Volume State is : " + getVolumeState());
            } else if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size() > 1) {
                setVolumeState(volumeState_t.volumeState_FullSized);
                CustomAppLog.Log("i", TAG, "Volume State is : " + getVolumeState());
            }
        }
    }

    /**
     * Back is resolved in priority order. An open volume panel is hidden first. An open menu asks
     * to exit. Screens outside the listed ones open the menu. Only then are the search, full
     * player and per-screen cases tried. Browser screens hand back to their registered listener,
     * and the framework's own back runs only when nothing matched and the content is not at its
     * root.
     */
    @Override
    public void onBackPressed() {
        // Forgets the player-not-found dialog reference, so CurrentPlayerRemovedPopUp may build a
        // new one later.
        mHelpBuilder = null;
        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
        CustomAppLog.Log("i", TAG, mCurrentContentFragmentTag);
        if((mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)||(mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){
            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }else if (mSideDrawer.isActionsShown()) {
            appExit();
        } else if (isSideDrawerActionsConditionAccomplished()) {
            mSideDrawer.showActions();
            showHeaderContentAtActionsShown();
        } else{
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (mSearchFragment != null) {
                CustomAppLog.Log("e", TAG, "mSearchFragment not null");

                // Browsing that started from search. If the last browse tag is the level-1 tag,
                // one level is removed with comeBackMode and the tag becomes the level-0 tag.
                // Otherwise, the fragment back stack is popped down to the search entry, keeping
                // search on screen.
                if (mSearchFragment.mSearchNavigation) {
                    if (mSearchBrowserTag.contains(TracksFragment.TAG + "1")) {
                        mSearchFragment.mSearchNavigation = true;
                        comeBackMode(false, true);
                        mSearchBrowserTag = TracksFragment.TAG + "0";
                    } else {
                        mContentTitle.setText(getResources().getString(R.string.search_content_title));
                        mSearchFragment.mSearchNavigation = false;
                        fragmentManager.popBackStackImmediate(SEARCH_FRAGMENT_BACKSTACK_KEY, 0);
                        emptyBackStack();
                    }
                } else if (mCurrentSearchFragmentTag == SearchFragment.TAG) {
                    CustomAppLog.Log("e", TAG, "SearchFragment.TAG");
                    if(mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                        mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                    else {
                        if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            showHeaderContentAtContentShown();
                        } else {
                            updateContent(LocalMusicFragment.MUSICONPHONE_URI);
                            setSearchIconVisible(14, true);
                            mCurrentSearchFragmentTag = null;
                            mSkideevActivityContentRoot = true;
                            // Returns so the shared panel checks below do not run a second time
                            // for this press.
                            return;
                        }
                    }
                }
            }
            // Open panels are closed before any screen navigation happens.
            if(mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
            else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                showHeaderContentAtContentShown();
            } else if (mCurrentContentFragmentTag == LocalMusicFragment.TAG) {
                if (mSkideevActivityContentRoot) {
                    if (mSideDrawer.isContentShown()) {
                        CustomAppLog.Log("i", TAG, "Return To Main Content");
                        updateContent(AirableFragment.AIRABLE_URI);
                    } else {
                        int theBackSTackEntryCount = fragmentManager.getBackStackEntryCount();
                        // popBackStack only queues the pop, so every entry counted here is queued
                        // and run later by the fragment manager.
                        for (int i = 0; i < theBackSTackEntryCount; i++) {
                            fragmentManager.popBackStack();
                        }
                        emptyBackStack();
                        CustomAppLog.Log("i", TAG, "on Back Pressed");
                        appExit();
                    }
                } else if (mCurrentSearchFragmentTag == null) {
                    CustomAppLog.Log("i", TAG, " ComeBackMode method ");
                    comeBackMode(false, true);
                }
            } else if ((mCurrentContentFragmentTag == NetworkMusicFragment.TAG) || (mCurrentContentFragmentTag == PlaylistsFragment.TAG)) {
                if (mSideDrawer.isContentShown()) {
                    CustomAppLog.Log("i", TAG, "Return To Main Content");
                    updateContent(AirableFragment.AIRABLE_URI);
                }
            } else if ((mCurrentContentFragmentTag == "DeviceSettingsFragment") || (mCurrentContentFragmentTag == AppSettingsFragment.TAG))
            {
                String tag = SettingsFragment.TAG;

                // LaunchDeviceFragmentSettings hid the small player, so it is shown again when a
                // player is selected.
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    mSmallPlayerLayout.setVisibility(View.VISIBLE);
                }
                mContentTitle.setText(getResources().getString(R.string.settings_content_title));
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                Fragment setting = new SettingsFragment();
                setmCurrentFragment(setting);
                FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                fragmentTransaction.replace(R.id.skideev_content_fragment, setting, tag).commit();

                setmCurrentContentFragmentTag(tag);
                return;
            } else if (mCurrentContentFragmentTag == SelectedPlaylistFragment.TAG) {
                String tag = PlaylistsFragment.TAG;

                mContentTitle.setText(R.string.playlists_content_title);
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                Fragment playlist = new PlaylistsFragment();
                setmCurrentFragment(playlist);
                FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                fragmentTransaction.replace(R.id.skideev_content_fragment, playlist, tag).commit();

                mSkideevActivityContentRoot = true;
                setmCurrentContentFragmentTag(PlaylistsFragment.TAG);
                setAddToPlayListVisible(true, false);
                return;
            } else {
                // Browser screens are matched by tag substring and delegate to their registered
                // listener; with no listener, the press does nothing.
                if(mCurrentContentFragmentTag.contains(DmsBrowsingFragment.TAG)){
                    CustomAppLog.Log("i", TAG4, "Come Back DmsFragment");
                        if (mOnBackPressedDmsListener != null){
                            mOnBackPressedDmsListener.onDmsBackPressed();
                        }
                }else if(mCurrentContentFragmentTag.contains(AirableFragment.TAG)) {
                    CustomAppLog.Log("i", TAG4, "Come Back Airable");
                    if(mOnBackPressedAirableListener != null){
                        CustomAppLog.Log("i", TAG4, "Come Back Airable DONE");
                        mOnBackPressedAirableListener.onAirableBackPressed();
                    }
                } else if (mSkideevActivityContentRoot) {
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    int theBackSTackEntryCount = fragmentManager1.getBackStackEntryCount();
                    for (int i = 0; i < theBackSTackEntryCount; i++) {
                        fragmentManager1.popBackStack();
                    }
                    emptyBackStack();
                    CustomAppLog.Log("i", TAG, "on Back Pressed");
                    appExit();
                } else {
                    CustomAppLog.Log("i", TAG, "on Back Pressed");
                    super.onBackPressed();
                }

            }
        }

    }
    /**
     * Builds the exit confirmation texts. Confirming sends the user to the home screen without
     * finishing this activity.
     */
    private void appExit() {
        String title = getResources().getString(R.string.skideev_allplay_app_exit_popup_title);
        String message = getResources().getString(R.string.skideev_allplay_app_exit_popup_message);
        String positiveButton = getResources().getString(R.string.confirm);
        String negativeButton = getResources().getString(R.string.cancel);
        int icon = R.drawable.settings_device_warning_icon;
        AppExitPopUp(title, icon, message, negativeButton, positiveButton);
    }

    public CheckablePlayPauseButton getmSmallPlayerCheckableImageButton() {
        return mSmallPlayerPlayPauseImageButton;
    }

    /**
     * Forwards to the full player's next action, so both players run the same code.
     */
    public void SmallPlayerNext(View view) {
        mPlaybackFragment.nextButtonClick();
        CustomAppLog.Log("i", TAG, "Small Player Next Button Clicked");
    }

    public void SmallPlayerPrevious(View view) {
        mPlaybackFragment.previousButtonClick();
        CustomAppLog.Log("i", TAG, "Small Player Previous Button Clicked");
    }

    /*Update Volume and Playback Fragments*/
    public void updateVolume(Uri newFullPlayerUri, Uri screenToShowFullPlayerUri, String fragmentTag, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // When the URI changes, the fragment under the previous tag is passed to show in the same
        // transaction.
        if (!currentFullPlayerUri.equals(newFullPlayerUri)) {
            Fragment fragmentToHide = fragmentManager.findFragmentByTag(currentFullPlayerFragmentTag);
            if (fragmentToHide != null) {
                ft.show(fragmentToHide);
            }
        }
        if (screenToShowFullPlayerUri.equals(newFullPlayerUri)) {
            Fragment fullPlayerFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fullPlayerFragment == null) {
                fullPlayerFragment = fragment;
            }
            if (fullPlayerFragment.isAdded()) {
                ft.show(fullPlayerFragment);
            } else {
                ft.replace(R.id.skideev_volume_frame, fullPlayerFragment, fragmentTag);
            }
            ft.commit();
            // This method and updateFullPlayer both write currentFullPlayerUri and
            // currentFullPlayerFragmentTag, so these fields hold whatever was committed last.
            currentFullPlayerUri = newFullPlayerUri;
            currentFullPlayerFragmentTag = fragmentTag;
        }
    }

    /*Update Volume and Playback Fragments*/
    public void updateFullPlayer(Uri newFullPlayerUri, Uri screenToShowFullPlayerUri, String fragmentTag, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (!currentFullPlayerUri.equals(newFullPlayerUri)) {
            Fragment fragmentToHide = fragmentManager.findFragmentByTag(currentFullPlayerFragmentTag);
            if (fragmentToHide != null) {
                ft.show(fragmentToHide);
            }
        }
        if (screenToShowFullPlayerUri.equals(newFullPlayerUri)) {
            Fragment fullPlayerFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fullPlayerFragment == null) {
                fullPlayerFragment = fragment;
            }
            if (fullPlayerFragment.isAdded()) {
                ft.show(fullPlayerFragment);
            } else {
                ft.replace(R.id.skideev_full_size_player_frame, fullPlayerFragment, fragmentTag);
            }
            ft.commit();
            currentFullPlayerUri = newFullPlayerUri;
            currentFullPlayerFragmentTag = fragmentTag;
        }
    }

    /**
     * Maps a screen URI to a tag, a new fragment, a header title and button states, then commits
     * the fragment to the content frame and records currentUri and the tag. An unknown URI, or a
     * failure while building the AirableFragment home screen, returns before anything is
     * committed. The menu adapter moves its selection to the new URI.
     */
    public void updateContent(Uri newScreenUri) {
        // With a selected player, the small player may show on the new screen; the light control
        // and about branches hide it again.
        if(mPlaybackManager.getCurrentSelectedPlayer() != null) {
            mSmallPlayerLayout.setVisibility(View.VISIBLE);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // When leaving a different screen, the fragment under the old tag is passed to show in the
        // same transaction.
        if (!currentUri.equals(newScreenUri)) {
            Fragment fragmentToHide = fragmentManager.findFragmentByTag(mCurrentContentFragmentTag);
            if (fragmentToHide != null) {
                ft.show(fragmentToHide);
            }
        }
        Fragment fragment;
        String fragmentTag;

        // Local music keeps a typed reference for getmLocalMusicFragment. It is the only branch
        // that clears the search tag and asks for the search icon.
        if (LocalMusicFragment.MUSICONPHONE_URI.equals(newScreenUri)) {
            fragmentTag = LocalMusicFragment.TAG;
            CustomAppLog.Log("i", TAG, "MusicOnPhoneFragment");
            mContentTitle.setText(R.string.music_on_this_phone_content_title);
            mSkideevActivityContentRoot = true;
            mCurrentFragment = new LocalMusicFragment();
            mLocalMusicFragment = (LocalMusicFragment) mCurrentFragment;
            mLocalMusicFragment.setUpViewContent(mSideDrawer);
            mCurrentFragment = mLocalMusicFragment;
            mCurrentSearchFragmentTag = null;
            setSearchIconVisible(15, true);
            setAddToPlayListVisible(false, false);
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }
        }
        else if (NetworkMusicFragment.MUSICONNETWORK_URI.equals(newScreenUri)) {
            // Each visit commits a new NetworkMusicFragment instance; the lookup by tag does not
            // decide what is shown.
            fragmentTag = NetworkMusicFragment.TAG;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            getmPlaybackFragment().setDoRefreshUI(true);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.music_on_network_content_title);
            mCurrentFragment = new NetworkMusicFragment();
            setAddToPlayListVisible(false, false);
            mSkideevActivityContentRoot = true;
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }
        }
        else if (MusicServicesFragment.MUSICSERVICES_URI.equals(newScreenUri)) {

            fragmentTag = MusicServicesFragment.TAG;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.music_services_content_title);
            // Marks the screen for its one-time load in onContentStateChanged once the menu
            // closes.
            isUserClickOnPlaylistField = true;
            mCurrentFragment = new MusicServicesFragment();
            setAddToPlayListVisible(false, false);

            mSkideevActivityContentRoot = true;
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }

        }
        else if (LightControlFragment.LIGHTCONTROL_URI.equals(newScreenUri)) {

            // Light control hides both small player bars and stops full player redraws.
            fragmentTag = LightControlFragment.TAG;
            getmPlaybackFragment().setDoRefreshUI(false);
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.light_control_content_title);
            isUserClickOnPlaylistField = true;
            mCurrentFragment = new LightControlFragment();
            // We hide the Small Full Player in this fragment
            mSmallPlayerLayout.setVisibility(View.GONE);
            mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);

            setAddToPlayListVisible(false, false);
            mSkideevActivityContentRoot = true;

        }
        else if (PlaylistsFragment.PLAYLISTS_URI.equals(newScreenUri)) {
            CustomAppLog.Log("i", TAG, "PlaylistsFragment");
            fragmentTag = PlaylistsFragment.TAG;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);

            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.playlists_content_title);
            mCurrentFragment = new PlaylistsFragment();
            // The tag is set before setAddToPlayListVisible, which shows the add button only when
            // the current tag is a playlist tag.
            mCurrentContentFragmentTag = fragmentTag;
            setAddToPlayListVisible(true, false);
            isUserClickOnPlaylistField = true;
            mSkideevActivityContentRoot = true;
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }
        } else if (SettingsFragment.SETTINGS_URI.equals(newScreenUri) || SettingsFragment.SETTINGS_NEW_DEVICE_URI.equals(newScreenUri)) {
            fragmentTag = SettingsFragment.TAG;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.settings_content_title);

            mCurrentFragment = new SettingsFragment();

            setAddToPlayListVisible(false, false);
            mSkideevActivityContentRoot = true;
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }
        } else if (AboutFragment.ABOUT_URI.equals(newScreenUri)) {
            // About hides the small player bars the same way light control does.
            fragmentTag = AboutFragment.TAG;
            getmPlaybackFragment().setDoRefreshUI(false);
            mSmallPlayerLayout.setVisibility(View.GONE);
            mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.about_content_title);

            mCurrentFragment = new AboutFragment();
            setAddToPlayListVisible(false, false);
            mSkideevActivityContentRoot = true;

        }
        else if (UserSettingsFragment.USER_SETTINGS_URI.equals(newScreenUri)) {
            // When login is disabled, the tag stays the current one and mCurrentFragment is not
            // replaced, so the current screen is shown again.
            if(CustomAllPlayApplication.isLoginEnabled()) {
                fragmentTag = UserSettingsFragment.TAG;
                fragment = fragmentManager.findFragmentByTag(fragmentTag);
                getmPlaybackFragment().setDoRefreshUI(true);
                mCurrentFragment = fragment;
                mContentTitle.setText(R.string.user_settings_content_title);
                mCurrentFragment = new UserSettingsFragment();
                setAddToPlayListVisible(false, false);
                mSkideevActivityContentRoot = true;
                if (mPlaybackFragment != null) {
                    mPlaybackFragment.setDoRefreshUI(true);
                }
            }else{
                fragmentTag= mCurrentContentFragmentTag;
            }

        }  else if (VoiceControlFragment.VOICE_CONTROL_URI.equals(newScreenUri)) {

        if(CustomAllPlayApplication.isLoginEnabled()) {
            fragmentTag = VoiceControlFragment.TAG;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            getmPlaybackFragment().setDoRefreshUI(true);
            mCurrentFragment = fragment;
            mContentTitle.setText(R.string.voice_control_title);
            mCurrentFragment = new VoiceControlFragment();
            setAddToPlayListVisible(false, false);
            mSkideevActivityContentRoot = true;
            if (mPlaybackFragment != null) {
                mPlaybackFragment.setDoRefreshUI(true);
            }

            // Tutorial Page Alexa Flow
            if (AlexaTutorialManager.getInstance().getCurrentTutorialPageNumber() < AlexaTutorialManager.PAGE_VOICE_CONTROL) {
                Intent tutorialVoiceAlexaPage = new Intent(mActivity, TutorialAlexaPage1Activity.class);
                startActivity(tutorialVoiceAlexaPage);
            }


        }else{
            fragmentTag= mCurrentContentFragmentTag;
        }

    }
        else if (AirableFragment.AIRABLE_URI.equals(newScreenUri)) {
            // Each home visit builds a new AirableFragment with a tag that ends in "_home" and
            // pushes that tag onto the AirableFragment browsing stack, creating the state first if
            // it is missing.
            try {
                fragmentTag = AirableFragment.TAG + "_home";
                mCurrentFragment = AirableFragment.newInstance(null,true);
                mContentTitle.setText(R.string.menu_music_content);
                setmCurrentContentFragmentTag(fragmentTag);
                mSkideevActivityContentRoot = true;
                CustomAppLog.Log("i", TAG, " Skideev Activity ,Create AirableFragment_home");
                if (mPlaybackFragment != null) {
                    mPlaybackFragment.setDoRefreshUI(true);
                }
                setAddToPlayListVisible(false, false);
                if ((mAirableBrowsingState != null) && (mAirableBrowsingState.contentBrowserStack != null)) {
                    mAirableBrowsingState.contentBrowserStack.add(fragmentTag);
                } else {
                    mAirableBrowsingState = new State();
                    mAirableBrowsingState.contentBrowserStack.add(fragmentTag);
                }
            }catch (Exception updateException){
                CustomAppLog.Log("i", TAG, "updateContent with AirableFragment Exception : "+updateException.getMessage());
                return;
            }
        }
        else {
            return;
        }

        SideDrawerAdapter adapter = (SideDrawerAdapter) viewActionsList.getAdapter();
        adapter.setSelected(newScreenUri);
        adapter.notifyDataSetChanged();

        // A fragment that is already added is shown. A new one replaces whatever is in the content
        // frame, under the chosen tag.
        if (mCurrentFragment.isAdded()) {
            ft.show(mCurrentFragment);
        } else {
            ft.replace(R.id.skideev_content_fragment, mCurrentFragment, fragmentTag);
        }
        ft.commit();

        // The URI and tag change only after the commit call, so the next call compares against
        // this screen.
        currentUri = newScreenUri;
        mCurrentContentFragmentTag = fragmentTag;
        setupAlexaButtonVisibility();
    }

    /**
     * ActionsContentView calls this when the menu or the content comes to the front. Menu in
     * front: redraws stop, the update badge follows hasPendingDeviceUpdates, search loses focus
     * and the header switches to its menu form. Content in front: on authorised screens, redraws
     * follow the full player panel, the header is rebuilt, and a screen flagged by updateContent
     * gets its one-time load.
     */
    @Override
    public void onContentStateChanged(ActionsContentView actionsContentView, boolean isContent) {
        CustomAppLog.Log("i", TAG, "Current AirableContent Fragment: " + mCurrentContentFragmentTag);
        CustomAppLog.Log("i", TAG, "onContentStateChanged : " + isContent);
        if (!isContent) {
            getmPlaybackFragment().setDoRefreshUI(false);
            if (mPlaybackManager.hasPendingDeviceUpdates()) {
                SideDrawerAdapter adapter = (SideDrawerAdapter) viewActionsList.getAdapter();
                if (adapter != null) {
                    adapter.isUpdateAvailable = true;/* new update available */
                    adapter.notifyDataSetChanged();
                }
            } else {
                SideDrawerAdapter adapter = (SideDrawerAdapter) viewActionsList.getAdapter();
                if (adapter != null) {
                    adapter.isUpdateAvailable = false;/* no update available */
                    adapter.notifyDataSetChanged();
                }
            }
            if (mSearchFragment != null) {
                mSearchFragment.mSearchView.clearFocus();
            }

            // Both handled panel states lead to the menu header; other states leave the header as
            // it is.
            if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                showHeaderContentAtActionsShown();
            } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                showHeaderContentAtActionsShown();
            }

        } else if (isContent) {
            if(isCurrentFragmentInAutorisedList()){

                if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    getmPlaybackFragment().setDoRefreshUI(false);
                } else if (mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    getmPlaybackFragment().setDoRefreshUI(true);
                }
            }


            setupApplicationHeaderContent();

            // The flag is cleared before the load, so a later content change does not start it
            // again.
            if (isUserClickOnPlaylistField) {
                isUserClickOnPlaylistField = false;
                if (mCurrentContentFragmentTag.equals(PlaylistsFragment.TAG)) {
                    CustomAppLog.Log("i", TAG, "StartLoader in Playlist Fragment");
                    ((PlaylistsFragment) mCurrentFragment).startLoader();
                } else if (mCurrentContentFragmentTag.equals(MusicServicesFragment.TAG)) {
                    CustomAppLog.Log("i", TAG, "ShowMusicServices in MusicServices Fragment");
                    ((MusicServicesFragment) mCurrentFragment).ShowMusicServicesContent();
                }
                else if (mCurrentContentFragmentTag.equals(LightControlFragment.TAG)) {
                    CustomAppLog.Log("i", TAG, "ShowLightControl AirableContent in LightControl Fragment");

                }
            }

        }
    }

    /**
     * Pauses full player redraws while the drawer is moving.
     */
    @Override
    public void onContentStateInAction(ActionsContentView actionsContentView, boolean isContentShowing) {
        CustomAppLog.Log("e", TAG, "isContentShowing: " + isContentShowing);
        getmPlaybackFragment().setDoRefreshUI(false);
    }

    /**
     * src only tells callers apart in the log. Hiding always works. Showing needs the full player
     * collapsed and either a root screen or an AirableFragment that offers search; the home button
     * is hidden whenever the icon appears. A non-root screen without search hides it, and an open
     * panel leaves it unchanged.
     */
    public void setSearchIconVisible(int src, boolean b) {
        CustomAppLog.Log("e", "Airable_Search_button", "setSearchIconVisible: " + src + ", Visibile: " + b + ", PanelState: " + mPlayBackDrawer.getPanelState());

        if (!b) {
            mSearchLocalMusicImageButton.setVisibility(View.GONE);
        } else if (b) {
            if (mSkideevActivityContentRoot) {
                if (mPlayBackDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    setHomeButtonVisible(2, false);
                    mSearchLocalMusicImageButton.setVisibility(View.VISIBLE);
                }

            } else if (mCurrentContentFragmentTag.contains(AirableFragment.TAG)
                    && ((AirableFragment) mCurrentFragment).getHaveSearchButton()) {
                if (mPlayBackDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    setHomeButtonVisible(2, false);
                    mSearchLocalMusicImageButton.setVisibility(View.VISIBLE);
                    CustomAppLog.Log("i", "Airable_Search_button", "Search Icon Visible because AirableFragment getHaveSearchButton ");
                }

            } else {
                mSearchLocalMusicImageButton.setVisibility(View.GONE);
                CustomAppLog.Log("i", "Airable_Search_button", "Search Icon Hidden because Browser in root");
            }
        }
    }

    /**
     * Hiding always works. Showing happens only with the full player collapsed; otherwise the
     * current visibility is kept.
     */
    public void setHomeButtonVisible(int src, boolean b) {
        CustomAppLog.Log("e", "Airable_Home_button", "setHomeButtonVisible: " + src + ", Visibile: " + b + ", PanelState: " + mPlayBackDrawer.getPanelState());

        if (!b) {
            mHomeImageButton.setVisibility(View.GONE);
        } else {
            if (mPlayBackDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                mHomeImageButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A request to show also hides both small player bars, even when the full player is open and
     * the button itself stays hidden.
     */
    public void setAlexaTutorialButtonVisible(int src, boolean b) {
        CustomAppLog.Log("e", "Airable_Home_button", "setAlexaTutorialButtonVisible: " + src + ", Visibile: " + b + ", PanelState: " + mPlayBackDrawer.getPanelState());

        if (!b) {
            mAlexaTutorialImageButton.setVisibility(View.GONE);
        } else {
            mSmallPlayerLayout.setVisibility(View.GONE);

            mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);

            if (mPlayBackDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                mAlexaTutorialImageButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The tutorial button appears only when the current tag contains VoiceControlFragment.TAG;
     * mCurrentContentFragmentTag must be non-null here.
     */
    private void setupAlexaButtonVisibility() {

        if(mCurrentContentFragmentTag.contains(VoiceControlFragment.TAG)) {
                setAlexaTutorialButtonVisible(1, true);
            } else {
                setAlexaTutorialButtonVisible(1, false);
            }
    }

    /**
     * On a root screen the more button shows unconditionally. On a deeper screen it shows only for
     * an AirableFragment whose reply has actions and whose first action id has "playlist.delete"
     * as its third element; it is hidden otherwise.
     */
    public void setAirableMoreOverIconVisible( boolean b){
        CustomAppLog.Log("i", TAG, "set Airable More Over Icon Visible");

        if( !b) {
            mMoreOverImageButton.setVisibility(View.GONE);
            CustomAppLog.Log("i", TAG, "Airable More Over Invisible");
        }else if(b){

            if(mSkideevActivityContentRoot){
                mMoreOverImageButton.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "Airable More Over visible");

            }else {
                if((mCurrentContentFragmentTag.contains(AirableFragment.TAG))&& (((AirableFragment) mCurrentFragment).getAirableReply().getActions() != null) &&
                        ((((AirableFragment) mCurrentFragment).getAirableReply().getActions().get(0)).getId().get(2).equals("playlist.delete") )){
                    mMoreOverImageButton.setVisibility(View.VISIBLE);
                } else {
                    mMoreOverImageButton.setVisibility(View.GONE);
                }
            }

            }
        }

    /**
     * Same rule as the more button, except that the AirableFragment case only needs the reply to
     * have actions.
     */
    public void setAirableFavoriteAddIconVisible( boolean b){
        CustomAppLog.Log("i", TAG, "AirableFavoriteAdd");

        if( !b) {
            mFavoriteAddImageButton.setVisibility(View.GONE);
            CustomAppLog.Log("i", TAG, "AirableFavoriteAdd Invisible");
        }else if(b){

            if(mSkideevActivityContentRoot){
                mFavoriteAddImageButton.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "AirableFavoriteAdd visible");

            }else {
                if((mCurrentContentFragmentTag.contains(AirableFragment.TAG))&& (((AirableFragment) mCurrentFragment).getAirableReply().getActions() != null) ){
                    mFavoriteAddImageButton.setVisibility(View.VISIBLE);
                    CustomAppLog.Log("i", TAG, "AirableFavoriteAdd visible because have favorite insert button");

                } else {
                    mFavoriteAddImageButton.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Mirror of setAirableFavoriteAddIconVisible, for the remove button.
     */
    public void setAirableFavoriteRemoveIconVisible( boolean b) {
        CustomAppLog.Log("i", TAG, "AirableFavoriteRemove");
        if (!b) {
            mFavoriteRemoveImageButton.setVisibility(View.GONE);
            CustomAppLog.Log("i", TAG, "AirableFavoriteRemove Invisible");
        } else if (b) {
            if (mSkideevActivityContentRoot) {
                mFavoriteRemoveImageButton.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "mFavoriteRemoveImageButton visible");
            } else {
                if ((mCurrentContentFragmentTag.contains(AirableFragment.TAG)) && (((AirableFragment) mCurrentFragment).getAirableReply().getActions() != null)) {
                    mFavoriteRemoveImageButton.setVisibility(View.VISIBLE);
                    CustomAppLog.Log("i", TAG, "AirableFavoriteRemove visible because have favorite remove button");

                } else {
                    mFavoriteRemoveImageButton.setVisibility(View.GONE);
                }
            }
        }
    }





    /**
     * Showing needs the current tag to be the playlists or selected playlist tag; any other tag
     * leaves both buttons as they are. Hiding also hides the play-favorite-radios button.
     */
    public void setAddToPlayListVisible(boolean b, boolean enableAllPlayRadiosPlayer) {

        if (!b) {
            mAddToPlaylistsImageButton.setVisibility(View.GONE);
            setPlayFavoriteRadiosButtonVisible(false, enableAllPlayRadiosPlayer);
            CustomAppLog.Log("i", TAG, "Add to Playlists Icon Hidden: " + b);
        } else if (b) {
            if ((getmCurrentContentFragmentTag().equals(PlaylistsFragment.TAG)) || (getmCurrentContentFragmentTag().equals(SelectedPlaylistFragment.TAG))) {
                mAddToPlaylistsImageButton.setVisibility(View.VISIBLE);
                setPlayFavoriteRadiosButtonVisible(true, enableAllPlayRadiosPlayer);
                CustomAppLog.Log("i", TAG, "Add to Playlists Icon Visible: " + b + " mCurrentFragmentTag: " + mCurrentContentFragmentTag);

            }
        }
    }

    /**
     * The radios button shows only on the selected playlist screen and only when
     * enableAllPlayRadiosPlayer is true; every other request hides it.
     */
    public void setPlayFavoriteRadiosButtonVisible(boolean b, boolean enableAllPlayRadiosPlayer) {
        if (!b) {
            mPlayFavoriteRadiosImageButton.setVisibility(View.GONE);
            CustomAppLog.Log("i", TAG, "Play Favorite Radios Button Hidden");

        } else if (b) {
            if ((getmCurrentContentFragmentTag().equals(SelectedPlaylistFragment.TAG))) {
                if (enableAllPlayRadiosPlayer) {
                    mPlayFavoriteRadiosImageButton.setVisibility(View.VISIBLE);
                    CustomAppLog.Log("i", TAG, "Play Favorite Radios Button Visible");
                } else {
                    mPlayFavoriteRadiosImageButton.setVisibility(View.GONE);
                    CustomAppLog.Log("i", TAG, "Play Favorite Radios Button Hidden");

                }
            } else {
                mPlayFavoriteRadiosImageButton.setVisibility(View.GONE);
                CustomAppLog.Log("i", TAG, "Play Favorite Radios Button Hidden");
            }
        }
    }

    /**
     * Picks one of three headers: the menu header while the menu is in front, the full player
     * header while that panel is expanded or anchored, and the content header when it is collapsed
     * or hidden. A panel still dragging leaves the header unchanged.
     */
    public void setupApplicationHeaderContent() {
        if (mSideDrawer.isActionsShown()) {
            CustomAppLog.Log("i", TAG, "setupApplicationHeaderContent: AirableAction shown");
            showHeaderContentAtActionsShown();
        } else {
            if ((mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                CustomAppLog.Log("i", TAG, "setupApplicationHeaderContent: AirableContent shown");
                showFullPlayerHeaderContent();
            } else if ((mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) || mPlayBackDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                showHeaderContentAtContentShown();
            }
        }
    }

    /**
     * With the menu open, the first tap only closes the menu. Otherwise, redraws are enabled and
     * the player info is refreshed before the panel expands, so the player appears with current
     * data.
     */
    public void OpenFullMusicPlayer(View view) {
        if (mSideDrawer.isActionsShown())//Guard up
        {
            mSideDrawer.showContent();
        } else {
            getmPlaybackFragment().setDoRefreshUI(true);
            getmPlaybackFragment().setPlayerInfo();
            showFullPlayerHeaderContent();
            mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        CustomAppLog.Log("i", TAG, "OpenFullMusicPlayer");
    }

    /**
     * If the volume panel is open, it is hidden and the name text reset to "currently on" plus the
     * player name before the full player closes. A volume panel that is still dragging leaves both
     * panels as they are.
     */
    public void ClosePlayBack(View view) {

        CustomAppLog.Log("i", TAG, "ClosePlayBack method ");
        if (mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            CustomAppLog.Log("i", TAG, "ClosePlayBack method: mVolumeDrawer is ANCHORED or EXPANDED ");
            String name = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
            name = name.replaceAll("\\n", " + ");
            mAllPlayPlayerNameTextView.setText(getResources().getString(R.string.currently_on_text) + " " + name);
            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            hidePlayback();
        } else if(mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            CustomAppLog.Log("i", TAG, "ClosePlayBack method: mVolumeDrawer is collapsed");
            hidePlayback();
        }
    }

    private void hidePlayback() {
        mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        showHeaderContentAtContentShown();
    }

    /**
     * Restores the content header, then picks screen-specific buttons in order. Local music
     * outside search gets search, and playlist screens get the add button. An AirableFragment gets
     * search if offered; otherwise a favorite or more button chosen from the third element of its
     * first action id; otherwise home if the fragment asks for it. Any other screen hides search,
     * home and add.
     */
    public void showHeaderContentAtContentShown() {
        CustomAppLog.Log("i", TAG, "show Header AirableContent At ContentShown");
        mHideShowSideDrawer.setVisibility(View.VISIBLE);
        mAllPlayPlayersImageButton.setVisibility(View.GONE);
        mAllPlayPlayerNameTextView.setVisibility(View.GONE);
        mClosePlayBack.setVisibility(View.GONE);
        mLogo.setVisibility(View.GONE);
        mContentTitle.setVisibility(View.VISIBLE);
        setupAlexaButtonVisibility();
            if ((mCurrentContentFragmentTag == LocalMusicFragment.TAG) & (mCurrentSearchFragmentTag != SearchFragment.TAG )) {
                CustomAppLog.Log("i", TAG, LocalMusicFragment.TAG + "  " + mCurrentContentFragmentTag);
                setSearchIconVisible(16, true);
                setAddToPlayListVisible(false, false);
            } else if (mCurrentContentFragmentTag == PlaylistsFragment.TAG) {
                CustomAppLog.Log("i", TAG, PlaylistsFragment.TAG + "  " + mCurrentContentFragmentTag);
                setSearchIconVisible(17, false);
                setAddToPlayListVisible(true, false);
            } else if (mCurrentContentFragmentTag == SelectedPlaylistFragment.TAG) {
                CustomAppLog.Log("i", TAG, SelectedPlaylistFragment.TAG + "  " + mCurrentContentFragmentTag);
                setSearchIconVisible(18, false);
                setAddToPlayListVisible(true, false);
            } else if (mCurrentContentFragmentTag.contains(AirableFragment.TAG)
                    && ((AirableFragment) mCurrentFragment).getHaveSearchButton()) {
                setSearchIconVisible(19, true);
                setAddToPlayListVisible(false, false);
                CustomAppLog.Log("i", "Airable_Search_button", "setSearchIconVisible");
            } else if (mCurrentContentFragmentTag.contains(AirableFragment.TAG)
                    && ((AirableFragment) mCurrentFragment).getAirableReply() != null
                    && ((AirableFragment) mCurrentFragment).getAirableReply().getActions() != null) {
                if(((AirableFragment) mCurrentFragment).getAirableReply().getActions().get(0).getId().get(2).equals("favorite.insert")){
                    setAirableFavoriteAddIconVisible(true);
                }else if(((AirableFragment) mCurrentFragment).getAirableReply().getActions().get(0).getId().get(2).equals("favorite.remove")){
                    setAirableFavoriteRemoveIconVisible(true);
                }else if(((AirableFragment) mCurrentFragment).getAirableReply().getActions().get(0).getId().get(2).equals("playlist.delete")){
                    setAirableMoreOverIconVisible(true);
                }
            } else if (mCurrentContentFragmentTag.contains(AirableFragment.TAG)
                    && ((AirableFragment) mCurrentFragment).didShowHomeButton()) {
                setHomeButtonVisible(19, true);
            } else {

                CustomAppLog.Log("i", TAG, "  " + mCurrentContentFragmentTag);
                setSearchIconVisible(8, false);
                setHomeButtonVisible(8,false);
                setAddToPlayListVisible(false, false);
            }
    }

    /**
     * Header for the open full player: the title, menu button and every content button are hidden,
     * and the close button, the player name and a speaker icon are shown.
     */
    public void showFullPlayerHeaderContent() {
        CustomAppLog.Log("i", TAG, "show Full Player Header AirableContent");
        mContentTitle.setVisibility(View.GONE);
        mHideShowSideDrawer.setVisibility(View.GONE);
        mLogo.setVisibility(View.GONE);
        setAlexaTutorialButtonVisible(7, false);
        setSearchIconVisible(7, false);
        setHomeButtonVisible(7, false);
        setAirableFavoriteAddIconVisible(false);
        setAirableFavoriteRemoveIconVisible(false);
        setAirableMoreOverIconVisible(false);
        setAddToPlayListVisible(false, false);
        mClosePlayBack.setVisibility(View.VISIBLE);
        mAllPlayPlayerNameTextView.setVisibility(View.VISIBLE);
        setAllPlayPlayersImageResource();
        mSearchLocalMusicImageButton.setVisibility(View.GONE);
        mAllPlayPlayersImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Group icon for a zone with more than one player, single speaker icon otherwise; without a
     * selected player or zone, the previous icon stays.
     */
    private void setAllPlayPlayersImageResource() {
        PlayBackManagerPlayer currentPlayer= mPlaybackManager.getCurrentSelectedPlayer();
        if (currentPlayer!= null) {
            if(currentPlayer.getZone() != null){

                if(currentPlayer.getZone().getPlayers().size() > 1){

                    mAllPlayPlayersImageButton.setImageResource(R.drawable.icon_speaker_group);


                }else{


                    mAllPlayPlayersImageButton.setImageResource(R.drawable.icon_speaker);


                }

            }
        }
    }

    /**
     * Menu header: only the menu button and the logo remain visible.
     */
    private void showHeaderContentAtActionsShown() {
        CustomAppLog.Log("i", TAG, "show Header AirableContent At Actions Shown");
        mAllPlayPlayersImageButton.setVisibility(View.GONE);
        mAllPlayPlayerNameTextView.setVisibility(View.GONE);
        mClosePlayBack.setVisibility(View.GONE);
        mContentTitle.setVisibility(View.GONE);
        setSearchIconVisible(9, false);
        setHomeButtonVisible(9,false);
        setAlexaTutorialButtonVisible(9,false);
        setAirableFavoriteAddIconVisible(false);
        setAirableFavoriteRemoveIconVisible(false);
        setAirableMoreOverIconVisible(false);
        setAddToPlayListVisible(false, false);
        mHideShowSideDrawer.setVisibility(View.VISIBLE);
        mLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a local music category by its position in category.getCategories(): artists 0, albums
     * 1, genres 2, tracks 3, composers 4 and playlists 5. Each match empties the local tag list
     * and opens the item as a deep link; a missing item is only logged. Example: category_tracks
     * with a five-item list passes the size check (5 > 3) and opens item 3.
     */
    public void browseCategory(Category category, String categoryTag) {
        if ("category_artists".equals(categoryTag)) {
            // Show artists
            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 0)
                    && (category.getCategories().get(0) != null)) {

                emptyBackStack();
                CustomAppLog.Log("i", TAG, "Menu Artists Img Ressources" + category.getImageNameInResources());
                ContentListItem subItem = category.getCategories().get(0);
                onBrowseListItemClicked(subItem, true);
                mCurrentCategoryTag = "Artists";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find artists category in the menu! Check categories.xml");
            }
        } else if ("category_albums".equals(categoryTag)) {
            // Show Albums
            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 1)
                    && (category.getCategories().get(1) != null)) {
                emptyBackStack();
                CustomAppLog.Log("i", TAG, "Menu Album Img Ressources" + category.getImageNameInResources());
                ContentListItem subItem = category.getCategories().get(1);
                onBrowseListItemClicked(subItem, true);
                mCurrentCategoryTag = "Albums";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find albums category in the menu! Check categories.xml");
            }
        } else if ("category_tracks".equals(categoryTag)) {

            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 3)
                    && (category.getCategories().get(3) != null)) {
                emptyBackStack();
                ContentListItem subCategory = category.getCategories().get(3);
                onBrowseListItemClicked(subCategory, true);
                mCurrentCategoryTag = "All Songs";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find tracks category in the menu! Check categories.xml");
            }

        } else if ("category_genres".equals(categoryTag)) {
            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 2)
                    && (category.getCategories().get(2) != null)) {
                emptyBackStack();
                CustomAppLog.Log("i", TAG, "Menu Album Img Ressources" + category.getImageNameInResources());
                ContentListItem subItem = category.getCategories().get(2);
                onBrowseListItemClicked(subItem, true);
                // Genres, composers and playlists all record "Albums" as the current category
                // label.
                mCurrentCategoryTag = "Albums";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find albums category in the menu! Check categories.xml");
            }
        } else if ("category_composers".equals(categoryTag)) {
            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 2)
                    && (category.getCategories().get(2) != null)) {
                emptyBackStack();
                CustomAppLog.Log("i", TAG, "Menu Album Img Ressources" + category.getImageNameInResources());
                ContentListItem subItem = category.getCategories().get(4);
                onBrowseListItemClicked(subItem, true);
                mCurrentCategoryTag = "Albums";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find albums category in the menu! Check categories.xml");
            }
        } else if ("category_playlists".equals(categoryTag)) {
            if ((category != null) && (category.getCategories() != null) && (category.getCategories().size() > 2)
                    && (category.getCategories().get(2) != null)) {
                emptyBackStack();
                CustomAppLog.Log("i", TAG, "Menu Album Img Ressources" + category.getImageNameInResources());
                ContentListItem subItem = category.getCategories().get(5);
                onBrowseListItemClicked(subItem, true);
                mCurrentCategoryTag = "Albums";
            } else {
                CustomAppLog.Log("e", TAG, "Can't find albums category in the menu! Check categories.xml");
            }
        }
    }

    /**
     * Clears only the local browser tag list in mState, removing from the end; the FragmentManager
     * back stack is left untouched.
     */
    public void emptyBackStack() {
        while (!(mState.contentBrowserStack.isEmpty())) {
            mState.contentBrowserStack.remove(mState.contentBrowserStack.get(mState.contentBrowserStack.size() - 1));
        }
    }

    /**
     * Builds a TracksFragment for the item, hides the search icon and pushes the fragment as the
     * next browser level.
     */
    public void onBrowseListItemClicked(ContentListItem selectedContentListItem, boolean isDeepLink) {
        CustomAppLog.Log("i", TAG, "onBrowseListItemClicked(ContentListItem item, OrbjetCategory orbjetCategoryInit, String userServicesIds, OrbjetCategory orbjetCategoryInit)");
        setSearchIconVisible(10, false);
        TracksFragment frag = TracksFragment.newInstance(true, selectedContentListItem.getTitle(), selectedContentListItem);
        frag.setUpViewContent(mSideDrawer);
        addFragmentsStack(frag, true, isDeepLink);
    }

    /**
     * Names the new level TracksFragment.TAG followed by the current stack size. After
     * browseCategory empties the list the size is 0, so the first level gets the tag plus "0", and
     * a second level on top gets the tag plus "1". A null fragment adds nothing.
     */
    private void addFragmentsStack(final Fragment frag,
                                   final boolean addToBackStack, boolean isDeepLink) {

        int size = mState.contentBrowserStack.size();
        String browserTag = TracksFragment.TAG + size;
        if (frag == null) {
            return;
        }
        addFragmentsStack(frag, addToBackStack, browserTag, isDeepLink);
    }

    /**
     * Adds the fragment over the content frame instead of replacing it, so lower levels stay in
     * the manager and comeBackMode can show them again. The tag goes to both the FragmentManager
     * back stack and mState.contentBrowserStack, and the screen stops being the root.
     */
    private void addFragmentsStack(final Fragment frag,
                                   final boolean addToBackStack, String fragTag, boolean isDeepLink) {
        if (mState != null && mState.contentBrowserStack != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            mTracksFragment = frag;
            ft.add(R.id.skideev_content_fragment, mTracksFragment, fragTag);
            ft.addToBackStack(fragTag);
            mState.contentBrowserStack.add(fragTag);
            mSkideevActivityContentRoot = false;
            CustomAppLog.Log("e", TAG, "Browser TAG : " + fragTag);
            mSearchBrowserTag=fragTag;
            ft.commit();
        }
    }

    /**
     * Steps back one local browser level. With more than one level, the top fragment is removed,
     * its tag popped, and the new top shown with the title from its arguments. With only the root
     * left, the root browser fragment is removed and LocalMusicFragment shown again. The stack
     * must not be empty, because both top and root are read from it.
     */
    public void comeBackMode(final boolean comeBackToHome, boolean isComeBackModeToHome) {
        CustomAppLog.Log("i",TAG,"comeBackMode(final boolean comeBackToHome)");
        String topTag = mState.contentBrowserStack.get(mState.contentBrowserStack.size() - 1);
        String rootTag = mState.contentBrowserStack.get(0);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (topTag != rootTag) {
            ft.remove(getSupportFragmentManager().findFragmentByTag(topTag));

            mState.contentBrowserStack
                    .remove(mState.contentBrowserStack.size() - 1);
            final String tag = mState.contentBrowserStack
                    .get(mState.contentBrowserStack.size() - 1);
            Fragment browserfrag = getSupportFragmentManager()
                    .findFragmentByTag(tag);
            String title = browserfrag.getArguments().getString(KEY_TITLE);
            mTracksFragment = browserfrag;
            ft.show(mTracksFragment);
            if (mTracksFragment instanceof TracksFragment)
                ((TracksFragment) mTracksFragment).setBrowsing(false);
            CustomAppLog.Log("i", TAG, "BrowserFrag Tag"+tag);
            mContentTitle.setText(title);
            CustomAppLog.Log("i", TAG, "BrowserFrag Tag Title is "+title);
            setSearchIconVisible(11, false);
            ft.commit();
        } else {
            //retrieve the Origin fragment
            CustomAppLog.Log("i", TAG, "Come Back to Root of Music On This Phone");
            ft.remove(getSupportFragmentManager().findFragmentByTag(rootTag));
            ft.show(getSupportFragmentManager().findFragmentByTag(LocalMusicFragment.TAG));
            mContentTitle.setText(R.string.music_on_this_phone_content_title);
            ft.commit();
            mSkideevActivityContentRoot = true;
            setSearchIconVisible(20, true);
        }
    }

    /**
     * The small player's play/pause click is forwarded to the full player's button, so one code
     * path toggles playback; the checked state only chooses the log line. Nothing happens until
     * the full player's button exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.small_player_play_pause_button) {
            if (mPlaybackFragment != null) {
                if (mPlaybackFragment.getmFullPlayerPausePlayButton() != null) {
                    if (mSmallPlayerPlayPauseImageButton.isChecked()) {//Playing
                        CustomAppLog.Log("i", TAG, "Small player pause button Clicked");
                        mPlaybackFragment.getmFullPlayerPausePlayButton().performClick();
                    } else {//Paused MUST DISPLAY PLAY
                        CustomAppLog.Log("i", TAG, "Small player play button Clicked");
                        mPlaybackFragment.getmFullPlayerPausePlayButton().performClick();
                    }
                }
            }

        }
    }

    /**
     * Volume keys change the selected player's volume through the playback manager and return
     * true, so the device's own stream volume stays unchanged. Every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                ShowVolumeView(true);
                mPlaybackManager.adjustVolumeUp();
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ShowVolumeView(true);
                mPlaybackManager.adjustVolumeDown();
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Outside search, or with the volume panel not collapsed, the panel is updated at once. In
     * search mode, the update waits 700 ms when hideSoftKeyboard found the keyboard taking input.
     */
    private void ShowVolumeView(final boolean isUserChangingVolume) {
        if((mSearchFragment != null) & (mCurrentSearchFragmentTag !=null) & (mVolumeDrawer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)){
            CustomAppLog.Log("i", TAG2, "In Search mode");
            // The keyboard is hidden first so it does not cover the volume panel. hideSoftKeyboard
            // only hides it when a view has focus.
            hideSoftKeyboard(this);
            if(isSoftKeyboardVisible){

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVolumeControl( isUserChangingVolume);
                    }
                }, 700);
            }else {
                showVolumeControl(isUserChangingVolume);
            }

        }else{
            CustomAppLog.Log("i", TAG2, "Not in Search mode");
            showVolumeControl( isUserChangingVolume);
        }
    }

    /**
     * Chooses the panel layout from the selected zone's player count. One player always gives the
     * small layout. Several give the full layout only for key presses, since a zone volume event
     * passes false. Nothing happens with the menu in front, on a screen outside the authorised
     * list, or without a selected zone.
     */
    private void showVolumeControl(boolean isUserChangingVolume){
        if (mSideDrawer.isContentShown()) {
            if(isCurrentFragmentInAutorisedList()) {
                if(mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
                        if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size() == 1) {
                            CustomAppLog.Log("i", TAG2, "volumeState: SmallSized");
                            setVolumeState(volumeState_t.volumeState_SmallSized);
                        } else if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size() > 1) {
                            if (isUserChangingVolume) {
                                CustomAppLog.Log("i", TAG2, "volumeState: FullSized");
                                setVolumeState(volumeState_t.volumeState_FullSized);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerListChanged() {
        CustomAppLog.Log("i", TAG, "on Player List Changed");
        UpdatePlayerUI();

    }

    /**
     * Rebuilds the player part of the screen after the player list changes, but only while this
     * activity is the application's current one. With a selected player, it closes the
     * player-not-found dialog and shows the small player, or the selection bar and player list
     * when the SDK lists no players. Without one, it either selects the first player on first use
     * or shows the selection bar and a dialog naming the stored player.
     */
    public void UpdatePlayerUI() {
        Activity currentActivity = ((CustomAllPlayApplication) mContext.getApplicationContext()).getCurrentActivity();
        if (mPlaybackManager != null && currentActivity instanceof SkideevActivity) {
            if(mPlaybackManager.getCurrentSelectedPlayer() != null) {
                CustomAppLog.Log("i", TAG, "onPlayerListChanged & mSmallPlayerLayout is visible ");

                DismissPopUp();

                int playerListSize = mPlaybackManager.getmPlayerManager().getAllPlayers().size();
                CustomAppLog.Log("i", TAG, "AllPlay Players List size from SDK : " + playerListSize);
                // A count of 0 shows the no-player bar and opens the player list so the user can
                // pick one once it appears.
                if (playerListSize <= 0) {
					noPlayerDetectedPlayerUI();
                    showPlayerListDialogFragment();
                }//No Player Detected
                else {
                    if (mPlaybackFragment != null) {
                        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                            mPlaybackFragment.SetupPlayerMonitor();
                            mPlaybackFragment.setupPlaylistMonitor();
                            mPlaybackFragment.setVolumeFragmentData();
                        }
                    }
                    aPlayerSelectedPlayerUI();
                }
            }
            else{
                int playerListSize = mPlaybackManager.getmPlayerManager().getAllPlayers().size();
                CustomAppLog.Log("i", TAG, "AllPlay Players List size from SDK : " + playerListSize);

                if (playerListSize <= 0) {
                    CustomAppLog.Log("e", TAG, "No player detected showing player list dialog fragment ");
                    noPlayerDetectedPlayerUI();

                } else {
                    // An empty stored name means no player was ever chosen. Player 0 is selected,
                    // its display name stored under "player name", and the method runs again to
                    // draw the new selection; the return skips the rest of this pass.
                    if (getPrefferedPlayer().length() == 0) {
                        //No preferred player name means this is the first
                        //UI setup so we just pick the first item from the player list
                        mPlaybackManager.setSelectedPlayer(0);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = prefs.edit();
                        CustomAppLog.Log("e", TAG, "Players list size: " + mPlaybackManager.getPlayers().size());
                        editor.putString("player name", mPlaybackManager.getmPlayerManager().getAllPlayers().get(0).getDisplayName());
                        editor.commit();
                        CustomAppLog.Log("i", TAG, "preferred player null setting preffered player : " + prefs.getString("player name", ""));
                        UpdatePlayerUI();
                        return;
                    } else {//a preferred player is stored but none is selected
                        noPlayerSelectedPlayerUI();
                    }
                }

                // With a stored name but no selection, the stored player counts as gone, and the
                // dialog names it.
                if (getPrefferedPlayer().length() > 0) {
                    CustomAppLog.Log("i", TAG, "getPreferred player " + getPrefferedPlayer().length());
                    CurrentPlayerRemovedPopUp();
                }
            }
            // Title and header are refreshed on every pass that gets this far.
            setupTitle();
            setupApplicationHeaderContent();
            isPlayerListChanged = true;
        }
    }

    /**
     * Returns the stored name, or an empty string when none was saved; callers test its length
     * against 0.
     */
    String getPrefferedPlayer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String mPreferedPlayer = prefs.getString("player name", "");
        return mPreferedPlayer;
    }

    /**
     * Shows "currently on" with the player name, line breaks joined by " + ", or the no-player
     * text when nothing is selected.
     */
    public void setupTitle() {
        if(mPlaybackManager != null) {
            if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                if (mPlaybackManager.getCurrentSelectedPlayer().getPlayerName() != null) {
                    String name = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
                    if (name != null) {
                        name=name.replaceAll("\\n"," + ");
                        mAllPlayPlayerNameTextView.setText(getResources().getString(R.string.currently_on_text) + " " + name);
                    }
                }
            } else {
                mAllPlayPlayerNameTextView.setText(getResources().getString(R.string.no_allplay_detected));
            }
        }
    }

    /**
     * Dismisses the loader dialog. On authorised screens, it also collapses the full player and
     * swaps the small player for the selection bar with the no-player text.
     */
    public void noPlayerDetectedPlayerUI() {
        CustomAppLog.Log("i", TAG, "No Player is detected ");
        dismissPlaybackManagerLoaderDialog();
        mSmallPlayerPlayerSelectionTextView.setText(R.string.no_allplay_detected);
        if(isCurrentFragmentInAutorisedList()) {
            mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            mSmallPlayerLayout.setVisibility(View.GONE);
            mSmallPlayerLayoutPlayersSelection.setVisibility(View.VISIBLE);
        }
    }

    public void aPlayerSelectedPlayerUI() {

        CustomAppLog.Log("i", TAG, "a Player is Selected Change Player UI Visibility to visible ");

        // On authorised screens, the selection bar gives way to the small player, and the
        // application is told that the source mode changed.
        if (isCurrentFragmentInAutorisedList()) {
            mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
                mSmallPlayerLayout.setVisibility(View.VISIBLE);

            CustomAllPlayApplication.setmSourceModeChanged(-2, true);
        }
    }

    /**
     * Same layout change as noPlayerDetectedPlayerUI, with the no-selection text.
     */
    public void noPlayerSelectedPlayerUI() {
        mSmallPlayerPlayerSelectionTextView.setText(R.string.no_allplay_selected);
        CustomAppLog.Log("i", TAG, "No Player is Selected ");
        dismissPlaybackManagerLoaderDialog();
        if(isCurrentFragmentInAutorisedList()) {
            mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            mSmallPlayerLayout.setVisibility(View.GONE);

            mSmallPlayerLayoutPlayersSelection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses and forgets the player-not-found dialog, so a new one can be built later.
     */
    private void DismissPopUp() {
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
            mHelpBuilder = null;
        }
    }



    /**
     * Player-not-found dialog. It is non-null while one is open, which blocks a second.
     */
    private AlertDialog mHelpBuilder;
    private AlertDialog mHelpBuilderDeviceUpgrade;

    private static final String TAG6 = "Airable_Search_button";
    private static final String TAG7 = "Airable_Home_button";

    /**
     * Shows at most one player-not-found dialog, and only when players exist, the popup is enabled
     * and the screen is authorised. Popups from the tracks browser and the full player are closed
     * first. The stored player name is formatted into the message, with line breaks joined by " +
     * ".
     */
    private void CurrentPlayerRemovedPopUp() {
        if (mPlaybackManager.getPlayerCount() > 0) {
            if (CustomAllPlayApplication.isCurrentPlayerRemovedPopUpEnabled()) {
                if(isCurrentFragmentInAutorisedList()){
                    if (mHelpBuilder == null) {
                        if (mTracksFragment != null && ((TracksFragment) mTracksFragment).mTrackActionsPopUp != null) {
                            ((TracksFragment) mTracksFragment).mTrackActionsPopUp.dismissActionsTrackHelpBuilder(((TracksFragment) mTracksFragment).mTrackActionsPopUp.mActionsTrackHelpBuilder);
                        }

                        if (mPlaybackFragment != null) {
                            mPlaybackFragment.dismissPlaybackFragmentPopUps();
                        }
                        mHelpBuilder = new AlertDialog.Builder(mActivity).create();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                        String name = prefs.getString("player name", "");
                        name = name.replaceAll("\\n"," + ");
                        String PopUpTitle = getResources().getString(R.string.player_not_found_popup_title);
                        String PopUpMessage = String.format(getResources().getString(R.string.player_not_found_popup_message), name);
                        String okay = getResources().getString(R.string.ok);
                        LayoutInflater inflater = getLayoutInflater();

                        View titleView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
                        ImageView mImage = (ImageView) titleView.findViewById(R.id.popupIcon);
                        TextView mtitle = (TextView) titleView.findViewById(R.id.popupTitle);
                        Picasso.with(this).load(R.drawable.skideev_app_icon).into(mImage);
                        mtitle.setText(PopUpTitle);
                        mHelpBuilder.setCustomTitle(titleView);
                        // Skideev Title Popup Layout
                        View message = inflater.inflate(R.layout.skideev_general_popup_message_content_layout, null);

                        Button buttonNegative = (Button) message.findViewById(R.id.NegativeButton);

                        TextView mMessage = (TextView) message.findViewById(R.id.GeneralMessageTextView);
                        mMessage.setText(PopUpMessage);
                        buttonNegative.setText(okay);
                        mHelpBuilder.setView(message);
                        dismissPlaybackManagerLoaderDialog();
                        buttonNegative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing the field lets the next player list change open a new
                                // dialog.
                                mHelpBuilder.dismiss();
                                mHelpBuilder = null;
                            }
                        });
                        mHelpBuilder.show();
                    }
                }
            }
        }
    }

    private void dismissPlaybackManagerLoaderDialog() {
        CustomAppLog.Log("e", TAG, "dismissPlaybackManagerLoaderDialog");
        mPlaybackManager.dismissProgressLoaderDialog();
    }

    /**
     * Refreshes volume data and the title for the new zone and records that a replacement
     * happened; the two ids are only logged.
     */
    @Override
    public void onZoneReplaced(String oldId, String replacementId) {
        CustomAppLog.Log("i", TAG, "oldID: " + oldId);
        CustomAppLog.Log("i", TAG, "replacementID: " + replacementId);

        mPlaybackFragment.setVolumeFragmentData();
        setupTitle();
        isZoneReplaced = true;
    }

    /**
     * Pushes a zone volume change into the volume bars. The panel opens in its non-user mode only
     * when the zone's display name equals the selected player's name. Both seek bars take the
     * selected player's maximum and current volume. The first list row is updated only while the
     * user is not dragging, and any exception during this sync is ignored.
     */
    @Override
    public void onZoneVolumeChanged(Zone zone) {
        if(mPlaybackManager==null){
            mPlaybackManager= CustomAllPlayApplication.getPlayerManager();
        }
        PlayBackManagerPlayer player = mPlaybackManager.getCurrentSelectedPlayer();
        if (player != null && mVolumeFragment != null) {
            CustomAppLog.Log("i", TAG2, "onZoneVolumeChanged: " + player.getVolume());
            if (zone.getDisplayName().equals(player.getPlayerName())) {
                CustomAppLog.Log("i", TAG2, "onZoneVolumeChanged: ShowVolumeView ");
                ShowVolumeView(false);
            }
            try {
                if (mVolumeFragment != null && mVolumeFragment.mMasterVolumeSeekBar != null) {
                    mVolumeFragment.mMasterVolumeSeekBar.setMax(player.getMaxVolume());
                    mVolumeFragment.mMasterVolumeSeekBar.setProgress(player.getVolume());
                }

                if (mVolumeFragment != null && mVolumeFragment.mSmallMasterVolumeSeekBar != null) {
                    mVolumeFragment.mSmallMasterVolumeSeekBar.setMax(player.getMaxVolume());
                    mVolumeFragment.mSmallMasterVolumeSeekBar.setProgress(player.getVolume());
                }

                if (mVolumeFragment.mVolumePlayerList.getAdapter().getCount() != 0) {

                    VolumePlayersListViewAdapter mAdapter = (VolumePlayersListViewAdapter) mVolumeFragment.mVolumePlayerList.getAdapter();

                    if (!(mAdapter.mIsUserSlidingSeekBar)) {
                        // getView is called with a null convertView, so it builds a new row for
                        // position 0 and its holder is read from that row's tag.
                        View listItem = mAdapter.getView(0, null, mVolumeFragment.mVolumePlayerList);
                        VolumePlayersListViewAdapter.MyViewHolder v = (VolumePlayersListViewAdapter.MyViewHolder) listItem.getTag();
                        v.mSeekBar.setMax(player.getMaxVolume());
                        v.mSeekBar.setProgress(player.getVolume());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * Opens the player list dialog on authorised screens when the application reports none open. A
     * dialog with the same tag is removed in the same transaction, and the new one joins the back
     * stack so back closes it. Errors while showing are logged.
     */
    public void showPlayerListDialogFragment() {
        if (isCurrentFragmentInAutorisedList()) {
            if (CustomAllPlayApplication.isPlayerDialogOpen() == false) {
                try {
                    FragmentManager fragmentManager = SkideevActivity.this.getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    Fragment prev = fragmentManager.findFragmentByTag("playerlistdialogfragment");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    PlayerListDialogFragment fragment = PlayerListDialogFragment.newInstance(new DialogFragmentDismissHandler(SkideevActivity.this));
                    fragment.show(ft, "playerlistdialogfragment");
                } catch (Exception dialogOpen) {
                    CustomAppLog.Log("e", TAG, "showPlayerListDialogFragment Exception:" + dialogOpen.getMessage());
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep a finished activity alive.
     * A message with what 0 is ignored; any other message registers the activity again as player
     * list monitor if it still exists.
     */
    private static class DialogFragmentDismissHandler extends Handler {

        private final WeakReference<SkideevActivity> mActivity;

        DialogFragmentDismissHandler(SkideevActivity activity) {
            mActivity = new WeakReference<SkideevActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                return;
            }

            SkideevActivity context = mActivity.get();
            if (context != null) {
                CustomAllPlayApplication.getPlayerManager().setPlayerListMonitor(context);
            }
        }
    }


    /**
     * Screen diagonal in inches, from pixel counts and per-axis dpi. For 1200 x 1920 pixels at 240
     * dpi the sides are 5.0 and 8.0 inches and the diagonal is sqrt(25 + 64) ≈ 9.4, a tablet. For
     * 1080 x 1920 at 440 dpi the sides are about 2.45 and 4.36 inches, diagonal near 5.0, a phone.
     * Any error counts as a phone.
     */
    public boolean isTablet() {
        try {
            // Compute screen size
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // Tablet devices have a screen diagonal of at least 8 inches
            return size >= 8.0;
        } catch (Throwable t) {
            CustomAppLog.Log("e", TAG, "Failed to compute screen size");
            return false;
        }
    }


    /**
     * Method to setup the PlayerListMonitor and the DeviceMonitor
     */
    public void setupPlayerListMonitor() {
        if (mPlaybackManager != null) {
            mPlaybackManager.setPlayerListMonitor(this);
            mPlaybackManager.setDeviceMonitor(this);
        }
    }

    /**
     * Method to remove the PlayerListMonitor and the DeviceMonitor
     */
    public void removePlayerListMonitor() {
        if (mPlaybackManager != null) {
            mPlaybackManager.removePlayerListMonitor(this);
            mPlaybackManager.removeDeviceMonitor(this);
        }
    }

    /**
     * Full size shows the full volume view; if the panel is not expanded, it fills data, expands
     * with the full player header and the name plus " Volume ", and hides after 10000 ms. Small
     * size sets the anchor, anchors the panel 200 ms later with the small view, and hides after
     * 3000 ms. Each call cancels the fragment's pending hide, so presses at 0 s and 2 s hide the
     * small panel at 5 s.
     */
    public void setVolumeState(volumeState_t volumeState) {
        switch (volumeState) {
            case volumeState_FullSized:
                try {
                    mVolumeDisplayMode = volumeState_t.volumeState_FullSized;
                    mVolumeFragment.mBackgroundImage.setVisibility(View.VISIBLE);
                    mVolumeFragment.ShowFullVolumeHideSmallVolume();

                    if (mVolumeDrawer.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                        CustomAppLog.Log("i", TAG, "Expand volume Drawer and set Volume Fragment Data");
                        mPlaybackFragment.setVolumeFragmentData();
                        mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        showFullPlayerHeaderContent();
                        String name = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
                        name = name.replaceAll("\\n", " + ");
                        mAllPlayPlayerNameTextView.setText(name + " Volume ");
                        mVolumeFragment.mHandler.removeCallbacksAndMessages(null);
                        mVolumeFragment.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            }
                        }, 10000);

                    }
                } catch (Exception fullSized) {
                }

                break;
            case volumeState_SmallSized:
                try {
                    mVolumeDisplayMode = volumeState_t.volumeState_SmallSized;
                    if (!(isTablet())) {
                        // Anchor point as a fraction of the panel height: 0.14 on phones and 0.10
                        // on tablets.
                        mVolumeDrawer.setAnchorPoint(0.14f);// --->> Used for smartPhones
                    } else if (isTablet()) {
                        mVolumeDrawer.setAnchorPoint(0.10f);// ----->> Used for Tablets
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            CustomAppLog.Log("e", TAG2, "HideFullVolumeShowSmallVolume in PostDelayed Thread");
                            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    mSmallPlayerLayout.setVisibility(View.GONE);
                                    if(mVolumeFragment != null && mVolumeFragment.mBackgroundImage != null) {
                                        mVolumeFragment.mBackgroundImage.setVisibility(View.GONE);
                                        mVolumeFragment.HideFullVolumeShowSmallVolume();
                                    }
                                }
                            });
                        }
                    }, 200);


                    final Runnable r = new Runnable() {
                        public void run() {
                            mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    };
                    mVolumeFragment.mHandler.removeCallbacksAndMessages(null);
                    mVolumeFragment.mHandler.postDelayed(r, 3000);
                } catch (Exception smallSized) {
                }

                break;
            default:
                break;
        }
    }

    public volumeState_t getVolumeState() {
        return mVolumeDisplayMode;
    }

    /**
     * Static helper. After the hide request, it sets isSoftKeyboardVisible from isAcceptingText,
     * which reflects the input state at the moment of the call.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The hide request is made only when a view has focus.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
        if (inputMethodManager.isAcceptingText()) {
            CustomAppLog.Log("i", TAG, "Software Keyboard was shown");
            isSoftKeyboardVisible = true;
        } else {
            CustomAppLog.Log("i", TAG, "Software Keyboard was not shown");
            isSoftKeyboardVisible = false;
        }
    }

    /**
     * Shows device settings for one device. Both small player bars are hidden, and the tag is set
     * to "DeviceSettingsFragment" with currentUri moved before the replace, so back handling
     * returns to the settings list.
     */
    public void LaunchDeviceFragmentSettings(Device device) {
        CustomAppLog.Log("i", TAG, "Launch Device Fragment Settings");
        mSmallPlayerLayout.setVisibility(View.GONE);
        mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);

        mCurrentContentFragmentTag = "DeviceSettingsFragment";
        currentUri = DeviceSettingsFragment.SETTINGS_URI;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mDeviceSettingsFragment = DeviceSettingsFragment.newInstance(device);
        mContentTitle.setText(R.string.settings_content_title);
        fragmentTransaction.replace(R.id.skideev_content_fragment, mDeviceSettingsFragment, "DeviceSettingsFragment");
        fragmentTransaction.show(mDeviceSettingsFragment);
        fragmentTransaction.commit();
        setmCurrentContentFragmentTag("DeviceSettingsFragment");
    }

    /**
     * Starts the home launcher, which puts the app in the background without finishing this
     * activity.
     */
    public void onHome() {
        Intent startMain = new Intent();
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    /**
     * Builds a dialog from the shared header layout and the exit content layout, with a final copy
     * of the dialog for the button listeners. Cancel only dismisses; confirm dismisses and goes to
     * the home screen.
     */
    public void AppExitPopUp(String main, int icon, String message, String Negative, String Positive) {
        // This local variable hides the mHelpBuilder field, so the exit dialog never blocks the
        // player-not-found dialog.
        AlertDialog mHelpBuilder = null;

        String PopUpTitle = main;
        String PopUpMessage = message;

        String okay = Positive;
        String cancel = Negative;

        LayoutInflater inflater = null;
        inflater = this.getLayoutInflater();
        mHelpBuilder = new AlertDialog.Builder(this).create();


        View titleView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView mImage = (ImageView) titleView.findViewById(R.id.popupIcon);
        TextView mtitle = (TextView) titleView.findViewById(R.id.popupTitle);
        Picasso.with(this).load(icon).into(mImage);
        mtitle.setText(PopUpTitle);
        mHelpBuilder.setCustomTitle(titleView);
        // Skideev Title Popup Layout
        View message1 = inflater.inflate(R.layout.skideev_app_exit_pop_up_message_content_layout, null);

        final AlertDialog finalMHelpBuilder = mHelpBuilder;
        Button buttonNegative = (Button) message1.findViewById(R.id.NegativeButton);
        Button buttonPositive = (Button) message1.findViewById(R.id.PositiveButton);
        TextView mMessage = (TextView) message1.findViewById(R.id.PopUp_Content_Message_TextView);
        mMessage.setText(PopUpMessage);
        buttonNegative.setText(cancel);
        buttonPositive.setText(okay);

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finalMHelpBuilder.dismiss();
            }
        });
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finalMHelpBuilder.dismiss();
                onHome();
            }
        });
        mHelpBuilder.setView(message1);
        mHelpBuilder.show();

    }


    /**
     * Every device the manager reports as added starts a background firmware check.
     */
    @Override
    public void onDeviceAdded(Device device) {
        CustomAppLog.Log("i", TAG, "onDeviceAdded" + device.getDisplayName());
        checkForNewFirmwareAsync(device);
    }

    /**
     * Runs the device's checkForNewFirmware off the main thread. onPostExecute only logs the
     * returned error, and a null result is logged as not executed.
     */
    public void checkForNewFirmwareAsync(final Device aDevice) {
        new AsyncTask<Void, Void, com.qualcomm.qce.allplay.controllersdk.Error>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected com.qualcomm.qce.allplay.controllersdk.Error doInBackground(Void... params) {
                return aDevice.checkForNewFirmware();
            }

            @Override
            protected void onPostExecute(com.qualcomm.qce.allplay.controllersdk.Error error) {
                if (error == null) {
                    CustomAppLog.Log("e", TAG, "checkForNewFirmwareAsync not executed");
                } else {
                    CustomAppLog.Log("e", TAG, "checkForNewFirmwareAsync : " + error);
                }
            }
        }.execute((Void[]) null);
    }

    @Override
    public void onDeviceRemoved(Device device) {
        CustomAppLog.Log("i", TAG, "onDeviceRemoved" + device.getDisplayName());
    }

    @Override
    public void onDeviceConnectionStateChanged(Device device, ConnectionState connectionState) {

    }

    @Override
    public void onDeviceDisplayNameChanged(Device device, String name) {

    }

    @Override
    public void onDeviceUpdateAvailable(Device device) {
        CustomAppLog.Log("i", TAG, "onDeviceAdded" + device.getDisplayName());
    }

    /**
     * Returns null, so no password is supplied from this screen.
     */
    @Override
    public UserPassword onDevicePasswordRequested(Device device) {
        return null;
    }

    @Override
    public void onDeviceBatteryStatusChanged(Device device, boolean charging, int level, int scale, int percent) {

    }

    /**
     * Builds the firmware upgrade dialog and keeps it in mHelpBuilderDeviceUpgrade for the button
     * listeners. OK collapses the full player and an open volume panel, then after 700 ms opens
     * the settings screen and dismisses the dialog. Cancel only dismisses.
     */
    private void upgradePopUp(String title, int Icon, String Message, String Negative_Button,
                              String Positive_Button) {

        String PopUpTitle = title;
        String PopUpMessage = Message;
        String cancel = Negative_Button;
        String okay = Positive_Button;

        LayoutInflater inflater = null;
        inflater = this.getLayoutInflater();
        mHelpBuilderDeviceUpgrade = new AlertDialog.Builder(mActivity).create();


        View titleView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView mImage = (ImageView) titleView.findViewById(R.id.popupIcon);
        TextView mtitle = (TextView) titleView.findViewById(R.id.popupTitle);
        mImage.setImageResource(Icon);
        mtitle.setText(PopUpTitle);
        mHelpBuilderDeviceUpgrade.setCustomTitle(titleView);
        // Skideev Title Popup Layout
        View message = inflater.inflate(R.layout.skideev_settings_upgrade_available_message_content_layout, null);

        Button buttonNegative = (Button) message.findViewById(R.id.NegativeButton);
        Button buttonPositive = (Button) message.findViewById(R.id.PositiveButton);
        TextView mMessage = (TextView) message.findViewById(R.id.PopUp_Content_Message_TextView);
        mMessage.setText(PopUpMessage);
        buttonNegative.setText(cancel);
        buttonPositive.setText(okay);

        buttonPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mPlayBackDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                if (mVolumeDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED) || mVolumeDrawer.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateContent(SettingsFragment.SETTINGS_URI);
                        mHelpBuilderDeviceUpgrade.dismiss();
                    }
                }, 700);
            }
        });
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHelpBuilderDeviceUpgrade.dismiss();
            }
        });
        mHelpBuilderDeviceUpgrade.setView(message);
        // show can throw when the activity window is no longer valid; the error is logged and no
        // dialog appears.
        try {
            mHelpBuilderDeviceUpgrade.show();
        } catch (Exception upgradeException) {
            CustomAppLog.Log("e", TAG, "Exception: " + upgradeException);
        }
    }

    /**
     * Screens that show the small player and its dialogs. Local music, playlists, selected
     * playlist, settings and network music must match exactly. DMS browsing, music services and
     * AirableFragment tags match by substring, so the "_home" tag and deeper AirableFragment tags
     * count. The current tag must be non-null.
     */
    private boolean isCurrentFragmentInAutorisedList(){
        return mCurrentContentFragmentTag.equals(LocalMusicFragment.TAG) || mCurrentContentFragmentTag.equals(PlaylistsFragment.TAG)|| mCurrentContentFragmentTag.equals(SelectedPlaylistFragment.TAG)|| mCurrentContentFragmentTag.equals(SettingsFragment.TAG) || mCurrentContentFragmentTag.equals(NetworkMusicFragment.TAG)||  mCurrentContentFragmentTag.contains(DmsBrowsingFragment.TAG) || mCurrentContentFragmentTag.contains(MusicServicesFragment.TAG) || mCurrentContentFragmentTag.contains(AirableFragment.TAG);
    }

    /**
     * True only with the content in front, neither panel expanded, and the current screen outside
     * every listed one; onBackPressed uses it to open the menu on the first back press.
     */
    private boolean isSideDrawerActionsConditionAccomplished(){
        return (mSideDrawer.isContentShown()) && (mVolumeDrawer.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)&&(mPlayBackDrawer.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)&& (mCurrentContentFragmentTag != LocalMusicFragment.TAG) && (mCurrentSearchFragmentTag != SearchFragment.TAG) && !(mCurrentContentFragmentTag.contains(AirableFragment.TAG)) && (mCurrentContentFragmentTag != "DeviceSettingsFragment") && (mCurrentContentFragmentTag != AppSettingsFragment.TAG) && (mCurrentContentFragmentTag != SelectedPlaylistFragment.TAG) && !(mCurrentContentFragmentTag.contains(DmsBrowsingFragment.TAG)) && (mCurrentContentFragmentTag != NetworkMusicFragment.TAG) && (mCurrentContentFragmentTag != PlaylistsFragment.TAG);
    }

    /**
     * Rebuilds the screen after a restart with saved state: layout, manager and monitors, new
     * fragments, views, panels, a fresh local State with its root tag, the menu adapter, the full
     * player and volume frames, and finally the content at currentUri.
     */
    private void reInitActivity(){
        mContext = CustomAllPlayApplication.mApplicationContext;
        setContentView(R.layout.skideev_activity_view);
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        setupPlayerListMonitor();
        mPlaybackFragment = new PlaybackFragment(getSupportFragmentManager());
        mVolumeFragment = new VolumeFragment();
        TextView textViewVersionName = (TextView) findViewById(R.id.textViewVersionName);
        settingApplicationVersionName(textViewVersionName);

        findActivityViews();

        settingDrawerAndSlidingPanels();
        initVisibility();

        CustomAllPlayApplication.setmVolumeDrawer(mVolumeDrawer);
        CustomAllPlayApplication.setmVolumeFragment(mVolumeFragment);
        CustomAllPlayApplication.setmPlayBackFragment(mPlaybackFragment);

        mSmallPlayerPlayPauseImageButton.setOnClickListener(this);

        mState = new State();
        setupTrackFragment();
        mState.contentBrowserStack.clear();
        mState.contentBrowserStack.add(TracksFragment.TAG);
        mState.beforeActualViewMode = mState.actualViewMode;

        final SideDrawerAdapter adapter = new SideDrawerAdapter(this);
        viewActionsList.setAdapter(adapter);
        settingDrawerAndSlidingPanelsListener(adapter);

        mUrlsUserInterface = getResources().getStringArray(R.array.skideev_urls);
        currentFullPlayerUri = Uri.parse(mUrlsUserInterface[0]);
        currentVolumePlayerUri = Uri.parse(mUrlsUserInterface[1]);
        updateFullPlayer(currentFullPlayerUri, PlaybackFragment.PLAYBACK_URI, "PlaybackFragment", mPlaybackFragment);
        updateVolume(currentVolumePlayerUri, VolumeFragment.VOLUME_URI, VolumeFragment.TAG, mVolumeFragment);
        updateContent(currentUri);
    }


    private void setupNewMediaServer(){
    }

    private UpnpDeviceManager mDmsManager;

    public UpnpDeviceManager getmDmsManager() {
        return mDmsManager;
    }


    /**
     * Tells the user that a media server is gone, after closing the loader dialog. While the
     * builder field is set, further calls do nothing; OK clears it and opens the network music
     * screen. The dialog cannot be cancelled and is not shown while the app is in background mode.
     */
    public void MediaServerRemovedPopUp(String mediaServerInfo) {
        CustomAppLog.Log("e", TAG, "MediaServerRemovedPopUp");

        if(CustomAllPlayApplication.getPlayerManager() != null){
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        }

        if(mMediaServerRemovedHelpBuilder == null) {
            mMediaServerRemovedHelpBuilder = new AlertDialog.Builder(this);
            mMediaServerRemovedHelpBuilder.setCancelable(false);
            mMediaServerRemovedHelpBuilder.setTitle(mediaServerInfo + " " + getResources().getString(R.string.dms_unavailable_title));
            mMediaServerRemovedHelpBuilder.setMessage(getResources().getString(R.string.dms_unavailable_message));
            mMediaServerRemovedHelpBuilder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CustomAppLog.Log("i", TAG, "browse Fail PopUp : returning to last browse screen");
                            mMediaServerRemovedHelpBuilder = null;
                            LaunchNetworkMusicFragment();
                        }
                    });
            CustomAppLog.Log("i", TAG4, "connection Problem PopUp show Dialog");
            // A new dialog is created for each popup unless the previous one is still showing.
            if (mMediaServerRemovedPopUp == null || !mMediaServerRemovedPopUp.isShowing()) {
                mMediaServerRemovedPopUp = mMediaServerRemovedHelpBuilder.create();
            }
            if (!mMediaServerRemovedPopUp.isShowing() && !CustomAllPlayApplication.isApplicationInBackgroundMode()) {
                mMediaServerRemovedPopUp.show();
            }
        }

    }

    /**
     * Replaces the content frame with a new network music screen and updates the tag, current
     * fragment and title; currentUri is left as it was.
     */
    public void LaunchNetworkMusicFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment ContentFragment = new NetworkMusicFragment();
            setmCurrentContentFragmentTag(NetworkMusicFragment.TAG);
            setmCurrentFragment(ContentFragment);
            mContentTitle.setText(R.string.music_on_network_content_title);
        fragmentTransaction.replace(R.id.skideev_content_fragment, ContentFragment, NetworkMusicFragment.TAG);
        fragmentTransaction.show(ContentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Checks the device's local IP address. An invalid one sends the user to the splash activity
     * with the wait-for-Wi-Fi message and finishes this activity; CLEAR_TOP removes activities
     * above an existing splash instance.
     */
    private void checkWifiConnection(Context context) {
        String ipAddress = ControllerUtils.getLocalIPAddress(context);

        if (ControllerUtils.isValidIPAddress(ipAddress)) {
            CustomAppLog.Log("i", TAG10, "checkWifiConnection: valid IP address: " + ipAddress);
        } else {
            CustomAppLog.Log("i", TAG10, "checkWifiConnection: not a valid IP address: " + ipAddress);

            Intent startSplashScreenMsgIntent = new Intent(mActivity, SkideevSplashScreenActivity.class);
            startSplashScreenMsgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startSplashScreenMsgIntent.putExtra(NetworkInfoKeys.NETWORK_INFO_KEY, NetworkInfoKeys.WAIT_WIFI_CONNECTION_MSG);
            mActivity.startActivity(startSplashScreenMsgIntent);
            mActivity.finish();
        }
    }

    public ImageButton getFavoriteAddImageButton() {
        return mFavoriteAddImageButton;
    }

    public ImageButton getFavoriteRemoveImageButton() {
        return mFavoriteRemoveImageButton;
    }

    /**
     * Takes a package name. If the package has a launch intent, that app is started, and a failed
     * start shows a short toast. Otherwise its store page opens through the market scheme, and if
     * no app handles that, the web page of the store opens in a browser.
     */
    public void launchExternalApp(String intentBroadcastReceiverFavorite) {
        // Launch the app if installed, otherwise open its store page
        Intent startFaktoryIntent = getPackageManager().getLaunchIntentForPackage(intentBroadcastReceiverFavorite);
        if(startFaktoryIntent != null){
            try {
                startActivity(startFaktoryIntent);

            } catch (ActivityNotFoundException apme) {/* app_not_found */
                Toast.makeText(mActivity.getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
            }
        }else{
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intentBroadcastReceiverFavorite)));
            } catch (ActivityNotFoundException anf) {
                // No market app: open the store page in the browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + intentBroadcastReceiverFavorite)));
            }
        }
    }

    public void QueueFullMusicPlayer(View v) {

    }

    @Override
    public void onDeviceAutoUpdateChanged(Device device, boolean autoUpdate) {

    }

    @Override
    public void onDeviceUpdateStarted(Device device) {

    }

    @Override
    public void onDeviceUpdateStatusChanged(Device device, UpdateStatus updateStatus) {

    }

    @Override
    public void onDeviceUpdatePhysicalRebootRequired(Device device) {

    }

    @Override
    public void onDeviceUpdateProgressChanged(Device device, double progress) {

    }

    @Override
    public void onOnboardingStateChanged(String id, OnboardingState onboardingState) {

    }

    /**
     * Parcels its single flag as an int, 1 for true and 0 for false; subclasses write it first and
     * read it first.
     */
    protected abstract static class AbstractState implements Parcelable {

        // If true the fragment manager can hide back stack
        public boolean canHideForFullScreen;

        public AbstractState() {
            canHideForFullScreen = false;
        }

        protected AbstractState(Parcel in) {
            canHideForFullScreen = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(canHideForFullScreen ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Activity State: Defined to be able to store / restore the hierarchy of music browser
     */
    public static class State extends AbstractState {
        public int beforeActualViewMode = MODE_MAIN_SCREEN;
        public int actualViewMode = MODE_MAIN_SCREEN;
        public int actualNowPlaying = NOW_PLAYING_AUDIO;
        public boolean isBrowserLoading = false;

        // Tags of the browser fragments, root first
        public ArrayList<String> contentBrowserStack = new ArrayList<>();
        /**
         * AirableFragment page data tagged with stack indexes. It lives only in memory, because
         * writeToParcel and the Parcel constructor cover just the tag list.
         */
        public ArrayList<AirableFragmentData> AirableFragmentDataStack = new ArrayList<>();


        public State() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; changing one side without the other
         * shifts every later field.
         */
        private State(Parcel in) {
            super(in);
            beforeActualViewMode = in.readInt();
            actualViewMode = in.readInt();
            actualNowPlaying = in.readInt();
            isBrowserLoading = (in.readInt() == 1);
            contentBrowserStack = in.readArrayList(getClass().getClassLoader());

        }

        /**
         * Lets the framework rebuild a State, or an array of them, from a Parcel.
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        /**
         * Searches from the newest entry and removes only the first match. With stack indexes [0,
         * 1, 1], removing 1 drops the last entry and leaves [0, 1].
         */
        public void removeFragmentDataFromStack(int stackIndex){
            for (int i = AirableFragmentDataStack.size()-1; i >= 0; i--) {
                if(AirableFragmentDataStack.get(i).getStackIndex() == stackIndex){
                    AirableFragmentDataStack.remove(i);
                    break;
                }
            }
        }

        /**
         * Returns the newest entry with that stack index, or null when none matches.
         */
        public AirableFragmentData getFragmentDataFromStack(int stackIndex){
            for (int i = AirableFragmentDataStack.size()-1; i >= 0; i--) {
                if(AirableFragmentDataStack.get(i).getStackIndex() == stackIndex){
                    return AirableFragmentDataStack.get(i);
                }
            }
            return null;
        }

        /**
         * Writes the parent flag first, then the view modes, the loading flag as 1 or 0, and the
         * tag list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(beforeActualViewMode);
            dest.writeInt(actualViewMode);
            dest.writeInt(actualNowPlaying);
            dest.writeInt(isBrowserLoading ? 1 : 0);
            dest.writeList(contentBrowserStack);

        }

    }
    protected Handler mHandler;

}
