/*
 * Drives the speaker search step of setup. It lists the players that the shared PlayBackManager
 * finds and lets the user pick one, then switches to a success screen. If the intent names an
 * already configured speaker, that player is selected by name and the success view is shown at
 * once. Otherwise, the activity registers itself as the player list monitor and triggers a
 * refresh. Delayed Handler posts, list-change callbacks and swipe-to-refresh all rebuild the list
 * through refreshTheList. configrureView and the mViewMode field decide which widgets are visible.
 * The success view detaches the monitor and cancels pending posts, so the list cannot reappear
 * afterward.
 */
package com.jalravan.SetupAssistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.broadcastreceivers.NetworkInfoKeys;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayerListMonitor;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.tutorial.TutorialActivity;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

public class DeviceSearchActivity extends AppCompatActivity  implements PlayerListMonitor  , View.OnClickListener{

    public static String TAG = "DeviceSearchActivity";

    /**
     * Delay in milliseconds between a swipe-triggered refresh request and re-reading the player
     * list.
     */
    private static int REFRESH_TIME_OUT = 600;
    /**
     * Delay in milliseconds before the list is first read on each resume, giving the player search
     * time to report.
     */
    private static int INIT_REFRESH_TIME_OUT = 4000;

    /**
     * Delay in milliseconds between selecting a player with Next and switching to the success
     * view.
     */
    public static int PLAYER_SELECTION_TIMER = 500 ;
    public static int PLAYER_AUTO_SELECTION_TIMER = 2000 ;

    public enum SA_ViewMode {
        ViewMode_SpeakerList,
        ViewMode_NoSpeakerList,
        ViewMode_Sucess,
        ViewMode_SearchSpeaker,
        ViewMode_Loading
    }

    private Activity mActivity;
    private LinearLayoutManager mLayoutManager;
    private DeviceSearchRecyclerAdapter mAdapter;
    private PlayBackManager mPlaybackManager = null;

    /**
     * The last mode passed to configrureView, or null before the first call. onResume reads it to
     * skip the delayed refresh once setup has succeeded.
     */
    public SA_ViewMode mViewMode = null;

    /**
     * Created lazily by updatePlayerView; onPause and the success mode clear all of its pending
     * posts.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    private  ProgressBar mSearchCustomPlayerLoader; // Also used by showLoader().
    private  TextView mRefreshPlayerlistTextView;
    private  SwipeRefreshLayout mSwipeToRefreshLayout;
    private  RecyclerView mRecyclerView;
    private  Button mButton;
    private Button mButtonTop;
    private  TextView mResultMessage;
    private TextView mTitle;
    private TextView mDescription;


    /**
     * Name of a speaker passed in by a previous setup step. An empty value means the user has to
     * search for and pick a player.
     */
    private String mConfiguredSpeaker = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_device_search);

        mActivity = this;
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

        initUI();


        if (getIntent().hasExtra("configured_speaker")){
            // The "default Name" fallback is used only when the extra key exists but its value is
            // null.
            mConfiguredSpeaker = getIntent().getExtras().getString("configured_speaker", "default Name");
        }

        if (mConfiguredSpeaker.isEmpty() == false) {
            // Selects the player by exact name match. If no player has that name, nothing is
            // selected, but the success view is still shown.
            selectTheConiguredPlayer(mConfiguredSpeaker);

            configrureView(SA_ViewMode.ViewMode_Sucess);
        }
        else {
            configrureView(SA_ViewMode.ViewMode_SearchSpeaker);

            // The layout manager, monitor and swipe listener are only set up in search mode. In
            // the configured-speaker path the list is never populated.
            mLayoutManager = new LinearLayoutManager(getBaseContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mPlaybackManager.setPlayerListMonitor(this);
            mPlaybackManager.RefreshPlayerList();

            mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mPlaybackManager != null) {
                        mPlaybackManager.RefreshPlayerList();
                        // Re-reads the list after REFRESH_TIME_OUT; the runnable also stops the
                        // swipe spinner.
                        updatePlayerView(REFRESH_TIME_OUT);
                    }
                }
            });

        }
    }

    /**
     * Searches the manager's current player list for the first player whose name equals the given
     * name, selects it and stops. An empty list or no match leaves the selection unchanged.
     */
    private void selectTheConiguredPlayer(String theConfiguredSpeakerName) {

        if (mPlaybackManager != null) {
            List<PlayBackManagerPlayer> playerList = mPlaybackManager.getPlayers();
            CustomAppLog.Log("i", TAG, "theConfiguredSpeakerName :" + theConfiguredSpeakerName);
            int configuredPlayerIndex = 0;
            for ( int index = 0; index < playerList.size(); index++)
            {
                if (playerList.get(index).getPlayerName().equals(theConfiguredSpeakerName))
                {
                    CustomAppLog.Log("i", TAG, "Player _ " + (index) +"_ is selected! " );
                    configuredPlayerIndex = index;
                    selectPlayer(configuredPlayerIndex);
                    break;

                }
            }
        }
    }

    /**
     * Posts a refreshTheList call after the given delay. mRunnable is replaced on each call, but
     * earlier posts are not removed, so several quick calls each run their own refresh.
     */
    private void updatePlayerView(int time)
    {
        if (mHandler == null) {
            mHandler =  new Handler();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                refreshTheList();
                if (mSwipeToRefreshLayout != null){
                    mSwipeToRefreshLayout.setRefreshing(false);
                }
            }
        };

        mHandler.postDelayed(mRunnable, time);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomAppLog.Log("i", TAG, "onResume");
        // Marks the application as being in the foreground and the player dialog as closed before
        // checking Wi-Fi, which may leave this screen for the splash screen.
        CustomAllPlayApplication.setApplicationInBackgroundMode(8,false);
        CustomAllPlayApplication.setPlayerDialogOpen(false);

        checkWifiConnection(this);

        // After success the monitor is detached, so no delayed list refresh is scheduled that
        // could switch the view back to the list.
        if (mViewMode != SA_ViewMode.ViewMode_Sucess){
            updatePlayerView(INIT_REFRESH_TIME_OUT);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so no refresh runs while
            // the activity is paused.
            mHandler.removeCallbacksAndMessages(null);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initUI()
    {
        mSearchCustomPlayerLoader  = (ProgressBar) findViewById(R.id.custom_loading_indicator);
        mRefreshPlayerlistTextView = (TextView) findViewById(R.id.device_search_activity_refresh_playerlist);
        mRecyclerView = (RecyclerView)findViewById(R.id.device_search_activity_playerlist);
        mResultMessage = (TextView) findViewById(R.id.device_search_activity_result_message);
        mButton =  (Button) findViewById(R.id.device_search_activity_button);
        mButtonTop = (Button) findViewById(R.id.device_search_activity_button_top);


        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.device_search_activity_swipe_to_refresh_layout);
        mTitle = (TextView) findViewById(R.id.device_search_activity_title);
        mDescription = (TextView) findViewById(R.id.device_search_activity_description);

    }

    /**
     * Records the mode and shows the matching widget set. SearchSpeaker only shows the spinner and
     * refresh text, leaving the other views as they are.
     */
    public void configrureView(SA_ViewMode viewMode)
    {
        mViewMode = viewMode;

        switch (viewMode) {
            case ViewMode_Loading:
                showRefreshPlayerListLoader(false);
                showLoader();
                break;
            case ViewMode_SpeakerList:
                showRefreshPlayerListLoader(false);
                showPlayersFounded();
                break;
            case ViewMode_NoSpeakerList:
                showRefreshPlayerListLoader(false);
                showNoPlayersFound();
                break;

            case ViewMode_SearchSpeaker:
                showRefreshPlayerListLoader(true);
                break;

            case ViewMode_Sucess:
               // Detaching the monitor and clearing pending posts stops onPlayerListChanged and
               // delayed refreshes from calling refreshTheList, which would switch back to a list
               // mode.
               mPlaybackManager.removePlayerListMonitor(this);
               if (mHandler != null) {
                   mHandler.removeCallbacksAndMessages(null);
               }
               mSwipeToRefreshLayout.setEnabled(false);
               showRefreshPlayerListLoader(false);
               mRecyclerView.setVisibility(View.GONE);
               mDescription.setVisibility(View.GONE);
               showSucessMessage();
               break;
        }
    }

    private void showRefreshPlayerListLoader(boolean show) {
        if (show){
            mSearchCustomPlayerLoader.setVisibility(View.VISIBLE);
            mRefreshPlayerlistTextView.setVisibility(View.VISIBLE);

        }
        else{
            mSearchCustomPlayerLoader.setVisibility(View.GONE);
            mRefreshPlayerlistTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows only the progress bar and disables swipe-to-refresh. Nothing in this class re-enables
     * swiping afterward.
     */
    public void showLoader()
    {
        mSearchCustomPlayerLoader.setVisibility(View.VISIBLE);
        mRefreshPlayerlistTextView.setVisibility(View.GONE);
        mResultMessage.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mDescription.setVisibility(View.GONE);

        mSwipeToRefreshLayout.setEnabled(false);
    }

    private void showNoPlayersFound() {

        mRecyclerView.setVisibility(View.VISIBLE);
        mResultMessage.setVisibility(View.VISIBLE);
        mResultMessage.setText(R.string.setup_assistant_no_players_available);

        mButton.setVisibility(View.VISIBLE);
        mButton.setText(R.string.setup_choice_setup_new_device_button);
        // The tag is a string resource id stored as an Integer. onClick compares it with the same
        // id to decide what the shared button does.
        mButton.setTag(R.string.setup_new_device_button_tag);
        mButton.setOnClickListener(this);

        mDescription.setVisibility(View.GONE);
    }

    private void showPlayersFounded() {

        mRecyclerView.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(R.string.setup_assistant_next_button_text);
        // Same button, different tag: onClick treats this as Next and selects the adapter's chosen
        // player.
        mButton.setTag(R.string.next_button_tag);
        mButton.setOnClickListener(this);
        mDescription.setVisibility(View.VISIBLE);
        mDescription.setText(R.string.setup_assistant_select_speaker_message);


        mResultMessage.setVisibility(View.GONE);
    }

    /**
     * Reuses mButtonTop for the tutorial and mButton for starting music. The message depends on
     * whether the speaker came from the intent or was picked here.
     */
    private void showSucessMessage() {

        mResultMessage.setVisibility(View.VISIBLE);

        mButtonTop.setVisibility(View.VISIBLE);
        mButtonTop.setText(R.string.start_tutoriel_button_text);
        mButtonTop.setTag(R.string.start_tutoriel_button_tag);
        mButtonTop.setOnClickListener(this);

        mButton.setVisibility(View.VISIBLE);
        mButton.setText(R.string.start_music_button_text);
        mButton.setTag(R.string.start_music_button_tag);
        mButton.setOnClickListener(this);

        mTitle.setText(R.string.setup_assistant_success_message_title);

        if (mConfiguredSpeaker.isEmpty()) {
            mResultMessage.setText(R.string.setup_assistant_success_select_message);
        }
        else
        {
            mResultMessage.setText(R.string.setup_assistant_success_onboarding_message);
        }

    }

    /**
     * Rebuilds the list from the manager. A positive player count shows the list, and any other
     * count shows the no-players view with a set-up-new-device button. The adapter is created on
     * the first non-empty result; later refreshes swap in the new list and reset the selection to
     * index 0.
     */
    private void refreshTheList()
    {

        if (mPlaybackManager != null) {
            if (mPlaybackManager.getPlayerCount() > 0) {

                if (mAdapter == null) {
                    mAdapter = new DeviceSearchRecyclerAdapter(this, mPlaybackManager.getPlayers());
                    mRecyclerView.setAdapter(mAdapter);
                }
                else {
                    mAdapter.setPlayerList(mPlaybackManager.getPlayers());
                    mAdapter.setDefaultSelectedItem(0);
                    mAdapter.notifyDataSetChanged();
                }

                configrureView(SA_ViewMode.ViewMode_SpeakerList);

            }
            else {
                 configrureView(SA_ViewMode.ViewMode_NoSpeakerList);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // mButton serves three roles told apart by its tag: new device setup, Next, or start
        // music.
        if(v.getId() == R.id.device_search_activity_button) {

            CustomAppLog.Log("i", TAG, "Onclick! ");

            // getTag() returns the Integer set by setTag, and equals boxes the int id, so the
            // comparison is by value.
            if (v.getTag().equals(R.string.setup_new_device_button_tag)){
                mActivity.startActivity(new Intent(mActivity, DeviceBrandActivity.class));
            }
            else if (v.getTag().equals(R.string.next_button_tag)){
                // Selects the adapter's chosen row index now, then shows the success view
                // PLAYER_SELECTION_TIMER ms later on a separate Handler that onPause does not
                // cancel.
                selectPlayer(mAdapter.getSelectedItem());
                Handler handler =  new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((DeviceSearchActivity) mActivity).configrureView(SA_ViewMode.ViewMode_Sucess);
                    }
                }, PLAYER_SELECTION_TIMER);


            }

            else if (v.getTag().equals(R.string.start_music_button_tag)){
                    startActivity(new Intent(this, SkideevSplashScreenActivity.class));
                    // Records in the default shared preferences that the setup assistant has been
                    // completed.
                    setSetupAssistantDone(true);
            }

        }
        else if (v.getId() == R.id.device_search_activity_button_top){
            if (v.getTag().equals(R.string.start_tutoriel_button_tag)){
                mActivity.startActivity(new Intent(mActivity, TutorialActivity.class));
            }
        }
    }

    /**
     * Called when the player list changes; refreshes the displayed list.
     */
    @Override
    public void onPlayerListChanged() {
        // Fired by PlayBackManager while this activity is the registered monitor, which ends when
        // the success view removes it.
        CustomAppLog.Log("i", TAG, "onPlayerListChanged Called! ");
        CustomAppLog.Log("i", TAG, "size = " + mPlaybackManager.getPlayers().size() );

        refreshTheList();
    }

    @Override
    public void onZoneReplaced(String oldZoneName, String newZoneName) {
        CustomAppLog.Log("i", TAG, "onZoneReplaced Called! ");
    }

    @Override
    public void onZoneVolumeChanged(Zone previousZone) {
        CustomAppLog.Log("i", TAG, "onZoneVolumeChanged Called! ");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity. It opens SetupChoiceActivity
        // on top of it.
        startActivity(new Intent(this, SetupChoiceActivity.class));
    }


    /**
     * Sets the selected player and closes the player dialog flag. Then it saves the player's name
     * and sets the same position again, so the selection holds the given index after the name is
     * stored.
     */
    public void selectPlayer(int playerPosition)
    {
        CustomAppLog.Log("i", TAG, "Selected position: " + playerPosition);
        mPlaybackManager.setSelectedPlayer(playerPosition);
        CustomAllPlayApplication.setPlayerDialogOpen(false);

        saveSelectedPlayerName();
        mPlaybackManager.setSelectedPlayer(playerPosition);
    }

    /**
     * Starts from the player name and prefers the zone display name when the player has a zone. A
     * null result is not stored.
     */
    private void saveSelectedPlayerName()
    {
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            String mPlayerName = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
            if(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null ) {
                mPlayerName = mPlaybackManager.getCurrentSelectedPlayer().getZone().getDisplayName();
            }
            if ( mPlayerName != null ) {
                storeSelectedPlayerName(mPlayerName);
            }
        }
    }

    /**
     * While a player is selected, the passed name is replaced by that player's own name before
     * storage, so the saved value is the player name rather than the zone name. In the log copy,
     * newlines are shown as " + ".
     */
    private void storeSelectedPlayerName(String playerName)
    {
        String formattedPlayerName = playerName;

        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            formattedPlayerName = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
        }

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity.getBaseContext());
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("player name",formattedPlayerName);
        editor.apply();

        String buffer = formattedPlayerName.replaceAll("\\n", " + ") ;
        CustomAppLog.Log("i",TAG,  " Player name : " + buffer);
    }

    private void checkWifiConnection(Context context){

        // A device without a valid local IP address is taken as having no Wi-Fi. In that case the
        // splash screen is opened with the wait-for-Wi-Fi message, and this activity is finished.
        String deviceIPAddress = ControllerUtils.getLocalIPAddress(context);
        if(ControllerUtils.isValidIPAddress(deviceIPAddress)){
            CustomAppLog.Log("i",TAG,  "checkWifiConnection: valid IP address: " + deviceIPAddress);
        }
        else{
            CustomAppLog.Log("i",TAG,  "checkWifiConnection: not a valid IP address: " + deviceIPAddress);
            Intent splashScreenIntent = new Intent(mActivity, SkideevSplashScreenActivity.class);
            // CLEAR_TOP reuses an existing splash screen instance in the task and finishes the
            // activities above it, instead of stacking a new copy.
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashScreenIntent.putExtra(NetworkInfoKeys.NETWORK_INFO_KEY, NetworkInfoKeys.WAIT_WIFI_CONNECTION_MSG);
            mActivity.startActivity(splashScreenIntent);
            mActivity.finish();
        }
    }

    private void setSetupAssistantDone(boolean bDone){

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("is_setup_assistant_done",bDone);
        editor.apply();
    }

}
