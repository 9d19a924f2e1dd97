/*
 * Runs the screen that finds speakers not yet on the home network and walks the user through
 * putting one on it. onResume starts a scan and a 30-second search timer, and the list is rebuilt
 * from the controller SDK's device list on each device, connection or onboarding callback. Picking
 * a device leads to ConnectTask (join its access point), then GetScanInfosTask (fetch its visible
 * networks), then OnboardTask (send the chosen network and password), and finally ChangeNameTask
 * (apply the proposed name). Progress flows back through onDeviceConnectionStateChanged,
 * onOnboardingStateChanged, onSuggestTochangeDeviceName and onDeviceNameChanged. Shared flags such
 * as isSetupDone, isCredentialSended, isReconnecting, mCurrentDialog and the task fields decide
 * which of these callbacks still act.
 */
package com.jalravan.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravan.SetupAssistant.DeviceBrandActivity;
import com.jalravan.SetupAssistant.DeviceSearchActivity;
import com.jalravan.SetupAssistant.NewDeviceSetupActivity;
import com.jalravan.SetupAssistant.ResetActivity;
import com.jalravan.SetupAssistant.SetupChoiceActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.onBoarding.CustomDialogManager;
import com.jalravan.onBoarding.OnBoardingMobileDataDialogListener;
import com.jalravan.onBoarding.OnBoardingTimeOutListener;
import com.jalravan.onBoarding.OnboardingListener;
import com.jalravan.onBoarding.OnboardingRequestConfigPage;
import com.jalravan.onBoarding.PasswordListener;
import com.jalravan.onBoarding.ScanInfoItemClickedListener;
import com.jalravan.onBoarding.WifiChangedListener;
import com.jalravan.onBoarding.onBoardingPlayerAdapter;
import com.jalravan.onBoarding.onBordingDeviceItem;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.NetworkInterface;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as listener for list clicks, buttons, SDK onboarding events, Wi-Fi changes, the
 * password and scan-info dialogs, timeouts and the mobile-data prompt. Each SDK-facing listener is
 * attached in onResume and detached in onPause, so a paused screen gets no onboarding or Wi-Fi
 * callbacks.
 */
public class OnBoardingActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, OnboardingListener, WifiChangedListener, PasswordListener,
		ScanInfoItemClickedListener, OnBoardingTimeOutListener, OnBoardingMobileDataDialogListener {

	public static final String TAG = "OnBoarding_Activity";
	public static final String TAG1 = "OnBoardingActivity_Onboarding_State_Changed";
	public static final String TAG2 = "OnBoarding_Time_Out";
	private static final String TAG4 = "dismiss_dialog";
	public static final String TAG5 = "newWifi";
	private static final String TAG6 = "scan_info_set_password";
	/**
	 * Delays in milliseconds: 50 s for a device to reappear after WAITING_TIMEOUT, 30 s of
	 * searching before showing the no-player view, 60 s for the general onboarding timeout, 3.5 s
	 * before renaming, and 50 s before the connecting dialog closes itself.
	 */
	private static final long DEVICE_CONFIG_TIMEOUT = 50 * 1000;
	private static final long DETECTING_PLAYER_TIMEOUT = 30 * 1000;
	private static final  String SPOTIFY_APP_URL="com.spotify.music";

	private static final long ONBOARDING_TIMEOUT = 60 * 1000;
	private static final long CHANGE_NAME_TIME_OUT = 3500 ;

	private static final long PROGRESS_DIALOG_TIMEOUT = 50 * 1000;
	/**
	 * The screen's five layouts. Each is set through setupViewMode, which calls one of the show*
	 * methods that set the visibility of every widget, so a mode never depends on what was shown
	 * before it.
	 */
	public enum onBoardingViewMode_t
	{
		onBoarding_ViewMode_Description,
		onBoarding_ViewMode_Selecting_Device,
		onBoarding_ViewMode_Selecting_SSID,
		onBoarding_ViewMode_No_Player,
		onBoarding_ViewMode_Config_done
	}
	private onBordingDeviceItem mSelectedOnBoardingDeviceItem;
	private TextView mTextDescription;
	private TextView mNoPlayerFoundTextView;
	private Button mOnboardingSearchButton;
	private TextView mSetupDoneDescription;
	private RelativeLayout mSpotifyAssistantLayout;
	private TextView mSpotifyAssistantSubtitle;
	private TextView mOpenSpotifyButton;
	private Button mOnboardingSetupDoneButton;
	private TextView mLoadingTextView;
	private ProgressBar mCustomLoadingIndicator;
	private onBoardingPlayerAdapter mAdapter;
	/**
	 * Read by the 30-second search timer, which only acts while the mode is Description or
	 * No_Player.
	 */
	private onBoardingViewMode_t mCurrentOnBoardingViewMode;
	/**
	 * The task fields double as single-run guards: a new task is started only while its field is
	 * null, and each task clears its own field in onPostExecute.
	 */
	private ConnectTask mConnectTask = null;
	private ChangeNameTask mChangeNameTask = null;
	private GetScanInfosTask mGetScanInfosTask = null;
	private OnboardTask mOnboardTask = null;
	private Button mstartOnboardingButton;
	private Button mResetButton;
	private Button mNextButton;
	private TextView mTitle;
	/**
	 * Device whose connection state changes are acted on in onDeviceConnectionStateChanged; a
	 * CONNECTED event from any other device replaces it.
	 */
	private Device mConnectDevice = null;
	private String mNetworkName = null;

	private ListView mOnboardingPlayerListView;
	private TextView mOnboardingPlayerListViewSubtitle;
	private PlayBackManager mPlaybackManager;
	private Context mContext;
	private Activity mActivity;
	private Handler mTimeOutHandler;
	private Handler mDeviceTimeOutHandler;
	private Handler mDetectingPlayerTimeOutHandler;
	/**
	 * Set when a rename is scheduled and cleared in ChangeNameTask.onPostExecute, whatever the
	 * result.
	 */
	private boolean isChangingNameTaskStarted = false;
	private PasswordListener mPasswordListner;
	private ScanInfoItemClickedListener mScanInfoListener;
	/**
	 * One dialog slot is shared by the connecting loader, the manual-connect prompt and the error
	 * and cancel dialogs, so showing one of them replaces whichever was there.
	 */
	protected AlertDialog mConnectingProgressDialog;
	private TextView mConnectingMessageTextView;
	private boolean isSetupDone = false;
	/**
	 * A non-null builder marks that the loader dialog is built; dismissConnectingDialog sets it
	 * back to null so the next showConnectingDialog inflates a fresh one.
	 */
	protected AlertDialog.Builder mConnectingProgressDialogBuilder;
	/**
	 * True from a reconnect started in manualConnectToSSID until dismissConnectingDialog; while
	 * true, the delayed disconnect error in onDeviceConnectionStateChanged is not shown.
	 */
	private boolean isReconnecting = false;
	/**
	 * Counts automatic reconnects to the device access point; at 2, manualConnectToSSID asks the
	 * user to connect by hand instead. Reset on each list tap.
	 */
	private int mManualConnectToDeviceAccessPointCounter = 0;
	private TextView mResetTextView;
	/**
	 * Set once the SDK reports SENDING_CREDENTIAL; from then on onNewWifi ignores network changes,
	 * because the phone is expected to leave the device access point. configureDevice clears it
	 * when a new connect starts.
	 */
	private boolean isCredentialSended = false;
	protected AlertDialog mManualConnectNetworkProgressDialog;
	protected AlertDialog.Builder mManualConnectNetworkDialogBuilder;
	/**
	 * True between onPause and onResume.
	 */
	private boolean mIsSaveStateCalled = false;
	/**
	 * Device ID chosen in the scan-info dialog; onPlayerAdded compares against it to detect that
	 * the configured device reappeared.
	 */
	private String mSelectedDeviceID = null;
	private int mSelectedDevicePosition;
	private OnBoardingTimeOutListener mOnBoardingTimeOutListener;
	private OnBoardingMobileDataDialogListener mMobileDataDialogListener;

	private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 51;

	private CustomDialogManager mDialogManager;
	/**
	 * Dialog codes as logged by getCurrentDialog: 0 progress, 1 error, 2 no Wi-Fi, 3 scan info, 4
	 * password, 5 onboarded, 6 name proposal.
	 */
	private int mCurrentDialog;
	private String mConfiguredPlayerName = "default name";
	private Handler mConnectingTimeOutProgressDialogHandler;
	/**
	 * Name of the device access point the phone joined, used by onNewWifi to reconnect; an empty
	 * string means no known access point.
	 */
	private String mLastConnectedDeviceSSID;
	private String mLastConnectedDeviceId;

	/**
	 * Returns true only when coarse location is already granted. Otherwise it starts a request
	 * with code 99, through a rationale dialog when the system says one should be shown, and
	 * returns false while that request is still pending.
	 */
	public boolean checkLocationPermission() {

		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

				new AlertDialog.Builder(this)
						.setTitle(R.string.permission_title)
						.setMessage(R.string.coarse_location_permission_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								ActivityCompat.requestPermissions(OnBoardingActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
							}
						})
						.create()
						.show();

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Handles the answer to request code 99 started by checkLocationPermission; other request
	 * codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 99:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
				}
				break;
		}
	}
	public String getLastConnectedDeviceSSID() {
		return mLastConnectedDeviceSSID;
	}
	/**
	 * Looks the last connected device up in the SDK by ID and returns its current display name.
	 * When no device matches, including after the ID was cleared to an empty string, it returns
	 * the four-letter text "null" rather than a null reference.
	 */
	public String getLastConnectedDeviceSSIDFromSDK(){
		Device device = mPlaybackManager.getDeviceByID(mLastConnectedDeviceId);
		if (device != null)
			return device.getDisplayName();
		return "null";
	}

	/**
	 * The caller number only tags the log line. A null device clears the stored ID to an empty
	 * string, so getLastConnectedDeviceSSIDFromSDK then finds no device.
	 */
	public void setLastConnectedDeviceSSID(int caller,String lastConnectedDeviceSSID,Device device) {

		CustomAppLog.Log("i", TAG5, caller+" - setLastConnectedDeviceSSID: "+lastConnectedDeviceSSID);
		this.mLastConnectedDeviceSSID = lastConnectedDeviceSSID;
		if (device != null){
			mLastConnectedDeviceId = device.getID();
		}else{
			mLastConnectedDeviceId = "";
		}
	}

	public onBoardingViewMode_t getCurrentOnBoardingViewMode() {
		return mCurrentOnBoardingViewMode;
	}

	public OnBoardingTimeOutListener getmOnBoardingTimeOutListener() {
		return mOnBoardingTimeOutListener;
	}

	public void setmOnBoardingTimeOutListener(OnBoardingTimeOutListener aOnBoardingTimeOutListener) {
		this.mOnBoardingTimeOutListener = aOnBoardingTimeOutListener;
	}

	public boolean isChangingNameTaskStarted() {
		return isChangingNameTaskStarted;
	}

	public void setChangingNameTaskStarted(boolean changingNameTaskStarted) {
		isChangingNameTaskStarted = changingNameTaskStarted;
	}
	public OnBoardingMobileDataDialogListener getMobileDataDialogListener() {
		return mMobileDataDialogListener;
	}
	public void setMobileDataDialogListener(
			OnBoardingMobileDataDialogListener aMobileDataDialogListener) {
		this.mMobileDataDialogListener = aMobileDataDialogListener;
	}

	/**
	 * Builds the UI before wiring the click listeners, which need the views looked up by initUI,
	 * and starts in Description mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomAppLog.Log("i", TAG, "onCreate Called!!");
		mContext = getBaseContext();
		mActivity = this;
		((CustomAllPlayApplication) mActivity.getApplicationContext()).setCurrentActivity(mActivity);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_onboarding);

		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		mDialogManager = new CustomDialogManager(mActivity);
		initUI();
		setCurrentOnBoardingViewMode(0,onBoardingViewMode_t.onBoarding_ViewMode_Description);
		mstartOnboardingButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mOnboardingSetupDoneButton.setOnClickListener(this);
		mOnboardingSearchButton.setOnClickListener(this);
		this.setmScanInfoListener(this);
		this.setPasswordListener(this);
		mResetTextView.setOnClickListener(this);
		// Location access is requested up front; the return value is not used here.
		checkLocationPermission();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {

		mTitle = findViewById(R.id.onBoardingTitleTextView);
		mTextDescription = findViewById(R.id.onBoarding_message_TextView);
		mNoPlayerFoundTextView = findViewById(R.id.onBoarding_no_player_TextView);
		mOnboardingSearchButton = findViewById(R.id.btn_search_player);
		mSetupDoneDescription = findViewById(R.id.onBoarding_setup_done_message_TextView);
		mSpotifyAssistantLayout = findViewById(R.id.spotify_assistant_layout);
		mSpotifyAssistantSubtitle = findViewById(R.id.spotify_subtitle_assistant);
		mOpenSpotifyButton = findViewById(R.id.open_spotify_assistant);
		mOnboardingSetupDoneButton = findViewById(R.id.btn_setup_done);
		mOnboardingPlayerListView = findViewById(R.id.onBoardingPlayerList);
		mOnboardingPlayerListViewSubtitle = findViewById(R.id.onBoardingPlayerList_subtitle);
		mstartOnboardingButton = findViewById(R.id.btn_start_onboarding);
		mResetButton = findViewById(R.id.onbording_reset_button);
		mResetTextView = findViewById(R.id.onbording_reset_text_view);
		mCustomLoadingIndicator = findViewById(R.id.onboarding_custom_loading_indicator);
		mLoadingTextView = findViewById(R.id.onboarding_loading_text_view);
		mNextButton = findViewById(R.id.onbording_next_button);

		// The adapter holds the unconfigured devices and remembers which row is selected;
		// updateList replaces its data each time.
		mAdapter = new onBoardingPlayerAdapter(mActivity);
		mOnboardingPlayerListView.setAdapter(mAdapter);
		mOnboardingPlayerListView.setOnItemClickListener(this);
		mOpenSpotifyButton.setOnClickListener(this);

	}

	/**
	 * The caller number is only logged. This sets the mode field alone and changes no views;
	 * setupViewMode is the call that changes the layout.
	 */
	public void setCurrentOnBoardingViewMode(int caller,onBoardingViewMode_t aOnBoardingViewMode) {
		mCurrentOnBoardingViewMode =aOnBoardingViewMode;
		CustomAppLog.Log("i", TAG, caller+" - setCurrentOnBoardingViewMode: "+aOnBoardingViewMode);
	}
	public void setCurrentDialog(int aDialogType){
		mCurrentDialog = aDialogType;
	}

	/**
	 * Logs a name for the current dialog code and returns the code unchanged; codes outside 0 to 6
	 * are returned without a log line.
	 */
	public int getCurrentDialog(){
		switch (mCurrentDialog){
			case 0:
				CustomAppLog.Log("e", TAG5,"PROGRESS_DIALOG");
				break;
			case 1:
				CustomAppLog.Log("e", TAG5,"ERROR_DIALOG");
				break;
			case 2:
				CustomAppLog.Log("e", TAG5,"NOWIFI_DIALOG");
				break;
			case 3:
				CustomAppLog.Log("e", TAG5,"SCAN_INFO_DIALOG");
				break;
			case 4:
				CustomAppLog.Log("e", TAG5,"PASSWORD_DIALOG");
				break;
			case 5:
				CustomAppLog.Log("e", TAG5,"ONBOARDED_DIALOG");
				break;
			case 6:
				CustomAppLog.Log("e", TAG5,"PROPOSAL_NAME_DIALOG");
				break;
		}
		return mCurrentDialog;
	}

	public boolean IsSaveStateCalled() {
		return mIsSaveStateCalled;
	}

	@Override
	public void onBackPressed() {
		CustomAppLog.Log("i", OnBoardingActivity.TAG, "onBackPressed");
		finish();
		super.onBackPressed();
	}

	/**
	 * Makes this activity the SDK manager's current one, initializes the manager if needed, and
	 * reattaches the listeners removed in onPause. Unless a setup has just finished, it shows the
	 * loader, starts the scan with its 30-second timer and refreshes the list at once.
	 */
	@Override
	protected void onResume() {
		CustomAppLog.Log("i", TAG, "onResume() Called!! ");
		super.onResume();
		CustomAllPlayApplication.getPlayerManager().setupActivity(this);
		if (!mPlaybackManager.isInitialized()){
			mPlaybackManager.initialize();
		}

		mIsSaveStateCalled = false;
		mPlaybackManager.getWifiBroadcastReceiver().setWifiChangedListener(this);
		mPlaybackManager.setOnBoardingListener(this);
		this.setmOnBoardingTimeOutListener(this);
		this.setMobileDataDialogListener(this);
		if(!isSetupDone) {
			showLoading("onResume");
			detectingPlayerTimeOut();
			updateList();
		}
	}

	/**
	 * Removes the Wi-Fi and onboarding listeners so SDK events stop reaching this screen while it
	 * is not in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsSaveStateCalled = true;
		mPlaybackManager.getWifiBroadcastReceiver().setWifiChangedListener(null);
		mPlaybackManager.setOnBoardingListener(null);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void openMobileDataAndroidSettingsView() {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings$DataUsageSummaryActivity"));
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			// Falls back to the general settings screen when the data usage screen is missing
			openAndroidSettingsView();
		}
	}

	/**
	 * Any failure to open the settings screen is ignored and the user stays here.
	 */
	private void openAndroidSettingsView() {
		try {
			startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * No-player layout: only the not-found text, the search button and the reset link stay
	 * visible. The onboarding scan is stopped as well.
	 */
	private void showNoPlayerView(){

		mNoPlayerFoundTextView.setVisibility(View.VISIBLE);
		mOnboardingSearchButton.setVisibility(View.VISIBLE);
		mResetTextView.setVisibility(View.VISIBLE);
		mNextButton.setVisibility(View.GONE);
		mSetupDoneDescription.setVisibility(View.GONE);
		mSpotifyAssistantLayout.setVisibility(View.GONE);
		mOnboardingSetupDoneButton.setVisibility(View.GONE);
		mstartOnboardingButton.setVisibility(View.GONE);
		mTextDescription.setVisibility(View.GONE);
		mOnboardingPlayerListView.setVisibility(View.GONE);
		mOnboardingPlayerListViewSubtitle.setVisibility(View.GONE);
		this.setCurrentOnBoardingViewMode(4,onBoardingViewMode_t.onBoarding_ViewMode_No_Player);
		mPlaybackManager.stopOnBoardingScan();

	}
	/**
	 * Device-list layout with the Next button; the mode passed in is stored, either
	 * Selecting_Device or Selecting_SSID.
	 */
	private void showOnboardingViewHideDescription(onBoardingViewMode_t aOnboardingViewMode) {

		mTitle.setText(getResources().getString(R.string.onboarding_unconfigured_player_title));
		mNoPlayerFoundTextView.setVisibility(View.GONE);
		mOnboardingSearchButton.setVisibility(View.GONE);
		mResetTextView.setVisibility(View.GONE);
		mSetupDoneDescription.setVisibility(View.GONE);
		mSpotifyAssistantLayout.setVisibility(View.GONE);
		mOnboardingSetupDoneButton.setVisibility(View.GONE);
		mstartOnboardingButton.setVisibility(View.GONE);
		mTextDescription.setVisibility(View.GONE);
		mOnboardingPlayerListView.setVisibility(View.VISIBLE);
		mOnboardingPlayerListViewSubtitle.setVisibility(View.VISIBLE);
		mNextButton.setVisibility(View.VISIBLE);
		this.setCurrentOnBoardingViewMode(1,aOnboardingViewMode);
	}

	/**
	 * Introduction layout with the start button; also stops the onboarding scan.
	 */
	private void hideOnboardingViewShowDescription(){

		mTitle.setText(getResources().getString(R.string.onboarding_title));
		mNoPlayerFoundTextView.setVisibility(View.GONE);
		mOnboardingSearchButton.setVisibility(View.GONE);
		mResetTextView.setVisibility(View.GONE);
		mNextButton.setVisibility(View.GONE);
		mSetupDoneDescription.setVisibility(View.GONE);
		mSpotifyAssistantLayout.setVisibility(View.GONE);
		mOnboardingSetupDoneButton.setVisibility(View.GONE);
		mstartOnboardingButton.setVisibility(View.VISIBLE);
		mTextDescription.setVisibility(View.VISIBLE);
		mOnboardingPlayerListView.setVisibility(View.GONE);
		mOnboardingPlayerListViewSubtitle.setVisibility(View.GONE);
		this.setCurrentOnBoardingViewMode(2,onBoardingViewMode_t.onBoarding_ViewMode_Description);
		mPlaybackManager.stopOnBoardingScan();
	}
	/**
	 * Sets isSetupDone, which turns setupViewMode and updateList into no-ops, so later SDK
	 * callbacks cannot replace this view until the done button clears the flag. The player name is
	 * formatted into both the success text and the music-app prompt.
	 */
	private  void showConfigDoneView(String configuredPlayerName){

		isSetupDone = true;
		mTitle.setText(getResources().getString(R.string.onboarding_setup_complete_title));
		mNoPlayerFoundTextView.setVisibility(View.GONE);
		mOnboardingSearchButton.setVisibility(View.GONE);
		mResetTextView.setVisibility(View.GONE);
		mNextButton.setVisibility(View.GONE);
		mstartOnboardingButton.setVisibility(View.GONE);
		mTextDescription.setVisibility(View.GONE);
		mOnboardingPlayerListView.setVisibility(View.GONE);
		mOnboardingPlayerListViewSubtitle.setVisibility(View.GONE);
		mSetupDoneDescription.setVisibility(View.VISIBLE);
		mSetupDoneDescription.setText(String.format(getResources().getString(R.string.onboarding_setup_description_success),
				configuredPlayerName));
		mSpotifyAssistantLayout.setVisibility(View.VISIBLE);
		mSpotifyAssistantSubtitle.setText(String.format(getResources().getString(R.string.spotify_assistant_subtitle),
				configuredPlayerName));
		mOnboardingSetupDoneButton.setVisibility(View.VISIBLE);
		this.setCurrentOnBoardingViewMode(3,onBoardingViewMode_t.onBoarding_ViewMode_Config_done);
		mPlaybackManager.stopOnBoardingScan();
	}

	/**
	 * Shows the loader and hides every content widget; hideLoading only removes the loader, so a
	 * show* call must follow to bring content back.
	 */
	private void showLoading(String caller){
		CustomAppLog.Log("i", TAG, "showLoading Caller: "+caller);
		mCustomLoadingIndicator.setVisibility(View.VISIBLE);
		mLoadingTextView.setVisibility(View.VISIBLE);
		mNoPlayerFoundTextView.setVisibility(View.GONE);
		mOnboardingSearchButton.setVisibility(View.GONE);
		mResetTextView.setVisibility(View.GONE);
		mNextButton.setVisibility(View.GONE);
		mstartOnboardingButton.setVisibility(View.GONE);
		mTextDescription.setVisibility(View.GONE);
		mOnboardingPlayerListView.setVisibility(View.GONE);
		mOnboardingPlayerListViewSubtitle.setVisibility(View.GONE);
		mSetupDoneDescription.setVisibility(View.GONE);
		mSpotifyAssistantLayout.setVisibility(View.GONE);
		mOnboardingSetupDoneButton.setVisibility(View.GONE);
	}

	private void hideLoading(String caller){
		CustomAppLog.Log("e", TAG, "hideLoading Caller: "+caller);
		mCustomLoadingIndicator.setVisibility(View.GONE);
		mLoadingTextView.setVisibility(View.GONE);
	}

	/**
	 * Starts the onboarding scan and schedules one pending timer. Earlier timers on the handler
	 * are removed first, so repeated calls restart the 30 seconds instead of stacking. When it
	 * fires, the no-player view appears only if the mode is Description or No_Player and the
	 * adapter is empty; in those two modes the scan is stopped.
	 */
	private void detectingPlayerTimeOut(){
		mPlaybackManager.startOnBoardingScan();
		CustomAppLog.Log("e", TAG, "Calling detecting Player TimeOut");
		if (mDetectingPlayerTimeOutHandler == null){
			mDetectingPlayerTimeOutHandler = new Handler();
		}else{
			mDetectingPlayerTimeOutHandler.removeCallbacksAndMessages(null);
		}
		mDetectingPlayerTimeOutHandler.postDelayed(new Runnable() {
			public void run() {
				CustomAppLog.Log("e", TAG, "EXECUTE STOP SERACHING UNCONFIGURED DEVICE: "+ getCurrentOnBoardingViewMode());
				if (getCurrentOnBoardingViewMode().equals(onBoardingViewMode_t.onBoarding_ViewMode_Description) ||
						getCurrentOnBoardingViewMode().equals(onBoardingViewMode_t.onBoarding_ViewMode_No_Player)) {
					CustomAppLog.Log("e", TAG, "Execute No player Detected View");
					CustomAppLog.Log("e", TAG1, "----> Connecting dialog is not Showing");
					if (mAdapter != null && mAdapter.getCount() == 0) {
						CustomAppLog.Log("e", TAG1, "----> Onbording Device list empty so show no Player found");
						setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_No_Player);
					}
					mPlaybackManager.stopOnBoardingScan();
				}
			}
		}, DETECTING_PLAYER_TIMEOUT);
	}
	private void cancelDetectingPlayerTimeOut(){
		if (mDetectingPlayerTimeOutHandler!=null){
			CustomAppLog.Log("e", TAG, "cancel Searching Player TimeOut");
			mDetectingPlayerTimeOutHandler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * Changes the layout for a mode, but does nothing once setup is done. Description also cancels
	 * the search timer. Config_done depends on a stored preference: if the setup assistant has not
	 * finished, the user is sent to DeviceSearchActivity with the player name and that player is
	 * selected; otherwise the completion view is shown here.
	 */
	private void setupViewMode(onBoardingViewMode_t aOnboardingViewMode){
		if (isSetupDone){
			return;
		}
		switch (aOnboardingViewMode){
			case onBoarding_ViewMode_Selecting_Device:
				showOnboardingViewHideDescription(aOnboardingViewMode);
				break;
			case onBoarding_ViewMode_Selecting_SSID:
				showOnboardingViewHideDescription(aOnboardingViewMode);
				hideLoading("other mode");
				break;
			case onBoarding_ViewMode_Description:
				cancelDetectingPlayerTimeOut();
				hideOnboardingViewShowDescription();
				hideLoading("other mode");
				break;
			case onBoarding_ViewMode_No_Player:
				showNoPlayerView();
				hideLoading("other mode");
				break;
			case onBoarding_ViewMode_Config_done:
				hideLoading("other mode");
				if(!isSetupAssistantDone()) {
					Intent backToDeviceActivity = new Intent(this, DeviceSearchActivity.class)
							.putExtra("configured_speaker", mConfiguredPlayerName);
					startActivity(backToDeviceActivity);
					selectTheConiguredPlayer(mConfiguredPlayerName);
				}else {
					showConfigDoneView(mConfiguredPlayerName);
				}
				break;
		}
	}
	/**
	 * Handles every button on the screen; the list rows are handled by onItemClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_start_onboarding:
				// The list layout is set first and then covered at once by the loader, so the user
				// sees loading until updateList finds a device.
				setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_Selecting_Device);
				showLoading("btn_start_onboarding");
				setCurrentOnBoardingViewMode(5,onBoardingViewMode_t.onBoarding_ViewMode_Selecting_Device);
				detectingPlayerTimeOut();
				break;
			case R.id.open_spotify_assistant:
				launchSpotifyApp(SPOTIFY_APP_URL);
				break;
			case R.id.btn_search_player:
				// Search-again reuses onResume, which re-registers the listeners, shows the
				// loader, restarts the scan and timer and refreshes the list.
				this.onResume();
				break;
			case R.id.onbording_next_button:
				// Takes the row the adapter marks as selected. With more than one unconfigured
				// device listed, an error dialog is shown instead of configuring, so only a
				// single-device list goes on to clickOnDevice.
				mSelectedOnBoardingDeviceItem = (onBordingDeviceItem) mAdapter.getItem(mAdapter.getSelectedPlayer());
				if (isManyUncofiguredDevicesDiscovered()){
					showErrorOnboardingDialog(getString(R.string.error_many_unconfigured_devices_available_title),
							getString(R.string.error_many_unconfigured_devices_available_message),
							getString(R.string.error_many_unconfigured_devices_button_text));
				}
				else {
					clickOnDevice(mSelectedOnBoardingDeviceItem);
				}
				break;
			case R.id.btn_setup_done:
				// Clears the done flag before leaving so the list and view updates work again if
				// this screen returns.
				isSetupDone = false;
				startActivity(new Intent(OnBoardingActivity.this,
						SkideevActivity.class));
				break;
			case R.id.onbording_reset_text_view:
				startActivity(new Intent(OnBoardingActivity.this,
						ResetActivity.class));
				break;
		}

	}

	/**
	 * True when the adapter holds two or more rows; a null adapter counts as false.
	 */
	private boolean isManyUncofiguredDevicesDiscovered() {

		if (mAdapter != null && mAdapter.getCount() > 1){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Opens the given app package when it is installed. Otherwise it opens the store app's page
	 * for that package, and falls back to the store's web page when no app handles the store link.
	 */
	protected void launchSpotifyApp(String appURL) {

		PackageManager manager = getPackageManager();
		Intent appIntent = manager.getLaunchIntentForPackage(appURL);
		if (appIntent != null) {//null pointer check in case package name was not found
			try {
				startActivity(appIntent);
			} catch (ActivityNotFoundException e) {

			}
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ appURL)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
						+ appURL)));
			}
		}
	}

	private void resetManualConnectCounter(){
		mManualConnectToDeviceAccessPointCounter =0;
		CustomAppLog.Log("i",TAG5 , "resetManualConnectCounter"+mManualConnectToDeviceAccessPointCounter);
	}

	/**
	 * A tap only selects and highlights a row; configuration starts from the Next button. It
	 * clears the remembered access point and the reconnect counter so a new attempt starts from
	 * zero, and stops the search timer so the no-player view cannot replace the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomAppLog.Log("i", TAG, "List Item Click position:" + position);

		setLastConnectedDeviceSSID(1, "",null);
		resetManualConnectCounter();
		cancelDetectingPlayerTimeOut();
		mAdapter.setSelectedPlayer(position);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks about mobile data only when the SIM is ready and mobile data reads as enabled; in every
	 * other case, including an unreadable data setting, the device is configured directly.
	 */
	private void clickOnDevice(onBordingDeviceItem mClickedItem){
		if (isSimInserted()) {
			if (!isMobileDataActive(mActivity)){
				configureDevice(mClickedItem);
			}else {

				mDialogManager.showMobileDataDialog(
						getString(R.string.onboarding_mobile_data_enabled_message));
			}
		}else {

			configureDevice(mClickedItem);
		}
	}

	/**
	 * Answer from the mobile-data dialog: configure the device picked with Next.
	 */
	@Override
	public void onMobileDataContinueAnyway() {
		CustomAppLog.Log("i", TAG, "onMobile Data Continue Anyway");
		configureDevice(mSelectedOnBoardingDeviceItem);
	}

	/**
	 * The other answer closes this screen and opens DeviceBrandActivity on the UI thread.
	 */
	@Override
	public void onMobileDataGoToSettings() {
		CustomAppLog.Log("i", TAG, "onMobile Data GoTo Settings");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
				startActivity(new Intent(mActivity,DeviceBrandActivity.class));
			}
		});
	}

	/**
	 * Returns early for a null item or one that is neither CONFIGURED nor UNCONFIGURED, and does
	 * nothing further for CONFIGURED items. For an unconfigured device it switches to the
	 * Selecting_SSID layout, then connects when the device has no valid connection or fetches its
	 * network list when it does. Exceptions are logged and swallowed.
	 */
	private void configureDevice(onBordingDeviceItem itemToConfigure) {
		try{
			if (itemToConfigure == null
					|| itemToConfigure.getType() != onBordingDeviceItem.ItemType.CONFIGURED
					&& itemToConfigure.getType() != onBordingDeviceItem.ItemType.UNCONFIGURED) {
				return;
			}
			if (itemToConfigure.getType() == onBordingDeviceItem.ItemType.UNCONFIGURED) {

				setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_Selecting_SSID);

				Device device = itemToConfigure.getDevice();
				if (!device.hasValidConnection()) {
					// A connect already running is left alone. Otherwise the device becomes the
					// tracked one, the credentials flag is cleared, and its display name is
					// remembered as the access point to return to.
					if (mConnectTask == null) {
						mConnectDevice = device;
						isCredentialSended = false;
						setLastConnectedDeviceSSID(2, device.getDisplayName(),device);
						mConnectTask = new ConnectTask(device);
						mConnectTask.execute();
					}

				} else {
					if (mGetScanInfosTask == null) {
						mGetScanInfosTask = new GetScanInfosTask(device);
						mGetScanInfosTask.execute();
					}
				}
			}
		}catch (Exception e){
			CustomAppLog.Log("i", TAG, "configureDevice Exception: " + e);
		}
	}


	/**
	 * The SDK's device list changed; the adapter is rebuilt from scratch.
	 */
	@Override
	public void onDeviceListChanged() {
		CustomAppLog.Log("e", TAG, "onDeviceListChanged");
		updateList();
	}

	/**
	 * SDK connection events are moved to the UI thread before any view or dialog is touched.
	 */
	@Override
	public void onDeviceConnectionStateChanged(final Device device, final ConnectionState connectionState) {


		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				CustomAppLog.Log("i", TAG1, " Device Connection State: "+String.valueOf(connectionState));
				CustomAppLog.Log("e", TAG1, "Device Connection DEVICE: : "+String.valueOf(device));
				CustomAppLog.Log("i", TAG4, " Device Connection State: "+String.valueOf(connectionState));

				// Only the device being set up can trigger the disconnect error or the
				// network-list fetch.
				if (device.equals(mConnectDevice)) {
					if (connectionState == ConnectionState.DISCONNECTED) {

						// A disconnect clears the remembered access point, so onNewWifi falls back
						// to the SDK lookup.
						setLastConnectedDeviceSSID(3, "", null);

						// 3 is the scan info dialog
						if (getCurrentDialog() == 3){
							// Waits 1.5 s so a reconnect started in that window can set
							// isReconnecting and suppress the error; without a reconnect, the
							// error dialog is shown and the list refreshed.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isReconnecting) {
										CustomAppLog.Log("i", TAG1, " DEVICE DISCONNECTED SO GO TO ONBOARDING START");
										mDialogManager.showErrorDialog(OnBoardingActivity.this.getString(R.string.error_title), OnBoardingActivity.this.getString(R.string.error_onboard_disconnect_message));
										updateList();
									}
								}
							}, 1500);
						}
					} else if (connectionState == ConnectionState.CONNECTED) {

						new OnboardingRequestConfigPage(mActivity);
						// 3 and 4 are the scan info and password dialogs
						if (getCurrentDialog() == 3 || getCurrentDialog() == 4){
							dismissConnectingDialog(1);
							cancelDetectingPlayerTimeOut();
							cancelOnboardingTimeOutHandler();
							return;
						}
						// Otherwise, a device that supports onboarding gets its network list
						// fetched, unless a fetch is already running.
						if (device.isOnboardingSupported() && mGetScanInfosTask == null && device != null) {
							mGetScanInfosTask = new GetScanInfosTask(device);
							mGetScanInfosTask.execute();
						}
					} else if (connectionState != ConnectionState.CONNECTING) {
						mConnectDevice = null;
					}
				}
				else {

					// A different device that connects becomes the tracked one, and its name
					// becomes the access point to return to.
					if (connectionState == ConnectionState.CONNECTED) {
						mConnectDevice = device;

						setLastConnectedDeviceSSID(5, device.getDisplayName(),device);
					}
				}

				// Each CONNECTED event that gets this far restarts the manager's custom service.
				if (connectionState == ConnectionState.CONNECTED) {
					resetCusomService();
				}

				updateList();
			}
		});
	}

	/**
	 * Called by the SDK off the UI thread with each onboarding step. Most branches update or
	 * replace a dialog, and every branch that does not return early ends with a list refresh.
	 * While the scan-info or password dialog (codes 3, 4) is open, intermediate states only cancel
	 * timers.
	 */
	@Override
	public void onOnboardingStateChanged(final String deviceID,
			final OnboardingState onboardingState)
	{
		CustomAppLog.Log("i", TAG1, " onboarding State: "+onboardingState);
		CustomAppLog.Log("e", TAG1, "onOnboardingStateChanged: deviceID: "+deviceID );
		CustomAppLog.Log("i", TAG4, " onboarding State: "+onboardingState);
		// After this point the phone may leave the device access point, so the flag stops
		// onNewWifi from reconnecting to it.
		if (onboardingState.equals(OnboardingState.SENDING_CREDENTIAL)){
			isCredentialSended = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showConnectingDialog(getString(R.string.sending_network_info));
				}
			});
		}
		else if(onboardingState.equals(OnboardingState.CONNECTING_TO_NETWORK)){

			if (getCurrentDialog() == 3 || getCurrentDialog() == 4){
				cancelDetectingPlayerTimeOut();
				cancelOnboardingTimeOutHandler();
				return;
			}
			// The network name shown comes from mNetworkName, set in onConnectPressed or
			// onScanInfoItemClicked.
			mDialogManager.updateProgressDialog(getString(R.string.connecting_network,
					mNetworkName));
		}
		else if(onboardingState.equals(OnboardingState.WAITING_FOR_DEVICE)){

			if (getCurrentDialog() == 3 || getCurrentDialog() == 4){
				cancelDetectingPlayerTimeOut();
				cancelOnboardingTimeOutHandler();
				return;
			}
			mDialogManager.updateProgressDialog(getString(R.string.waiting_for_device));
		}
		else if(onboardingState.equals(OnboardingState.CONFIGURED)){
			// We don't need to do anything here. We handle this in OnboardingListener.onDeviceConfigured,
			// where we get a proposal for the name to change.
		}
		else if(onboardingState.equals(OnboardingState.SENDING_ERROR)){
			CustomAppLog.Log("i", TAG1, " dismissAllDialog ");
			mDialogManager.dismissProgressDialog(5);
			mDialogManager.dismissSendingCredentialDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissConnectingDialog(2);
					mDialogManager.showErrorDialog(
							OnBoardingActivity.this.getString(R.string.error_title),
							OnBoardingActivity.this.getString(R.string.error_onboard_message, mNetworkName));
				}
			});
		}
		else if(onboardingState.equals(OnboardingState.CONNECTING_TIMEOUT)){
			// With the network dialogs open, a connect timeout offers a dialog that leaves setup;
			// otherwise a plain error names the network.
			mDialogManager.dismissProgressDialog(6);

			if (getCurrentDialog() == 3 || getCurrentDialog() == 4){

				// The state comes on the SDK's thread; the dialog is built on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showErrorOnboardingDialog(getString(R.string.error_timeout_onboarding_title),
								getString(R.string.error_timeout_onboarding_message),
								getString(R.string.unable_to_send_password_cancel_button));
					}
				});
			}else{
				mDialogManager.showErrorDialog(
						getString(R.string.error_title),
						getString(R.string.error_connect_message, mNetworkName));
			}
		}
		else if(onboardingState.equals(OnboardingState.CONNECTING_ERROR)){
			mDialogManager.dismissProgressDialog(6);

			if (getCurrentDialog() == 3 || getCurrentDialog() == 4){

				// The state comes on the SDK's thread; the dialog is built on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showErrorOnboardingDialog(getString(R.string.error_connect_onboarding_title),
								getString(R.string.error_connect_onboarding_message, mNetworkName),
								getString(R.string.reconfigure_device));
					}
				});
			}
			else {
				mDialogManager.showErrorDialog(
						getString(R.string.error_title),
						getString(R.string.error_connect_message, mNetworkName));
			}
		}
		else if(onboardingState.equals(OnboardingState.WAITING_TIMEOUT)){
			// Starts the 50-second wait; onPlayerAdded cancels it when the selected device
			// reappears.
			deviceConfigurationTimeOut();
		}
		else if(onboardingState.equals(OnboardingState.ONBOARDED)){

			// Closes both kinds of progress dialog before offering a name for the onboarded
			// device, then restarts the custom service.
			dismissConnectingDialog(5);
			mDialogManager.dismissProgressDialog(7);
			Device onBoardedDevice = mPlaybackManager.getDeviceByID(deviceID);
			mDialogManager.showDeviceNameProposalDialog(onBoardedDevice);
			resetCusomService();
		}
		else{
			// Any other state: the network dialogs only cancel timers, otherwise the onboarded
			// dialog is shown for the network.
			if (getCurrentDialog() == 3 || getCurrentDialog() == 4){
				cancelDetectingPlayerTimeOut();
				cancelOnboardingTimeOutHandler();
				return;
			}
			mDialogManager.dismissProgressDialog(8);
			mDialogManager.showOnboardedDialog(mNetworkName);
		}
		updateList();
	}

	/**
	 * Each call makes a new main-thread handler and posts one runnable. After 50 s without
	 * onPlayerAdded cancelling it, the progress dialog is replaced by the wait error.
	 */
	private void deviceConfigurationTimeOut() {

		CustomAppLog.Log("e", TAG, "Calling device Configuration TimeOut");
		mDeviceTimeOutHandler = new Handler(Looper.getMainLooper());
		mDeviceTimeOutHandler.postDelayed(new Runnable() {
			public void run() {
				CustomAppLog.Log("e", TAG, "Execute device Configuration TimeOut");
				mDialogManager.dismissProgressDialog(9);
				mDialogManager.showErrorDialog(
						getString(R.string.error_title),
						getString(R.string.error_wait_message));
			}
		}, DEVICE_CONFIG_TIMEOUT);
	}

	/**
	 * Cancels only what the latest handler holds, and closes the progress dialog at the same time.
	 */
	private void cancelDeviceConfigurationTimeOut() {
		if (mDeviceTimeOutHandler!=null){
			CustomAppLog.Log("e", TAG, "cancel Device Configuration TimeOut");
			mDialogManager.dismissProgressDialog(10);
			mDeviceTimeOutHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Acts only when the app-wide renaming flag is set, which onSuggestTochangeDeviceName does
	 * before scheduling ChangeNameTask. The flag is cleared first so a repeat event is ignored,
	 * then the new name drives the Config_done view.
	 */
	@Override
	public void onDeviceNameChanged(Device device, final String deviceName) {
		CustomAppLog.Log("e", TAG, "onDeviceNameChanged: "+device+" Name: "+deviceName+" DeviceNameChanging: "+CustomAllPlayApplication.isDeviceNameChanging() );

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (CustomAllPlayApplication.isDeviceNameChanging()) {
					CustomAllPlayApplication.setDeviceNameChanging(false);
					mDialogManager.dismissAllDialog();
					mConfiguredPlayerName = deviceName;
					setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_Config_done);

				}
			}
		});
	}
	/**
	 * Reacts only when the added device's ID matches the one chosen in the scan-info dialog: it
	 * stops the 50-second wait and offers a name.
	 */
	@Override
	public void onPlayerAdded(Device device) {

		String deviceID = device.getID();
		if(device != null && deviceID != null && deviceID.equals(getmSelectedDeviceID()))
		{
			cancelDeviceConfigurationTimeOut();

			mDialogManager.showDeviceNameProposalDialog(device);
		}
	}

	@Override
	public void onNoWifi() {
		mDialogManager.showNoWifiDialog();
		CustomAppLog.Log("e", TAG, "onNoWifi");
	}

	/**
	 * Runs on the UI thread after a network change, and only before credentials were sent. An
	 * empty SSID is replaced by the one read from the system.
	 */
	@Override
	public void onNewWifi(final String anSSID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomAppLog.Log("e", TAG5, "onNewWifi: "+anSSID);
				CustomAppLog.Log("i", TAG5, "DeviceID: "+mSelectedDeviceID);
				if (!isCredentialSended){
					String finalAnSSID = anSSID;
					if (anSSID != null && anSSID.isEmpty()){
						finalAnSSID = getCurrentSsid(mActivity);
						CustomAppLog.Log("e",TAG5 , "----> getCurrentSsid and Use it: "+finalAnSSID);
					}

					CustomAppLog.Log("i", TAG5, "CURRENT ONBOARDING VIEW: "+getCurrentOnBoardingViewMode());
					CustomAppLog.Log("i", TAG5, "mConnectDevice ----> "+mConnectDevice);
					CustomAppLog.Log("i", TAG5, "mLastConnectedDevice ----> "+getLastConnectedDeviceSSID());
					CustomAppLog.Log("i", TAG5, "mLastConnectedDeviceFromSDK ----> "+getLastConnectedDeviceSSIDFromSDK());

					// Only while the scan-info or password dialog is open does losing the device
					// access point trigger a reconnect. The locally remembered name is tried first
					// and the SDK lookup second. An empty remembered name still differs from a
					// real SSID, so it takes the first branch, and manualConnectToSSID then
					// matches no saved network.
					int dialogType = getCurrentDialog();
					if (dialogType == 3 || dialogType == 4) {
						if(getLastConnectedDeviceSSID() != null && !getLastConnectedDeviceSSID().equals(finalAnSSID)){
							CustomAppLog.Log("i",TAG5 , "Using getLastConnectedDeviceSSID");
							manualConnectToSSID(getLastConnectedDeviceSSID());
						}
						else if(getLastConnectedDeviceSSIDFromSDK() != null && !getLastConnectedDeviceSSIDFromSDK().equals(finalAnSSID)){
							CustomAppLog.Log("i",TAG5 , "Using getLastConnectedDeviceSSIDFromSDK");
							manualConnectToSSID(getLastConnectedDeviceSSIDFromSDK());
						}
					}
					// The no-Wi-Fi dialog is closed after any handled change, since a network is
					// now reported.
					mDialogManager.dismissNoWifiDialog();
				}
			}
		});
	}

	/**
	 * Returns at once after setup is done. Otherwise, on the UI thread, it collects devices that
	 * are not on Ethernet and not yet onboarded. If there are any, it shows the list with a hint
	 * to connect or to onboard. If not, it shows the loader and restarts the 30-second search. The
	 * adapter gets the new list in both cases, an empty list included.
	 */
	private void updateList() {

		if(isSetupDone) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				List<onBordingDeviceItem> mOnBordingDeviceItems = new ArrayList<>();
				List<Device> deviceList = mPlaybackManager.getmPlayerManager().getAllDevices();
				List<Device> unconfiguredDevices = new ArrayList<Device>();

				// A failure while reading devices is logged; the devices gathered so far are still
				// shown.
				try {
					for (Device device : deviceList) {
						CustomAppLog.Log("i", TAG, "device:" + device.getDisplayName() +
								"isOnboarded:"+device.isOnboarded()+ " - Network Interface:" + device.getNetworkInterface());
						if (device.getNetworkInterface() != NetworkInterface.ETHERNET
								&& !device.isOnboarded()) {
							Log.e(TAG, "[updateList] device is not configured = " + device.getDisplayName());
							unconfiguredDevices.add(device);
						}
					}
				}catch (Exception e){
					CustomAppLog.Log("e", TAG, "updateList Exception: " + e);
				}

				if (unconfiguredDevices.size() > 0) {

					hideLoading("list size > 0");
					setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_Selecting_Device);
					CustomAppLog.Log("e", TAG, "unconfiguredDevices.size() " + unconfiguredDevices.size());
					for (Device unconfiguredDevice : unconfiguredDevices) {
						String deviceName = unconfiguredDevice.getSoftAPDisplayName();
						String message;
						// Devices without a valid connection are labelled tap-to-connect, the
						// others tap-to-onboard, matching the two paths in configureDevice.
						if (!unconfiguredDevice.hasValidConnection()) {
							message = getString(R.string.tap_to_connect);
						} else {
							message = getString(R.string.tap_to_onboard);
						}
						mOnBordingDeviceItems.add(new onBordingDeviceItem(deviceName, message, null,
								onBordingDeviceItem.ItemType.UNCONFIGURED, unconfiguredDevice));
						cancelDetectingPlayerTimeOut();
					}
				} else {

					CustomAppLog.Log("i", TAG, "unconfiguredDevices.size() == 0");
					showLoading("list size == 0 ");
					detectingPlayerTimeOut();
				}

				mAdapter.setData(mOnBordingDeviceItems);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Logs the adapter's row count with a caller tag and ignores any failure.
	 */
	private void logAdapterCount(int theCaller){
		try {
			mAdapter.getCount();
			CustomAppLog.Log("e", TAG, "logAdapterCount: " + mAdapter.getCount()+" From: "+theCaller);
		}catch (Exception e){

		}
	}

	/**
	 * Called from the password dialog. It refuses to send credentials unless the phone is still on
	 * the selected device's access point, showing a dialog that leaves setup. An empty or null
	 * password is replaced by a fixed fallback string.
	 */
	@Override
	public void onConnectPressed(Device device, ScanInfo scanInfo, String password) {
		CustomAppLog.Log("e", TAG6, "Is Valid Network : "+isValidConnectedNetworkToContinueOnBoarding());
		if (!isValidConnectedNetworkToContinueOnBoarding()){
			showErrorOnboardingDialog(getString(R.string.unable_to_send_password_title),
					getString(R.string.unable_to_send_password_message),
					getString(R.string.unable_to_send_password_cancel_button));
			return;
		}

		device.getDisplayName();
		mNetworkName = scanInfo.SSID;

		String psd = "Listen2Us";
		if(password != null && password.length() > 0)
		{
			psd = password;
		}

		// Starts onboarding without checking mOnboardTask, unlike onScanInfoItemClicked.
		mOnboardTask = new OnboardTask(device, scanInfo, psd);
		mOnboardTask.execute();
	}

	/**
	 * Offers a name for the device the SDK reports as configured; the lookup is by ID in the
	 * manager.
	 */
	@Override
	public void onDeviceConfigured(String deviceID) {
		CustomAppLog.Log("e", TAG, "onDevice Configured: ");

		Device onBoardedDevice = mPlaybackManager.getDeviceByID(deviceID);
		CustomAppLog.Log("e", TAG, "onDevice Configured: "+onBoardedDevice);
		mDialogManager.showDeviceNameProposalDialog(onBoardedDevice);
	}

	/**
	 * The message ID is compared with two localized titles, so only those exact texts close the
	 * screen; other failures are only logged.
	 */
	@Override
	public void onDeviceConfigurationFailed(String deviceID, String messageID) {

		CustomAppLog.Log("e", TAG2, "onDevice Configuration Failed: "+messageID);
		String timeOutError = getString(R.string.time_out_error_title);
		String changeNameFailed = getString(R.string.change_name_error_title);


		if (messageID.equals(timeOutError) || messageID.equals(changeNameFailed)){
			CustomAppLog.Log("i", TAG2, "FINISH ");
			finish();
		}
	}

	/**
	 * For devices of the SDK's own type, a loader is shown and the rename runs 3.5 s later,
	 * provided no rename task exists when this is called. Other devices skip renaming and go
	 * straight to the done layout with the suggested name.
	 */
	@Override
	public void onSuggestTochangeDeviceName(final Device aDevice,final String aDeviceId,final String aDeviceName,boolean isAllPlayDevice) {
		CustomAppLog.Log("i", TAG, "onSuggest To change DeviceName: "+aDeviceName);
		if (isAllPlayDevice){
			if (mChangeNameTask == null){
				CustomAllPlayApplication.setDeviceNameChanging(true);
				setChangingNameTaskStarted(true);
				mDialogManager.showProgressDialog(getString(R.string.changing_player_name));
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mChangeNameTask = new ChangeNameTask(aDevice,aDeviceId,aDeviceName);
						mChangeNameTask.execute();
					}
				}, CHANGE_NAME_TIME_OUT);
			}
		}else{

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mDialogManager.dismissAllDialog();
					mConfiguredPlayerName = aDeviceName;
					setupViewMode(onBoardingViewMode_t.onBoarding_ViewMode_Config_done);
				}
			});
		}

	}
	@Override
	public void onDeviceConfigurationDone() {
		CustomAppLog.Log("i", TAG, "onDeviceConfigurationDone");
	}

	@Override
	public void onSetupAnotherPlayer() {
		CustomAppLog.Log("i", TAG, "onSetupAnotherPlayer");
	}

	public PasswordListener getmPasswordListner() {
		return mPasswordListner;
	}

	void setmSelectedDeviceID(String mSelectedDeviceID) {
		this.mSelectedDeviceID = mSelectedDeviceID;
	}

	public ScanInfoItemClickedListener getmScanInfoListener() {
		return mScanInfoListener;
	}

	public void setmScanInfoListener(ScanInfoItemClickedListener mScanInfoListener) {
		this.mScanInfoListener = mScanInfoListener;
	}

	public void setPasswordListener(PasswordListener aPasswordListener){
		this.mPasswordListner = aPasswordListener;
	}

	public String getmSelectedDeviceID() {
		return mSelectedDeviceID;
	}

	/**
	 * Records the chosen device ID for onPlayerAdded. Open networks are onboarded straight away,
	 * with a null password that OnboardTask turns into an empty string, and only when no
	 * onboarding task is running. Any other auth type opens the password dialog, which leads to
	 * onConnectPressed.
	 */
	@Override
	public void onScanInfoItemClicked(Device device, ScanInfo scanInfo) {
		Log.d(TAG, "[onScanInfoItemClicked] ssid=" + scanInfo.SSID + " and authType=" + scanInfo.authType);
		CustomAppLog.Log("e", TAG, "[onScanInfoItemClicked] ssid=" + scanInfo.SSID + " and authType="
				+ scanInfo.authType);

		setmSelectedDeviceID(device.getID());
		if(scanInfo.authType == ScanInfo.AuthType.OPEN)
		{
			if(mOnboardTask == null)
			{
				device.getDisplayName();
				mNetworkName = scanInfo.SSID;

				mOnboardTask = new OnboardTask(device, scanInfo, null);
				mOnboardTask.execute();
			}
		}
		else
		{
			mDialogManager.showPasswordDialog(device,scanInfo);
		}
	}

	/**
	 * Restarts the manager's custom service by disconnecting and starting it again, in that order.
	 */
	private void resetCusomService(){
		PlayBackManager playBackManager = CustomAllPlayApplication.getPlayerManager();
		playBackManager.disconnectCustomService();
		playBackManager.startCustomService();
	}

	/**
	 * Shows the loader, asks the device for its list of visible networks off the UI thread, then
	 * closes the loader. On success it opens the network picker; on any error other than NONE it
	 * shows a scan error naming the device.
	 */
	class GetScanInfosTask extends AsyncTask<Void, Void, Error>
	{
		private Device mDevice;

		GetScanInfosTask(Device targetDevice)
		{
			mDevice = targetDevice;
		}

		@Override
		protected void onPreExecute() {
			CustomAppLog.Log("i", TAG, "GetScanInfosTask : onPreExecute");
			showConnectingDialog(getString(R.string.obtaining_wifi_list));
		}

		@Override
		protected Error doInBackground(Void... voids) {
			return mDevice.updateScanInfoList();
		}

		@Override
		protected void onPostExecute(Error error) {
			dismissConnectingDialog(3);
			// Cleared before the dialogs so a later connection event can start a new fetch.
			mGetScanInfosTask = null;

			if(error != Error.NONE)
			{
				String title = getString(R.string.error_scan_title);
				String message = getString(R.string.error_scan_message, mDevice.getDisplayName());
				mDialogManager.showErrorDialog(title, message);
			}
			else
			{
				// Bring up the dialog to show the scan info list
				mDialogManager.showScanInfosDialog(mDevice);
			}
		}
	}

	/**
	 * Connects to the device off the UI thread behind the loader. The result is only logged; the
	 * next steps are driven by onDeviceConnectionStateChanged.
	 */
	class ConnectTask extends AsyncTask<Void, Void, Error>
	{
		private Device mDevice;

		ConnectTask(Device d)
		{
			mDevice = d;
		}

		@Override
		protected void onPreExecute() {
			showConnectingDialog(mActivity.getString(R.string.connecting));

		}

		@Override
		protected Error doInBackground(Void... voids) {
			// A null device or an exception leaves INVALID_OBJECT as the result.
			Error theError = Error.INVALID_OBJECT;
			try{
				if (mDevice != null){
					theError = mDevice.connect();
					CustomAppLog.Log("i", TAG, "ConnectTask doInBackground connect Device" + theError);
				}
			}catch (Exception e){
				CustomAppLog.Log("e", TAG, "ConnectTask doInBackground Exception" + e);
			}

			return theError;
		}

		@Override
		protected void onPostExecute(Error error) {
			mConnectTask = null;
			if(error != Error.NONE)
			{
				CustomAppLog.Log("e", TAG, "ConnectTask onPostExecute error=" + error);
			}
		}
	}


	/**
	 * Renames a device off the UI thread. The device is looked up again by ID, and a missing one
	 * yields REQUEST.
	 */
	class ChangeNameTask extends AsyncTask<Void, Void, Error>
	{
		private Device mDevice;
		private String mDeviceName;
		private String mDeviceId;

		ChangeNameTask(Device d, String device_id, String name)
		{
			mDevice = d;
			mDeviceName = name;
			mDeviceId = device_id;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Error doInBackground(Void... voids) {

			Log.e(TAG, "ChangeNameTask doInBackground DEVICE ID:" + mDeviceId);
			Device device = CustomAllPlayApplication.getPlayerManager().getDeviceByID(mDeviceId);
			Error err;
			if (device != null) {
				err = device.setDisplayName(mDeviceName);
			}
			else {
				err = Error.REQUEST;
			}
			Log.e(TAG, "ChangeNameTask doInBackground error=" + err);

			return err;
		}


		@Override
		protected void onPostExecute(Error error) {
			setChangingNameTaskStarted(false);
			mChangeNameTask = null;

			// On failure the timeout listener's onChangeNameFailed is called, which on this
			// activity shows the change-name error. On success only the loader closes; the done
			// view comes from onDeviceNameChanged.
			if(error != Error.NONE)
			{
				if (mOnBoardingTimeOutListener != null) {
					mOnBoardingTimeOutListener.onChangeNameFailed("");
				}
				mDialogManager.dismissProgressDialog(12);

			}else
			{
				Log.e(TAG, "ChangeNameTask onPostExecute error=" + error);
				mDialogManager.dismissProgressDialog(11);
			}
		}
	}


	/**
	 * Restarts the 50-second auto-dismiss each time it is called. It builds and shows the loader
	 * when no builder exists. Otherwise it reuses the stored text view to change the message and
	 * shows the dialog again. Exceptions, such as showing after the window is gone, are logged and
	 * swallowed.
	 */
	public void showConnectingDialog(final String message) {
		CustomAppLog.Log("i", TAG1, "showConnectingDialog: "+message);
		ConnectingDialogTimeOutHandler("showProgressLoaderDialog");
		try {
			if (mConnectingProgressDialogBuilder == null){
				mConnectingProgressDialogBuilder = new AlertDialog.Builder(mActivity);
				mConnectingProgressDialog = mConnectingProgressDialogBuilder.create();

				LayoutInflater linflater = LayoutInflater.from(mActivity);
				View inflatedView = linflater.inflate(R.layout.loader_alert_dialog_layout,null);

				mConnectingMessageTextView = inflatedView.findViewById(R.id.LoaderText);
				mConnectingMessageTextView.setText(message);
				mConnectingProgressDialog.setView(inflatedView);
				mConnectingProgressDialog.setCancelable(false);
				mConnectingProgressDialog.setCanceledOnTouchOutside(false);
				CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog");
				mConnectingProgressDialog.show();
			}
			else {
				CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog not null");
				if (mConnectingProgressDialog != null && mConnectingMessageTextView != null){
					mConnectingMessageTextView.setText(message);
					mConnectingProgressDialog.show();
				}
			}
		}catch (Exception e){
			CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog Exception "+e);
		}
	}
	/**
	 * Changes the loader text only while it is showing; otherwise nothing happens.
	 */
	private void updateConnectingDialogMessage(String aMessage){

		if (mConnectingProgressDialog != null
				&& mConnectingProgressDialog.isShowing()
				&& mConnectingMessageTextView != null) {
			mConnectingMessageTextView.setText(aMessage);
		}
	}
	/**
	 * False without a selected item or device. Otherwise it compares the phone's current SSID with
	 * the device display name by containment, since the reported SSID may carry quotes; for
	 * example, a trimmed name AP1 matches "AP1".
	 */
	private boolean isValidConnectedNetworkToContinueOnBoarding(){

		if(mSelectedOnBoardingDeviceItem == null){
			return false;
		}

		Device selectedDevice = mSelectedOnBoardingDeviceItem.getDevice();

		if(selectedDevice == null){
			return false;
		}

		String theConnectedInternalSSID = selectedDevice.getDisplayName();
		CustomAppLog.Log("i", TAG6, "Connected Device SSID: "+theConnectedInternalSSID);
		theConnectedInternalSSID = theConnectedInternalSSID.trim();

		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.SSID = String.format("\"%s\"", theConnectedInternalSSID);
		wifiConfig.preSharedKey = String.format("\"%s\"", "");

		WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(WIFI_SERVICE);

		String theConnectedSSID = wifiManager.getConnectionInfo().getSSID();
		CustomAppLog.Log("i", TAG6, "theConnectedSSID: "+theConnectedSSID);
		if (theConnectedSSID.trim().contains(theConnectedInternalSSID)){
			return true;
		}
		return false;
	}

	/**
	 * Looks for a saved network matching the access point name and, if found, reconnects to it up
	 * to twice before falling back to a manual prompt.
	 */
	private void manualConnectToSSID(final String aSSID){
		CustomAppLog.Log("i", TAG5, "manualConnectToSSID: "+aSSID);
		final String finalAnSSID = aSSID.trim();
		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.SSID = String.format("\"%s\"", finalAnSSID);
		wifiConfig.preSharedKey = String.format("\"%s\"", "");

		WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(WIFI_SERVICE);

		WifiConfiguration savedNetwork = null;
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		for( WifiConfiguration i : list ) {
			// The first saved network whose quoted SSID contains the trimmed name wins. An empty
			// name matches none. If nothing matches, no reconnect or dialog happens at all.
			if(!finalAnSSID.isEmpty() && i.SSID.trim().contains(finalAnSSID)) {
				savedNetwork = i;
				CustomAppLog.Log("e",TAG5 , "Save network to local variable ");
				break;
			}
		}
		CustomAppLog.Log("e",TAG5 , "mManualConnectToDeviceAccessPointCounter "+mManualConnectToDeviceAccessPointCounter);

		if (savedNetwork != null) {
			// With the counter at 0 or 1 it is raised and the phone drops its network, enables the
			// saved one and reconnects, showing the reconnecting loader. When the counter is at 2,
			// the manual prompt below is used instead.
			if (mManualConnectToDeviceAccessPointCounter < 2){
				mManualConnectToDeviceAccessPointCounter = mManualConnectToDeviceAccessPointCounter + 1;
				CustomAppLog.Log("e",TAG5 , "Connecting to the Network: " +savedNetwork.SSID);
				wifiManager.disconnect();
				wifiManager.enableNetwork(savedNetwork.networkId, true);
				wifiManager.reconnect();
				isReconnecting = true;
				showConnectingDialog(getString(R.string.reconnecting));
			}
			else {

				CustomAppLog.Log("e",TAG5 , "Show Manual connecting Dialog ");

				// Checks 200 ms later and shows the manual prompt only if the phone is still not
				// on that access point.
				new Handler().postDelayed(new Runnable() {
					public void run() {

					CustomAppLog.Log("i", TAG5, "CURRENT SSID: "+getCurrentSsid(mActivity)+" Lenght: "+getCurrentSsid(mActivity).length());
					CustomAppLog.Log("i", TAG5, "finalAnSSID: "+finalAnSSID+" Lenght: "+finalAnSSID);
					if (!getCurrentSsid(mActivity).contains(finalAnSSID)) {

						String currentDeviceName = mActivity.getString(R.string.manual_connect_network_message, finalAnSSID);
						showManualConnectingDialog(currentDeviceName);
					}
					}
				}, 200);

			}
		}
	}

	/**
	 * Does nothing while the loader is showing, so a reconnect in progress is not interrupted.
	 * Otherwise it stops the loader timer and shows a prompt whose confirm button opens the system
	 * Wi-Fi picker and whose cancel button leaves for DeviceBrandActivity.
	 */
	public void showManualConnectingDialog(String message) {

		CustomAppLog.Log("v", TAG4, "showProgressLoaderDialog");
		if (mConnectingProgressDialog != null && mConnectingProgressDialog.isShowing()) {
			return;
		}

		if (mConnectingTimeOutProgressDialogHandler != null) {
			CustomAppLog.Log("e", TAG4, "cancel Progress Dialog TimeOut Handler");
			mConnectingTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
		}

		mConnectingProgressDialogBuilder = new AlertDialog.Builder(mActivity);
		mConnectingProgressDialog = mConnectingProgressDialogBuilder.create();

		LayoutInflater linflater = LayoutInflater.from(mActivity);
		View inflatedView = linflater.inflate(R.layout.manual_connection_dialog_layout, null);

		TextView mTitleTextView = (TextView) inflatedView.findViewById(R.id.TitleText);
		TextView mContentTextView = (TextView) inflatedView.findViewById(R.id.ContentText);
		Button mNegativeButton = (Button) inflatedView.findViewById(R.id.NegativeButton);
		Button mPositiveButton = (Button) inflatedView.findViewById(R.id.PositiveButton);

		mContentTextView.setText(message);
		mTitleTextView.setText(getString(R.string.manual_connect_network_title));

		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mConnectingProgressDialog.dismiss();
				startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
			}
		});
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mConnectingProgressDialog.dismiss();
				mActivity.finish();
				startActivity(new Intent(mActivity,DeviceBrandActivity.class));
			}
		});

		mConnectingProgressDialog.setView(inflatedView);
		mConnectingProgressDialog.setCancelable(false);
		mConnectingProgressDialog.setCanceledOnTouchOutside(false);
		CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog");
		mConnectingProgressDialog.show();
	}

	/**
	 * Replaces any loader with an error dialog and stops its auto-dismiss. The only button carries
	 * the given label and, whatever the text, closes this screen and opens NewDeviceSetupActivity.
	 */
	public void showErrorOnboardingDialog(String title, String message, String positiveButtonText) {

		CustomAppLog.Log("v", TAG4, "showErrorOnboardingDialog");
		if (mConnectingProgressDialog != null && mConnectingProgressDialog.isShowing()) {
			mConnectingProgressDialog.dismiss();
		}

		if (mConnectingTimeOutProgressDialogHandler != null) {
			CustomAppLog.Log("e", TAG4, "cancel Progress Dialog TimeOut Handler");
			mConnectingTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
		}

		mConnectingProgressDialogBuilder = new AlertDialog.Builder(mActivity);
		mConnectingProgressDialog = mConnectingProgressDialogBuilder.create();

		LayoutInflater linflater = LayoutInflater.from(mActivity);
		View inflatedView = linflater.inflate(R.layout.error_onboarding_dialog_layout, null);

		TextView mTitleTextView = (TextView) inflatedView.findViewById(R.id.TitleText);
		TextView mContentTextView = (TextView) inflatedView.findViewById(R.id.ContentText);
		Button mNegativeButton = (Button) inflatedView.findViewById(R.id.NegativeButton);

		mContentTextView.setText(message);
		mTitleTextView.setText(title);
		mNegativeButton.setText(positiveButtonText);

		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mConnectingProgressDialog.dismiss();
				mActivity.finish();
				startActivity(new Intent(mActivity,NewDeviceSetupActivity.class));
			}
		});

		mConnectingProgressDialog.setView(inflatedView);
		mConnectingProgressDialog.setCancelable(false);
		mConnectingProgressDialog.setCanceledOnTouchOutside(false);
		CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog");
		mConnectingProgressDialog.show();
	}

	/**
	 * Shows a confirm dialog for leaving setup. Leaving returns to the screen setup was started
	 * from, as recorded in the application; staying just closes the dialog.
	 */
	public void showCancelOnboardingDialog(String title, String message) {

		CustomAppLog.Log("v", TAG4, "showCancelOnboardingDialog");
		if (mConnectingProgressDialog != null && mConnectingProgressDialog.isShowing()) {
			mConnectingProgressDialog.dismiss();
		}

		if (mConnectingTimeOutProgressDialogHandler != null) {
			CustomAppLog.Log("e", TAG4, "cancel Progress Dialog TimeOut Handler");
			mConnectingTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
		}

		mConnectingProgressDialogBuilder = new AlertDialog.Builder(mActivity);
		mConnectingProgressDialog = mConnectingProgressDialogBuilder.create();

		LayoutInflater linflater = LayoutInflater.from(mActivity);
		View inflatedView = linflater.inflate(R.layout.cancel_setup_assistant_dialog_layout, null);

		TextView mTitleTextView = (TextView) inflatedView.findViewById(R.id.TitleText);
		TextView mContentTextView = (TextView) inflatedView.findViewById(R.id.ContentText);
		Button mNegativeButton = (Button) inflatedView.findViewById(R.id.NegativeButton);
		TextView mPositiveButton = (TextView) inflatedView.findViewById(R.id.positiveButton);

		mContentTextView.setText(message);
		mTitleTextView.setText(title);

		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mConnectingProgressDialog.dismiss();
				CustomAllPlayApplication.sSetupAssistantStartingView view = CustomAllPlayApplication.getSetupAssistantStartingView();
				switch (view) {
					case sSetupChoiceView:
						startActivity(new Intent(mActivity, SetupChoiceActivity.class));
						mActivity.finish();
						break;
					case sPlayerListView:
						startActivity(new Intent(mActivity, SkideevActivity.class));
						mActivity.finish();
						break;
					case sDeviceSettingsView:
						startActivity(new Intent(mActivity, SkideevActivity.class));
						mActivity.finish();
						break;
				}
			}
		});
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mConnectingProgressDialog.dismiss();
			}
		});

		mConnectingProgressDialog.setView(inflatedView);
		mConnectingProgressDialog.setCancelable(false);
		mConnectingProgressDialog.setCanceledOnTouchOutside(false);
		CustomAppLog.Log("i", TAG4, "showProgressLoaderDialog");
		mConnectingProgressDialog.show();
	}

	/**
	 * The shared dialog is closed when the user leaves through the home button or a similar
	 * action.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (mConnectingProgressDialog != null && mConnectingProgressDialog.isShowing()){
			mConnectingProgressDialog.dismiss();
		}
	}

	/**
	 * Clears isReconnecting even when nothing is shown. The dialog is closed only if a builder
	 * exists, and the builder is then dropped so the next loader is built from scratch.
	 */
	public void dismissConnectingDialog(int callerID) {

		isReconnecting = false;
		if (mConnectingProgressDialogBuilder != null){
			CustomAppLog.Log("e", TAG1, " !!!!!! dismissConnectingDialog !!!!! - "+callerID );
			mConnectingProgressDialog.cancel();
			mConnectingProgressDialog.dismiss();
			mConnectingProgressDialogBuilder = null;
			CustomAppLog.Log("e", TAG4, "Dismiss dialog");
		}
	}

	/**
	 * Keeps at most one pending auto-dismiss: earlier callbacks are removed, then a new
	 * main-thread handler closes the loader after 50 s.
	 */
	private void ConnectingDialogTimeOutHandler(String value) {

		if (mConnectingTimeOutProgressDialogHandler!=null){
			CustomAppLog.Log("e", TAG4, "cancel Progress Dialog TimeOut Handler");
			mConnectingTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
		}

		CustomAppLog.Log("i", TAG4, "Create  Progress Dialog TimeOut");
		mConnectingTimeOutProgressDialogHandler = new Handler(Looper.getMainLooper());
		mConnectingTimeOutProgressDialogHandler.postDelayed(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG4, "Progress Dialog Time Out Reached So Dismiss Dialog ");
				dismissConnectingDialog(4);
			}
		}, PROGRESS_DIALOG_TIMEOUT);
	}

	/**
	 * Only SIM_STATE_READY counts as a usable SIM; absent, locked, PIN or PUK states, unknown and
	 * any other value return false.
	 */
	private boolean isSimInserted(){
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simStatus = telMgr.getSimState();
		CustomAppLog.Log("e", TAG1, "isSimInserted State: "+simStatus);

		switch (simStatus) {
			case (TelephonyManager.SIM_STATE_ABSENT):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_ABSENT ");
				return false;
			case (TelephonyManager.SIM_STATE_NETWORK_LOCKED):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_NETWORK_LOCKED ");
				return false;
			case (TelephonyManager.SIM_STATE_PIN_REQUIRED):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_PIN_REQUIRED ");
				return false;
			case (TelephonyManager.SIM_STATE_PUK_REQUIRED):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_PUK_REQUIRED ");
				return false;
			case (TelephonyManager.SIM_STATE_READY):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_READY ");
				return true;
			case (TelephonyManager.SIM_STATE_UNKNOWN):
				CustomAppLog.Log("e", TAG1, "SIM_STATE_UNKNOWN ");
				return false;

			default:
				CustomAppLog.Log("e", TAG1, "isSimInserted Default  ");
				return false;
		}
	}

	/**
	 * Reads the mobile-data switch by calling getMobileDataEnabled through reflection. Any failure
	 * leaves the default false, which clickOnDevice treats as data off.
	 */
	private boolean isMobileDataActive(Context aContext){

		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(CONNECTIVITY_SERVICE);
		try {
			Class cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean)method.invoke(cm);
		} catch (Exception e) {
			// Some problem accessible private API
			CustomAppLog.Log("e", TAG1, "Mobile Data Connected Exception: "+e);
		}

		CustomAppLog.Log("i", TAG1, "Mobile Data Connected: "+mobileDataEnabled);
		return mobileDataEnabled;
	}

	/**
	 * Tries to turn mobile data on or off by reaching the connectivity service's mService field
	 * and its setMobileDataEnabled method through reflection. Each reflection failure is logged
	 * and the setting is left as it was.
	 */
	private void setMobileDataEnabled(Context context, boolean enabled) {

		CustomAppLog.Log("i", TAG1, "setMobileDataEnabled Called");

		ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State mobileNetworkState = dataManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		CustomAppLog.Log("e", TAG1, "Mobile Data Connected: "+mobileNetworkState.equals(NetworkInfo.State.CONNECTED));
		try {
			final Class<?> connectivityManagerClass =  Class.forName(dataManager.getClass().getName());
			final Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");

			iConnectivityManagerField.setAccessible(true);

			final Object iConnectivityManager = iConnectivityManagerField.get(dataManager);
			final Class<?> iConnectivityManagerClass =  Class.forName(iConnectivityManager.getClass().getName());

			final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
			CustomAppLog.Log("i", TAG1, "setMobileDataEnabled: "+enabled);

		} catch (final ClassNotFoundException e) {
			CustomAppLog.Log("e", TAG1, "setMobileDataEnabled ClassNotFoundException: "+e);
		} catch (final InvocationTargetException e) {
			CustomAppLog.Log("e", TAG1, "setMobileDataEnabled InvocationTargetException: "+e);
		} catch (final NoSuchMethodException e) {
			CustomAppLog.Log("e", TAG1, "setMobileDataEnabled NoSuchMethodException: "+e);
		} catch (final IllegalAccessException e) {
			CustomAppLog.Log("e", TAG1, "setMobileDataEnabled IllegalAccessException: "+e);
		} catch (final NoSuchFieldException e) {
			CustomAppLog.Log("e", TAG1, "setMobileDataEnabled NoSuchFieldException: "+e);
		}
	}

	/**
	 * Tries TelephonyManager's setDataEnabled through reflection; any exception is logged and
	 * ignored.
	 */
	public void setMobileDataState(boolean mobileDataEnabled)
	{
		try {

			CustomAppLog.Log("i", TAG1, "setMobileDataState Called: ");
			TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
			if (null != setDataEnabled) {
				setDataEnabled.invoke(telephonyService, mobileDataEnabled);
			}
		} catch (Exception ex) {
			CustomAppLog.Log("i", TAG1, "setMobileDataState Exception: "+ex);
		}
	}

	/**
	 * Reads TelephonyManager's getDataEnabled through reflection, returning false when the call
	 * fails.
	 */
	public boolean getMobileDataState(){

		try {
			TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Method getDataEnabled = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
			if (null != getDataEnabled) {
				return (Boolean) getDataEnabled.invoke(telephonyService);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error getting mobile data state", ex);
		}
		return false;
	}
	/**
	 * Called when the 60-second onboarding timer fires; shows the timeout dialog.
	 */
	@Override
	public void onTimeoutReached(String aDiaog_Key) {

		CustomAppLog.Log("i", TAG2, "----------->    onTimeoutReached: "+aDiaog_Key);
		mDialogManager.showTimeOutDialog(getString(R.string.error_onboard_time_out_message));
	}

	@Override
	public void onChangeNameFailed(String aPlayerName) {
		mDialogManager.showChangeNameFailedDialog(getString(R.string.error_onboard_change_name_message));
	}

	@Override
	public void onTimeoutCanceled() {
		CustomAppLog.Log("e", TAG2, "********* onTimeoutCanceled ************");
		cancelOnboardingTimeOutHandler();
	}

	/**
	 * Removes the pending onboarding timeout, if a handler was ever made.
	 */
	private void cancelOnboardingTimeOutHandler() {
		if (mTimeOutHandler  != null){
			mTimeOutHandler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * Keeps one pending 60-second timeout. When it fires it goes through the stored timeout
	 * listener, which onResume sets to this activity, passing along the dialog key.
	 */
	public void onBoardingTimeOutHandler(final String aDiaog_Key) {

		CustomAppLog.Log("e", TAG2, "Calling onBoarding TimeOut Handler");
		if (mTimeOutHandler != null){
			CustomAppLog.Log("e", TAG2, "cancel onBoarding TimeOut Handler");
			mTimeOutHandler.removeCallbacksAndMessages(null);
		}

		CustomAppLog.Log("i", TAG2, "Create an OnBoarding TimeOut");
		mTimeOutHandler = new Handler(Looper.getMainLooper());
		mTimeOutHandler.postDelayed(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG2, "onBoarding TimeOut");
				getmOnBoardingTimeOutListener().onTimeoutReached(aDiaog_Key);
			}
		}, ONBOARDING_TIMEOUT);
	}
	/**
	 * Selects the first player in the manager whose name equals the configured name exactly; with
	 * no match, nothing is selected.
	 */
	private void selectTheConiguredPlayer(String theConfiguredSpeakerName){

		if(mPlaybackManager != null) {

			List<PlayBackManagerPlayer> playerList= mPlaybackManager.getPlayers();
			CustomAppLog.Log("i", TAG, "theConfiguredSpeakerName :" + theConfiguredSpeakerName );
			for(int position = 0; position < playerList.size();position++){
				if(playerList.get(position).getPlayerName().equals(theConfiguredSpeakerName)){
					CustomAppLog.Log("i", TAG, "Player _ " + position +"_ is selected! " );
					selectPlayer(position);
					break;
				}
			}
		}
	}
	/**
	 * Sets the manager's selected index, marks the player dialog closed and saves the chosen
	 * player name.
	 */
	public void selectPlayer(final int aIntent) {

		CustomAppLog.Log("i", TAG, "Selected position: "+aIntent);
		mPlaybackManager.setSelectedPlayer(aIntent);
		CustomAllPlayApplication.setPlayerDialogOpen(false);
		saveSelectedPlayerName();
		mPlaybackManager.setSelectedPlayer(aIntent);
	}
	/**
	 * Prefers the zone display name over the player name when the selected player has a zone; a
	 * null name is not stored.
	 */
	private void saveSelectedPlayerName(){
		if (mPlaybackManager.getCurrentSelectedPlayer() != null){
			String selectedPlayerName = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
			if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null){
				selectedPlayerName = mPlaybackManager.getCurrentSelectedPlayer().getZone().getDisplayName();
			}
			if (selectedPlayerName != null){
				storeSelectedPlayerName(selectedPlayerName);
			}
		}
	}
	private void storeSelectedPlayerName(String aiPlayerName){

		// When a player is selected, its own player name replaces the argument before saving under
		// the "player name" key.
		if (mPlaybackManager.getCurrentSelectedPlayer() != null){
			aiPlayerName =mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
		}

		SharedPreferences theSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext());
		SharedPreferences.Editor editor = theSharedPreferences.edit();
		editor.putString("player name", aiPlayerName);
		editor.apply();

		CustomAppLog.Log("i", TAG, " Player name : "+aiPlayerName.replaceAll("\\n", " + "));
	}
	/**
	 * Reads the setup-assistant flag from default preferences; it is false when unset, which sends
	 * Config_done to DeviceSearchActivity.
	 */
	private boolean isSetupAssistantDone(){
		SharedPreferences theSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext());
		return theSharedPreferences.getBoolean("is_setup_assistant_done",false);
	}

	/**
	 * Returns the SSID as reported by the Wi-Fi service, which can be wrapped in quotes, or an
	 * empty string when Wi-Fi is not connected. Callers therefore match with contains rather than
	 * equals.
	 */
	public static String getCurrentSsid(Context context) {
		String ssid = "";
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo.isConnected()) {
			CustomAppLog.Log("i",TAG5 , "networkInfo.isConnected");
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			if (connectionInfo != null)
			{
				ssid =  connectionInfo.getSSID();
			}
		}else {
			CustomAppLog.Log("e",TAG5 , "Unable to get network info");
		}
		return ssid;
	}

	/**
	 * Sends the chosen network and password to the device off the UI thread. Dialog progress comes
	 * from onOnboardingStateChanged, so this task handles only the final error.
	 */
	class OnboardTask extends AsyncTask<Void, Void, Error>
	{
		private final Device mDevice;
		private final String mPassword;
		private final ScanInfo mScanInfo;

		OnboardTask(Device targetDevice, ScanInfo scanInfo, String password)
		{
			mDevice = targetDevice;
			mPassword = password;
			mScanInfo = scanInfo;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Error doInBackground(Void... voids) {
			CustomAppLog.Log("i", TAG, "OnboardTask: doInBackground"+ mScanInfo);
			return mDevice.onboard(mScanInfo, (mPassword == null) ? new String() : mPassword);
		}

		@Override
		protected void onPostExecute(Error e) {

			mOnboardTask = null;
			CustomAppLog.Log("e", OnBoardingActivity.TAG, "OnboardTask onPostExecute error is " + e);
			if(e != Error.NONE)
			{
				// CONNECTION_IN_PROGRESS gets the send-failed dialog that leaves setup; other
				// errors are only logged, with the device's last onboarding error code when there
				// is one.
				if (e == Error.CONNECTION_IN_PROGRESS){
					CustomAppLog.Log("e", TAG, "CONNECTION IN PROGRESS SO RETRY GET SCAN INFO" + e);
					showErrorOnboardingDialog(getString(R.string.unable_to_send_password_title),
							getString(R.string.unable_to_send_password_message),
							getString(R.string.unable_to_send_password_cancel_button));
				}else{
					CustomAppLog.Log("e", OnBoardingActivity.TAG, "onboarding error!");
					if(mDevice.getLastOnboardingError() != null)
					{
						CustomAppLog.Log("e", OnBoardingActivity.TAG, "onboarding error IS " + mDevice
								.getLastOnboardingError().errorCode + "!");
					}
				}
			}
		}
	}


}
