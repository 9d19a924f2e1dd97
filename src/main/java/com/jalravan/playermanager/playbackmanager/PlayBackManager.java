/*
 * Bridges the AllPlay controller SDK and the app's screens. As the SDK's event listener, it keeps
 * a list of player entries sorted by name, one per zone added through onZoneAdded and dropped
 * through onZoneRemoved, and tracks the selected entry by index. Zone, playlist, volume and device
 * callbacks are checked against the selected zone and passed to whichever monitor or listener is
 * registered. Player list changes reach the list monitor through a 100 ms delayed post on the main
 * looper. initialize (or settingPlayerManagerListener) must register this object with the
 * PlayerManager before any events arrive, and setupActivity must come before
 * showProgressLoaderDialog. Zone edits set a group-operation flag that makes shouldSelectPlayer do
 * nothing until they finish.
 */
package com.jalravan.playermanager.playbackmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalravan.VoiceContol.VoiceControlDeviceListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.CustomServiceClient;
import com.jalravan.onBoarding.OnboardingListener;
import com.jalravan.onBoarding.WifiBroadcastReceiver;
import com.jalravan.playermanager.mediaserver.MediaServer;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.IControllerEventListener;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.qualcomm.qce.allplay.controllersdk.Zone;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Receives every controller SDK callback, so each override here runs whenever the SDK reports a
 * change, whether or not a screen is listening.
 */
public class PlayBackManager implements IControllerEventListener {
    private static final String TAG_PREFERRED_PLAYER = "PlayBackManager Preffered Player";
    private static final String TAG_PLAYER_STATE = "PlayBackManager PlayerState";
    private static final String TAG_ZONE_CONTROL = "PlayBackManager ZoneControl";
    private static final String TAG_ZONE_PLAYLIST_CHANGED = "PlayBackManager ZonePlaylistChanged";
    private static final String TAG_SHOULD_SELECT_PLAYER = "PlayBackManager should select player";
    private static final String TAG_PLAYBACK_MANAGER = "PlayBackManager";
    private static final String TAG_ONBOARDING = "PlayBackManager_onboarding";
    private static final String TAG_ONBORD = "onBord";
    private static final String TAG_LOAD_LIBRARY = "load_library";
    private static final String TAG_CLEAR_PLAYER_LIST = "PlayBackManager Clear PlayerList";
    private static final String TAG_LOADER_DIALOG = "PlayBackManager Loader dialog";
    private static final String TAG_INPUT_SELECTOR = "PlayBackManager Input Selector";
    /**
     * Only stored and returned through setmPlaylistChanged and ismPlaylistChanged; nothing in this
     * class sets it on its own.
     */
    private boolean mplaylistChanged = false;
    /**
     * Rewritten from the current item's content source in onZoneAdded and updateSourceMode, and
     * also settable from outside through setmSourceMode; starts as the AllPlay source.
     */
    public sourceState_t mSourceMode = sourceState_t.sourceState_AllPlay;

    public enum sourceState_t {
        sourceState_Spotify, sourceState_AllPlay, sourceState_LineIn, sourceState_Bluetooth
    }

    /**
     * Delay in milliseconds before the loader dialog is dismissed by force: 20000 ms is 20
     * seconds.
     */
    private static final long PROGRESS_DIALOG_TIMEOUT = 20000;
    /**
     * Fetched from the selected player only while still null in most callbacks; onZoneAdded is the
     * place that always replaces it with the selected player's monitor.
     */
    public PlayerMonitor mPlayerMonitor;
    private final CustomAllPlayApplication mApplication;


    private CustomServiceClient mCustomServiceClient;
    private Context mAppContext = null;
    private WifiBroadcastReceiver mWifiReceiver = null;

    private final IntentFilter mIntentFilter = new IntentFilter();

    private PlaybackMonitor mPlaybackMonitor;
    private PlayerListMonitor mMonitor;

    private DeviceMonitor mDeviceMonitor;
    private OnboardingListener mOnboardingListener;
    private Handler mHandler;
    private Handler mHandlerForPreferedPlayer;
    private Runnable mRunnableForPreferedPlayer;

    private boolean mInitialized = false;
    /**
     * True while manipulateZone or deleteZone runs; shouldSelectPlayer reads it and skips
     * reselection, so a zone edit is not undone by the favourite-player logic.
     */
    private volatile Boolean mGroupOperation = false;

    /**
     * One entry per zone, kept sorted with PlayerComparable whenever an entry is added or removed;
     * mSelectedPlayerIndex points into this list.
     */
    private List<PlayBackManagerPlayer> mPlayerList;
    private SelectedPlayerMonitor mSelectedPlayerMonitor;
    /**
     * Replaced by the stored "player name" preference on every shouldSelectPlayer call that is not
     * blocked by a group operation.
     */
    public String mFavoriteSelectedPlayerName = "No AllPlay Detected";

    protected ProgressDialog mTryToSelectPlayerProgressDialog;
    private ArrayList<MediaItem> mSongList = new ArrayList<MediaItem>();

    private PlayerManager mPlayerManager;
    private Runnable mRunnable;
    /**
     * Can go out of range when entries are removed or the list is cleared;
     * getCurrentSelectedPlayer pulls it back to the last entry or to -1 when it reads it.
     */
    private int mSelectedPlayerIndex = -1;// -1 means no player is selected
    private Activity mActivity;
    private Handler mTimeOutProgressDialogHandler;
    /**
     * Non-null exactly while a loader dialog built by showProgressLoaderDialog is up, so it serves
     * as the "dialog showing" flag for both show and dismiss.
     */
    protected AlertDialog.Builder mProgressDialogBuilder;
    protected AlertDialog mProgressDialog;

    private VoiceControlDeviceListener mVoiceControlDeviceListener;


    /**
     * Fetches the shared PlayerManager but does not register this object as its listener; that
     * happens in initialize or settingPlayerManagerListener.
     */
    public PlayBackManager(Context context, CustomAllPlayApplication application) {
        mApplication = application;
        mAppContext = context;
        mSongList = new ArrayList<MediaItem>();
        mPlayerList = new ArrayList<PlayBackManagerPlayer>();
        mPlayerManager = PlayerManager.getInstance(mAppContext);
    }

    /**
     * Must be called before showProgressLoaderDialog, which builds its dialog and inflates its
     * layout from this activity.
     */
    public void setupActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void startCustomService() {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "startCustomService");
        mCustomServiceClient = new CustomServiceClient(mAppContext);
    }

    public void stopMediaServer() {
        MediaServer mediaServerInstance = CustomAllPlayApplication.getmMediaServer();
        if (mediaServerInstance != null) {
            mediaServerInstance.stop();
        }
    }


    /**
     * Does nothing unless startCustomService has created the client first.
     */
    public void disconnectCustomService() {
        if (mCustomServiceClient != null) {
            mCustomServiceClient.CallDisconectAlljoyn();
            CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "disconnectCustomService");
        }
    }

    public CustomServiceClient getmCustomServiceClient() {
        return mCustomServiceClient;
    }


    /**
     * Starts the SDK only when it reports it is not started. The player list is cleared first
     * because the restarted SDK reports its zones again through onZoneAdded.
     */
    public void startController() {
        if (mPlayerManager == null) {
            CustomAppLog.Log("i", TAG_ONBOARDING, "Qualcomm Controller null so we will get new instance and setControllerEventListener");
            this.settingPlayerManagerListener();
        }

        CustomAppLog.Log("i", TAG_ONBOARDING, "startController , Controller is started? " + mPlayerManager.isStarted());

        if (!mPlayerManager.isStarted()) {//Start SDK
            if (mPlayerList != null) {
                mPlayerList.clear();
                CustomAppLog.Log("i", TAG_ONBOARDING, "Clear Players List");
            }
            // Stopping before starting makes the start begin from a stopped SDK even if a previous
            // run left it half running.
            mPlayerManager.stop();
            mPlayerManager.start();

            CustomAppLog.Log("i", TAG_ONBOARDING, "startController, start");
        }
    }

    public void startSDK() {
        CustomAppLog.Log("e", TAG_ONBOARDING, "start SDK, start");
        mPlayerManager.start();
    }

    public void stopSDK() {
        CustomAppLog.Log("e", TAG_ONBOARDING, "stop SDK, stop");
        mPlayerManager.stop();
    }

    /**
     * Re-fetches the PlayerManager instance and registers this object for its callbacks;
     * startController and the async starter call it when they need a listener in place.
     */
    public void settingPlayerManagerListener() {
        CustomAppLog.Log("d", TAG_PLAYBACK_MANAGER, "setting PlayerManager Listener");
        mPlayerManager = PlayerManager.getInstance(mAppContext);
        mPlayerManager.setControllerEventListener(this);
    }

    public void RefreshPlayerList() {
        CustomAppLog.Log("d", TAG_PLAYBACK_MANAGER, "Refresh Player List");
        if (mPlayerManager == null) {
            mPlayerManager = PlayerManager.getInstance(mAppContext);
        }
        mPlayerManager.refreshPlayerList();
    }

    /**
     * Any exception from stopping the SDK is swallowed. The list is cleared so no entry survives
     * for a zone the stopped SDK will no longer report.
     */
    public void StopControllerSDK() {
        try {
            if (mPlayerManager != null) {
                mPlayerManager.stop();
                if (mPlayerList != null) {
                    CustomAppLog.Log("e", TAG_ONBOARDING, "StopControllerSDK : Clear Player List");
                    mPlayerList.clear();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does the SDK start on an AsyncTask worker thread. The listener is registered again first, so
     * callbacks from the restarted SDK reach this object.
     */
    public void startControllerSDKAsyncIfPlayerListEmpty() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                settingPlayerManagerListener();
                CustomAppLog.Log("i", TAG_ONBOARDING, "doInBackground ControllerSDKAsync , Controller is started: " + mPlayerManager.isStarted());
                if (!mPlayerManager.isStarted() && mPlayerList != null) {//Start SDK
                    CustomAppLog.Log("i", TAG_ONBOARDING, "Clear Players List in startControllerSDKAsyncIfPlayerListEmpty");
                    mPlayerList.clear();
                }
                // The SDK is restarted only when no entries exist. This is either because it was
                // not running (and the list was just cleared) or because it is running but has
                // reported no zones yet.
                if (mPlayerList.isEmpty()) {
                    mPlayerManager.stop();
                    mPlayerManager.start();
                    CustomAppLog.Log("i", TAG_ONBOARDING, "start Controller SDK Async");
                } else {
                    CustomAppLog.Log("i", TAG_ONBOARDING, "Players Detected so it's not necessary to start Controller SDK Async");
                }
                return null;
            }
        };
        task.execute();
    }

    public List<PlayBackManagerPlayer> getPlayers() {
        return mPlayerList;
    }

    public PlayerManager getmPlayerManager() {
        return mPlayerManager;
    }

    public int getPlayerCount() {
        return mPlayerList.size();
    }

    public int getCurrentSelectedPlayerIndex() {
        return mSelectedPlayerIndex;
    }

    public void setmSourceMode(sourceState_t mSourceMode) {
        this.mSourceMode = mSourceMode;
    }

    /**
     * Selects the player at the given index, clamped to the bounds of the player list.
     */
    public void setSelectedPlayer(int playerIndex) {
        // The previously selected entry loses focus before the index changes, so at most the newly
        // chosen entry keeps focus. With a list of 3, an index of 5 becomes 2 and -3 becomes 0.
        if (getCurrentSelectedPlayer() != null) {
            getCurrentSelectedPlayer().removeFocus();

        }

        // With an empty list maxIndex is -1, so any non-negative request stores -1 (nothing
        // selected). A negative request stores 0, which getCurrentSelectedPlayer then resets to
        // -1.
        int maxIndex = mPlayerList.size() - 1;

        if (playerIndex > maxIndex) {
            this.mSelectedPlayerIndex = maxIndex;
        } else if (playerIndex < 0) {
            this.mSelectedPlayerIndex = 0;
        } else {
            this.mSelectedPlayerIndex = playerIndex;
        }

        // Each monitor is called in its own try block so that a missing or failing selection
        // monitor does not stop the playback monitor from hearing of the change.
        try {
            mSelectedPlayerMonitor.onPlayerSelected(mSelectedPlayerIndex);
        } catch (Exception e) {
            // the monitor may not be set
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "mSelectedPlayerMonitor exception: " + e);
        }
        try {
            mPlaybackMonitor.onPlayerSelected(mSelectedPlayerIndex);
        } catch (Exception e) {
            // the monitor may not be set
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "mPlaybackMonitor exception: " + e);
        }
    }

    public List<MediaContent> getCurrentItem() {
        if (getCurrentSelectedPlayer() == null) {
            return null;
        }
        return getCurrentSelectedPlayer().getCurrentMediaContent();
    }

    /**
     * Reads and repairs the selection in one step. An index past the end is moved to the last
     * entry, and an empty list, an index of -1 or any lookup exception sets the index to -1 and
     * returns null.
     */
    public PlayBackManagerPlayer getCurrentSelectedPlayer() {

        int numPlayers = mPlayerList.size();
        if (numPlayers > 0) {
            try {
                int currentIndex = getCurrentSelectedPlayerIndex();
                if (currentIndex != -1) {
                    // Example: 4 entries with index 6 stored; the index becomes 3 and the fourth
                    // entry is returned.
                    if (currentIndex > numPlayers - 1) {
                        mSelectedPlayerIndex = numPlayers - 1;
                        return mPlayerList.get(mSelectedPlayerIndex);
                    }
                    return mPlayerList.get(currentIndex);
                }
            } catch (Exception e) {
                mSelectedPlayerIndex = -1;
                return null;
            }
        }
        mSelectedPlayerIndex = -1;
        return null;
    }

    /**
     * Null when nothing is selected or the selected entry has no zone; otherwise the zone's own
     * player state.
     */
    public PlayerState getCurrentPlayerState() {
        if (getCurrentSelectedPlayer() != null) {
            Zone mCurrentSelectedZone = getCurrentSelectedPlayer().getZone();
            if (mCurrentSelectedZone != null)
                return mCurrentSelectedZone.getPlayerState();
            else
                return null;
        } else
            return null;
    }

    /**
     * Restarts the 20 second timeout on each call. Any pending timeout is removed first, so only
     * the most recent show decides when the loader is closed.
     */
    private void ProgressDialogTimeOutHandler(String Caller) {
        if (mTimeOutProgressDialogHandler != null) {
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "cancel Progress Dialog TimeOut Handler");
            mTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
        }
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "Create  Progress Dialog TimeOut");
        // The handler is bound to the main looper, so the dismissal runs on the UI thread even
        // when the timeout is set from another thread.
        mTimeOutProgressDialogHandler = new Handler(Looper.getMainLooper());
        mTimeOutProgressDialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "Progress Dialog Time Out Reached So Dismiss Dialog ");

                dismissProgressLoaderDialog();


            }
        }, PROGRESS_DIALOG_TIMEOUT);
    }

    /**
     * A second call while a loader is already up only restarts the timeout and leaves the existing
     * dialog in place.
     */
    public void showProgressLoaderDialog() {
        CustomAppLog.Log("v", TAG_PLAYBACK_MANAGER, "showProgressLoaderDialog");

        ProgressDialogTimeOutHandler("showProgressLoaderDialog");
        // A new dialog is built each time because dismissProgressLoaderDialog drops the builder.
        // The dialog cannot be cancelled by back press or an outside touch, so it stays until
        // dismissed by code or the timeout.
        if (mProgressDialogBuilder == null) {
            mProgressDialogBuilder = new AlertDialog.Builder(mActivity);
            mProgressDialog = mProgressDialogBuilder.create();
            LayoutInflater mReconnectInflater = LayoutInflater.from(mActivity);
            View mReconnectView = mReconnectInflater.inflate(R.layout.skideev_general_popup_loader_content_layout, null);
            TextView mReconnectMessageTxt = (TextView) mReconnectView.findViewById(R.id.GeneralMessageLoaderTextView);
            TextView mReconnectTitleTxt = (TextView) mReconnectView.findViewById(R.id.GeneralTitleLoaderTextView);
            mReconnectTitleTxt.setText(mActivity.getString(R.string.loading));
            mReconnectMessageTxt.setText(mActivity.getString(R.string.please_wait));
            mProgressDialog.setView(mReconnectView);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            CustomAppLog.Log("i", TAG_LOADER_DIALOG, "showProgressLoaderDialog");
            mProgressDialog.show();
        } else {
            CustomAppLog.Log("i", TAG_LOADER_DIALOG, "showProgressLoaderDialog not null");

        }

    }

    /**
     * Safe to call when no loader is up, since it checks the builder first. Clearing the builder
     * lets the next show build a fresh dialog.
     */
    public void dismissProgressLoaderDialog() {

        if (mProgressDialogBuilder != null) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
            mProgressDialogBuilder = null;
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "Dismiss dialog");

        }
    }

    public void setSelectedPlayerMonitor(SelectedPlayerMonitor m) {
        mSelectedPlayerMonitor = m;
    }

    /**
     * Clears the monitor only if it is the same instance that is registered, so a screen
     * unregistering late cannot drop a monitor that a newer screen has set. The other remove
     * methods follow the same rule.
     */
    public void removeSelectedPlayerMonitor(SelectedPlayerMonitor m) {
        if (mSelectedPlayerMonitor == m) {
            mSelectedPlayerMonitor = null;
        }
    }

    public void setPlaybackMonitor(PlaybackMonitor m) {
        mPlaybackMonitor = m;
    }

    public void removePlaybackMonitor(PlaybackMonitor m) {
        if (mPlaybackMonitor == m) {
            mPlaybackMonitor = null;
        }
    }

    public void setPlayerListMonitor(PlayerListMonitor m) {
        mMonitor = m;
    }

    public void removePlayerListMonitor(PlayerListMonitor m) {
        if (mMonitor == m)
            mMonitor = null;
    }

    public void setDeviceMonitor(DeviceMonitor m) {
        mDeviceMonitor = m;
    }

    public void removeDeviceMonitor(DeviceMonitor m) {
        if (mDeviceMonitor == m)
            mDeviceMonitor = null;
    }

    /**
     * Edits a zone's members when edit is true and creates a grouping otherwise; both go through
     * PlayerManager.editZone. It returns false only for a rejected argument, and true even when
     * the SDK reports an error.
     */
    public boolean manipulateZone(final Zone zone, Set<Player> players, boolean edit) {
        // Creating a zone needs at least one player; for an edit, an empty set is allowed and
        // handled as a delete just below.
        if (zone == null || players == null || (!edit && players.size() == 0)) {
            return false;
        }

        CustomAppLog.Log("d", TAG_PLAYBACK_MANAGER, "manipulateZone " + (edit ? "edit" : "create"));

		/*
         * when editing a zone with no players we have a special case:
		 * delete the zone.
		 */
        if (edit && players.size() == 0) {
            return deleteZone(zone);
        }

        // The players are copied into a list and sorted by Player's natural ordering before being
        // handed to editZone.
        List<Player> sortedPlayers = new ArrayList<Player>();
        sortedPlayers.addAll(players);
        Collections.sort(sortedPlayers);

        // The flag is raised before the selection is touched, so zone callbacks arriving during
        // the edit do not trigger favourite-player reselection.
        synchronized (this) {
            mGroupOperation = true;
        }

        Zone currentZone = null;
        if (getCurrentSelectedPlayer() instanceof PlayBackManagerControllerPlayer) {

            PlayBackManagerControllerPlayer currentSelectedControllerPlayer = (PlayBackManagerControllerPlayer) getCurrentSelectedPlayer();
            currentZone = currentSelectedControllerPlayer.getZone();

        }
        // True when the zone being edited is the one currently selected. Stays false when the
        // selected entry is not a controller player.
        boolean mSelectedZoneChanged = zone.equals(currentZone);

        if (!mSelectedZoneChanged) {
            if (currentZone != null) {
                // When another zone is being grown to take in every player of the selected zone,
                // the selection moves to the first entry before the selected zone disappears into
                // the new group.
                if (players.containsAll(currentZone.getPlayers())) {
                    setSelectedPlayer(0);
                }
            }
        }
        Error e;

        // Called on the current thread, so the caller waits for the SDK's answer before the
        // selection is restored.
        e = mPlayerManager.editZone(zone, sortedPlayers);

        if (e == Error.NONE) {//group edited successfully
            CustomAppLog.Log("v", TAG_PLAYBACK_MANAGER, "manipulateZone() success");
            // After a successful edit of the selected zone, the first available zone whose players
            // all belong to the new group is selected again. getIndexToSelectFromZoneId falls back
            // to index 0 if that zone has no entry yet.
            if (mSelectedZoneChanged) {//if the edited zone is the selected one, select it again
                List<Zone> allZones = mPlayerManager.getAvailableZones();
                for (Zone z : allZones) {
                    if (sortedPlayers.containsAll(z.getPlayers())) {
                        setSelectedPlayer(getIndexToSelectFromZoneId(z));
                        break;
                    }
                }
            }
        } else {
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "manipulateZone() error: " + e);
        }

        if (getCurrentSelectedPlayer() != null) {
            updateMonitor();
        }

        synchronized (this) {
            mGroupOperation = false;
        }
        // Returned whether or not editZone succeeded; the outcome is only written to the log.
        return true;
    }

    /**
     * Looks up the zone and its new members by ID and edits it on a new thread. IDs that do not
     * match a party-mode-enabled player are dropped from the member list.
     */
    public void updateZone(String zoneId, List<String> zonePlayerIds) {
        Zone tmpZone = getZone(zoneId);
        if (tmpZone == null || zonePlayerIds == null)
            return;

        final Zone updatedZone = tmpZone;
        final List<Player> zoneUpdateList = new ArrayList<Player>();

        for (int i = 0; i < zonePlayerIds.size(); i++) {
            Player tmpPlayer = getPartyModePlayer(zonePlayerIds.get(i));
            if (tmpPlayer != null)
                zoneUpdateList.add(tmpPlayer);
        }

        // editZone runs on its own thread here. updateMonitor is called only when the edit fails,
        // so the list screen can redraw the unchanged grouping.
        Thread zoneUpdate = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPlayerManager.editZone(updatedZone, zoneUpdateList) != Error.NONE) {
                    updateMonitor();
                }
            }
        });
        zoneUpdate.start();
    }

    /**
     * Returns false only for a null zone; after that it always returns true and always notifies
     * the list monitor, whatever the SDK answered.
     */
    public boolean deleteZone(Zone zone) {
        if (zone == null)
            return false;

        synchronized (this) {
            mGroupOperation = true;
        }
        PlayBackManagerPlayer player = getCurrentSelectedPlayer();
        if (player != null) {
            if (player instanceof PlayBackManagerControllerPlayer) {

                PlayBackManagerPlayer currentSelectedControllerPlayer = getCurrentSelectedPlayer();
                Zone currentZone = ((PlayBackManagerControllerPlayer) currentSelectedControllerPlayer).getZone();
                // Deleting the selected zone moves the selection to the first entry before the SDK
                // call, so the selection never points at the removed zone.
                if (zone.equals(currentZone)) {
                    setSelectedPlayer(0);
                }
            }
        }

        Error e = mPlayerManager.deleteZone(zone);

        if (e != Error.NONE) {
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "deleteZone() - delete error: " + e);
        } else {
            CustomAppLog.Log("v", TAG_PLAYBACK_MANAGER, "deleteZone() - delete zone successful");
        }

        synchronized (this) {
            mGroupOperation = false;
        }

        updateMonitor();

        return true;
    }

    /**
     * IControllerEventListener override.
     * Is called when a playlist is changed and raises an event so the activity can update the UI.
     */
    @Override
    public void onPlaylistChanged(Playlist p) {

        CustomAppLog.Log("i", TAG_ZONE_PLAYLIST_CHANGED, "onPlaylistChanged");
        // The playlist event is forwarded only when it belongs to the selected entry's zone;
        // events for other zones are dropped. The same check guards the loop and shuffle callbacks
        // below.
        if (mPlayerMonitor == null && getCurrentSelectedPlayer() != null)
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
        if (getCurrentSelectedPlayer() != null && getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().equals(p.getZone())) {

            mPlayerMonitor.onZonePlaylistChanged(p);


        }

    }

    @Override
    public void onPlaylistLoopStateChanged(Playlist p, LoopMode loopMode) {
        // Loop mode changes follow the same path as playlist changes: the monitor is fetched if
        // missing, and the event is forwarded only for the selected zone.
        CustomAppLog.Log("i", TAG_ZONE_CONTROL, "onPlaylistLoopStateChanged: " + loopMode);
        if (mPlayerMonitor == null && getCurrentSelectedPlayer() != null)
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
        if (getCurrentSelectedPlayer() != null && getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().equals(p.getZone())) {

            mPlayerMonitor.onPlaylistLoopStateChanged(p, loopMode);

        }
    }

    @Override
    public void onPlaylistShuffleStateChanged(Playlist p, ShuffleMode shuffleMode) {
        CustomAppLog.Log("i", TAG_ZONE_CONTROL, "onPlaylistShuffleStateChanged: " + shuffleMode);
        if (mPlayerMonitor == null && getCurrentSelectedPlayer() != null)
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
        if (getCurrentSelectedPlayer() != null && getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().equals(p.getZone())) {

            mPlayerMonitor.onPlaylistShuffleStateChanged(p, shuffleMode);


        }
    }

    /**
     * Adds an entry for the new zone and reselects the favourite player. The list monitor is told
     * through a delayed post, and the source mode is then derived from the selected zone's current
     * item.
     */
    @Override
    public void onZoneAdded(Zone zone) {
        CustomAppLog.Log("i", TAG_ONBOARDING, "onZoneAdded : " + zone.getDisplayName());
        addAllPlayZoneToList(zone);
        shouldSelectPlayer();
        updateMonitor();
        if (getCurrentSelectedPlayer() != null) {
            // Always replaces the cached player monitor here, so it matches the entry that is now
            // selected.
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
            if (getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem() != null && getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem().getContentSource() != null) {

                String contentSource = "";

                try {
                    contentSource = getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem().getContentSource();
                } catch (Exception e) {
                    CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, " Content source Exception: " + contentSource);
                }
                // Content source is matched by substring in this order: spotify, bluetooth,
                // linein, and anything else is AllPlay. A source containing both "spotify" and
                // "linein" therefore counts as Spotify.
                if (contentSource.contains("spotify")) {
                    mSourceMode = sourceState_t.sourceState_Spotify;
                    mPlayerMonitor.onSourceChanged("Spotify Mode");
                } else if (contentSource.contains("bluetooth")) {
                    mSourceMode = sourceState_t.sourceState_Bluetooth;
                    mPlayerMonitor.onSourceChanged("Bluetooth Mode");
                } else if (contentSource.contains("linein")) {
                    mSourceMode = sourceState_t.sourceState_LineIn;
                    mPlayerMonitor.onSourceChanged("Line In Mode");
                } else {
                    mSourceMode = sourceState_t.sourceState_AllPlay;
                    mPlayerMonitor.onSourceChanged("AllPlay Mode");
                }

                // Reports the source mode change to the application after the monitor has been
                // told, with arguments 0 and true.
                CustomAllPlayApplication.setmSourceModeChanged(0, true);

            }
        }


    }

    /**
     * Picks the entry whose name matches the stored "player name" preference (default "0"). It
     * selects that entry when nothing is selected, and when more than one entry exists it switches
     * to the favourite if it is present.
     */
    public void shouldSelectPlayer() {
        CustomAppLog.Log("i", TAG_SHOULD_SELECT_PLAYER, "shouldSelectPlayer");
        if (!mGroupOperation) {
            // The preference is read again on every call, so a favourite saved elsewhere takes
            // effect at the next zone event.
            mFavoriteSelectedPlayerName = PreferenceManager.getDefaultSharedPreferences(mAppContext).getString("player name", "0");
            if (getCurrentSelectedPlayer() == null) {

                fetchAndSelectPreferedPlayer();
            } else {
                // With a single entry the current selection is kept; if no name matches, the
                // selection is also left as it was.
                if (getCurrentSelectedPlayer() != null && getPlayerCount() > 1) {
                    for (int i = 0; i < mPlayerList.size(); i++) {
                        if (mPlayerList.get(i).getPlayerName().equals(mFavoriteSelectedPlayerName)) {
                            setSelectedPlayer(i);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Stops at the first entry whose name matches, skipping entries with a null name; if none
     * matches, nothing is selected.
     */
    private void fetchAndSelectPreferedPlayer() {
        for (int i = 0; i < mPlayerList.size(); i++) {
            if (mPlayerList.get(i).getPlayerName() != null && mPlayerList.get(i).getPlayerName().equals(mFavoriteSelectedPlayerName)) {
                setSelectedPlayer(i);
                break;
            }
        }
    }

    /**
     * Removes the pending favourite-player runnable from its handler, if that handler has been
     * created.
     */
    private void stopHandlerCallback() {
        if (mHandlerForPreferedPlayer != null) {
            mHandlerForPreferedPlayer.removeCallbacks(mRunnableForPreferedPlayer);
        }
    }

    @Override
    public void onZoneRemoved(Zone zone) {
        CustomAppLog.Log("e", TAG_ONBOARDING, String.format("Zone removed: %s", zone.getDisplayName()));
        // The zone ID is matched against each entry's player ID to find the entry to drop, then
        // the favourite is reselected and the list monitor notified.
        removeAllPlayPlayerFromList(zone.getID());
        shouldSelectPlayer();
        updateMonitor();
    }

    /**
     * Stops and cleans up the first entry whose player ID equals the given ID, removes it and
     * keeps the selected index on the same entry.
     */
    private void removeAllPlayPlayerFromList(String playerID) {
        for (int i = 0; i < mPlayerList.size(); i++) {
            PlayBackManagerPlayer player = mPlayerList.get(i);
            if (player != null) {
                String playerService = player.getPlayerID();
                if (playerService != null && playerService.equals(playerID)) {
                    // Example: with entry 3 selected, removing entry 1 shifts it to index 2;
                    // removing entry 3 itself leaves nothing selected (-1).
                    if (mSelectedPlayerIndex == i) {
                        mSelectedPlayerIndex = -1;
                    } else if (mSelectedPlayerIndex > i) {
                        mSelectedPlayerIndex--;
                    }
                    player.stopPlayback();
                    player.cleanUp();
                    mPlayerList.remove(i);
                    break;
                }
            }
        }
        // Re-sorted by name after the removal, using the same comparator as addAllPlayZoneToList.
        Collections.sort(mPlayerList, new PlayerComparable());
    }

    /**
     * Called when a zone ID changes. This is not the same as a zone being
     * deleted and a new zone being created, we're only changing the ID
     * of an existing zone.
     */
    @Override
    public void onZoneIDChanged(Zone zone, String originalZoneId) {
        CustomAppLog.Log("v", TAG_PLAYBACK_MANAGER, String.format("Zone id changed from %s to %s", originalZoneId, zone.getID()));
        // Only the first entry with the old ID is renamed in place, so the entry's position and
        // the selected index stay as they were.
        for (int i = 0; i < mPlayerList.size(); i++) {
            PlayBackManagerPlayer player = mPlayerList.get(i);
            if (player != null) {
                String playerService = player.getPlayerID();
                if (playerService != null && playerService.equals(originalZoneId)) {
                    player.setPlayerID(zone.getID());
                    break;
                }
            }
        }
        // The list monitor gets both the old and the new ID after a 100 ms post, so it can remap
        // anything keyed by the old zone ID.
        updateMonitorZoneReplaced(originalZoneId, zone.getID());
    }

    @Override
    public void onZonePlayerStateChanged(Zone zone, PlayerState playerState) {
        CustomAppLog.Log("i", TAG_PLAYER_STATE, " onZonePlayerStateChanged " + playerState);
        if (mPlayerMonitor == null && getCurrentSelectedPlayer() != null)
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
        // For the selected zone, the source mode is refreshed before the state is forwarded, so
        // the monitor already knows the new source when it handles the state.
        if (getCurrentSelectedPlayer() != null && getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().equals(zone)) {

            updateSourceMode(zone);
            mPlayerMonitor.onZonePlayerStateChanged(zone, playerState);


        }
        // The selection monitor receives every zone's player state, not only the selected zone's;
        // any exception it throws is swallowed.
        if (mSelectedPlayerMonitor != null) {
            try {
                mSelectedPlayerMonitor.onPlayerStateChanged(playerState);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Derives the source from the selected zone's current item and notifies the player monitor
     * only when the source differs from the stored mode.
     */
    private void updateSourceMode(Zone zone) {
        String contentSource = "";
        // A null selection, zone, playlist or item makes this chain throw; the exception is
        // logged, the source stays empty and the zone is treated as an AllPlay source.
        try {
            contentSource = getCurrentSelectedPlayer().getZone().getPlaylist().getCurrentItem().getContentSource();
        } catch (Exception e) {
            CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "Exception: " + e);

        }
        sourceState_t source;
        if (contentSource.contains("spotify")) {
            source = sourceState_t.sourceState_Spotify;
        } else if (contentSource.contains("bluetooth")) {
            source = sourceState_t.sourceState_Bluetooth;
        } else if (contentSource.contains("linein")) {
            source = sourceState_t.sourceState_LineIn;
        } else {
            source = sourceState_t.sourceState_AllPlay;
        }
        // Repeated events with an unchanged source send nothing, so the monitor hears of a source
        // only when it changes.
        if (source != mSourceMode) {
            mSourceMode = source;
            switch (mSourceMode) {
                case sourceState_AllPlay:
                    CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "AllPlay Mode");
                    mPlayerMonitor.onSourceChanged("AllPlay Mode");
                    break;
                case sourceState_Spotify:
                    CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "Spotify Mode");
                    mPlayerMonitor.onSourceChanged("Spotify Mode");
                    break;
                case sourceState_Bluetooth:
                    CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "Bluetooth Mode");
                    mPlayerMonitor.onSourceChanged("Bluetooth Mode");
                    break;
                case sourceState_LineIn:
                    CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "LineIn Mode");
                    mPlayerMonitor.onSourceChanged("Line In Mode");
                    break;
            }
        }
    }

    @Override
    public void onZoneControlsEnabledChanged(Zone zone) {
        CustomAppLog.Log("i", TAG_ZONE_CONTROL, "onZoneControlsEnabledChanged");
    }

    @Override
    public void onPlayerPartyModeEnabledChanged(Player player, boolean partyModeEnabled) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Player Party Mode Enabled Changed");

    }

    /**
     * When a player joins or leaves a zone the volume panel is hidden,
     * the preferred player is reselected and the player list monitor is notified.
     */
    @Override
    public void onZonePlayersListChanged(Zone zone) {
        CustomAppLog.Log("e", TAG_PLAYBACK_MANAGER, "1-onZonePlayersListChanged " + zone.getDisplayName());

        // The volume panel is hidden when zone membership changes; this step is skipped if the
        // application holds no volume drawer.
        if (CustomAllPlayApplication.getmVolumeDrawer() != null)
            CustomAllPlayApplication.getmVolumeDrawer().setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        shouldSelectPlayer();
        updateMonitor();
    }

    @Override
    public void onZonePlaybackError(Zone z, int errorType, Error e, String errorMessage) {
        if (mPlayerMonitor == null && getCurrentSelectedPlayer() != null)
            mPlayerMonitor = getCurrentSelectedPlayer().getPlayerMonitor();
        // Errors from zones other than the selected one are dropped. For the selected zone, the
        // error goes to the player monitor and any loader dialog is closed.
        if (getCurrentSelectedPlayer() != null && getCurrentSelectedPlayer().getZone() != null && getCurrentSelectedPlayer().getZone().equals(z)) {

            mPlayerMonitor.onZonePlaybackError(z, errorType, e, errorMessage);
            //dismiss loader in case of some error occur.
            dismissProgressLoaderDialog();
        }


    }

    @Override
    public void onPlayerInputSelectorChanged(Player player, String inputSelector) {
        CustomAppLog.Log("i", TAG_INPUT_SELECTOR, "onPlayerInputSelectorChanged");
        // Input selector changes go to the selection monitor for any player; any exception it
        // throws is swallowed.
        if (mSelectedPlayerMonitor != null) {
            try {
                mSelectedPlayerMonitor.onPlayerInputSelectorChanged(player, inputSelector);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPlayerInterruptibleChanged(Player player, boolean interruptible) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Player Interruptible Changed");

    }

    @Override
    public void onPlayerDisplayNameChanged(Player player, String name) {
        // A new display name can change how entries sort and read, so the list monitor is told to
        // redraw.
        updateMonitor();

    }

    @Override
    public void onPlayerVolumeEnabledChanged(Player player, boolean enabled) {
    }

    @Override
    public void onPlayerVolumeStateChanged(Player player, int level) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "onPlayerVolumeStateChanged: " + player.getDisplayName() + " Volume: " + level);
        // A volume change is passed on only when the player belongs to the selected controller
        // player's zone, as a zone volume change posted after 100 ms.
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        if (selectedPlayer != null) {
            if (selectedPlayer instanceof PlayBackManagerControllerPlayer) {

                Zone currentZone = ((PlayBackManagerControllerPlayer) selectedPlayer).getZone();
                if (currentZone.getPlayers().contains(player)) {
                    updateMonitorZoneVolumeChanged(currentZone);
                }
            }
        }
    }

    /**
     * True as soon as any device known to the SDK reports new firmware; false when there are no
     * devices or none has an update. The device list is fetched again for every check.
     */
    public boolean hasPendingDeviceUpdates() {
        for (int i = 0; i < getmPlayerManager().getAllDevices().size(); i++) {
            if (getmPlayerManager().getAllDevices().get(i).haveNewFirmware()) {
                return true;
            }
        }
        return false;

    }

    @Override
    public UserPassword onDevicePasswordRequested(Device device) {
        // With no device monitor registered, null is returned as the password answer.
        if (mDeviceMonitor == null) {
            return null;
        }
        return mDeviceMonitor.onDevicePasswordRequested(device);
    }

    @Override
    public void onDeviceUpdateAvailable(Device device) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Device Update Available" + device.getDisplayName());
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceUpdateAvailable(device);
        }
    }

    @Override
    public void onDeviceUpdatePhysicalRebootRequired(Device device) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Device Update Physical Reboot Required");
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceUpdatePhysicalRebootRequired(device);
        }
    }

    @Override
    public void onDeviceUpdateProgressChanged(Device device, double pctComplete) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Device Update Progress Changed");
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceUpdateProgressChanged(device, pctComplete);
        }
    }

    @Override
    public void onDeviceUpdateStarted(Device device) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Device Update Started");
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceUpdateStarted(device);
        }
    }

    @Override
    public void onDeviceUpdateStatusChanged(Device device, UpdateStatus status) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "on Device Update Status Changed");
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceUpdateStatusChanged(device, status);
        }
    }

    @Override
    public void onDeviceAutoUpdateChanged(Device device, boolean enabled) {
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceAutoUpdateChanged(device, enabled);
        }
    }

    @Override
    public void onDeviceBatteryStatusChanged(Device device, boolean isCharging, int currentLevelmAh, int minimumOperatingLevelmAh, int status) {

        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceBatteryStatusChanged(device, isCharging, currentLevelmAh, minimumOperatingLevelmAh, status);
        }
    }

    @Override
    public void onDeviceAdded(Device device) {
        CustomAppLog.Log("i", TAG_ONBOARDING, "on Device Added display name:" + device.getDisplayName());
        CustomAppLog.Log("e", TAG_ONBORD, "on Device Added display name:" + device.getDisplayName() + " - isOnborded:" + device.isOnboarded());
        // A new device is announced to the device monitor, then to the onboarding listener as both
        // a list change and an addition, then to the voice control listener as a list change.
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceAdded(device);
        }
        onBoardingDeviceListChanged();
        onBoardingDeviceAdded(device);
        onAlexaDeviceListChanged();
    }

    @Override
    public void onDeviceRemoved(Device device) {
        // Removal goes to the same listeners as an addition, except that the onboarding listener
        // gets only the list change.
        CustomAppLog.Log("e", TAG_ONBOARDING, "on Device Removed" + device.getDisplayName());
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceRemoved(device);
        }
        onBoardingDeviceListChanged();
        onAlexaDeviceListChanged();
    }

    @Override
    public void onDeviceDisplayNameChanged(Device device, String name) {
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDeviceDisplayNameChanged(device, name);
        }
        onBoardingDeviceNameChanged(device, name);
    }

    @Override
    public void onDeviceConnectionStateChanged(Device device, ConnectionState connectionState) {
        CustomAppLog.Log("i", TAG_ONBOARDING, "on Device: " + device.getDisplayName() + " Connection State Changed: " + connectionState);
        onboardingDeviceConnectionStateChanged(device, connectionState);
    }

    @Override
    public void onOnboardingStateChanged(String deviceID, OnboardingState onboardingState) {
        CustomAppLog.Log("i", TAG_ONBOARDING, "on On boarding State Changed: " + onboardingState);
        onboardingStateChanged(deviceID, onboardingState);
    }

    public void setOnBoardingListener(OnboardingListener listener) {
        mOnboardingListener = listener;
        // Notifies the newly set listener right away, so it loads the current device list without
        // waiting for the next device event.
        onBoardingDeviceListChanged();
    }

    public void setVoiceControlDeviceListener(VoiceControlDeviceListener listener) {
        mVoiceControlDeviceListener = listener;
    }

    private void onBoardingDeviceListChanged() {
        CustomAppLog.Log("e", TAG_ONBOARDING, "onBoardingDeviceListChanged");
        if (mOnboardingListener != null) {
            mOnboardingListener.onDeviceListChanged();
        }
    }

    private void onAlexaDeviceListChanged() {
        if (mVoiceControlDeviceListener != null) {
            mVoiceControlDeviceListener.onDeviceListChanged();
        }
    }

    private void onBoardingDeviceAdded(Device device) {
        CustomAppLog.Log("e", TAG_ONBOARDING, "onBoardingDeviceAdded");
        if (mOnboardingListener != null) {
            mOnboardingListener.onPlayerAdded(device);
        }
    }

    private void onBoardingDeviceNameChanged(Device device, String name) {
        CustomAppLog.Log("e", TAG_ONBOARDING, "onBoardingDeviceNameChanged");
        if (mOnboardingListener != null) {
            mOnboardingListener.onDeviceNameChanged(device, name);
        }
    }

    private void onboardingDeviceConnectionStateChanged(Device device, ConnectionState connectionState) {
        CustomAppLog.Log("e", TAG_ONBOARDING, "onDeviceConnectionStateChanged: " + "Device name: " + device.getDisplayName() + " Connection State: " + connectionState);
        if ((mOnboardingListener != null)) {
            mOnboardingListener.onDeviceConnectionStateChanged(device, connectionState);
        }
    }

    private void onboardingStateChanged(String deviceID, OnboardingState onboardingState) {
        CustomAppLog.Log("e", TAG_ONBOARDING, "onOnboardingStateChanged: " + "deviceID: " + deviceID + " onboarding State: " + onboardingState);
        if ((mOnboardingListener != null)) {
            mOnboardingListener.onOnboardingStateChanged(deviceID, onboardingState);
        }
    }

    /**
     * WifiManager Broadcast Receiver
     */

    public WifiBroadcastReceiver getWifiBroadcastReceiver() {
        return mWifiReceiver;
    }

    /**
     * Registers this object for SDK callbacks and starts listening for Wi-Fi broadcasts;
     * isInitialized reports true afterwards.
     */
    public void initialize() {
        mPlayerManager = PlayerManager.getInstance(mAppContext);
        mPlayerManager.setControllerEventListener(this);
        mWifiReceiver = new WifiBroadcastReceiver(mApplication);
        // The receiver is told about both network state and Wi-Fi state changes; it is registered
        // on the application context rather than on an activity.
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mApplication.registerReceiver(mWifiReceiver, mIntentFilter);
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }


    public void disconnectOnBoarding() {
    }

    public void startOnBoardingScan() {
        if (mPlayerManager != null) {
            mPlayerManager.startOnboardingScan();
        }
    }

    public void stopOnBoardingScan() {
        if (mPlayerManager != null) {
            mPlayerManager.stopOnboardingScan();
        }
    }

    /**
     * Returns the first device whose ID equals the given ID. A device that throws while being
     * compared is logged and skipped, and null is returned when nothing matches or no
     * PlayerManager exists.
     */
    public Device getDeviceByID(String id) {
        if (mPlayerManager != null) {
            List<Device> devices = mPlayerManager.getAllDevices();
            for (int i = 0; i < devices.size(); i++) {
                try {
                    if (devices.get(i).getID().equals(id)) {
                        return devices.get(i);
                    }
                } catch (Exception e) {
                    CustomAppLog.Log("e", TAG_ONBOARDING, "getDeviceByID exception: " + e);
                }
            }
        }
        return null;
    }

    /**
     * 0 when nothing is selected; otherwise the selected entry's volume.
     */
    public int getVolume() {
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        if (selectedPlayer != null) {
            return selectedPlayer.getVolume();
        }
        return 0;
    }

    /**
     * The volume setters and adjusters do nothing when nothing is selected.
     */
    public void setVolume(int level) {
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        if (selectedPlayer != null) {
            selectedPlayer.setVolumeLevel(level);
        }
    }

    public void adjustVolumeUp() {
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        if (selectedPlayer != null) {
            selectedPlayer.adjustVolumeUp();
        }
    }

    public void adjustVolumeDown() {
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        if (selectedPlayer != null) {
            selectedPlayer.adjustVolumeDown();
        }
    }

    public void startIfWifiAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                String localIP = ControllerUtils.getLocalIPAddress(mAppContext);
                if (localIP != null && !localIP.equals("0.0.0.0")
                        && !localIP.equals("")) {
                    CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "startIfWifiAvailable, Start Controller SDK");
                    startController();
                }
            }
        }
    }

    /**
     * Collapses bursts of changes into one onPlayerListChanged call. Example: three zone events 30
     * ms apart each remove the pending post and post again, so the monitor runs once, about 100 ms
     * after the last event.
     */
    private void updateMonitor() {
        if (mMonitor != null) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            if (mRunnable == null) {
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mMonitor != null) {
                            mMonitor.onPlayerListChanged();
                        }
                    }
                };
            }
            // The same runnable instance is reused, so removing it cancels whatever notification
            // is still pending from an earlier call.
            stopPlaybackMonitorCallback();
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    /**
     * Unlike updateMonitor, each call posts its own runnable, so every ID change reaches the
     * monitor separately. If the handler does not exist yet, it is created on the calling thread's
     * looper.
     */
    private void updateMonitorZoneReplaced(String originalZoneId, String zoneId) {
        if (mMonitor != null) {
            if (mHandler == null)
                mHandler = new Handler();

            mHandler.postDelayed(new zoneReplacedRunnable(originalZoneId,
                    zoneId), 100);
        }
    }

    /**
     * Holds the old and new zone IDs so that the delayed post reports the pair that existed when
     * the change happened.
     */
    private class zoneReplacedRunnable implements Runnable {
        private String mNewID;
        private String mOldID;

        public zoneReplacedRunnable(String oldID, String newID) {
            mNewID = newID;
            mOldID = oldID;
        }

        @Override
        public void run() {
            if (mMonitor != null) {
                mMonitor.onZoneReplaced(mOldID, mNewID);
            }
        }
    }

    /**
     * Posts one onZoneVolumeChanged per call after 100 ms; no earlier post is removed, so each
     * volume event reaches the monitor.
     */
    private void updateMonitorZoneVolumeChanged(final Zone zone) {
        if (mMonitor != null) {
            if (mHandler == null)
                mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mMonitor != null) {
                        mMonitor.onZoneVolumeChanged(zone);
                    }
                }
            }, 100); // milliseconds
        }
    }

    /**
     * Cancels only the pending player list notification; zone replaced and volume posts are left
     * in the queue.
     */
    private void stopPlaybackMonitorCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * A zone whose entry already exists is ignored, so a repeated onZoneAdded for the same zone
     * does not create a duplicate.
     */
    private void addAllPlayZoneToList(Zone zone) {
        for (int i = 0; i < mPlayerList.size(); i++) {
            if (mPlayerList.get(i).getZone().equals(zone)) {
                CustomAppLog.Log("i", TAG_CLEAR_PLAYER_LIST, "Getting same zone so return");
                return;
            }

        }

        // The selected entry is remembered before sorting, and its new position is looked up
        // afterwards. Example: "Kitchen" selected at 0; adding "Bedroom" sorts it to index 1.
        PlayBackManagerPlayer selectedPlayer = getCurrentSelectedPlayer();
        PlayBackManagerControllerPlayer playerControllerPlayer = new PlayBackManagerControllerPlayer(mAppContext, zone.getID());
        mPlayerList.add(playerControllerPlayer);
        Collections.sort(mPlayerList, new PlayerComparable());
        if (selectedPlayer != null) {
            mSelectedPlayerIndex = mPlayerList.indexOf(selectedPlayer);
        }

        // The new entry starts with the zone's current volume.
        playerControllerPlayer.setVolumeLevel(zone.getVolume());
    }

    /**
     * Searches the SDK's available zones for the one with this ID; returns null when none matches.
     */
    public Zone getZone(String id) {

        List<Zone> allZones = mPlayerManager.getAvailableZones();
        for (int i = 0; i < allZones.size(); i++) {
            if (allZones.get(i).getID().equals(id)) {
                return allZones.get(i);
            }
        }
        return null;
    }

    /**
     * Only party-mode-enabled players are searched, so a player with party mode off is never found
     * by ID here.
     */
    private Player getPartyModePlayer(String id) {
        if (id != null) {
            List<Player> partyModePlayers = getAllPlayPartModePlayers();
            for (int i = 0; i < partyModePlayers.size(); i++) {
                if (partyModePlayers.get(i).getID().equals(id)) {
                    return partyModePlayers.get(i);
                }
            }
        }
        return null;
    }

    public List<Player> getAllPlayPartModePlayers() {
        return mPlayerManager.getPartyModeEnabledPlayers();
    }

    /**
     * Returns the index of the entry whose player ID equals the zone's ID, or 0 when no entry
     * matches.
     */
    private int getIndexToSelectFromZoneId(Zone tmpZone) {

        int tmpIndex = 0;
        for (int i = 0; i < mPlayerList.size(); i++) {
            PlayBackManagerPlayer player = mPlayerList.get(i);

            if (player != null) {
                String zoneId = player.getPlayerID();
                if (tmpZone.getID().equals(zoneId)) {
                    tmpIndex = i;
                    break;
                }
            }
        }
        return tmpIndex;
    }

    /**
     * The player (zone) of the list whose ID is anID, or null when there is none.
     */
    public PlayBackManagerPlayer getPlayerWithID(String anID) {
        // Returns the first matching entry; a null ID or an empty list gives null.
        for (PlayBackManagerPlayer player : mPlayerList) {
            if (player != null && anID != null && anID.equals(player.getPlayerID())) {
                return player;
            }
        }
        return null;
    }

    public ArrayList<MediaItem> getmSongList() {
        return mSongList;
    }

    /**
     * Keeps the list passed in rather than a copy, so clearSongList later empties the caller's
     * list too.
     */
    public void setmSongList(ArrayList<MediaItem> mSongList) {
        CustomAppLog.Log("i", TAG_PLAYBACK_MANAGER, "setmSongList" + mSongList.size());
        this.mSongList = mSongList;
    }

    public void clearSongList() {
        mSongList.clear();
    }

    public boolean ismPlaylistChanged() {
        return mplaylistChanged;
    }

    public void setmPlaylistChanged(boolean mplaylistChanged) {
        this.mplaylistChanged = mplaylistChanged;

    }

    /**
     * Sorts the entry named like the "no AllPlay detected" string resource ahead of every other
     * entry, and all other entries by name ignoring case.
     */
    public class PlayerComparable implements Comparator<PlayBackManagerPlayer> {
        @Override
        public int compare(PlayBackManagerPlayer lhs, PlayBackManagerPlayer rhs) {
            // Starts at 1, so a null entry or null name sorts the left entry after the right one.
            int result = 1;
            if (lhs != null && rhs != null) {
                String lhsName = lhs.getPlayerName();
                String rhsName = rhs.getPlayerName();
                if (lhsName != null && rhsName != null) {
                    String noAllplay = mAppContext.getResources().getString(R.string.no_allplay_detected);
                    // Taken when either name is the "none detected" text. The left entry comes
                    // first (-1) if it is that text, and otherwise comes after (1). When both are
                    // that text the result is -1.
                    if (noAllplay != null && lhsName.equals(noAllplay) || rhsName.equals(noAllplay)) {
                        if (lhsName.equals(noAllplay)) {
                            result = -1;
                        } // equal would result in "1" as no equality test is done.
                    } else {
                        // Example: "bedroom" against "Kitchen" gives a negative value, so
                        // "bedroom" sorts first regardless of letter case.
                        result = lhsName.compareToIgnoreCase(rhsName);
                    }
                }
            }
            return result;
        }
    }
}
