package com.jalravan.allplay.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.jalravan.adapters.VolumePlayersListViewAdapter;
import com.jalravan.airableServices.AirableUtils;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.fullplayer.VolumeFragment;
import com.jalravan.loginmanager.helpers.serverRequestKeys;
import com.jalravan.networkmusic.client.util.DMSBrowseHelper;
import com.jalravan.networkmusic.client.util.UpnpDeviceManager;
import com.jalravan.playermanager.mediaserver.MediaServer;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.fabric.sdk.android.Fabric;

/**
 * Application subclass that keeps most app-wide state in static fields. These fields live as long
 * as the process and return to the defaults declared here whenever the process is recreated.
 */
public class CustomAllPlayApplication extends Application {
    public static final String TAG = "CustomApplication";
    public static final String TAG2 = "CustomApplicationBannedUser";
    public static final String TAG3 = "CustomAllPlayApplication Source changed";
    public static final String TAG4 = "CustomApplicationOnboarding";
    public static final String TAG6 = "CustomAllPlayApplication_CS";
    public static final String TAG7 = "CustomAllPlayApplication_BG_return";
    public static final String TAG8 = "PlayBackManagerTimeStampError";
    /**
     * Both values are in milliseconds: 20 * 1000 = 20000, which is 20 seconds.
     */
    public static final int CONNECT_TIME_OUT = 20 * 1000;
    public static final int READ_TIME_OUT = 20 * 1000;
    public static final int LOCAL_MEDIA_SERVER_PORT = 9988;
    public static PlaybackFragment mPlayBackFragment;
    public static VolumeFragment mVolumeFragment;
    public static VolumePlayersListViewAdapter mVolumeAdapter;
    public static Context mApplicationContext;
    public static String LOCAL_UDN = "";
    public static String LOCAL_IP = "";
    private static String mCurrentGlobalIPAddress;
    private static final String TAG14 = "load_library";
    /**
     * Returned by getmVolumePlayerBeforeInCommingCall when no volume has been stored. Check
     * isVolumePlayerSetBeforeInCommingCall to know whether the value was actually saved.
     */
    private static int mVolumePlayerBeforeInCommingCall = 10;
    private static SlidingUpPanelLayout mVolumeDrawer;
    private static PlayBackManager mPlayerManager;
    private static MediaServer mMediaServer;
    private static boolean isFirstApplicationStart;
    private static boolean isApplicationInBackgroundMode;
    /**
     * Starts as true, so until an activity reports otherwise it counts as destroyed.
     */
    private static boolean isActivityDestroyed = true;
    private static boolean isPlayerDialogOpen;
    private static boolean isRequestingPlaylist;
    private static boolean isCallActionUnderway;
    private static boolean enableCurrentPlayerRemovedPopUp;
    /**
     * Starts as true, so the first check after launch sees a source change.
     */
    private static boolean mSourceModeChanged = true;
    private static boolean haveIncomingCall;
    private static boolean mDeviceNameChanging;
    private static boolean isTutorialDone;
    /**
     * Default used until setScreenSize stores another value.
     */
    private static String mScreenSize = "SIZE_NORMAL";
    private static UpnpDeviceManager mDmsManager;
    private static sSetupAssistantStartingView mSetupAssistantStartingView;
    private static String mSetupAssistantBrand;
    private static PlaylistsDataBaseOperations mPlaylistDataBase;
    private static boolean isRequestingPlayMediaList;
    private static boolean isWifiAvailable;
    private static boolean isUserBanned;
    /**
     * Airable services, login and free registration default to enabled. Voice control defaults to
     * disabled.
     */
    private static boolean isAirableServicesEnabled = true;
    private static boolean isVoiceControlEnabled;
    private static boolean isLoginEnabled = true;
    private static boolean isFreeRegistration = true;
    private static boolean isVolumePlayerSetBeforeInCommingCall;
    private static boolean isConnected;
    private static boolean isCustomServiceFromBroadCastReceiver;
    private static boolean isReturningFromBackgroundModeDelay;
    Activity mActivity;
    /**
     * Unlike the static state above, these belong to the Application instance. Callers reach them
     * through the application object, not through the class.
     */
    private Activity mCurrentActivity = null;
    private DMSBrowseHelper dmsBrowseHelperTemp;
    private DMSBrowseHelper dmsBrowseHelperSaved;

    /**
     * @return the isConnected
     */
    public static boolean isConnected() {
        return CustomAllPlayApplication.isConnected;
    }

    /**
     * @param isConnected the isConnected to set
     */
    public static void setConnected(boolean isConnected) {
        CustomAllPlayApplication.isConnected = isConnected;
    }

    /**
     * sets the setup assistant brand name
     *
     * @param brandName Brand name for setup assistant view
     */
    public static void setSetupAssistantBrandName(String brandName) {
        mSetupAssistantBrand = brandName;
    }

    /**
     * gets the setup assistant brand name
     *
     * @return brand name for setup assistant view
     */
    public static String getSetupAssistantBrandName() {
        return mSetupAssistantBrand;
    }

    /**
     * Returns null until a starting view has been set.
     */
    public static sSetupAssistantStartingView getSetupAssistantStartingView() {
        return mSetupAssistantStartingView;
    }

    public static void setSetupAssistantStartingView(sSetupAssistantStartingView mSetupAssistantStartingView) {
        CustomAllPlayApplication.mSetupAssistantStartingView = mSetupAssistantStartingView;
    }

    /**
     * Every read is logged at error level, which can be noisy when the flag is polled.
     */
    public static boolean isCustomServiceFromBroadCastReceiver() {
        CustomAppLog.Log("e", TAG6, "isCustomServiceFromBroadCastReceiver CALLED: " + isCustomServiceFromBroadCastReceiver);
        return isCustomServiceFromBroadCastReceiver;
    }

    public static void setIsCustomServiceFromBroadCastReceiver(boolean isCustomServiceFromBroadCastReceiver) {
        CustomAllPlayApplication.isCustomServiceFromBroadCastReceiver = isCustomServiceFromBroadCastReceiver;
        CustomAppLog.Log("e", TAG6, "setIsCustomServiceFromBroadCastReceiver CALLED: " + CustomAllPlayApplication.isCustomServiceFromBroadCastReceiver);
    }

    public static boolean isReturningFromBackgroundModeDelay() {
        return isReturningFromBackgroundModeDelay;
    }

    public static void setIsReturningFromBackgroundModeDelay(boolean isReturningFromBackgroundModeDelay) {
        CustomAllPlayApplication.isReturningFromBackgroundModeDelay = isReturningFromBackgroundModeDelay;
        CustomAppLog.Log("e", TAG7, "set Returning From Background Mode Delay CALLED: " + CustomAllPlayApplication.isReturningFromBackgroundModeDelay);
    }

    /**
     * check if Airable services enabled
     *
     * @return true if enabled
     */
    public static boolean isAirableServicesEnabled() {
        return isAirableServicesEnabled;
    }

    /**
     * check if Voice Control enabled
     *
     * @return true if enabled
     */
    public static boolean isVoiceControlEnabled() {
        return isVoiceControlEnabled;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
        CustomAppLog.Log("e", TAG, "setCurrentActivity: " + mCurrentActivity);
    }

    /**
     * Only hands off to the superclass; no app state is reset on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Startup order: image loader, screen size, context, playback manager, local IP, playlist
     * database, UPnP manager and binding, then Crashlytics. An exception in any earlier step is
     * thrown before crash reporting has been started.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        configImageLoader();
        AirableUtils.determineScreenSize(this.getApplicationContext());
        // Assigned before the managers below are built, because each of them is handed this static
        // field and would otherwise receive null.
        CustomAllPlayApplication.mApplicationContext = getApplicationContext();
        mPlayerManager = new PlayBackManager(CustomAllPlayApplication.mApplicationContext, this);
        // The local IP is captured once at startup. After that it changes only through
        // updateGlobalIPAddress, so a later network change is not seen here on its own.
        mCurrentGlobalIPAddress = ControllerUtils.getLocalIPAddress(CustomAllPlayApplication.mApplicationContext);
        setmPlaylistDataBase(new PlaylistsDataBaseOperations(CustomAllPlayApplication.mApplicationContext));
        mDmsManager = new UpnpDeviceManager(CustomAllPlayApplication.mApplicationContext);
        // Binding is requested as soon as the device manager exists, so getmDmsManager returns an
        // instance that has already been asked to bind.
        mDmsManager.getUpnpProcessor().bindUpnpService();
        Fabric.with(this, new Crashlytics());
    }

    /**
     * @param mMediaServer the mMediaServer to set
     */
    public static void setmMediaServer(MediaServer mMediaServer) {
        CustomAllPlayApplication.mMediaServer = mMediaServer;
    }

    /**
     * ImageLoader must be initialised before any image is loaded, which is why onCreate does this
     * first. Its connect and read timeouts are CONNECT_TIME_OUT and READ_TIME_OUT.
     */
    private void configImageLoader() {
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(this)
                        .imageDownloader(new BaseImageDownloader(this, CONNECT_TIME_OUT, READ_TIME_OUT))
                        .build();
        ImageLoader.getInstance().init(config);
    }

    // For volume-Drawer
    public static VolumePlayersListViewAdapter getmVolumeAdapter() {
        // Reads the adapter straight from the volume fragment's player list on every call and
        // overwrites the cached static field. It throws NullPointerException if setmVolumeFragment
        // has not been called yet, and ClassCastException if the list holds another adapter type.
        mVolumeAdapter = (VolumePlayersListViewAdapter) CustomAllPlayApplication.mVolumeFragment.mVolumePlayerList.getAdapter();
        return mVolumeAdapter;
    }

    public static void setmVolumeDrawer(SlidingUpPanelLayout mVolumeDrawer) {
        CustomAllPlayApplication.mVolumeDrawer = mVolumeDrawer;
    }

    public static SlidingUpPanelLayout getmVolumeDrawer() {
        return mVolumeDrawer;
    }

    public static void setmPlayBackFragment(PlaybackFragment mPlayBackFragment) {
        CustomAllPlayApplication.mPlayBackFragment = mPlayBackFragment;
    }

    public static PlaybackFragment getmPlayBackFragment() {
        return mPlayBackFragment;
    }

    public static void setmVolumeFragment(VolumeFragment mVolumeFragment) {
        CustomAllPlayApplication.mVolumeFragment = mVolumeFragment;
    }

    public static VolumeFragment getmVolumeFragment() {
        return mVolumeFragment;
    }

    /**
     * The hashCode argument is only written to the log, so callers can tell which caller changed
     * the flag. It has no effect on the stored value.
     */
    public static void setmSourceModeChanged(float hashCode, boolean mSourceModeChanged) {
        CustomAppLog.Log("i", TAG3, "set mSourceMode Changed: " + hashCode + " : " + mSourceModeChanged);
        CustomAllPlayApplication.mSourceModeChanged = mSourceModeChanged;
    }

    public static boolean getmSourceModeChanged() {
        return mSourceModeChanged;
    }

    /**
     * Return PlayBackManager
     *
     * @return PlayBackManager.
     */
    public static PlayBackManager getPlayerManager() {
        return mPlayerManager;
    }

    /**
     * Return the Application context.
     *
     * @return application context.
     */
    public static Context getControllerSDKDemoApplicationContext() {
        // Returns the same context as getmApplicationContext. It is null until onCreate has run.
        return mApplicationContext;
    }

    public static String getCurrentGlobalIPAddress() {
        CustomAppLog.Log("e", TAG, "getCurrentGlobalIPAddress: " + mCurrentGlobalIPAddress);
        return mCurrentGlobalIPAddress;
    }

    public static void updateGlobalIPAddress(String mIPAddress) {
        CustomAllPlayApplication.mCurrentGlobalIPAddress = mIPAddress;
        CustomAppLog.Log("e", TAG, "updateGlobalIPAddress: " + CustomAllPlayApplication.mCurrentGlobalIPAddress);
    }

    public static MediaServer getmMediaServer() {
        return mMediaServer;
    }

    /**
     * check if it is the first time the application started
     *
     * @return true if it is the first time the application started
     */
    public static boolean isFirstApplicationStart() {
        return isFirstApplicationStart;
    }

    /**
     * check if Login is enabled
     *
     * @return true if enabled
     */
    public static boolean isLoginEnabled() {
        return isLoginEnabled;
    }

    /**
     * check if free registration is enabled
     *
     * @return true if enabled
     */
    public static boolean isFreeRegistration() {
        return isFreeRegistration;
    }

    /**
     * sets if it is the first time the application started
     *
     * @param isFirstApplicationStart true if it is the first time the application started
     */
    public static void setFirstApplicationStart(boolean isFirstApplicationStart) {
        CustomAllPlayApplication.isFirstApplicationStart = isFirstApplicationStart;
    }

    /**
     * check if player dialog is open
     *
     * @return true is dialog open
     */
    public static boolean isPlayerDialogOpen() {
        CustomAppLog.Log("i", TAG, "isPlayerDialogOpen: " + isPlayerDialogOpen);
        return isPlayerDialogOpen;
    }

    /**
     * sets player dialog state
     *
     * @param isOpen true if player dialog is open
     */
    public static void setPlayerDialogOpen(boolean isOpen) {
        isPlayerDialogOpen = isOpen;
        CustomAppLog.Log("i", TAG, "setPlayerDialogOpen: " + isOpen);
    }

    /**
     * check if the application is on background mode
     *
     * @return true if the application is on background mode
     */
    public static boolean isApplicationInBackgroundMode() {
        CustomAppLog.Log("i", TAG, "isApplicationInBackgroundMode: " + isApplicationInBackgroundMode);
        return isApplicationInBackgroundMode;
    }

    /**
     * sets the background mode status
     *
     * @param status true if on background mode
     */
    public static void setApplicationInBackgroundMode(int hash, boolean status) {
        isApplicationInBackgroundMode = status;
        CustomAppLog.Log("i", TAG, hash + " : set Application In BackgroundMode: " + status);
    }

    /**
     * check if current player removed pop up is enabled
     *
     * @return true if enabled
     */
    public static boolean isCurrentPlayerRemovedPopUpEnabled() {
        return enableCurrentPlayerRemovedPopUp;
    }

    /**
     * sets the current player removed pop up status
     *
     * @param status true to activate pop up
     */
    public static void setCurrentPlayerRemovedPopUpEnabled(boolean status) {
        enableCurrentPlayerRemovedPopUp = status;
        CustomAppLog.Log("i", TAG, "set Current Player Removed PopUp Enabled: " + status);
    }

    /**
     * gets the database of current playlist
     *
     * @return the database of current playlist
     */
    public static PlaylistsDataBaseOperations getmPlaylistDataBase() {
        return mPlaylistDataBase;
    }

    /**
     * reset current playlist database
     *
     * @param mPlaylistDataBase object of database that hold the current playlist
     */
    public void setmPlaylistDataBase(PlaylistsDataBaseOperations mPlaylistDataBase) {
        CustomAllPlayApplication.mPlaylistDataBase = mPlaylistDataBase;
    }

    /**
     * gets the last player volume before incoming call is set
     *
     * @return the last player volume before incoming call is set
     */
    public static int getmVolumePlayerBeforeInCommingCall() {
        CustomAppLog.Log("i", TAG, "getmVolumePlayerBeforeInCommingCall" + mVolumePlayerBeforeInCommingCall);
        return mVolumePlayerBeforeInCommingCall;
    }

    /**
     * store the last player volume before incoming call is set
     *
     * @param mVolumePlayerBeforeInCommingCall the last player volume before incoming call is set
     */
    public static void setmVolumePlayerBeforeInCommingCall(
            int mVolumePlayerBeforeInCommingCall) {
        CustomAllPlayApplication.mVolumePlayerBeforeInCommingCall = mVolumePlayerBeforeInCommingCall;
        CustomAppLog.Log("i", TAG, "setmVolumePlayerBeforeInCommingCall" + CustomAllPlayApplication.mVolumePlayerBeforeInCommingCall);
    }

    /**
     * check if there is volume set before incoming call
     *
     * @return true if there is
     */
    public static boolean isVolumePlayerSetBeforeInCommingCall() {
        // Flag that pairs with mVolumePlayerBeforeInCommingCall. It is set separately from the
        // volume value, so both setters must be called to record a pre-call volume.
        return isVolumePlayerSetBeforeInCommingCall;
    }

    /**
     * sets the flag to detect incoming calls
     *
     * @param set to true if there is an incoming call now
     */
    public static void SetVolumePlayerBeforeInCommingCallFlag(boolean set) {
        isVolumePlayerSetBeforeInCommingCall = set;
    }

    /**
     * check if there is an incoming call
     *
     * @return true if there is an incoming call
     */
    public static boolean isHaveIncomingCall() {
        return haveIncomingCall;
    }

    /**
     * sets the flag to detect incoming call
     *
     * @param set to true if there is an incoming call now false if call is ended
     */
    public static void setHaveIncomingCall(boolean set) {
        haveIncomingCall = set;
    }

    /**
     * check if current activity is destroyed
     *
     * @return true if activity is destroyed
     */
    public static boolean isActivityDestroyed() {
        return isActivityDestroyed;
    }

    /**
     * store if current activity is destroyed
     *
     * @param status true if activity is destroyed
     */
    public static void setActivityDestroyed(boolean status) {
        isActivityDestroyed = status;
        CustomAppLog.Log("i", TAG, "setActivityDestroyed: " + isActivityDestroyed);
    }

    public static UpnpDeviceManager getmDmsManager() {
        return mDmsManager;
    }

    public DMSBrowseHelper getDmsBrowseHelperTemp() {
        return dmsBrowseHelperTemp;
    }

    public void setDmsBrowseHelperTemp(DMSBrowseHelper dmsBrowseHelperTemp) {
        this.dmsBrowseHelperTemp = dmsBrowseHelperTemp;
    }

    public DMSBrowseHelper getDmsBrowseHelperSaved() {
        return dmsBrowseHelperSaved;
    }

    public void setDmsBrowseHelperSaved(DMSBrowseHelper dmsBrowseHelperSaved) {
        this.dmsBrowseHelperSaved = dmsBrowseHelperSaved;
    }

    /**
     * check if Call Action Underway
     *
     * @return isCallActionUnderway
     */
    public static boolean isCallActionUnderway() {
        return isCallActionUnderway;
    }

    /**
     * sets the Call Action Underway status
     *
     * @param isCallActionUnderway true if a call action is underway
     */

    public static void setCallActionUnderway(boolean isCallActionUnderway) {
        CustomAllPlayApplication.isCallActionUnderway = isCallActionUnderway;
    }

    /**
     * check if application was opened before
     *
     * @return true if user open application at least once
     */
    public static boolean isTutorialDone() {
        return isTutorialDone;
    }

    /**
     * sets the status of application opening
     *
     * @param tutorialDone set to true if application is opened at least once
     */
    public static void setTutorialDone(boolean tutorialDone) {
        isTutorialDone = tutorialDone;
    }

    /**
     * check if the application is requesting a playlist
     *
     * @return true if app busy requesting playlist
     */
    public static boolean isRequestingPlaylist() {
        return isRequestingPlaylist;
    }

    /**
     * sets the request playlist status
     *
     * @param status true if app is busy get playlist
     */
    public static void setRequestingPlaylist(boolean status) {
        isRequestingPlaylist = status;
    }

    /**
     * check if the application is requesting a playMediaList
     *
     * @return true if app busy requesting playMediaList
     */
    public static boolean isRequestingPlayMediaList() {
        return isRequestingPlayMediaList;
    }

    /**
     * sets the request playMediaList status
     *
     * @param status true if app is busy get playMediaList
     */
    public static void setRequestingPlayMediaList(boolean status) {
        isRequestingPlayMediaList = status;
        CustomAppLog.Log("i", TAG, "setRequestingPlayMediaList: " + status);

        // Ending a play-media-list request always marks the source mode as changed. Starting one
        // leaves that flag untouched. The 2000 only shows up in the log line.
        if (!isRequestingPlayMediaList) {
            setmSourceModeChanged(2000, true);
        }
    }

    /**
     * Check if the application connected to the wifi network
     *
     * @return true if application connected to the wifi
     */
    public static boolean isConnectedToWifi() {
        return isWifiAvailable;
    }

    /**
     * sets the current connection status of the application to the wifi
     *
     * @param status true if application connected to the wifi
     */
    public static void setConnectedToWifi(boolean status) {
        isWifiAvailable = status;
    }

    /**
     * check if bane user pop up opened before
     *
     * @return true if banned user pop up opened before
     */
    public static boolean isUserBanned() {
        CustomAppLog.Log("i", TAG2, "isUserBanned: " + isUserBanned);
        return isUserBanned;
    }

    /**
     * sets the Banned user
     *
     * @param userStatus true to activate banned user
     */
    public static void setUserBanned(boolean userStatus) {
        isUserBanned = userStatus;
        CustomAppLog.Log("e", TAG2, "set User Banned: " + isUserBanned);
    }

    /**
     * sets the last connected user to the server
     *
     * @param mUserName The last connected user name
     */
    public static void saveUserConnected(Context context, String mUserName) {
        // Uses the default shared preferences, the same store getLastUserConnected reads, under
        // the same key.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(serverRequestKeys.LAST_USER_CONNECTED_KEY, mUserName);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A following getLastUserConnected call therefore already sees the new name.
        editor.apply();
        CustomAppLog.Log("e", TAG8, "saveUserConnected: " + mUserName);
    }

    /**
     * gets the last connected user to the server
     *
     * @return The last connected user name
     */
    public static String getLastUserConnected(Context context) {
        // Falls back to "" when no user has been saved. Both branches below return the same value,
        // so callers get an empty string rather than null in that case.
        String lastUser = PreferenceManager.getDefaultSharedPreferences(context).getString(serverRequestKeys.LAST_USER_CONNECTED_KEY, "");
        CustomAppLog.Log("e", TAG8, "getLastUserConnected: " + lastUser);
        if (!lastUser.equalsIgnoreCase("")) {
            return lastUser;
        } else
            return "";
    }

    /**
     * check if name of current player is being changed now
     *
     * @return true if device name changing
     */
    public static boolean isDeviceNameChanging() {
        CustomAppLog.Log("i", TAG4, "is Device Name Changing: " + mDeviceNameChanging);
        return mDeviceNameChanging;
    }

    /**
     * set flag to check device name changing
     *
     * @param isChanging true if device name is being changed now
     */
    public static void setDeviceNameChanging(boolean isChanging) {
        mDeviceNameChanging = isChanging;
        CustomAppLog.Log("i", TAG4, "set Device Name Changing: " + mDeviceNameChanging);
    }

    /**
     * gets the screen size
     *
     * @return the screen size
     */
    public static String getScreenSize() {
        return mScreenSize;
    }

    /**
     * sets the screen size
     *
     * @param mScreenSize the size of the screen to set
     */
    public static void setScreenSize(String mScreenSize) {
        CustomAllPlayApplication.mScreenSize = mScreenSize;
    }

    /**
     * @return the mApplicationContext
     */
    public static Context getmApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Screens the setup assistant can open on, stored through setSetupAssistantStartingView.
     */
    public enum sSetupAssistantStartingView {
        sDeviceSettingsView, sSetupChoiceView, sPlayerListView
    }

}
