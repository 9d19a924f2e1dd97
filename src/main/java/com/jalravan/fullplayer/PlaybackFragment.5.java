package com.jalravan.fullplayer;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.EqualizerPopUpListViewAdapter;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.CustomServiceDevice;
import com.jalravan.customservices.EqualizerFragment;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;

import java.util.ArrayList;
import java.util.List;

public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {

    private CheckableImageButton mEquilizerButton;
    private CheckableImageButton mInputSelectorButton;
    private EqualizerFragment mCustomServiceFragment;
    private RelativeLayout mCustomServiceLayout;
    private SongQueueFragment mSongQueueFragment;
    public PlayBackManager mPlaybackManager;
    private CheckableImageButton mSongQueueButton;
    private ImageView mSmallPlayerAlbumCover;
    private Activity mActivity;


    /**
     * The panel that fills the player area. CoverView is the state everything returns to when a
     * panel button is unchecked.
     */
    public enum playbackViewState_t {
        playbackView_CoverView,
        playbackView_SongQueueView,
        playbackView_InputSelectorView,
        playbackView_EqualizerView;
    }

    /**
     * AllPlay is the starting mode, so cover loading and the Deezer skip check apply until the
     * mode changes.
     */
    public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;

    private void CustomServiceButtonClick() {
        // Showing the source selector unchecks the song queue and hides the equalizer inside the
        // same fragment. Unchecking returns to the cover view and hides the layout.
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
                // Only grouped players that have a custom service device with at least one
                // equalizer entry are offered. If none qualify, nothing here changes and the
                // button stays checked.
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
                // Two or more candidates need a choice from the popup. A single candidate is
                // selected directly without one.
                if (theNewList.size() > 1) {
                    showPopUpForGroupEqualizer(theNewList);
                }
                else if (theNewList.size() == 1) {
                    Player mOnlyEqPlayer = theNewList.get(0);
                    mCustomServiceFragment.changeEqualizerPlayerInGroup(mOnlyEqPlayer.getID(), mOnlyEqPlayer.getDisplayName());
                    // The song queue is unchecked so that only one panel reflects the current view
                    // state.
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

    AlertDialog mDisplayTrackPopUpAlertDialog;
    private void showPopUpForGroupEqualizer(final List<Player> aListOfPlayer) {
        mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater factory = getActivity().getLayoutInflater();
        View title = factory.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView aPopUpIcon = (ImageView) title.findViewById(R.id.popupIcon);
        TextView aPopUpTitle = (TextView) title.findViewById(R.id.popupTitle);
        TextView aPopUpSubTitle = (TextView) title.findViewById(R.id.popupSubTitle);
        TextView aPopUpTitleCenter = (TextView) title.findViewById(R.id.popupTitleCentred);
        // Only the centred title is shown. The icon-plus-title and subtitle variants of the shared
        // header layout are hidden.
        aPopUpTitleCenter.setVisibility(View.VISIBLE);
        aPopUpSubTitle.setVisibility(View.GONE);
        aPopUpTitle.setVisibility(View.GONE);
        aPopUpIcon.setImageResource(R.drawable.equalizer_popup_icon);
        aPopUpTitleCenter.setText("Equalizer Players list");
        aPopUpSubTitle.setText("");

        mDisplayTrackPopUpAlertDialog.setCustomTitle(title);
        final View convertView = (View) factory.inflate(R.layout.alert_dialog_custom_listview_layout, null);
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
                // The view state is set before dismiss. Dismissing does not fire the cancel
                // listener, so the equalizer button stays checked here.
                mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                // dismiss() does not trigger the OnCancelListener, so the button has to be
                // unchecked here as well to match the cover view.
                mEquilizerButton.setChecked(false);
                mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        // Back or an outside tap cancels the dialog. Unchecking keeps the equalizer button from
        // showing checked while no equalizer is displayed.
        mDisplayTrackPopUpAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mEquilizerButton.setChecked(false);
            }
        });
        mDisplayTrackPopUpAlertDialog.show();
    }

    Handler mPlayingFromViewPagerHandler = new Handler();
    private void cancelPlayingFromViewPagerHandler() {
        if (mPlayingFromViewPagerHandler != null) {
            mPlayingFromViewPagerHandler.removeMessages(1);
            // Passing null removes every pending message and runnable on this handler, not just
            // those with what == 1.
            mPlayingFromViewPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startmPlayingFromViewPagerHandler(final int aViewPagerPosition) {
        if (mPlayingFromViewPagerHandler == null) {
            mPlayingFromViewPagerHandler = new Handler();
        }
        mPlayingFromViewPagerHandler.sendEmptyMessage(1);
        // The play is deferred by 700 ms. removeCallbacksAndMessages(null) in
        // cancelPlayingFromViewPagerHandler drops it, together with the message 1 marker, if it
        // has not run yet.
        mPlayingFromViewPagerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("e", "PlaybackFragment ViewPager", "startmPlayingFromViewPagerHandler: " + aViewPagerPosition);
                String theCurrentSourceCover = "";
                // The position is read when the runnable runs, not when it was posted, so it must
                // still be a valid index into the song list at that moment.
                if (mPlaybackManager.getmSongList().get(aViewPagerPosition) != null) {
                    theCurrentSourceCover = ((MediaItem) mPlaybackManager.getmSongList().get(aViewPagerPosition)).getThumbnailUrl();
                }
                // Covers are loaded only in AllPlay mode. Playback of the selected page happens in
                // every mode.
                if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
                {
                    LoadSmallPlayerImageCover(110, theCurrentSourceCover, mSmallPlayerAlbumCover);
                    bluringAlbumCover(100, theCurrentSourceCover, aViewPagerPosition);
                }
                playCurrentViewPagerSelectedItem(aViewPagerPosition);
            }
        }, 700);
    }

    private void notifyingFocusedItemChanged() {
        // The focused row follows the index playing on the selected player. Nothing happens until
        // the queue adapter exists.
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            int theCurrentRadioIndex = getIndexPlaying(mPlaybackManager.getCurrentSelectedPlayer());
            if (mSongQueueFragment.mSongQUeueRecyclerAdapter != null) {
                mSongQueueFragment.mSongQUeueRecyclerAdapter.focusedItem = theCurrentRadioIndex;
                // The whole list is refreshed so that both the old and the new focused rows
                // redraw.
                mSongQueueFragment.mSongQUeueRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }
    /**
     * Dispatches on view id. Ids that are not listed are ignored.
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
                // Volume data is pushed before the volume player opens, so it shows the current
                // values.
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

    private void spotifyButtonClick() {
        // The logo opens Spotify only while Spotify is the active source. In other modes the click
        // does nothing.
        if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
            launchSpotifyApp("com.spotify.music");
        }
    }

    protected void launchSpotifyApp(String aPackageName) {
        Intent LaunchIntent = (((SkideevActivity) getActivity())).getPackageManager().getLaunchIntentForPackage(aPackageName);
        // A launch intent exists only when the package is installed. Otherwise the store page is
        // opened.
        if (LaunchIntent != null) {
            try {
                startActivity(LaunchIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(((SkideevActivity) getActivity()).getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            try {
                // The market: scheme needs a store app. Without one, the same page is opened over
                // HTTP.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aPackageName)));
            } catch (android.content.ActivityNotFoundException Ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + aPackageName)));
            }
        }
    }

    private void deleteSongQueueButtonClick() {
        showDeletePopUp();
    }

    private void songQueueButtonClick() {
        // Before the queue is shown, it scrolls to the playing index when a player is selected.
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

    public void previousButtonClick() {
        // Runs before the null checks, so it happens even when no player is selected.
        disableShuffleAndSetLoopOneInRadioMode();
        if (mPlaybackManager.getCurrentSelectedPlayer() != null &&
                mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
            // A current item with a non-empty channel takes the forced previous path. Everything
            // else uses the normal previous. Both require a selected player that belongs to a
            // zone.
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

    public void nextButtonClick() {
        disableShuffleAndSetLoopOneInRadioMode();
        final PlayBackManagerPlayer aCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        if (aCurrentSelectedPlayer != null && aCurrentSelectedPlayer.getPlaylistUserData() != null) {
            // Only AllPlay sources go through the Deezer skip check. Every other source advances
            // straight away, but only when a player and its playlist user data exist.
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
                    // displayDeezerSkipPopUp builds its dialog from mActivity, so it must be set
                    // before the zero-skip branch can run.
                    if (mActivity == null) {
                        mActivity = (SkideevActivity) getActivity();
                    }
                    PersistentUserInfo theUserInfo = new PersistentUserInfo(mActivity);
                    Integer thePerSistentAvailebleSkiep = theUserInfo.getDeezerSkipInfo().getAvailable();
                    int theSkipAvailable = aCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable();
                    CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> NextButtonClick theSkipAvailable: " + aCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable());
                    CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> NextButtonClick theSavedDeezerSkipAvailable: " + thePerSistentAvailebleSkiep);

                    // -1 means no saved value, so the player's own count is used
                    if (thePerSistentAvailebleSkiep.intValue() == -1) {
                        thePerSistentAvailebleSkiep = theSkipAvailable;
                    }

                    // With skips left, the track advances and requestForDeezerSkip(false) is sent.
                    // At exactly zero the track does not advance: the popup is shown and
                    // requestForDeezerSkip(true) is sent. Any other negative value advances
                    // without a request. For example, a saved 3 advances, a saved 0 blocks, and a
                    // saved -1 with a player count of 0 also blocks.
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

    /* Deezer Pop Up Section */
    private AlertDialog mDisplayDeezerSkipPopUpAlertDialog;
    private ImageView mDeezerSkipPopUpIcon;
    private TextView mDeezerSkipPopUpDescriptionTextView;
    private TextView mDeezerSkipPopUpDescriptionTitleTextView;
    private Button mDeezerSkipPopUpSubscribeButton;
    private ProgressBar mDeezerSkipPopUpProgresLoader;
    private TextView mDeezerSkipPopUpLoaderTextView;
    private Button mDeezerSkipPopUpNegativeButton;

    /**
     * The views used here are created only in displayDeezerSkipPopUp. The dialog check keeps these
     * calls harmless before the popup has been built.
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
     * This is the waiting state: only the loader and its text are visible.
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

    private void displayDeezerSkipPopUp() {
        mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying();
        mDisplayDeezerSkipPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater factory = getActivity().getLayoutInflater();
        final ArrayList<String> aListOfPath = new ArrayList<String>();
        aListOfPath.clear();

        final View convertView = (View) factory.inflate(R.layout.alert_dialog_custom_textview_layout, null);
        mDeezerSkipPopUpIcon = (ImageView) convertView.findViewById(R.id.AlertDialogDeezerIcon);
        mDeezerSkipPopUpDescriptionTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextDescription);
        mDeezerSkipPopUpDescriptionTitleTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextDescription0);
        mDeezerSkipPopUpSubscribeButton = (Button) convertView.findViewById(R.id.AlertDialogSubscribeButton);
        mDeezerSkipPopUpProgresLoader = (ProgressBar) convertView.findViewById(R.id.AlertDialogCustomLoader);
        mDeezerSkipPopUpLoaderTextView = (TextView) convertView.findViewById(R.id.AlertDialogTextCustomLoader);
        mDeezerSkipPopUpNegativeButton = (Button) convertView.findViewById(R.id.NegativeButton);

        mDeezerSkipPopUpDescriptionTextView.setText(mActivity.getResources().getString(R.string.deezer_skip_description));
        mDeezerSkipPopUpSubscribeButton.setText(mActivity.getResources().getString(R.string.deezer_skip_subscribe));

        // Opens the subscribe link from resources in whatever app handles the view intent.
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

        // Dismissing only closes the popup. The track has already been kept from advancing.
        mDeezerSkipPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                mDisplayDeezerSkipPopUpAlertDialog.dismiss();
            }
        });

        // The popup opens in the loading state. deezerSeekPopUpHideLoaderShowSubscribe switches it
        // to the subscribe prompt.
        deezerSeekPopUpShowLoaderHideSubscribe();
        mDisplayDeezerSkipPopUpAlertDialog.show();
    }
    /* End Of Deezer Pop Up Section */
}
