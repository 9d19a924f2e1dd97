/*
 * Shows a full-screen dialog that lists the players known to the app's PlayBackManager, lets the
 * user pick one, and keeps the list current as the manager reports changes. onCreateView builds
 * the RecyclerView and its adapter, then activityShowing registers the fragment as the manager's
 * PlayerListMonitor. onResume asks the manager to refresh, and the monitor callbacks redraw the
 * list on the UI thread. A tap shows a non-cancelable loader, records the choice in the manager
 * and in default SharedPreferences, updates the host SkideevActivity and its PlaybackFragment, and
 * two seconds later closes both dialogs and signals the handler given to newInstance. The global
 * player-dialog-open flag is set in onResume and cleared on cancel, selection, dismiss, detach and
 * destroy.
 */
package com.jalravan.playermanager.playerselection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.SetupAssistant.DeviceBrandActivity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayerListMonitor;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.qualcomm.qce.allplay.controllersdk.Zone;

public class PlayerListDialogFragment extends DialogFragment implements PlayerListMonitor, View.OnClickListener {
    public static final String PLAYERLISTDIALOGFRAGMENTNAME = "playerlistdialogfragment";
    private static final String TAG0 = "PlayerListDialogFragment";
    static final int DEFAULTIMAGEID = R.drawable.no_album_cover_mini;
    protected Handler mHandler;
    protected Runnable mRunnable;
    /**
     * A non-null builder doubles as the "loader is showing" flag: showProgressLoaderDialog sets it
     * and dismissProgressLoaderDialog nulls it.
     */
    protected AlertDialog.Builder mProgressDialogBuilder;
    protected AlertDialog mProgressDialog;
    /**
     * Delay in milliseconds, as used by postDelayed, between a tap on a player and the closing of
     * the dialogs.
     */
    private final static int PLAYER_SELECTION_TIMER = 2000;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PlayBackManager mPlaybackManager;
    private TextView mNoPlayersView;
    private Button mConfigureDeviceButton;
    private ImageButton mOnBoardingButton;
    /**
     * Static, so every instance shares it and each newInstance call replaces it. It receives
     * message 1, 600 ms after the dialog closes.
     */
    private static Handler sDismissHandler;
    /**
     * Taken from the host activity in onCreateView; onDismiss fetches it again if it is still
     * null.
     */
    private PlaybackFragment mPlayBackFragment;
    /**
     * Starts false and turns true only at the end of onCreateView, so onResume does not reach
     * views that have not been looked up yet.
     */
    private boolean isViewCreated = false;
    /**
     * Shown and hidden together with mRefreshPlayerlistTextView, always through
     * setRefreshPlayerListLoaderVisible.
     */
    private ProgressBar mSearchPlayerLoader;
    private TextView mRefreshPlayerlistTextView;

    /**
     * Create a new instance of PlayerListDialogFragment that notifies the
     * given handler once it is dismissed.
     */
    public static PlayerListDialogFragment newInstance(Handler dismiss) {
        PlayerListDialogFragment df = new PlayerListDialogFragment();
        // The theme has no title bar; onStart then stretches the window to fill the screen.
        df.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
        df.setCancelable(true);
        // Stored statically rather than on the instance, so the latest caller's handler is the one
        // that gets notified.
        sDismissHandler = dismiss;
        return df;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance keeps fields such as mPlaybackManager across configuration changes.
        // onCreateView still runs again and rebuilds the views and adapter.
        setRetainInstance(true);
        setupScreenAnimation();
    }

    private void setIsViewCreated(boolean iscreated) {
        isViewCreated = iscreated;
        CustomAppLog.Log("i", "PlayerListDialogFragment", "set Is View Created :" + isViewCreated);
    }

    /**
     * Logging accessor for isViewCreated, read only by onResume.
     */
    private boolean IsViewCreated() {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "Is View Created: " + isViewCreated);
        return isViewCreated;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "On create view");
        // Inflated with no parent; DialogFragment places the returned view into its dialog.
        View view = inflater.inflate(R.layout.skideev_dialogfragment_playerlist, null, false);

        // Turns off the current-player-removed popup while the list is open. onDismiss turns it
        // back on.
        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

        // Very important. It is the class that manages the playback audio
        // system.
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mSearchPlayerLoader = (ProgressBar) view.findViewById(R.id.SearchingPlayerLoader);
        mRefreshPlayerlistTextView = (TextView) view.findViewById(R.id.refresh_playerlist);

        // Create the list View.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.dialogfragment_playerlist);

        // LinearLayoutManager defaults to a vertical list, one row per player.
        mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        mNoPlayersView = (TextView) view.findViewById(R.id.dialogfragment_playerlist_emptylist);
        mConfigureDeviceButton = (Button) view.findViewById(R.id.btn_searching_unconfigured_device);
        mConfigureDeviceButton.setVisibility(View.GONE);
        mNoPlayersView.setVisibility(View.GONE);
        // The cast requires the host to be a SkideevActivity; any other host throws
        // ClassCastException here.
        mPlayBackFragment = ((SkideevActivity) this.getActivity()).getmPlaybackFragment();
        // Cancels the playback fragment's connection-problem timeout while the list is on screen.
        mPlayBackFragment.cancelConnectionProblemTimeOut();
        mConfigureDeviceButton.setOnClickListener(this);
        // The 0 is only a tag for the log line; other callers pass 1 to 3 or 100 to 102.
        setRefreshPlayerListLoaderVisible(0,false);

        // Must run after the findViewById calls above, because createView uses mRecyclerView,
        // mNoPlayersView and mConfigureDeviceButton.
        createView(view);

        // Registers this fragment as the manager's monitor and fills the adapter with the current
        // players.
        activityShowing();

        // getDialog() is non-null here because DialogFragment creates its dialog before
        // onCreateView when shown as a dialog.
        getDialog().setCancelable(true);
        // Set last, so a later onResume only calls activityShowing once every view field is
        // assigned.
        setIsViewCreated(true);
        return view;
    }

    /**
     * sourceLine appears only in the log, to tell which caller changed the loader's visibility.
     */
    private void setRefreshPlayerListLoaderVisible(int sourceLine, boolean visible){
        if(visible) {
            mSearchPlayerLoader.setVisibility(View.VISIBLE);
            mRefreshPlayerlistTextView.setVisibility(View.VISIBLE);
            CustomAppLog.Log("i", "PlayerListDialogFragment", "set Refresh PlayerList Loader Visible: " + sourceLine);
        }else if(!visible){
            mSearchPlayerLoader.setVisibility(View.GONE);
            mRefreshPlayerlistTextView.setVisibility(View.GONE);
            CustomAppLog.Log("i", "PlayerListDialogFragment", "set Refresh PlayerList Loader invisible: " + sourceLine);
        }
    }

    private void setupScreenAnimation() {
    }

    /**
     * With a manager, builds the adapter from its players and highlights the selected index.
     * Without one, hides the list and subtitle and offers device setup. The cancel button is wired
     * in both cases.
     */
    private void createView(View view) {
        // Set up the adapter for the list.
        if (mPlaybackManager != null) {

            // The adapter receives the manager's own player list, so adapter positions match the
            // manager's indexes used by selectPlayer.
            PlayerListRecyclerAdapter adapter = new PlayerListRecyclerAdapter(getActivity(), this, mPlaybackManager.getPlayers());

            mRecyclerView.setAdapter(adapter);
            // mfocusedItem marks the row to highlight; it takes whatever index the manager reports
            // for the current selection.
            adapter.mfocusedItem = mPlaybackManager.getCurrentSelectedPlayerIndex();

            // An empty list shows the message and the setup button but leaves the RecyclerView
            // visible.
            if (mPlaybackManager.getPlayers().size() == 0) {
                mNoPlayersView.setVisibility(View.VISIBLE);
                mConfigureDeviceButton.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
            // Set up the listener for selecting a player.
            adapter.setOnPlayerListItemClickListener(new PlayerListRecyclerAdapter.OnPlayerListItemClickListener() {
                @Override
                public void OnItemClick(View v, int position) {
                    // The loader appears before the selection work starts, so the user sees
                    // feedback during the two-second wait.
                    showProgressLoaderDialog();
                    PlayerListRecyclerAdapter adapter = (PlayerListRecyclerAdapter) mRecyclerView.getAdapter();
                    if (adapter != null) {
                        // Moves the highlight to the tapped row at once, before the manager
                        // confirms the selection.
                        adapter.mfocusedItem = position;
                        adapter.notifyDataSetChanged();
                    }
                    PlayerListDialogFragment.this.selectPlayer(position);
                }
            });
            ((PlayerListRecyclerAdapter) mRecyclerView.getAdapter()).notifyDataSetChanged();

        } else if (mPlaybackManager == null) {
            // Without a manager there is nothing to list, so only the empty message and the setup
            // button remain.
            mRecyclerView.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dialogfragment_playerlist_subtitle)).setVisibility(View.GONE);
            mConfigureDeviceButton.setVisibility(View.VISIBLE);
            mNoPlayersView.setVisibility(View.VISIBLE);
        }

        Button cancelButton = (Button) view.findViewById(R.id.dialogfragment_playerlist_cancel_button);

        // Clears the open flag before dismissing; the dismissal then also runs onDismiss.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAllPlayApplication.setPlayerDialogOpen(false);
                getDialog().dismiss();
            }
        });

    }

    /**
     * sel is an adapter position, used directly as the manager's player index.
     */
    private void selectPlayer(int sel) {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "Selected position: " + sel);
        // Must come before saveSelectedPlayerName and the UI updates, which all read the manager's
        // current selection.
        mPlaybackManager.setSelectedPlayer(sel);

        CustomAllPlayApplication.setPlayerDialogOpen(false);
        // Save the selected player name or zone name.
        saveSelectedPlayerName();

        ((SkideevActivity) getActivity()).aPlayerSelectedPlayerUI();
        ((SkideevActivity) getActivity()).setupApplicationHeaderContent();
        // Points the playback fragment's monitoring at the newly selected player.
        mPlayBackFragment.SetupPlayerMonitor();

        PlayBackManagerPlayer mSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        if (mSelectedPlayer != null) {
            // Request the current playlist from the player.
            int indexPlaying = mSelectedPlayer.getIndexPlaying();
            // The start index falls back to 0 when getIndexPlaying returns -1. For example, a
            // player on track 4 gets requestPlaylist(300, 4), and one with no track gets
            // requestPlaylist(300, 0).
            mSelectedPlayer.requestPlaylist(300, (indexPlaying != -1) ? indexPlaying : 0);
        }

        // Keep the progress loader visible for a while, then close the dialog.
        Handler myhanlder = new Handler();
        // Runs 2000 ms after the tap: closes the loader and the dialog, then queues message 1 for
        // another 600 ms later, about 2.6 s after the tap.
        myhanlder.postDelayed(new Runnable() {
            public void run() {
                // Any exception, for example from getDialog() after the fragment has gone, is
                // swallowed so the delayed task cannot crash the app.
                try {
                    CustomAppLog.Log("i", "PlayerListDialogFragment", "Dismiss Dialog and Selecting Player Screen");
                    dismissProgressLoaderDialog();
                    getDialog().dismiss();
                    sDismissHandler.sendEmptyMessageDelayed(1, 600);
                } catch (Exception e) {
                    // The dialog may no longer be available.
                }
            }
        }, PLAYER_SELECTION_TIMER);

    }

    /**
     * Picks the zone's display name when the selected player belongs to a zone, otherwise the
     * player's name. Nothing is stored when there is no selection or the name is null.
     */
    private void saveSelectedPlayerName() {

        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            String player_ZoneName = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();

            // If the currentSelected Player was a Zone
            if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
                player_ZoneName = mPlaybackManager.getCurrentSelectedPlayer().getZone().getDisplayName();
            }

            if (player_ZoneName != null) {
                storeSelectedPlayerName(player_ZoneName);
            }

        }
    }

    /**
     * Writes the name under the key "player name" in the default SharedPreferences and shows it in
     * the activity's header.
     */
    private void storeSelectedPlayerName(String name) {
        // The selected player's own name takes precedence over the given one.
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            name = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
        }

        SharedPreferences.Editor sharedPrefsEditor = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getBaseContext()).edit();
        sharedPrefsEditor.putString("player name", name);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPrefsEditor.commit();
        // The regex turns each newline into " + ". For example, "Kitchen\nPatio" is shown as
        // "Kitchen + Patio" after the currently-on text.
        String name2 = name.replaceAll("\\n", " + ");
        CustomAppLog.Log("i", "PlayerListDialogFragment", " Player name : " + name2);
        if (((SkideevActivity) this.getActivity()) != null) {
            (((SkideevActivity) this.getActivity()).getmAllPlayPlayerNameTextView()).setText(this.getResources().getString(
                    R.string.currently_on_text)
                    + " " + name2);
        }
    }

    @Override
    public void onDestroy() {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onDestroy");
        // Clears the open flag here as well, in case the fragment is destroyed without a dismiss
        // or detach.
        CustomAllPlayApplication.setPlayerDialogOpen(false);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onStart");
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both axes makes the dialog window fill the screen. The window exists
            // once super.onStart has shown the dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onDetach");
        // Remove the listener
        if (mPlaybackManager != null) {
            // Unregisters so the manager stops calling into a fragment that no longer has an
            // activity.
            mPlaybackManager.removePlayerListMonitor(this);
        }
        CustomAllPlayApplication.setPlayerDialogOpen(false);
    }

    /**
     * The whole body is in a try block, so a failure such as a null activity is logged and does
     * not crash the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            CustomAppLog.Log("i", "PlayerListDialogFragment", "onDismiss");
            CustomAllPlayApplication.setPlayerDialogOpen(false);
            // Turns back on the popup that onCreateView turned off.
            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
            if (mPlayBackFragment == null) {
                mPlayBackFragment = ((SkideevActivity) this.getActivity()).getmPlaybackFragment();
            }
            // Points the playback fragment's monitoring back at the manager's current selection
            // once the list closes.
            mPlayBackFragment.SetupPlayerMonitor();
            super.onDismiss(dialog);
            // Notify the owner a little later so it can refresh its content.
            sDismissHandler.sendEmptyMessageDelayed(1, 600);
        } catch (Exception e) {
            CustomAppLog.Log("e", "PlayerListDialogFragment", "onDismiss exception: " + e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the dialog as open each time it returns to the foreground. Every exit path clears
        // the flag again.
        CustomAllPlayApplication.setPlayerDialogOpen(true);
        // call refresh in case there's some players present
        mPlaybackManager.RefreshPlayerList();
        // Once the views exist, registers as monitor again and redraws. On the first resume this
        // repeats the call already made in onCreateView.
        if (IsViewCreated())
            activityShowing();
    }

    /**
     * Callbacks may arrive on any thread, so the work is posted with runOnUiThread. The update is
     * skipped when the fragment is detached.
     */
    @Override
    public void onPlayerListChanged() {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onPlayerListChanged");
        // Shows the player list
        Activity act = getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Switches between the list and the empty state first; refreshTheList then
                    // loads the new data into the adapter.
                    PlayerListDialogFragment.this.setupPlayersView();
                    if ((SkideevActivity) PlayerListDialogFragment.this.getActivity() != null) {
                        ((SkideevActivity) PlayerListDialogFragment.this.getActivity()).setupTitle();
                        ((SkideevActivity) PlayerListDialogFragment.this.getActivity()).UpdatePlayerUI();
                    }

                    PlayerListDialogFragment.this.refreshTheList(100);

                    if (mPlayBackFragment != null) {
                        mPlayBackFragment.SetupPlayerMonitor();
                        PlayBackManagerPlayer mSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                        if (mSelectedPlayer != null) {
                            // When the selection is a zone, passes that zone's playlist to the
                            // playback fragment.
                            if (mSelectedPlayer.getZone() != null)
                                mPlayBackFragment.onZonePlaylistChanged(mSelectedPlayer.getZone().getPlaylist());
                        }
                    }
                }
            });
        }

    }

    private void stopHandlerCallBack() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * The old and new zone ids are not used; the list is rebuilt from the manager and the title
     * redrawn.
     */
    @Override
    public void onZoneReplaced(String oldZoneId, String newZoneId) {
        Activity act = getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Refresh the player list.
                    PlayerListDialogFragment.this.refreshTheList(101);
                    CustomAppLog.Log("i", "PlayerListDialogFragment", "onZoneReplaced");
                    if ((SkideevActivity) PlayerListDialogFragment.this.getActivity() != null) {
                        ((SkideevActivity) PlayerListDialogFragment.this.getActivity()).setupTitle();
                    }
                }
            });
        }
    }

    @Override
    public void onZoneVolumeChanged(Zone zone) {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "onZoneVolumeChanged");
        // not using it now.
    }

    /**
     * With players, shows the list and either resets the small player to "none selected" or
     * reloads the selected player's playlist. Without players, shows the empty state and tells the
     * activity that no player was detected.
     */
    public void setupPlayersView() {
        if (mPlaybackManager.getPlayers().size() > 0) {
            CustomAppLog.Log("i", "PlayerListDialogFragment", "setupPlayersView: ListPlayersSize:" + mPlaybackManager.getPlayers().size());
            showPlayersFounded();

            if (mPlaybackManager.getCurrentSelectedPlayer() == null) {
                CustomAppLog.Log("i", "PlayerListDialogFragment", "No players Selected SmallPlayer UI");
                if ((SkideevActivity) this.getActivity() != null) {
                    ((SkideevActivity) this.getActivity()).noPlayerSelectedPlayerUI();
                }
            } else {
                CustomAppLog.Log("i", "PlayerListDialogFragment",
                        "A selected Player found changing SmallPlayer UI" + mPlaybackManager.getCurrentSelectedPlayer().getPlayerName());
                // The list is loaded and a player is selected, so the searching indicator is no
                // longer needed.
                setRefreshPlayerListLoaderVisible(1,false);
                mPlayBackFragment.SetupPlayerMonitor();
                PlayBackManagerPlayer mSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                if (mSelectedPlayer != null) {
                    int indexPlaying = mSelectedPlayer.getIndexPlaying();
                    // Same start-index rule as selectPlayer: -1 becomes 0.
                    mSelectedPlayer.requestPlaylist(305, (indexPlaying != -1) ? indexPlaying : 0);
                }

            }

        } else {
            CustomAppLog.Log("i", "PlayerListDialogFragment", "setupPlayersView: ListPlayersSize: (empty)" + mPlaybackManager.getPlayers().size());

            showNoPlayersFound();
            if ((SkideevActivity) this.getActivity() != null) {
                ((SkideevActivity) this.getActivity()).showHeaderContentAtContentShown();
            }
            if ((SkideevActivity) this.getActivity() != null) {
                ((SkideevActivity) this.getActivity()).noPlayerDetectedPlayerUI();
            }
            CustomAppLog.Log("i", "PlayerListDialogFragment", "No players Detected SmallPlayer UI");
        }
    }

    /**
     * Empty state: hides the loader and list, and shows the message with the setup button.
     */
    private void showNoPlayersFound() {
        setRefreshPlayerListLoaderVisible(2,false);
        mRecyclerView.setVisibility(View.GONE);
        mConfigureDeviceButton.setVisibility(View.VISIBLE);
        mNoPlayersView.setVisibility(View.VISIBLE);
    }

    /**
     * Opposite of showNoPlayersFound: hides the loader, message and button, and shows the list.
     */
    private void showPlayersFounded() {
        setRefreshPlayerListLoaderVisible(3,false);
        mNoPlayersView.setVisibility(View.GONE);
        mConfigureDeviceButton.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void activityShowing() {
        if (mPlaybackManager != null) {
            // Registers this fragment to receive onPlayerListChanged and the zone callbacks.
            mPlaybackManager.setPlayerListMonitor(this);
            // Set up the list view with all currently known players.
            refreshTheList(102);
        }
    }

    /**
     * Does nothing until createView has set an adapter. The loader is hidden only when players
     * exist, so an empty refresh leaves it as it was.
     */
    private void refreshTheList(int sourceLine) {
        PlayerListRecyclerAdapter adapter = ((PlayerListRecyclerAdapter) mRecyclerView.getAdapter());
        if (adapter != null) {
            if (mPlaybackManager != null) {
                if(mPlaybackManager.getPlayers().size()>0){
                    CustomAppLog.Log("i","PlayerListDialogFragment", "refreshTheList Players List size: " + mPlaybackManager.getPlayers().size());
                    setRefreshPlayerListLoaderVisible(sourceLine, false);
                }
                // Replaces the adapter's list and highlight with the manager's current values
                // before redrawing.
                adapter.setmPlayerList(mPlaybackManager.getPlayers());
                adapter.mfocusedItem = mPlaybackManager.getCurrentSelectedPlayerIndex();
                adapter.notifyDataSetChanged();//updates the ui

            }
        }
    }


    /**
     * Shows a loader with no title, no dividers and only the selecting-player message. While
     * mProgressDialogBuilder is non-null a second call only logs, so repeated taps do not stack
     * loaders.
     */
    private void showProgressLoaderDialog() {
        CustomAppLog.Log("i", "PlayerListDialogFragment", "showProgressLoaderDialog");
        if (mProgressDialogBuilder == null) {
            mProgressDialogBuilder = new AlertDialog.Builder(getActivity());
            // The dialog is created before its content view is set, so the view is applied to the
            // dialog itself rather than to the builder.
            mProgressDialog = mProgressDialogBuilder.create();

            LayoutInflater mMessagePopUpinflater = LayoutInflater.from(getActivity());
            View mPopUpMessageContentView = mMessagePopUpinflater.inflate(R.layout.skideev_general_popup_loader_content_layout, null);

            TextView mMessagePopUpTitle = (TextView) mPopUpMessageContentView.findViewById(R.id.GeneralTitleLoaderTextView);
            TextView mMessagePopUpDescription = (TextView) mPopUpMessageContentView.findViewById(R.id.GeneralMessageLoaderTextView);
            View mHeaderPopUpDivider = mPopUpMessageContentView.findViewById(R.id.GeneralHeaderPopUpDivider);
            View mPopUpTopSeparator = mPopUpMessageContentView.findViewById(R.id.MessageTopView);
            View mPopUpBottomSeparator = mPopUpMessageContentView.findViewById(R.id.MessageBottomView);
            //Set up UI
            mHeaderPopUpDivider.setVisibility(View.GONE);
            mPopUpTopSeparator.setVisibility(View.GONE);
            mPopUpBottomSeparator.setVisibility(View.GONE);
            // The title text is set below but stays hidden.
            mMessagePopUpTitle.setVisibility(View.GONE);
            mMessagePopUpTitle.setText(getActivity().getString(R.string.loading));
            String message = getActivity().getString(R.string.selecting_player_dialog_progress_message);
            mMessagePopUpDescription.setText(message);
            mProgressDialog.setView(mPopUpMessageContentView);
            // Neither back nor an outside touch can close it; only dismissProgressLoaderDialog
            // does.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            CustomAppLog.Log("i", "PlayerListDialogFragment", "showProgressLoaderDialog");
            mProgressDialog.show();
        } else {
            CustomAppLog.Log("i", "PlayerListDialogFragment", "showProgressLoaderDialog not null");
        }

    }

    /**
     * Closes the loader and nulls the builder, so the next tap builds a fresh loader.
     */
    private void dismissProgressLoaderDialog() {
        if (mProgressDialogBuilder != null) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
            mProgressDialogBuilder = null;
            CustomAppLog.Log("e", "PlayerListDialogFragment", "Dismiss dialog");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the setup button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.btn_searching_unconfigured_device:
                CustomAppLog.Log("i", "PlayerListDialogFragment", "onBoarding Button Clicked");
                startOnBoardingActivity();
                break;
            default:
                break;
        }

    }

    private void startOnBoardingActivity() {
        // Records the player list as the setup assistant's starting view before launching
        // DeviceBrandActivity.
        CustomAllPlayApplication.setSetupAssistantStartingView(CustomAllPlayApplication.sSetupAssistantStartingView.sPlayerListView);
        startActivity(new Intent(getActivity(), DeviceBrandActivity.class));
    }

}
