/*
 * Acts as the app's entry screen and decides where the user goes next. onCreate clears the cache,
 * binds the views and creates the Wi-Fi pop-up. Each onResume registers the activity with the
 * application, asks the playback manager to search for players if none are known, and calls
 * initView. initView picks one of three modes from the IP address, a first-launch preference, an
 * intent extra or the Wi-Fi state. The app-start mode starts discovery and the media server, then
 * either opens setup or posts a delayed runnable that opens SkideevActivity; that runnable is kept
 * in fields so it can be cancelled.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravan.SetupAssistant.SetupChoiceActivity;
import com.jalravan.airableServices.UserInformation;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.broadcastreceivers.NetworkInfoKeys;
import com.jalravan.broadcastreceivers.WifiDetectionPopUp;
import com.jalravan.loginmanager.helpers.updateToken;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.mediaserver.MediaServer;
import com.jalravan.playermanager.playbackmanager.DeviceMonitor;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayerListMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SkideevSplashScreenActivity  extends Activity implements View.OnClickListener, PlayerListMonitor ,DeviceMonitor{

	private RelativeLayout mTermsAndConditionsRelativeLayout;
	
	private TextView mTermsAndConditionsTextView;
	private TextView mAllPlayDetectionTextView;
	
	/**
	 * The handler and runnable of the pending launch. They are kept so cancelAppStart can remove
	 * the callback before a new one is posted and when the activity is destroyed.
	 */
	private Handler mStartAppHandler;
	private Runnable mStartAppRunnable;
		
	private	Button mAcceptTermsAndConditionsButton;
	private	Button mDisplayTermsAndConditionsButton;
	
	private ProgressBar mAllPlayDetectionLoader;
	
	/**
	 * Assigned from the application in confirureView and onResume and null before that, which is
	 * why onDestroy checks it before removing the monitors.
	 */
	private PlayBackManager mPlaybackManager;
	/**
	 * Set to this in onCreate; the preference helpers read their context through it, so they must
	 * not run before onCreate.
	 */
	private SkideevSplashScreenActivity mActivity;
	
	private AlertDialog mHelpBuilder;
	public static final String TAG = "SkideevSplashScreenActivity";
	public static final String TAG2 = "skideev_media_server";
	public static final String TAG3 = "SkideevActivityStart";

	/**
	 * onClick matches the clicked view's id against these two constants to tell the accept button
	 * from the read button.
	 */
	public static final int     BUTTON_ID_DISPLAY_CONDITION = R.id.Terms_And_Condition_For_Use_Read_Button;
	public static final int     BUTTON_ID_ACCEPT_CONDITION = R.id.Terms_And_Condition_For_Use_Accept_Button;
	boolean isUseConditionsAccepted=false;
	/**
	 * Starts true and is overwritten by isAppTimeOut() in app-start mode; if the date cannot be
	 * parsed, the value stays true.
	 */
	private boolean isAppTimeOut = true;
	/**
	 * Guards setupMediaServer so the server is replaced at most once per started state; onCreate
	 * resets it for each new activity instance.
	 */
	private boolean isMediaServerStarted = false;
	
    /**
     * Launch delays in milliseconds: 1000 when the setup-assistant flag is set, 8000 on an
     * ordinary launch once setup is done.
     */
    private static   int SPLASH_TIME_OUT_1 = 1000;
    private static   int SPLASH_TIME_OUT_2 = 8000;
    
	private static  final String	TAG10 = "SplashScreen_wifi_connection";
    private WifiDetectionPopUp mWifiDetectionPopUp;

    /* Expiration date*/
    private static final boolean SIGNED_APP = true;
    /**
     * Parsed with the pattern dd/MM/yyyy by isAppTimeOut; text that does not match throws
     * ParseException, which confirureView turns into a timed-out result.
     */
    private static String valid_until = "21/01/2099"; 
    
	/**
	 * This methods gets the preference of the First Time Application Launch
	 *
	 * @return true if the application is launched for the first time, false otherwise.
	 * 
	 * The flag is set to false when the "I read The Terms and Conditions" button is pressed.
	 */
   	private boolean isApplicationFirstTimeLaunch()
   	{
		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
   		// An absent key reads as true, so a fresh install shows the terms screen until the flag is
   		// written as false.
   		return 
   				sharedPreferences.getBoolean("first_time_app_launch_key"
   						,true);
   	}
   	/**
   	 * This Method sets or not the Application first time launch
   	 * 
   	 * 
   	 * @param setApplicationFirstTimeStart
   	 */
   	private void setFirstTimeApplicationStart(boolean setApplicationFirstTimeStart)
   	{
   		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(getBaseContext());
   		
   		// apply() writes to disk in the background, but the new value is visible at once to later
   		// reads of the same preferences.
   		SharedPreferences.Editor editor =  sharedPreferences.edit();
   		editor.putBoolean("first_time_app_launch_key", setApplicationFirstTimeStart);
   		editor.apply();
   	}
   	
	/**
	 * This methods gets the preference of the Application Launch from Setup Assistant
	 *
	 * @return true if the application is launched from the setup assistant, false otherwise.
	 */
   	private boolean isSetupAssistantCase()
   	{
   		// An absent key reads as true, so the first app start after setup takes the short delay,
   		// and confirureView then writes false.
   		return PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext()).getBoolean
				("is_setup_assistant",true);
   	}

	/**
	 * This method sets the preference of the Application Launch from Setup Assistant
	 * 
	 */
   	private void setSetupAssistantCase(boolean isSetupAssistantCase)
   	{
   		// Written false right after the short launch is scheduled, so later launches fall back to
   		// the long delay.
   		SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext()).edit();
   		preferencesEditor.putBoolean("is_setup_assistant", isSetupAssistantCase);
   		
   		preferencesEditor.apply();
   	}	
   	
	/**
	 * This methods gets the preference telling whether the setup assistant is done
	 *
	 * @return true if the setup assistant is done, false otherwise
	 * 
	 */
   	private boolean isSetupAssistantDone()
   	{
   		// An absent key counts as not done, which sends app-start mode to the setup choice screen
   		// instead of scheduling a launch.
   		return PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext()).getBoolean("is_setup_assistant_done", false);
   	}
   	
	/**
	 * This method provide a methods to show or not the loading Messages at the 
	 * beginning of the application.
	 * 
	 * When the application start, looking for All Play Players, the screen shows
	 * a Rotating wheel with a loading Message to inform the user.
	 * 
	 * When accepting The Application Terms and Conditions The Loading messages are hidden
	 * 
	 * 
	 * 
	 * @param ShowLoading
	 * Show or hide the loading messages
	 * 
	 */
    private void ShowAllPlayDetectionsViews(boolean ShowLoading)
    {
		// Shows or hides the text and the spinner together, so they are never shown apart through
		// this method.
		if(ShowLoading)
		{
			mAllPlayDetectionTextView.setVisibility(View.VISIBLE);
			mAllPlayDetectionLoader.setVisibility(View.VISIBLE);
		}
		else  
		{
			mAllPlayDetectionTextView.setVisibility(View.GONE);
			mAllPlayDetectionLoader.setVisibility(View.GONE);
		}
    }
	/**
	 * This method shows the loading UI message and hides the progress loader.
	 * 
	 */
    private void  ShowLoadingUIView()
    {
    	// Reuses the detection text view to show the loading text, with no spinner. The launch
    	// runnable calls this just before starting SkideevActivity.
    	mAllPlayDetectionTextView.setVisibility(View.VISIBLE);

    	mAllPlayDetectionTextView.setText(R.string.loading_ui);
    	mAllPlayDetectionLoader.setVisibility(View.GONE);
    	
    }
    
	/**
	 * This methods shows or hide the all the 
	 * Terms and Conditions Screen Views.
	 * 
	 * It shows: 
	 * - The main layout of the 
	 * Terms & Conditions Screen,
	 * - The main Message which introduces the Application Terms And Conditions 
	 * - The "I Read the Terms And Conditions" Button which starts 
	 * the Setup Assistant
	 * - The button which displays the terms and conditions.
	 * 
	 * 
	 * @param useConditionScreen
	 * Show or Hide the Screen 
	 */
    private void ShowTermsAndConditionsViews(boolean useConditionScreen)
    {
    	// All four terms views are switched together; the terms mode shows them, and the other
    	// modes and the accept button hide them.
    	if(useConditionScreen)
    	{
        	mTermsAndConditionsRelativeLayout.setVisibility(View.VISIBLE);

        	mTermsAndConditionsTextView.setVisibility(View.VISIBLE);
        	mAcceptTermsAndConditionsButton.setVisibility(View.VISIBLE);
        	mDisplayTermsAndConditionsButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{
        	mTermsAndConditionsRelativeLayout.setVisibility(View.GONE);

        	mTermsAndConditionsTextView.setVisibility(View.GONE);
        	mAcceptTermsAndConditionsButton.setVisibility(View.GONE);
        	mDisplayTermsAndConditionsButton.setVisibility(View.GONE);
    	}
    }
	/**
	 * This method logs the login, email, Token presence and Token validity.
	 * 
	 *  
	 * @param mUserInfo The Object holding the user information
	 * 
	 */
	 private void LogUserData(PersistentUserInfo mUserInfo)
	 {
    	CustomAppLog.Log("i",TAG,"The User Id: "+ mUserInfo.getUserId());
    	CustomAppLog.Log("i",TAG,"The User Name:" + mUserInfo.getUserName());
    	CustomAppLog.Log("i",TAG,"The User Email:" + mUserInfo.getUserEmail());
    	// Only whether a token exists is logged, as asterisks or null; the token value itself is
    	// never written to the log.
    	CustomAppLog.Log("i",TAG,"The User Token:"+ (mUserInfo.getUserToken() != null ? "****" : "null"));
    	CustomAppLog.Log("i",TAG,"The User Token Validity:"+ mUserInfo.getUserTokenValidity()); 
	 }

	/**
	 * This method is executed when the activity is created.
	 * It clears the cache, registers the current activity, refreshes the login token
	 * if the login is enabled and binds the splash screen views.
	 * 
	 * 
	 * @param savedInstanceState a mapping from String keys to various Parcelable values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache directory is wiped on every create, before any view is set up; clearCache
		// swallows any failure.
		clearCache(CustomAllPlayApplication.mApplicationContext);
		mActivity = this;
		// Register this activity as the current one of the application
		CustomAllPlayApplication mApp = (CustomAllPlayApplication) mActivity.getApplicationContext();
		// Registered here and again in onResume, so the application points at this screen whenever
		// it returns to the foreground.
		mApp.setCurrentActivity(mActivity);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.skideev_activity_splash);
			
		// When login is enabled, an updateToken object is built with this activity for both
		// arguments; the object is not kept.
		if(CustomAllPlayApplication.isLoginEnabled())
		{
			CustomAppLog.Log("i",TAG,"Login Enabled");
			new updateToken(this,mActivity);
		}

		// Cleared so that the first app-start mode of this instance replaces the media server.
		isMediaServerStarted = false;
		CustomAppLog.Log("i",TAG,"onCreate");
		mAllPlayDetectionTextView = (TextView) findViewById(R.id.textViewAllPlayDetect);
		mAllPlayDetectionLoader = (ProgressBar) findViewById(R.id.AllPlayDetectProgressBar);
			
		mTermsAndConditionsRelativeLayout = (RelativeLayout) findViewById(R.id.Terms_And_Condition_For_Use_Relative_Layout);
		mTermsAndConditionsTextView = (TextView)findViewById(R.id.Terms_And_Condition_For_Use_TextView);
		mAcceptTermsAndConditionsButton = (Button)findViewById(R.id.Terms_And_Condition_For_Use_Accept_Button);
		mDisplayTermsAndConditionsButton = (Button)findViewById(R.id.Terms_And_Condition_For_Use_Read_Button);
		// Both buttons share this activity as their listener; onClick tells them apart by view id.
		mAcceptTermsAndConditionsButton.setOnClickListener(this);
		mDisplayTermsAndConditionsButton.setOnClickListener(this);
		
		// Created here because onPause and confirureView dismiss or show it; both run only after
		// onCreate.
		mWifiDetectionPopUp = new WifiDetectionPopUp(mActivity, mActivity.getBaseContext());
	}
	
	private static void clearCache(Context context)
    {
    	// Any exception during deletion is swallowed, so a failed wipe leaves part of the cache in
    	// place with no error raised.
    	try
        {
    		File dir = context.getCacheDir();
    		deleteDir(dir);
        }
        catch (Exception e) { }
    }
	
    /**
     * Deletes depth-first: for a folder holding file a and folder b with file c, it deletes a, c,
     * b and then the folder itself. It stops and returns false at the first deletion that fails,
     * and returns false for null or a path that is neither a file nor a folder.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
	
	 /**
	  * Stops and replaces the shared media server. The flag is set only after start() succeeds, so
	  * a failed start is tried again on the next app-start call.
	  */
	 private void setupMediaServer() {
			
			if (!isMediaServerStarted) {
				CustomAppLog.Log("i",TAG2,"setupMediaServer");
			
			//start webserver	
			  try {
				  // Any exception from stopping the old server is ignored, for example when none
				  // has been set yet, so the replacement still goes ahead.
				  CustomAllPlayApplication.getmMediaServer().stop();
				  CustomAppLog.Log("i",TAG2,"Is media server Alive: "+CustomAllPlayApplication.getmMediaServer().isAlive());
			  } catch (Exception ioe) {	}
	
			  // MediaServer singleton
			  CustomAllPlayApplication.setmMediaServer(new MediaServer(CustomAllPlayApplication.mApplicationContext));
	

			  try {
			    CustomAllPlayApplication.getmMediaServer().start();
			    CustomAppLog.Log("i",TAG2,"Media server restart");			
			    isMediaServerStarted = true;
			  } catch (IOException ioe) {
			    CustomAppLog.Log("e",TAG2,"it is impossible to restart media server");			    
			    CustomAppLog.Log("e",TAG2,"IOException: "+ioe);
			  }
			} else {
				CustomAppLog.Log("i",TAG2,"Media server is already started");
			}
		}
	
	/**
	 * Try to connect with the airable services
	 */
		private void connectToAirableServices()
		{
			// Connects only when airable services are enabled, but the attempt is logged either
			// way.
			if (CustomAllPlayApplication.isAirableServicesEnabled())
				UserInformation.connectToAirable(CustomAllPlayApplication.mApplicationContext);
			CustomAppLog.Log("i",TAG," Try to connect to airable ");
			
		}
		
		/**
		 * The three screen states set by confirureView and chosen by initView.
		 */
		public enum splashScreenMode_t{
			
			splashScreen_ViewMode_AppStart,
			splashScreen_ViewMode_WaitForWifi,
			splashScreen_ViewMode_TermsAndConditions,
		};
		

		
		public void confirureView(splashScreenMode_t viewMode){
			
			switch (viewMode)
			{
				case splashScreen_ViewMode_AppStart:
				{
					CustomAppLog.Log("e",TAG,"splashScreen_ViewMode_AppStart IP is: "+CustomAllPlayApplication.getCurrentGlobalIPAddress());
					// App start dismisses any Wi-Fi pop-up that was left showing by a previous
					// wait-for-Wi-Fi pass.
					mWifiDetectionPopUp.DismissPopUp();
					ShowAllPlayDetectionsViews(true);
					ShowTermsAndConditionsViews(false);
					
					// Order matters: the manager listener is set and discovery started before the
					// media server is set up, then this activity registers for player-list and
					// device callbacks. The custom service is started only when a broadcast
					// receiver has not already started it.
					mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
					mPlaybackManager.settingPlayerManagerListener();
					mPlaybackManager.startIfWifiAvailable();				
				
					if (!CustomAllPlayApplication.isCustomServiceFromBroadCastReceiver())
						mPlaybackManager.startCustomService();

					setupMediaServer();
					mPlaybackManager.setPlayerListMonitor(this);
					mPlaybackManager.setDeviceMonitor(this);
					
				try {
					isAppTimeOut = isAppTimeOut();
				} catch (ParseException e) {
					// A parse failure of the expiry text counts as timed out.
					isAppTimeOut=true;
				}  					
					
					connectToAirableServices();
			        // Setup done with the assistant flag set gives a 1000 ms launch and clears the
			        // flag. Setup done without the flag gives an 8000 ms launch. Setup not done
			        // clears the first-launch flag and opens the setup choice screen with no
			        // launch posted.
			        if (isSetupAssistantDone())
			        {
			        	if(isSetupAssistantCase())
			            {
			        		appLaunchWithTimeOut(SPLASH_TIME_OUT_1);
			        		// set the preference back to false
			        		setSetupAssistantCase(false);
			            }
			            else
			            {
				        	appLaunchWithTimeOut(SPLASH_TIME_OUT_2);
			            }
					}
			        else
			        {
						// Setup assistant not done: mark the first launch as over and open the setup choice
			        	setFirstTimeApplicationStart(false);
			        	startActivity(new Intent(this, SetupChoiceActivity.class));
			        	
			        }
					
					break;
				}
				
				case splashScreen_ViewMode_WaitForWifi:
				{
					CustomAppLog.Log("e",TAG,"splashScreen_ViewMode_WaitForWifi ");
					ShowAllPlayDetectionsViews(false);
					ShowTermsAndConditionsViews(false);
					// The Wi-Fi message and the wait message are joined with a blank line, and the
					// detection and terms views are hidden behind the pop-up.
					String AppQuitString = mActivity.getResources().getString(R.string.wifi_detect_dialog_message) +
							"\n\n" + mActivity.getResources().getString(R.string.wifi_detect_dialog_message_wait);
					
					mWifiDetectionPopUp.ShowWifiPopUp(AppQuitString);
					break;
				}
				
				case splashScreen_ViewMode_TermsAndConditions:
				{
					CustomAppLog.Log("e",TAG,"splashScreen_ViewMode_TermsAndConditions ");
						// Terms mode dismisses the Wi-Fi pop-up and shows only the terms views;
						// nothing is started until the accept button is pressed.
						mWifiDetectionPopUp.DismissPopUp();
					ShowAllPlayDetectionsViews(false);
					ShowTermsAndConditionsViews(true);
					break;
				}
				
			} 
		}
	    /**
	     * Does nothing until a launch has been posted; after that it removes the pending runnable,
	     * so SkideevActivity is not opened.
	     */
	    public void cancelAppStart() {
			if (mStartAppHandler != null && mStartAppRunnable !=null) {
				CustomAppLog.Log("e",TAG10,"cancelAppStart ");
	    	mStartAppHandler.removeCallbacks(mStartAppRunnable);
			}
	    }
	    
		/**
		 * Cancels any earlier launch so at most one runnable is pending. The new Handler posts to
		 * the calling thread's looper, which is the main thread for every caller here.
		 */
		private void startSkideevActivty(int timeOutMillisecond){
			
			
			cancelAppStart();
			mStartAppHandler = new Handler();

			mStartAppRunnable = new Runnable() {
	            @Override
	            public void run() {
	            	// With login enabled and the user banned, the banned flag is reset and the
	            	// splash stays open without finishing. In every other case, the loading text
	            	// is shown, SkideevActivity is started with CLEAR_TOP and this activity
	            	// finishes.
	            	if (CustomAllPlayApplication.isLoginEnabled())
					{
	            		if (!CustomAllPlayApplication.isUserBanned())
						{
	    					ShowLoadingUIView();
	    					CustomAppLog.Log("e",TAG3,"start SkideevActivty with Login Process");
	    		        	Intent intent = new Intent(SkideevSplashScreenActivity.this, SkideevActivity.class);
	    		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		        	startActivity(intent);
	    		        	finish();
	            		}
	            		else
	            		{
	            			CustomAllPlayApplication.setUserBanned(false);
	            			CustomAppLog.Log("i",TAG3,"User is Banned don't start the skideevactivity from Broadcast Receiver");
	            		}
					}
					else
					{
						ShowLoadingUIView();
						CustomAppLog.Log("e",TAG3,"start SkideevActivty With No Login Process");
			        	Intent intent = new Intent(SkideevSplashScreenActivity.this, SkideevActivity.class);
			    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        	startActivity(intent);
			        	finish();	        		
					}
	            }
	        };
	        
	        mStartAppHandler.postDelayed(mStartAppRunnable, timeOutMillisecond);
			
		}
		
		
		/**
		 * The parsed date is midnight at the start of that day in the default time zone, and
		 * Date.after is strict. So any moment later in that day already returns true, while
		 * exactly midnight returns false.
		 */
		boolean isAppTimeOut() throws ParseException{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date appDate = simpleDateFormat.parse(valid_until);

			Date currentDate = new Date();
			if (currentDate.after(appDate))
			{
				CustomAppLog.Log("i",TAG,"The Date is : " + currentDate.toString());
				CustomAppLog.Log("e",TAG,"App Time Out");
				return true;
			} else {
				CustomAppLog.Log("i",TAG,"The Date is : " + currentDate.toString());
				CustomAppLog.Log("i",TAG,"You can continue using the app");
				return false;
			}
		}

		private void appLaunchWithTimeOut(int timeOutMillisecond)
		{
			// Only logs the delay and hands it to startSkideevActivty.
			CustomAppLog.Log("e",TAG,"appLaunch TimeOut :" + timeOutMillisecond);

			startSkideevActivty(timeOutMillisecond);
		}
    /** 
     * This unregisters the device monitor
     * and the playerlist monitor to avoid memory leaks
     */
 
    @Override 
    protected void onDestroy() {
		CustomAppLog.Log("i",TAG,"onDestroy");
		// Cancelling first stops a pending runnable from opening SkideevActivity after this screen
		// is gone.
		cancelAppStart();
		if (mPlaybackManager != null)
		{
	    	// Monitors are removed only if confirureView or onResume fetched the manager;
	    	// otherwise none were registered through it.
	    	mPlaybackManager.removeDeviceMonitor(this); 
	    	mPlaybackManager.removePlayerListMonitor(this); 
			
		}
        super.onDestroy();
     }
    
    @Override
    public void onBackPressed()
    {
    	CustomAppLog.Log("i",TAG,"onBackPressed");
        // Back sends the user to the home screen instead of finishing, so this activity and any
        // pending launch stay alive.
        onHome(); 
    }    

    public void onHome()   
    {    
         // A MAIN intent with the HOME category opens the launcher, as pressing the home key
         // would.
         Intent intent = new Intent();    
         intent.setAction(Intent.ACTION_MAIN);    
         intent.addCategory(Intent.CATEGORY_HOME);    
         startActivity(intent);    
    }     
    
    @Override
    protected void onPause() {
    	CustomAppLog.Log("i",TAG,"onPause");
		// Marks the application as in the background and dismisses the Wi-Fi pop-up, so no dialog
		// is left attached while paused.
		CustomAllPlayApplication.setApplicationInBackgroundMode(5, true);
		mWifiDetectionPopUp.DismissPopUp();
    	super.onPause();   	
    }
	@Override
	protected void onResume() {
		CustomAppLog.Log("i",TAG,"onResume");
		
		CustomAllPlayApplication.setApplicationInBackgroundMode(6, false);
		// The player manager is given this activity before initView runs, so the mode chosen below
		// works with a manager already bound to this screen.
		CustomAllPlayApplication.getPlayerManager().setupActivity(this);
		
		CustomAllPlayApplication mApp = (CustomAllPlayApplication) mActivity.getApplicationContext();
		mApp.setCurrentActivity(mActivity);
		// Start looking for Players
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		if(mPlaybackManager!=null) {
			CustomAppLog.Log("i",TAG,"startControllerSDKAsyncIfPlayerListEmpty Called");
			// Player search is restarted only when the manager's player list is empty, so
			// returning to this screen does not restart discovery that already found players.
			mPlaybackManager.startControllerSDKAsyncIfPlayerListEmpty();
		}
		CustomAllPlayApplication.setPlayerDialogOpen(false);
		// initView runs on every resume, so the mode is decided again each time the screen comes
		// back to the foreground.
		initView();
		super.onResume();
	}
	

	/**
	 * This method initiate the View with different cases depending on the network:
	 * 1- When the Application starts for the first time, it displays the User Terms and Conditions screen
	 * 2- If the application has the WIFI: it starts looking for All Play Players
	 * 3- If the Wifi is disconnected: wait for a WIFI Pop up

	 */
    public void initView()
    {
    	// A null or empty IP address leads to wait-for-Wi-Fi, before the first-launch flag is even
    	// checked.
    	if(CustomAllPlayApplication.getCurrentGlobalIPAddress()!=null && CustomAllPlayApplication.getCurrentGlobalIPAddress().length()!=0)
    	{
    		CustomAppLog.Log("i",TAG10,"Init View Ip Address not null: "+CustomAllPlayApplication.getCurrentGlobalIPAddress());

    		
    		/*
    		 * On the first launch the user terms and conditions are displayed,
    		 * otherwise the network state message of the intent selects the view.
    		 * 
    		 * */
        	if(isApplicationFirstTimeLaunch())
        	{
        		CustomAppLog.Log("i",TAG,"isApplicationFirstTimeLaunch: true");        		
				confirureView(splashScreenMode_t.splashScreen_ViewMode_TermsAndConditions);
				
        	}
        	else
        	{
        		CustomAppLog.Log("i",TAG,"isApplicationFirstTimeLaunch: false");

        		 String StringMssage = "";
        		 try{ 
        		 // Missing extras throw inside the try block; the exception is swallowed and the
        		 // empty string sends the flow to the Wi-Fi check below.
        		 StringMssage = getIntent().getExtras().getString(NetworkInfoKeys.NETWORK_INFO_KEY);
        		 } catch(Exception e){}

        		 // Check Network State 
        		if (StringMssage != null && StringMssage.length()>0 &&
        				StringMssage.equals(NetworkInfoKeys.WAIT_WIFI_CONNECTION_MSG))
        		{
        			confirureView(splashScreenMode_t.splashScreen_ViewMode_WaitForWifi);
        		}
        		else if (StringMssage != null && StringMssage.length()>0 &&
        				StringMssage.equals(NetworkInfoKeys.APP_START_MSG))
        		{        			
        			confirureView(splashScreenMode_t.splashScreen_ViewMode_AppStart);
        		}    
        		else
        		{
        			CustomAppLog.Log("i",TAG,"Unknown Mode");
        			ConnectivityManager conn;
        			conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        			// With no usable extra, the live Wi-Fi state decides: connected leads to app
        			// start, and anything else leads to wait-for-Wi-Fi.
        			NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        				if (wifi.isConnected() == true) {        					
        					confirureView(splashScreenMode_t.splashScreen_ViewMode_AppStart);
            			}
            			else
            			{
            				confirureView(splashScreenMode_t.splashScreen_ViewMode_WaitForWifi);
            			}
        		}
        	}
    	}
    	else
    	{
    		CustomAppLog.Log("i",TAG10,"Init View Ip Address null or empty: "+CustomAllPlayApplication.getCurrentGlobalIPAddress());
			confirureView(splashScreenMode_t.splashScreen_ViewMode_WaitForWifi);
    	}
    }  
	@Override 
	protected void onStart() {
		CustomAppLog.Log("i",TAG,"onStart SplashScreen Activity");
		CustomAllPlayApplication.setApplicationInBackgroundMode(7, false);
		super.onStart();    
	}

	@Override
	public void onClick(View currentView) {
		// Accept clears the first-launch flag, so the next initView skips the terms, then opens
		// the setup choice screen without finishing this one. Read opens the terms dialog.
		switch (currentView.getId())
		{

			case BUTTON_ID_ACCEPT_CONDITION:
			{
				// Just make sure to change the internal Flag to not display again the pop up condition message
				setFirstTimeApplicationStart(false);
				ShowTermsAndConditionsViews(false);
		        startActivity(new Intent(this, SetupChoiceActivity.class));
				break;
			}
			case BUTTON_ID_DISPLAY_CONDITION:
		    {
		        displayConditions();
		        break;
		    }
		}
		
	}
	
    private void displayConditions()
    {
        // The dialog cannot be cancelled with back or an outside tap, so the positive button is
        // the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        // The dialog is kept in a field so the button's listener, created below, can dismiss it.
        mHelpBuilder = builder.create();

        View layout = getLayoutInflater().inflate(R.layout.skideev_webview_pop_up_content_layout, null);

        WebView  mConditionWebView = (WebView) layout.findViewById(R.id.webView_Content);
        Button dialogPositiveButton = (Button) layout.findViewById(R.id.PositiveButton);
        dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CustomAppLog.Log("i",TAG,"display Conditions");        	
            mHelpBuilder.dismiss();
            }
        });
        // The terms page is loaded from the app's bundled assets into the dialog's web view.
        mConditionWebView.loadUrl("file:///android_asset/skideev_eula.html");
        mHelpBuilder.setView(layout);
        mHelpBuilder.show();
    }

	@Override
	public void onPlayerListChanged() {
		CustomAppLog.Log("i",TAG,"onPlayerListChanged");	
		// mPlaybackManager is assigned in confirureView before this activity registers as monitor,
		// so it is set when this callback arrives.
		CustomAppLog.Log("i",TAG,"Players List Size: "+mPlaybackManager.getPlayers().size());	
	}
    /**
     * Builds a dialog that cannot be cancelled, using the expired-app layout with white title and
     * message text on the Wi-Fi dialog background colour.
     */
    private void timeOutPopUp(Context mContext) {
		
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
        
		View layout = LayoutInflater.from(mContext).inflate(R.layout.skideev_app_expired_content_layout, null);
		layout.setBackgroundColor(getResources().getColor(R.color.wifi_dialog_background));
		TextView generalTextView = (TextView) layout.findViewById(R.id.GeneralMessageLoaderTextView);
		TextView generalTitleTextView = (TextView) layout.findViewById(R.id.GeneralTitleLoaderTextView);		
		generalTextView.setTextColor(getResources().getColor(R.color.white));
		generalTitleTextView.setTextColor(getResources().getColor(R.color.white));		
		generalTitleTextView.setText(getResources().getString(R.string.app_date_detect_dialog_title));
		generalTextView.setText(getResources().getString(R.string.app_date_detect_dialog_message));				
		
        builder.setView(layout);        
        
    	builder.show();   
	}

	@Override
	public void onZoneReplaced(String zoneId, String zoneMemberId) {
		CustomAppLog.Log("i",TAG,"onZoneReplaced");
	}

	@Override
	public void onZoneVolumeChanged(Zone zone) {
		CustomAppLog.Log("i",TAG,"onZoneVolumeChanged");
	}

	@Override
	public UserPassword onDevicePasswordRequested(Device dev) {
		// Supplies no password for any device that requests one.
		return null;
	}

	@Override
	public void onOnboardingStateChanged(String friendlyName,
			OnboardingState state) {
	}

	@Override
	public void onDeviceAdded(Device device) {
		CustomAppLog.Log("i",TAG,"onDeviceAdded: " + device.getDisplayName());
		// Each added device starts its own firmware check in the background.
		checkForNewFirmwareAsync(device);
	}
	
    private void checkForNewFirmwareAsync(final Device aDevice)
    {
        // checkForNewFirmware runs in doInBackground so the SDK call stays off the main thread.
        // Only the result is handled back on the main thread.
        AsyncTask<Void, Void, Error> checkForNewFirmwareAsyncTask = new AsyncTask<Void, Void, Error>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Error doInBackground(Void... params) {
                return aDevice.checkForNewFirmware();
            }

            @Override
            protected void onPostExecute(Error error) {

                // A null result is logged as a check that did not run. Any other result is logged,
                // and both NONE and non-NONE results end the task with no further action.
                if (null == error)
                {
                    CustomAppLog.Log("e",TAG,"checkForNewFirmwareAsync not executed");
                    return;
                }
                
                
                CustomAppLog.Log("e",TAG,"checkForNewFirmwareAsync : " + error);
                if (Error.NONE != error) {
                    return; 
                }               
            }
        };
        // The parameters are ignored by doInBackground, so null is passed as the argument array.
        checkForNewFirmwareAsyncTask.execute((Void[]) null);
    }
    
	/**
	 * This and the remaining DeviceMonitor callbacks take no action on this screen; only device
	 * additions and update availability are acted on or logged.
	 */
	@Override
	public void onDeviceRemoved(Device device) {
	}

	@Override
	public void onDeviceConnectionStateChanged(Device device, ConnectionState connectionState) {
	}

	@Override
	public void onDeviceDisplayNameChanged(Device device, String displayName) {	
	}

	@Override
	public void onDeviceAutoUpdateChanged(Device device, boolean value) {
	}

	@Override
	public void onDeviceUpdateAvailable(Device device) {
		CustomAppLog.Log("i",TAG,"onDeviceUpdateAvailable: " + device.getDisplayName());
	}

	@Override
	public void onDeviceUpdatePhysicalRebootRequired(Device device) {
	}

	@Override
	public void onDeviceUpdateStatusChanged(Device device, UpdateStatus status) {
	}

	@Override
	public void onDeviceUpdateStarted(Device device) {
	}

	@Override
	public void onDeviceUpdateProgressChanged(Device device, double progress) {
	}

	@Override
	public void onDeviceBatteryStatusChanged(Device device, boolean charging,
			int batteryLevel, int timeToFull, int timeToEmpty) {
	}



}
