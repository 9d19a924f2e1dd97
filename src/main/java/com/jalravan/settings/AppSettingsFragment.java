/*
 * Builds the application settings screen from a layout, restores each control from the default
 * SharedPreferences, and writes changes back as the user acts. Taps on the phone-call row and the
 * reset row open dialogs. The phone-call dialog edits the stored action and the on-screen summary.
 * The reset dialog sends a logout POST through Volley. The success and error listeners of that
 * request run the same teardown: user info reset, preferences cleared, cache deleted, app
 * relaunched at StateMachineActivity. The host is cast to SkideevActivity in several places, so
 * the fragment only works inside that activity.
 */
package com.jalravan.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.activities.StateMachineActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.tutorial.TutorialActivity;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own row clicks through onClick. onCreateView registers it for the phone-call, reset
 * and tutorial rows.
 */
public class AppSettingsFragment extends Fragment implements View.OnClickListener{


    public static final String TAG = "AppSettingsFragment";




    /**
     * These ids are used as case labels in onClick, so they must stay compile-time constant
     * expressions for the switch to compile.
     */
    public static final int SETTINGS_ACTIONS_ON_CALLS_FIELD = R.id.settings_actions_on_phone_field;
    public static final int SETTINGS_REDUCE_VOLUME_FIELD = R.id.settings_reduce_volume_field;
    public static final int SETTINGS_APP_VERSION_FIELD = R.id.settings_app_version_field;
    public static final int SETTINGS_RESET_APP_FIELD = R.id.settings_reset_app_field;
    public static final int SETTINGS_RADIO_METADATA_FIELD = R.id.settings_radio_metadata_field;


    public static final int SETTINGS_LAUNCH_TUTORIAL_FIELD = R.id.settings_launch_tutorial_field;


    private static final String SETTINGS_SCHEME = "settings";



    private static final String SETTINGS_AUTHORITY = "app_settings";


    public static final Uri SETTINGS_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority(SETTINGS_AUTHORITY).build();



    private View viewRoot;




    LinearLayout mEditPasswordLayout;




    /**
     * Set in onAttach. It supplies resources, the inflater and the casts to SkideevActivity, so it
     * must be set before onCreateView or any click handler runs.
     */
    private Activity mActivity;



    private CheckBox mRadioMetadataCheckBox;
    private View mResetApplication;
    private LinearLayout mReduceSpeakerVolumeView;
    private TextView mCurrentOnPhoneCallActionTextView;
    /**
     * Kept so that opening the reset dialog again can first dismiss the previous instance.
     */
    private AlertDialog mResetApplicationAlertDialog;

    /**
     * Recreated each time the phone-call popup opens. Its OK and Cancel buttons dismiss whichever
     * dialog this field holds when they are clicked.
     */
    private AlertDialog mHelpBuilder;

    private View mLaunchTutorial;




    /**
     * Taken from the application in onCreateView. The radio metadata listener asks it for the
     * currently selected player.
     */
    private PlayBackManager mPlayerManager;
    TextView mAppVersionTextView;
    TextView mVolumeLevelTextView;
    SeekBar mReduceVolumeSeekBar;



    /**
     * Runs after a successful logout POST. It does the same teardown as the error listener, so the
     * local reset happens whatever the server answers.
     */
    Response.Listener<JSONObject> theResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject theResponse) {

            CustomAppLog.Log("i", TAG, "Logout Sucess ");

            // Restart comes last because it finishes mActivity, which the earlier steps use as
            // their context for preferences and the cache directory.
            resetLoggedUserInfo();
            clear();
            deleteCache(mActivity);
            restartApplication();
        }
    };

    /**
     * Response Error Listener
     */
    Response.ErrorListener theResponseError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError theResponse) {

            // Logs the Volley error, then performs the full local reset anyway, exactly as on
            // success.
            CustomAppLog.Log("i", TAG, "Logout Error :"+theResponse.toString());

            resetLoggedUserInfo();
            clear();
            deleteCache(mActivity);
            restartApplication();
        }
    };



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


    }



    @Override
    public void onAttach(Context activity) {
        // Throws ClassCastException if the host context is not an Activity. Other methods further
        // assume it is a SkideevActivity.
        mActivity = (Activity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        CustomAppLog.Log("i", TAG, "onCreateView");


        // Inflated without attaching to the container; the framework adds the returned view
        // itself.
        viewRoot = inflater.inflate(R.layout.skideev_application_settings_layout, container, false);

        viewRoot.findViewById(SETTINGS_ACTIONS_ON_CALLS_FIELD).setOnClickListener(this);
        // Container of the volume slider. Its visibility follows the stored phone-call action and
        // is only VISIBLE for the reduce-volume choice.
        mReduceSpeakerVolumeView = (LinearLayout) viewRoot.findViewById(SETTINGS_REDUCE_VOLUME_FIELD);
        mVolumeLevelTextView = (TextView) viewRoot.findViewById(R.id.settings_reduce_volume_level);
        mReduceVolumeSeekBar = (SeekBar) viewRoot.findViewById(R.id.ReduceVolume_SeekBar);


        mAppVersionTextView = (TextView) viewRoot.findViewById(R.id.settings_app_version_name_text_view);

        mRadioMetadataCheckBox = (CheckBox) viewRoot.findViewById(R.id.settings_radio_metadata_checkbox);

        mPlayerManager = CustomAllPlayApplication.getPlayerManager();



        mCurrentOnPhoneCallActionTextView = (TextView) viewRoot.findViewById(R.id.settings_current_on_phone_action_text_view);

        mResetApplication = viewRoot.findViewById(R.id.settings_reset_app_field);
        mResetApplication.setOnClickListener(this);

        mLaunchTutorial = viewRoot.findViewById(R.id.settings_launch_tutorial_field);
        mLaunchTutorial.setOnClickListener(this);



        // Defaults to phone_call_reduce_volume when nothing is stored, so a fresh install shows
        // the reduce-volume summary and the slider.
        String theStoredOnPhoneCallAction = getStoredOnPhoneCallAction();


        boolean theDisplayRadioMetadataStoredActivationStatus = getStoredRadioMetadataActivationStatus();

        //checked change listener for the display radio metadata checkbox
        mRadioMetadataCheckBox.setChecked(theDisplayRadioMetadataStoredActivationStatus);
        // The stored state is applied before this listener is attached, so restoring it neither
        // writes preferences nor requests a playlist.
        mRadioMetadataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                CustomAppLog.Log("i", TAG,
                        "on Display Radio Metadata Checked Changed: " + isChecked);

                // Saved with commit before the playlist request, so the stored flag is already on
                // disk when the player is asked again.
                StoreRadioMetadataActivationStatus(isChecked);


                CustomAllPlayApplication.setmSourceModeChanged(60.0F, true);


                // With no selected player, no playlist is requested but the new checkbox value is
                // still stored.
                PlayBackManagerPlayer player = mPlayerManager.getCurrentSelectedPlayer();
                if (player != null) {
                    // The playlist is asked for from the playing index, or from 0 when nothing
                    // plays (-1).
                    int indexPlaying = player.getIndexPlaying();
                    if (indexPlaying == -1) {
                        indexPlaying = 0;
                    }
                    player.requestPlaylist(30, indexPlaying);

                }
            }
        });

        // Sets the summary text and shows the slider only for the reduce-volume action. A stored
        // string matching no case leaves both as the layout defines them.
        switch (theStoredOnPhoneCallAction)
        {
            case "phone_call_no_action":
                mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_no_action);
                mReduceSpeakerVolumeView.setVisibility(View.GONE);
                break;

            case "phone_call_pause":
                mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_pause);
                mReduceSpeakerVolumeView.setVisibility(View.GONE);
                break;

            case "phone_call_reduce_volume":
                mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_reduce_volume);
                mReduceSpeakerVolumeView.setVisibility(View.VISIBLE);
                break;


        }

        //Show the application version name
        ((SkideevActivity) mActivity).settingApplicationVersionName(mAppVersionTextView);




        // Uses 56 when nothing is stored. The label divides by 1.6 and truncates, so 56 shows 35%
        // and a progress of 160 would show 100%.
        int theNewVolumeLevel = getOnPhoneCallSpeakerVolumeLevel();
        mReduceVolumeSeekBar.setProgress(theNewVolumeLevel);
        mVolumeLevelTextView.setText(((int) (theNewVolumeLevel / 1.6) )+ "%");


        // The level is written only when a drag ends, so one drag gives a single preference write
        // however many steps it passes.
        mReduceVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar sb) {

                // The raw slider progress is stored, not the percentage shown in the label.
                int volumeLevel = sb.getProgress();
                StoreOnPhoneCallSpeakerVolumeLevel(volumeLevel);


            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onProgressChanged(SeekBar sb, int value, boolean arg2) {
                // Only user-driven changes refresh the label. The initial value is labelled above,
                // before this listener exists.
                if (arg2) {
                    mVolumeLevelTextView.setText((int) (value / 1.6) + "%");
                }
            }
        });


        return viewRoot;
    }



    /**
     * Shows the popup for choosing the action on phone calls.
     *
     */

    private void ChoosingActionsOnPhoneCallPopUp() {



            // The field is overwritten with a fresh dialog, so the buttons below dismiss this
            // instance and not an earlier one.
            mHelpBuilder = new AlertDialog.Builder(AppSettingsFragment.this.getActivity()).create();
            Window window = mHelpBuilder.getWindow();
            // Asks for the soft keyboard to be shown when the dialog window takes focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


            String theReceivedTitle = getResources().getString(R.string.settings_application_section_actions_on_phone_calls);


            LayoutInflater inflater = mActivity.getLayoutInflater();
            // Inflated with a null parent, so layout attributes on the header's root element are
            // not applied at inflation time.
            View convertView = inflater.inflate(R.layout.skideev_popup_header_layout, null);


            ImageView theHeaderImageView = (ImageView) convertView.findViewById(R.id.popupIcon);
            TextView theTitleTextView = (TextView) convertView.findViewById(R.id.popupTitle);


            // Picasso loads the drawable resource into the header icon asynchronously, so the icon
            // may appear after the dialog is shown.
            Picasso.with(mActivity)
                    .load(R.drawable.settings_application_phone_call_pop_up_icon)
                    .into(theHeaderImageView);



            //set the popup title
            theTitleTextView.setText(theReceivedTitle);

            mHelpBuilder.setCustomTitle(convertView);

            View popUpConfirmationView = inflater.inflate(R.layout.skideev_settings_phone_call_actions_popup_content, null);


            Button theOkButton = (Button) popUpConfirmationView.findViewById(R.id.PositiveButton);
            Button theCancelButton = (Button) popUpConfirmationView.findViewById(R.id.NegativeButton);
            final CheckBox theNoActionsCheckBox = (CheckBox) popUpConfirmationView.findViewById(R.id.No_Actions_checkBox);
            final CheckBox thePauseCheckBox = (CheckBox) popUpConfirmationView.findViewById(R.id.Pause_checkBox);
            final CheckBox theReduceVolumeCheckBox = (CheckBox) popUpConfirmationView.findViewById(R.id.Reduce_Volume_checkBox);


            String theStoredOnPhoneCallAction = getStoredOnPhoneCallAction();

            // The boxes are set before the exclusion listeners are attached, so this restore does
            // not cascade. An unknown stored value leaves all three unchecked.
            switch (theStoredOnPhoneCallAction)
            {
                case "phone_call_no_action":

                    theNoActionsCheckBox.setChecked(true);
                    thePauseCheckBox.setChecked(false);
                    theReduceVolumeCheckBox.setChecked(false);
                    break;

                case "phone_call_pause":

                    theNoActionsCheckBox.setChecked(false);
                    thePauseCheckBox.setChecked(true);
                    theReduceVolumeCheckBox.setChecked(false);
                    break;

                case "phone_call_reduce_volume":

                    theNoActionsCheckBox.setChecked(false);
                    thePauseCheckBox.setChecked(false);
                    theReduceVolumeCheckBox.setChecked(true);
                    break;

                default:

                    theNoActionsCheckBox.setChecked(false);
                    thePauseCheckBox.setChecked(false);
                    theReduceVolumeCheckBox.setChecked(false);
                    break;
            }

            // Checking any box unchecks the other two. Unchecking a box only clears that box, so
            // all three can end up unchecked.
            theNoActionsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        thePauseCheckBox.setChecked(false);
                        theReduceVolumeCheckBox.setChecked(false);

                    }

                }
            });

            thePauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        theNoActionsCheckBox.setChecked(false);
                        theReduceVolumeCheckBox.setChecked(false);

                    }

                }
            });

            theReduceVolumeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        thePauseCheckBox.setChecked(false);
                        theNoActionsCheckBox.setChecked(false);

                    }

                }
            });

            theOkButton.setOnClickListener(new View.OnClickListener() //POSITIVE BUTTON
            {

                @Override
                public void onClick(View v) {

                    // The first checked box wins; the exclusion listeners keep at most one
                    // checked. With none checked, nothing is stored and the summary stays as it
                    // was, but the dialog still closes.
                    if (theNoActionsCheckBox.isChecked())
                    {
                        CustomAppLog.Log("i", TAG,
                                "the No Actions CheckBox is checked");

                        // Stores the choice and repeats the summary and visibility logic from
                        // onCreateView, so the screen matches without being rebuilt.
                        StoreOnPhoneCallAction("phone_call_no_action");
                        mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_no_action);
                        mReduceSpeakerVolumeView.setVisibility(View.GONE);

                    }

                    else if (thePauseCheckBox.isChecked())
                    {
                        CustomAppLog.Log("i", TAG,
                                "the Pause Check Box is checked");

                        StoreOnPhoneCallAction("phone_call_pause");
                        mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_pause);
                        mReduceSpeakerVolumeView.setVisibility(View.GONE);
                    }

                    else if (theReduceVolumeCheckBox.isChecked())
                    {
                        CustomAppLog.Log("i", TAG,
                                "the Reduce Volume CheckBox is checked");

                        StoreOnPhoneCallAction("phone_call_reduce_volume");
                        mCurrentOnPhoneCallActionTextView.setText(R.string.settings_application_section_reduce_volume);
                        mReduceSpeakerVolumeView.setVisibility(View.VISIBLE);
                    }

                    mHelpBuilder.dismiss();

                }

            });



            theCancelButton.setOnClickListener(new View.OnClickListener() //NEGATIVE BUTTON
            {

                @Override
                public void onClick(View v) {

                    mHelpBuilder.dismiss();
                }

            });


            mHelpBuilder.setView(popUpConfirmationView);
            mHelpBuilder.show();
    }


    @Override
    public void onClick(View view) {

        // While the side drawer shows its actions, a row tap only brings the content back. The
        // row's own action needs a second tap.
        if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
            ((SkideevActivity) mActivity).mSideDrawer.showContent();
        } else {
            switch (view.getId()) {

                case SETTINGS_ACTIONS_ON_CALLS_FIELD:
                    CustomAppLog.Log("i", TAG, "SETTINGS ACTIONS ON CALLS FIELD");
                    ChoosingActionsOnPhoneCallPopUp();
                    break;





                case SETTINGS_RESET_APP_FIELD:

                    CustomAppLog.Log("i", TAG, "SETTINGS_RESET_APP_FIELD");
                    ResetApplicationPopUp();
                    break;


                case SETTINGS_LAUNCH_TUTORIAL_FIELD:

                    LaunchTutorial();
                    break;



            }
        }
    }




    private void LaunchTutorial ()
    {

        // Starts TutorialActivity on top of the host; this fragment and its activity stay in the
        // back stack.
        Intent theIntent = new Intent(mActivity, TutorialActivity.class);
        startActivity(theIntent);
    }

    private void dismissResetApplicationPopUp() {
        // Safe to call before any dialog exists; the field is null until the first reset popup is
        // created.
        if (mResetApplicationAlertDialog != null) {
            mResetApplicationAlertDialog.dismiss();
        }
    }

	/**
	 * Only the positive button starts the logout and the reset that follows it. The negative
	 * button just logs and lets the dialog close.
	 */
	private void ResetApplicationPopUp()
	{
	    //Dismiss the reset pop up

        dismissResetApplicationPopUp();
		AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingsFragment.this.getActivity());
        builder.setTitle(mActivity.getResources().getString(R.string.reset_skideev_audio));
        builder.setMessage(mActivity.getResources().getString(R.string.reset_skideev_audio_message_popup_content));
	    
	    builder.setPositiveButton(mActivity.getResources()
                .getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomAppLog.Log("i", TAG,
                                "Reset Application ");

                        logout();

                    }
                });
	    
	    builder.setNegativeButton(mActivity.getResources()
	    		.getString(R.string.no), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                CustomAppLog.Log("i", TAG, "SongQueueButton Not Deleted ");
	            }
	        });
	    
	    mResetApplicationAlertDialog = builder.create();
	    mResetApplicationAlertDialog.show();
	}

    private void resetLoggedUserInfo(){
        CustomAppLog.Log("i", TAG, "Reset User Token ");
        // Uses the application context, so the reset does not depend on the host activity staying
        // alive.
        PersistentUserInfo pUserInfo = new PersistentUserInfo(mActivity.getApplicationContext());
        // Reset final values of User Id, User Token and User Token Validity
        pUserInfo.resetUserInfo();
    }

    private void logout(){

        // The endpoint is the server_url string resource followed by a fixed logout path.
        String logoutURL = mActivity.getString(R.string.server_url) + "/mobile/andro/logout";
        CustomJSONObjectRequest theSignUpJsObjRequest = new CustomJSONObjectRequest(
                Request.Method.POST, logoutURL, null, theResponseListener,theResponseError
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();
                // The returned map holds only this form-encoded Content-Type entry.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The values are read from PersistentUserInfo each time this method is called, not
                // when the request object is built.
                Map<String, String> params = new HashMap<String, String>();
                PersistentUserInfo pUserInfo = new PersistentUserInfo(mActivity.getApplicationContext());
                CustomAppLog.Log("i", TAG, "Logout User Id: " + pUserInfo.getUserId());
                CustomAppLog.Log("i", TAG, "Logout User Token_validity: " + pUserInfo.getUserTokenValidity());
                params.put("tag","logout");
                params.put("user_id",pUserInfo.getUserId());
                params.put("user_token",pUserInfo.getUserToken());
                params.put("user_token_validity",pUserInfo.getUserTokenValidity());
                return params;
            }
        };
        // Volley retry settings: an initial timeout of 0 ms, one retry and a backoff multiplier of
        // 1.0.
        theSignUpJsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        VolleyController.getInstance(mActivity).addToRequestQueue(theSignUpJsObjRequest);


    }


    /**
     * Removes every key from the default preferences, including the phone-call action, volume
     * level and radio metadata keys. apply writes to disk in the background, unlike the commit
     * calls elsewhere.
     */
    public void clear()
    {
        Context theAppContext = mActivity.getBaseContext();

        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        SharedPreferences.Editor theEditor = theSharedSettings.edit();



        theEditor.clear();
        theEditor.apply();
    }


    private void restartApplication() {

        try {
            CustomAppLog.Log("i", TAG, "Going to Splash Screen Activity");

            // CLEAR_TOP removes any activities above an existing StateMachineActivity in the task.
            // Finishing the host then drops this screen.
            Intent i = new Intent(mActivity, StateMachineActivity.class);
            i.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(i);
            mActivity.finish();
        } catch (Exception e) {
            // Any failure to start or finish is only logged, so the reset steps already done are
            // not rolled back.
            CustomAppLog.Log("e", TAG, "There was an error ");
        }
    }
    /**
     * Function used to set the first time when the application starts
     *
     * @param theStartStatus The Status of the first time the app starts
     */
    private void setFirstTimeApplicationStart(boolean theStartStatus)
    {
        Context theAppContext = mActivity.getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        SharedPreferences.Editor theEditor = theSharedSettings.edit();
        // commit writes synchronously and returns only after the value is stored.
        theEditor.putBoolean("first_time_app_launch_key", theStartStatus) ;
        theEditor.commit();
    }


    @Override
    public void onResume() {

        CustomAppLog.Log("i", TAG, "onResume");

        super.onResume();

    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause() {

        CustomAppLog.Log("i", TAG, "onPause");

        super.onPause();


    }




    public void onDestroy() {

        CustomAppLog.Log("i", TAG, "onPause");

        super.onDestroy();


    }


    /**
     * Store the Action on Phone Call Settings selection
     *
     * @param thePhoneCallActionString  The Actions on Phone Call section selection
     */
    private void StoreOnPhoneCallAction(String thePhoneCallActionString)
    {
        // getActivity() must be non-null here, so the fragment has to be attached. The value
        // should be one of the three strings the switch statements recognise, or nothing will
        // match it.
        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        SharedPreferences.Editor theEditor = theSharedSettings.edit();
        theEditor.putString("phone_call_action_key", thePhoneCallActionString) ;
        theEditor.commit();

    }



    private void StoreOnPhoneCallSpeakerVolumeLevel(int theVolumeValue)
    {



        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        SharedPreferences.Editor theEditor = theSharedSettings.edit();
        theEditor.putInt("volume_level_key", theVolumeValue);
        theEditor.commit();
    }



    private boolean getStoredRadioMetadataActivationStatus()
    {
        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        // Defaults to true, so radio metadata is shown until the user turns it off.
        boolean theRadioMetadataStatus = theSharedSettings.getBoolean("radio_metadata_status_key", true);

        return theRadioMetadataStatus;
    }

    private void StoreRadioMetadataActivationStatus(boolean theRadioMetadataActivationStatus)
    {
        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        SharedPreferences.Editor theEditor = theSharedSettings.edit();
        theEditor.putBoolean("radio_metadata_status_key", theRadioMetadataActivationStatus) ;
        theEditor.commit();
    }

    private String getStoredOnPhoneCallAction()
    {
        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        // Read by onCreateView and by the popup. Both switch on the returned string, so new
        // actions need a case in each place.
        String theStoredOnPhoneCallAction = theSharedSettings.getString("phone_call_action_key", "phone_call_reduce_volume");

        return theStoredOnPhoneCallAction;
    }


    private int getOnPhoneCallSpeakerVolumeLevel()
    {
        Context theAppContext = getActivity().getBaseContext();
        SharedPreferences theSharedSettings = PreferenceManager.getDefaultSharedPreferences(theAppContext);
        // Default 56 matches the 35% label traced in onCreateView.
        int theVolumeLevel = theSharedSettings.getInt("volume_level_key", 56);

        return theVolumeLevel;
    }

    /**
     * Passes the cache directory itself, so on success the directory is removed too and not only
     * its contents. All exceptions are ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. It stops at the first failure and returns false, leaving later
     * entries in place. A null or missing path also returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }




    /**
     * Function that returns to the settings Fragment.
     */

    private void ReturnToSettingsFragment() {

        // The same tag is used for the replace and passed to setmCurrentContentFragmentTag,
        // keeping the two in step.
        String theTagString = SettingsFragment.TAG;

        // set the content title
        ((SkideevActivity) mActivity).mContentTitle
                .setText(mActivity.getResources().getString(
                        R.string.settings_content_title));


        // Replaces whatever fills skideev_content_fragment with a fresh SettingsFragment. commit
        // schedules the change, so it is applied after this method returns.
        FragmentTransaction thePFragmentTransaction = ((SkideevActivity) mActivity).getSupportFragmentManager().beginTransaction();
        SettingsFragment theSettingsFragment = new SettingsFragment();
        thePFragmentTransaction.replace(
                R.id.skideev_content_fragment, theSettingsFragment,
                theTagString);
        thePFragmentTransaction.show(theSettingsFragment);
        thePFragmentTransaction.commit();

        ((SkideevActivity) mActivity)
                .setmCurrentContentFragmentTag(theTagString);
    }


}
