/*
 * Reacts to phone-call state and Wi-Fi/connectivity broadcasts to adjust playback and to start or
 * stop the controller SDK and custom service. Phone states arriving in the EXTRA_STATE extra drive
 * the call handling: RINGING and OFFHOOK reduce volume, pause or do nothing according to a stored
 * preference, and IDLE undoes it. Application-wide flags on CustomAllPlayApplication carry state
 * between those broadcasts. Network broadcasts compare the current SSID with the static sSsid and
 * the local IP with the application's global IP. The result goes to setConnectedToWifi or
 * setDisConnectedToWifi, which only act when the IP differs from the stored one, and which then
 * update the splash or main activity.
 */
package com.jalravan.broadcastreceivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;

public class NetworkInfoReceiver extends BroadcastReceiver {

	public static final String TAG0 = "Network_Info_Receiver";
	public static final String TAG = "BrodcastReceiver";
	public static final String TAG1 = "BrodcastReceiver_network_change";
	public static final String TAG2 = "BrodcastReceiver_CS";
	/**
	 * Last Wi-Fi SSID seen while connected; static so it survives between broadcasts handled by
	 * different instances of this receiver, and reset to null whenever a broadcast ends with
	 * shouldShutdown true.
	 */
	private static String sSsid;

	/**
	 * Handles the three phone states and then the network actions as independent checks, so a
	 * call-state broadcast and a network broadcast each only match their own block.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Context appContext = context.getApplicationContext();
		// The cast needs the application object to be CustomAllPlayApplication; the current
		// activity decides both the early exit and later UI updates.
		Activity currentActivity = ((CustomAllPlayApplication)appContext).getCurrentActivity();

		// While onboarding is on screen every broadcast is ignored, phone states included.
		if (currentActivity instanceof OnBoardingActivity){
			return;
		}

		String action = intent.getAction();

		// Null for network broadcasts, so none of the three phone-state blocks match them.
		String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
			// phone ringing

			CustomAppLog.Log("i", TAG0, "EXTRA_STATE_RINGING ");
			// Marks the call as incoming; the OFFHOOK block checks this flag and skips its own
			// handling for an answered incoming call.
			CustomAllPlayApplication.setHaveIncomingCall(true);
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			if (player.getCurrentSelectedPlayer() != null){
				int volume =  player.getCurrentSelectedPlayer().getVolume();
				CustomAppLog.Log("i", TAG0, "getVolume:(EXTRA_STATE_RINGING): "+ volume);
				// Defaults to "phone_call_reduce_volume" when no preference was saved, so the
				// reduce branch runs on a fresh install.
				String actionStored = getStoredOnPhoneCallAction();

				if (actionStored.equals("phone_call_reduce_volume")){
					// backup current volume
					if (!CustomAllPlayApplication.isVolumePlayerSetBeforeInCommingCall()){
						// The backup is taken only once per call, so a repeated RINGING broadcast
						// does not overwrite the pre-call volume that IDLE restores.
						CustomAllPlayApplication.SetVolumePlayerBeforeInCommingCallFlag(true);
						CustomAppLog.Log("i", TAG0, "EXTRA_STATE_RINGING current volume to store: "+ volume);
						CustomAllPlayApplication.setmVolumePlayerBeforeInCommingCall(volume);
					}

					// scale the volume by the stored percentage
					int OnPhoneCallSpeakerVolumeLevel = volume * getOnPhoneCallSpeakerVolumeLevel() / 100;
					// Example: volume 50 with the default 56 percent gives 50 * 56 / 100 = 28,
					// with integer division truncating any fraction.
					player.setVolume(OnPhoneCallSpeakerVolumeLevel);
					CustomAppLog.Log("i", TAG0, "Phone is ringing: "+ "Volume level: "+ OnPhoneCallSpeakerVolumeLevel);

				}
				else if (actionStored.equals("phone_call_no_action")){
					CustomAppLog.Log("i", TAG0, "Phone is ringing No Actions ");
				}
				else if (actionStored.equals("phone_call_pause")){
					PlayerState currentState = player.getCurrentPlayerState();
					// Only an active, transitioning or buffering player is paused; an already
					// paused or stopped one is left alone.
					if (currentState!=null && (currentState.equals(PlayerState.PLAYING) || currentState.equals(PlayerState.TRANSITIONING) || currentState.equals(PlayerState.BUFFERING) )){
						player.getCurrentSelectedPlayer().pausePlayback();
						// Records that this receiver paused playback, so IDLE resumes only a pause
						// it caused itself.
						CustomAllPlayApplication.setCallActionUnderway(true);
						CustomAppLog.Log("i", TAG0, "Phone is ringing Pause ");
					}
				}
			}
		}

		if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
			// phone im idle

			CustomAppLog.Log("i", TAG0, "EXTRA_STATE_IDLE ");
			// Clearing the flag lets the next OFFHOOK without a preceding RINGING be handled as an
			// outgoing call.
			CustomAllPlayApplication.setHaveIncomingCall(false);

			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			if (player.getCurrentSelectedPlayer() != null){
				String actionStored = getStoredOnPhoneCallAction();

				// The stored volume is restored only if a backup was made during this call.
				if (actionStored.equals("phone_call_reduce_volume")){
					int volumeStored = CustomAllPlayApplication.getmVolumePlayerBeforeInCommingCall();
					// Restores only when a backup was taken during this call; the flag is cleared
					// afterwards either way, so the next call takes a fresh backup.
					if (CustomAllPlayApplication.isVolumePlayerSetBeforeInCommingCall())
						player.setVolume(volumeStored);

					// clean store volume
					CustomAllPlayApplication.SetVolumePlayerBeforeInCommingCallFlag(false);
					CustomAppLog.Log("i", TAG0, "Phone State IDLE: volume level: "+ volumeStored);
				}
				else if (actionStored.equals("phone_call_no_action")){
					CustomAppLog.Log("i", TAG0, "Phone State IDLE: No Actions ");
				}
				else if (actionStored.equals("phone_call_pause")){
					PlayerState currentState = player.getCurrentPlayerState();
					if (currentState!=null && currentState.equals(PlayerState.PAUSED)){
						CustomAppLog.Log("i", TAG0, "isCallActionUnderway: "+ CustomAllPlayApplication.isCallActionUnderway());
						// Both conditions are needed: the player must still be paused and the
						// pause must have come from the ringing branch; the flag is cleared before
						// resuming.
						if (CustomAllPlayApplication.isCallActionUnderway()){
							CustomAllPlayApplication.setCallActionUnderway(false);
							player.getCurrentSelectedPlayer().resumePlayback();
							CustomAppLog.Log("i", TAG0, "Phone State IDLE:Pause ");
						}
					}
				}
			}
		}

		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
			// phone im picking up 
			CustomAppLog.Log("i", TAG0, "EXTRA_STATE_OFFHOOK ");
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			// Runs only for calls with no incoming flag, i.e. OFFHOOK not preceded by RINGING in
			// this session, with a selected player and an activity not marked destroyed.
			if (!CustomAllPlayApplication.isHaveIncomingCall() && player.getCurrentSelectedPlayer() != null && !CustomAllPlayApplication.isActivityDestroyed()){
				int volume =  player.getCurrentSelectedPlayer().getVolume();
				String actionStored = getStoredOnPhoneCallAction();

				if (actionStored.equals("phone_call_reduce_volume")){

					// Same one-time backup as in the ringing branch, so IDLE can restore the
					// original level.
					if (!CustomAllPlayApplication.isVolumePlayerSetBeforeInCommingCall()){
						CustomAllPlayApplication.SetVolumePlayerBeforeInCommingCallFlag(true);
						CustomAppLog.Log("i", TAG0, "EXTRA_STATE_OFFHOOK current volume to store: "+ volume);
						// store current volume :
						CustomAllPlayApplication.setmVolumePlayerBeforeInCommingCall(volume);
					}


					// scale the volume by the stored percentage
					int OnPhoneCallSpeakerVolumeLevel = volume * getOnPhoneCallSpeakerVolumeLevel() / 100;
					// Same scaling as ringing: volume 40 at 56 percent becomes 40 * 56 / 100 = 22.
					player.setVolume(OnPhoneCallSpeakerVolumeLevel);
					CustomAppLog.Log("i", TAG0, "Phone is in Hook Mode: "+ "Volume level: "+ OnPhoneCallSpeakerVolumeLevel);
				}
				else if (actionStored.equals("phone_call_no_action")){
					CustomAppLog.Log("i", TAG0, "Phone is in Hook Mode: No Actions ");
				}
				else if (actionStored.equals("phone_call_pause")){
					PlayerState currentState = player.getCurrentPlayerState();
					// Pauses any non-paused state but does not set the call-action flag, so the
					// IDLE branch will not resume this pause.
					if (currentState!=null && !currentState.equals(PlayerState.PAUSED)){
						player.getCurrentSelectedPlayer().pausePlayback();
						CustomAppLog.Log("i", TAG0, "Phone is in Hook Mode:Pause ");
					}
				}
			}
		}

		// All three actions share one handler; each is judged only by the NetworkInfo extra it
		// carries.
		if ( action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ||
				action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || 
				action.equals(ConnectivityManager.CONNECTIVITY_ACTION) )
		{
			String NewSsid = null;
			// When the broadcast carries no NetworkInfo, only a log line is written and sSsid is
			// cleared at the end.
			NetworkInfo networkInfo =  intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

			boolean isConnected = networkInfo != null && networkInfo.isConnected();
			CustomAppLog.Log("i", TAG1, "Network connection established : " + isConnected); 

			// Starts true so that every path other than "connected to a new, known SSID" ends with
			// sSsid cleared and a shutdown request.
			boolean shouldShutdown = true;

			if (networkInfo!= null){

				// Only a Wi-Fi network in the CONNECTED detailed state counts as a Wi-Fi
				// connection; mobile data or a connecting Wi-Fi falls to the else branch.
				if ( networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI 
						&&  networkInfo.getDetailedState() ==  DetailedState.CONNECTED ) 
				{
					NewSsid = ControllerUtils.getLocalSSID(context);

					// an unknown or unchanged SSID shuts the services down
					if (NewSsid != null && !NewSsid.equals(sSsid))
						shouldShutdown = false;

					// Stored before the check at the end, which may reset it to null again when
					// shouldShutdown stayed true.
					sSsid = NewSsid;

					// Check IP address: 
					// and get current IP address : 
					String mIPAddress = ControllerUtils.getLocalIPAddress(context);

					CustomAppLog.Log("i", TAG1, "+++++++++++++++++++++++++++++++++");
					CustomAppLog.Log("i", TAG1, "CURRENT SSID: " +sSsid);
					CustomAppLog.Log("i", TAG1, "CURRENT LOCAL IP ADRESS: "+ mIPAddress);
					CustomAppLog.Log("i", TAG1, "+++++++++++++++++++++++++++++++++");

					// A usable IP leads to start or stop of the SDK according to shouldShutdown;
					// an unusable one always shuts down.
					if (isValidIPAddress(mIPAddress)){
						CustomAppLog.Log("e", TAG1, "HAVE A VALID IP AND HAVE A WIFI CONNECTION");

						CustomAllPlayApplication.setConnected(isConnected);
						// Example: sSsid null, new SSID "home" gives shouldShutdown false, so the
						// SDK and custom service are started; a second broadcast with "home" gives
						// true and clears sSsid, but setConnectedToWifi still does nothing unless
						// the IP changed.
						setConnectedToWifi(context, mIPAddress, shouldShutdown);

					}
					else{
						// Not a valid IP Address ==> Do not init ControllerSDK  
						CustomAppLog.Log("e", TAG1, "NO CONNECTION MODE");
						// Forces the end-of-block reset of sSsid, so the next valid connection is
						// treated as a new SSID.
						shouldShutdown = true;
						CustomAllPlayApplication.setConnected(isConnected);
						setDisConnectedToWifi(context, mIPAddress, true);
					}					
				}
				else{

					// No Wifi Connection == > Do not init ControllerSDK  

					CustomAppLog.Log("e", TAG1, "NetworkInfo not connected && NO WIFI");

					// Acts only when the connected state differs from the one stored, so repeated
					// non-Wi-Fi broadcasts with the same state cause no repeated shutdowns.
					if (CustomAllPlayApplication.isConnected() != isConnected){

						setDisConnectedToWifi(context, ControllerUtils.getLocalIPAddress(context), true);

						CustomAllPlayApplication.setConnected(isConnected);
					}

				}	

			}

			else{
				CustomAppLog.Log("e", TAG1, "NetworkInfo null");
			}

			// Clearing makes the next connected Wi-Fi broadcast compare against null, so any
			// non-null SSID then counts as new.
			if (shouldShutdown) sSsid = null;

		}

	}

	private boolean isValidIPAddress(String istrIPAddress) {
		boolean retValue = true;
		// check if valid IP address : 
		if (istrIPAddress == null || istrIPAddress.equals("0.0.0.0") || istrIPAddress.equals("") )
		{
			retValue = false;
			CustomAppLog.Log("i", TAG0, "inValid IP Address: " + istrIPAddress);
		}
		return retValue; 
	}



	/**
	 * Writes the address into application-wide state, which the connect and disconnect guards
	 * compare against.
	 */
	private void setCurrentIPAddress(String mIPAddress) {
		CustomAllPlayApplication.updateGlobalIPAddress(mIPAddress);
	}

	/**
	 * Reads the call action from default shared preferences via the static application context,
	 * falling back to "phone_call_reduce_volume".
	 */
	private String getStoredOnPhoneCallAction() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(CustomAllPlayApplication.mApplicationContext);
		String selectedAction = 
				sharedPref.getString("phone_call_action_key", "phone_call_reduce_volume");
		return selectedAction;
	}

	/**
	 * Percentage of the current volume kept during a call; 56 when unset. It is used as volume *
	 * percentage / 100.
	 */
	private int getOnPhoneCallSpeakerVolumeLevel() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(CustomAllPlayApplication.mApplicationContext);

		int volumePercentage = 
				sharedPref.getInt("volume_level_key", 56);
		return volumePercentage;
	}

	/**
	 * True stops the controller SDK; false starts it asynchronously through the player manager's
	 * call for an empty player list.
	 */
	private void shutDownControllerSDK(boolean shutdownSDk) {
		if (shutdownSDk)
		{
			CustomAppLog.Log("i", TAG0, "ShouldShutdown"+shutdownSDk + " StopControllerSDK");
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			player.StopControllerSDK();

		}
		else  {
			CustomAppLog.Log("i", TAG0, "start Controller SDK Async");
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			player.startControllerSDKAsyncIfPlayerListEmpty(); 

		}
	}

	/**
	 * Mirrors shutDownControllerSDK: true disconnects the custom service, false flags the start as
	 * coming from this receiver and starts the service.
	 */
	private void initCustomService(boolean isDisconnected){
		if (isDisconnected)
		{
			CustomAppLog.Log("e", TAG2, "ShouldShutdown"+isDisconnected + " Stop Custom Service");
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			player.disconnectCustomService();
		}
		else {
			CustomAppLog.Log("i", TAG2, "start Custom Service");
			CustomAllPlayApplication.setIsCustomServiceFromBroadCastReceiver(true);
			PlayBackManager player = CustomAllPlayApplication.getPlayerManager();
			player.startCustomService(); 

		}

	}

	/**
	 * Applies a newly valid Wi-Fi IP: stores it, sets the Wi-Fi flag, starts or stops the SDK and
	 * custom service with the same flag, then updates the splash screen.
	 */
	private void setConnectedToWifi(Context context, String mIPAddress, boolean shutdownSDk) {
		CustomAppLog.Log("i", TAG1, "setConnectedToWifi");
		Context appContext = context.getApplicationContext();
		Activity currentActivity = ((CustomAllPlayApplication)appContext).getCurrentActivity();

		// Nothing happens when the IP equals the stored one, which stops duplicate broadcasts from
		// restarting services.
		if (CustomAllPlayApplication.getCurrentGlobalIPAddress() == null || !CustomAllPlayApplication.getCurrentGlobalIPAddress().equals(mIPAddress))
		{
			CustomAppLog.Log("i", TAG1, "isValidIPAddress , setCurrentIPAddress:"+ mIPAddress);
			setCurrentIPAddress(mIPAddress); 
			// update : setConnectedToWifi
			CustomAllPlayApplication.setConnectedToWifi(true);

			// The SDK and the custom service always receive the same flag, so they are started or
			// stopped together.
			shutDownControllerSDK(shutdownSDk); 
			
			initCustomService(shutdownSDk);

			CustomAppLog.Log("i", TAG1, "setConnectedToWifi , isApplicationInBackgroundMode:"+CustomAllPlayApplication.isApplicationInBackgroundMode());
			if (!CustomAllPlayApplication.isApplicationInBackgroundMode()){
				if (currentActivity instanceof SkideevActivity)
				{
					CustomAppLog.Log("i", TAG1, "the Current Activity is SkideevActivity ");
				}
				else if (currentActivity instanceof SkideevSplashScreenActivity){

					CustomAppLog.Log("i", TAG1, "the Current Activity is Skideev Splash Screen Activity ");

					// On the splash screen the pending start is cancelled first, then the intent
					// is tagged APP_START_MSG before initView, so the view is rebuilt for a normal
					// start.
					SkideevSplashScreenActivity currentSplashScreenActivity = ((SkideevSplashScreenActivity)currentActivity);
					
					currentSplashScreenActivity.cancelAppStart();
					
					currentActivity.getIntent().putExtra(NetworkInfoKeys.NETWORK_INFO_KEY, NetworkInfoKeys.APP_START_MSG);
					currentSplashScreenActivity.initView();
				}
				else{
					CustomAppLog.Log("i", TAG1, "the Current is unknown ");
				}
			}
			else{
				// In background mode no view is touched; only the current activity's intent is
				// tagged with APP_START_MSG.
				currentActivity.getIntent().putExtra(NetworkInfoKeys.NETWORK_INFO_KEY, NetworkInfoKeys.APP_START_MSG);
			}

		}
	}

	/**
	 * Handles loss of a usable address: clears the stored IP, clears the Wi-Fi flag, starts or
	 * stops the SDK and custom service with the given flag, then sends the UI to the waiting
	 * splash screen.
	 */
	private void setDisConnectedToWifi(Context context, String mIPAddress, boolean shutdownSDk) {
		CustomAppLog.Log("i", TAG1, "setDisConnectedToWifi");
		Context appContext = context.getApplicationContext();
		Activity currentActivity = ((CustomAllPlayApplication)appContext).getCurrentActivity();

		// Compared with the incoming address, not with the empty string stored below, so an
		// invalid address other than "" passes the guard again on the next broadcast.
		if (CustomAllPlayApplication.getCurrentGlobalIPAddress() == null || !CustomAllPlayApplication.getCurrentGlobalIPAddress().equals(mIPAddress))
		{
			// An empty stored IP makes the next valid address differ from it, so
			// setConnectedToWifi acts on reconnection.
			setCurrentIPAddress("");
			CustomAppLog.Log("i", TAG1, "notValidIPAddress , shutdownControllerSDK ");
			// update : setConnectedToWifi
			CustomAllPlayApplication.setConnectedToWifi(false);
			shutDownControllerSDK(shutdownSDk); 
			
			initCustomService(shutdownSDk);
			
			CustomAppLog.Log("i", TAG1, "setDisConnectedToWifi , isApplicationInBackgroundMode:"+CustomAllPlayApplication.isApplicationInBackgroundMode());

			if (!CustomAllPlayApplication.isApplicationInBackgroundMode()){
				if (currentActivity instanceof SkideevActivity || currentActivity instanceof SkideevSplashScreenActivity)
				{
					CustomAppLog.Log("i", TAG1, "the Current Activity is: "+currentActivity);

					if (currentActivity instanceof SkideevSplashScreenActivity){
						SkideevSplashScreenActivity currentSplashScreenActivity = ((SkideevSplashScreenActivity)currentActivity);
						currentSplashScreenActivity.cancelAppStart();
					}

					// CLEAR_TOP removes activities above an existing splash screen; the
					// WAIT_WIFI_CONNECTION_MSG extra tells it to wait for Wi-Fi instead of
					// starting the app.
					Intent waitForConnectionIntent = new Intent(currentActivity, SkideevSplashScreenActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					waitForConnectionIntent.putExtra(NetworkInfoKeys.NETWORK_INFO_KEY, NetworkInfoKeys.WAIT_WIFI_CONNECTION_MSG);
					currentActivity.startActivity(waitForConnectionIntent);
					// The current activity is finished after the launch, so only the relaunched
					// splash screen stays on screen.
					currentActivity.finish();

				}
				else{
					CustomAppLog.Log("i", TAG1, "the Current Activity is unknown ");
				}
			}
			else{
				// In background mode the UI is not relaunched; a splash screen only has its
				// pending start cancelled.
				if (currentActivity instanceof SkideevSplashScreenActivity){
					SkideevSplashScreenActivity currentSplashScreenActivity = ((SkideevSplashScreenActivity)currentActivity);
					currentSplashScreenActivity.cancelAppStart();
				}
			}
		}
	}


}
