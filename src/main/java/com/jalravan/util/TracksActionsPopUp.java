/*
 * Builds the action menus for one local track or a list of tracks: play now, play next, play last,
 * add to an existing playlist or create a new one. ActionsTrackPopUp scans the shared song list
 * for entries with a channel. settingTrackPopUpViewState then reads the selected player, its
 * queue, the playback fragment's source mode and the playlist database to build the row labels and
 * store a view mode. The row handler maps each position to an action from that mode and the two
 * shared flags. Queue actions enforce a 280-item limit, and playlist actions enforce a 200-track
 * limit and insert lists on an AsyncTask.
 */
package com.jalravan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.LocalMusicPopUpListViewAdapter;
import com.jalravan.adapters.PopUpPlaylistListViewAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.localmusic.contentprovider.ContentListItem;
import com.jalravan.localmusic.contentprovider.LocalMediaItem;
import com.jalravan.localmusic.contentprovider.TrackMediaItem;
import com.jalravan.playermanager.playbackmanager.MediaContent;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SelectedPlaylistFragment;
import com.jalravan.playlists.SkideevPlaylist;
import com.jalravan.playlists.Track;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps the activity, which the handlers cast to SkideevActivity to reach the
 * playback fragment and the current content fragment. It also keeps the per-menu state that
 * settingTrackPopUpViewState writes and the click handlers read later.
 */
public class TracksActionsPopUp {

    /**
     * Log tags only. TAG3 marks playlist capacity messages, TAG4 the queue playback path and TAG5
     * the playlist service-name check.
     */
    public static final String TAG = "Tracks_ActionsPopUp";
    public static final String TAG4 = "TracksActionsPopUp Play Playlist";
    public static final String TAG2 = "insertMediaCollectionIntoPlaylist";
    public static final String TAG3 = "TracksActionsPopUp Playlist Size";
    /**
     * Set anew by every ActionsTrackPopUp call. The negative-button and row handlers read this
     * field when they run, not a captured copy, and it is passed to playNow, playNext and playLast
     * so they can dismiss the menu before queueing.
     */
    public AlertDialog mActionsTrackHelpBuilder;
    private PlayBackManager mPlaybackManager;
    private Activity mActivity;
    private PlaylistsDataBaseOperations mPlaylistDataBase;
    /**
     * Which of the twelve menu layouts was built last. It is written only through
     * setTrackPopUpViewStateMode inside settingTrackPopUpViewState, and the row click handler
     * reads it to decide what a position means.
     */
    private trackPopUpViewState_t mTrackPopUpViewState_t;
    /**
     * True when the selected player's queue is kept and new tracks go next to the current one.
     * That happens in AllPlay mode with a non-empty queue and no radio or service entry, or in any
     * other source mode with a non-empty queue. It is reassigned only when a player is selected,
     * so without one it keeps the value of an earlier menu; the no-player modes do not read it.
     */
    boolean didNotClearSongQueue = false;
    /**
     * True when any song-list entry before the first null has a non-empty channel, or when
     * settingTrackPopUpViewState finds a non-empty playlist service name. It decides the loop-mode
     * reset in insertMediaCollectionIntoPlaylist, the start-or-add choice in PlayMediaCollection,
     * and whether capacityExceededPopUp subtracts the current queue size.
     */
    boolean hasRadioOnPlaylist = false;
    public static final String TAG5 = "TracksActionsPopUp_music_service";

    /**
     * Each value names a menu layout by whether playlists exist, whether a player is selected and
     * whether its queue is kept; the first six are for a single track, the last six for a list.
     * Rows are always added in the order Play now, Play next, Play last, Add to playlist, Create
     * new playlist, skipping those that do not apply. The same position therefore means different
     * actions: position 1 is Create in NoPlayList_HavePlayer_NoSongQueue but Play next in
     * NoPlayList_HavePlayer_HaveSongQueue.
     */
    private enum trackPopUpViewState_t {

        trackPopUpView_NoPlayList_NoPlayer,
        trackPopUpView_HavePlaylist_NoPlayer,
        trackPopUpView_HavePlayList_HavePlayer_NoSongQueue,
        trackPopUpView_NoPlayList_HavePlayer_NoSongQueue,
        trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue,
        trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue,

        trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist,
        trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists,
        trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists,
        trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists,
        trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists,
        trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist

    }

    /**
     * Chooses which group of view modes settingTrackPopUpViewState picks from. In the playlist
     * pop-ups it also decides whether only the first element of the data is inserted or the whole
     * list.
     */
    public enum trackPopUpState_t {
        trackPopUp_single_track,
        trackPopUp_list_of_track
    }

    /**
     * Tells capacityExceededPopUp which queue action to repeat with the trimmed list once the user
     * accepts.
     */
    private enum playAllSongsState_t {
        playAllSongs_PlayNow,
        playAllSongs_PlayNext,
        playAllSongs_PlayLast
    }

    /**
     * The player manager and playlist database are fetched from the application object once, here.
     * Every later queue and playlist operation in this class goes through these two references.
     */
    public TracksActionsPopUp(Activity activity) {
        mActivity = activity;
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
    }

    private void setTrackPopUpViewStateMode(trackPopUpViewState_t trackPopUpViewstate) {
        mTrackPopUpViewState_t = trackPopUpViewstate;
    }

    /**
     * Shows the Pop Up dialog
     */
    public void ActionsTrackPopUp(final trackPopUpState_t theTrackPopUpState, final String aPopUpIcon, String aPopUpTitle, final List<ContentListItem> aData) {
        LayoutInflater inflater = null;
        //The global boolean var play now, play next, play last are set.
        hasRadioOnPlaylist = false;

        //hasRadioOnPlaylist
        for (int i = 0; i < mPlaybackManager.getmSongList().size(); i++) {
            // The scan stops at the first null entry, so entries after a null are never checked.
            // An empty song list leaves the flag false.
            if (mPlaybackManager.getmSongList().get(i) == null) {
                break;
            }

            if (mPlaybackManager.getmSongList().get(i) != null) {
                // A non-empty channel is what marks an entry as a radio here, and one such entry
                // is enough, so the loop stops.
                if (mPlaybackManager.getmSongList().get(i).getChannel().length() > 0) {
                    hasRadioOnPlaylist = true;
                    break;
                }
            }
        }

        // Row labels, the view mode and didNotClearSongQueue are recomputed on every call before
        // any view is built, and hasRadioOnPlaylist may be set true in the process. The click
        // handler below therefore works from the player and database state as it was when this
        // menu opened.
        final List<String> theTracksArray = settingTrackPopUpViewState(hasRadioOnPlaylist, theTrackPopUpState);

        inflater = mActivity.getLayoutInflater();
        AlertDialog.Builder mAlertDialogBuilder;

        View theMainView = inflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        ListView theMainListView = (ListView) theMainView.findViewById(R.id.AlertDialogCustomlistView);
        Button theNegativeButton = (Button) theMainView.findViewById(R.id.NegativeButton);

        // The adapter shows exactly the labels returned above, so list positions line up with the
        // order in which settingTrackPopUpViewState added them.
        LocalMusicPopUpListViewAdapter tempAdapter = new LocalMusicPopUpListViewAdapter(mActivity, theTracksArray);
        theMainListView.setAdapter(tempAdapter);

        //Build the Alert Dialog
        mAlertDialogBuilder = new AlertDialog.Builder(mActivity);

        // The dialog is created from an otherwise empty builder. Its custom title and content view
        // are set on the dialog itself before show() is called.
        mActionsTrackHelpBuilder = mAlertDialogBuilder.create();

        //Setting the top Icon and Title
        View theMainHeaderView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView theCoverIconImageView = (ImageView) theMainHeaderView.findViewById(R.id.popupIcon);
        TextView theTitleTextView = (TextView) theMainHeaderView.findViewById(R.id.popupTitle);

        // Picasso loads the icon into the header asynchronously and shows the default mini cover
        // until it arrives.
        Picasso.with(mActivity)
                .load(aPopUpIcon)
                .placeholder(R.drawable.no_album_cover_default_mini)
                .into(theCoverIconImageView);
        theTitleTextView.setText(aPopUpTitle);

        mActionsTrackHelpBuilder.setCustomTitle(theMainHeaderView);
        //End TopHeader

        //The rest of the view
        mActionsTrackHelpBuilder.setView(theMainView);

        //Check if Negative Button is clicked
        theNegativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                // Closes only the menu. No playlist or queue state has been changed at this point.
                mActionsTrackHelpBuilder.dismiss();
            }
        });


        mActionsTrackHelpBuilder.show();

        // Every branch logs, then acts on the pair of position and mode, and finally reaches the
        // dismissal at the end. Cases marked Do Nothing, or left empty, only log.
        theMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is Play now whenever a player is selected. Without a player it is the
                // first playlist action: Add when playlists exist, Create when none do.
                switch (position) {
                    case 0:
                        switch (mTrackPopUpViewState_t) {
                            case trackPopUpView_NoPlayList_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 0");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_HavePlaylist_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 1");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 2");
                                // hasRadioOnPlaylist and didNotClearSongQueue are read from the
                                // fields at click time. They carry the values
                                // settingTrackPopUpViewState left for this menu unless another
                                // menu was built in between.
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 3");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 4");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 5");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;

                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 6");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 7");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 8");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            // Without a player a list menu holds only the playlist rows, so here
                            // position 0 is Add to playlist and position 1 is Create new playlist.
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 9");
                                CustomAppLog.Log("i", TAG, "Add All Songs To Playlist");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 10");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 11");
                                playNow(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                        }
                        break;
                    case 1:
                        // Position 1 is Play next in the single-track HaveSongQueue modes, and for
                        // lists when the queue is kept and the source is AllPlay. Otherwise it is
                        // the next playlist row.
                        switch (mTrackPopUpViewState_t) {
                            case trackPopUpView_NoPlayList_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 0");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlaylist_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 1");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 2");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 3");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 4");
                                playNext(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 5");
                                playNext(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;

                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 6");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
                                // For a list with a kept queue, Play next and Play last were added
                                // only in AllPlay mode. The source mode is read again at click
                                // time to decide whether position 1 is Play next or Add to
                                // playlist.
                                if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 7, Mode AllPlay");
                                    playNext(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                } else {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 7, Mode Spotify/LineIN/Bluetooth");
                                    CustomAppLog.Log("i", TAG, "Add All Songs To Playlist");
                                    AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_list_of_track);
                                }
                                break;
                            // Same split without playlists. In AllPlay mode the row is Play next;
                            // otherwise the rows are only Play now and Create new playlist, so
                            // position 1 creates a playlist.
                            case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
                                if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode , Mode AllPlay");
                                    playNext(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);

                                } else {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 8, Mode Spotify/LineIN/Bluetooth");
                                    CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                    CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                }
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 9");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 10");
                                break;
                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 1, Mode 11");
                                CustomAppLog.Log("i", TAG, "Add All Songs To Playlist");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                        }
                        break;
                    // Position 2 is Play last in the modes where Play next and Play last were
                    // added. In the remaining modes it is Create new playlist or nothing.
                    case 2:
                        switch (mTrackPopUpViewState_t) {
                            case trackPopUpView_NoPlayList_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 0");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlaylist_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 1");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 2");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 3");
                                //Do Nothing
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 4");
                                playLast(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 5");
                                playLast(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;

                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 6");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 7");
                                // As for position 1, the source mode decides. AllPlay mode gives
                                // Play last; otherwise Create new playlist is the third row after
                                // Play now and Add.
                                if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay)
                                {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 7, Mode AllPlay");
                                    playLast(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                } else
                                {
                                    CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 7, Mode Spotify/Bluetooth/LineIN");
                                    CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                    CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);

                                }
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 8");
                                playLast(hasRadioOnPlaylist, didNotClearSongQueue, mActionsTrackHelpBuilder, aData);
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 9");
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 10");
                                break;
                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 2, Mode 11");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                        }
                        break;
                    // Position 3 is used only where Play next and Play last were added. It is Add
                    // to playlist when playlists exist and Create new playlist otherwise.
                    case 3:

                        switch (mTrackPopUpViewState_t) {
                            case trackPopUpView_NoPlayList_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 0");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlaylist_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 1");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 2");
                                //Do Nothing
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 3");
                                //Do Nothing
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 4");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 5");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_single_track);
                                break;

                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 6");
                                //Do Nothing
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 7");
                                CustomAppLog.Log("i", TAG, "Add All Songs To Playlist");
                                AddToPlaylistPopUp(null, aData, aPopUpIcon, mActivity.getString(R.string.add_to_playlist), trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 8");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 9");
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 10");
                                break;
                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 3, Mode 11");
                                break;
                        }
                        break;
                    // Position 4 is used only when all five rows were built. So only the two
                    // HaveSongQueue-with-playlists modes act here, and both create a new playlist.
                    case 4:

                        switch (mTrackPopUpViewState_t) {
                            case trackPopUpView_NoPlayList_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 0");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlaylist_NoPlayer:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 1");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 2");
                                //Do Nothing
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 3");
                                //Do Nothing
                                break;
                            case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 4");
                                //Do Nothing
                                break;
                            case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 5");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_single_track);
                                break;

                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 6");
                                //Do Nothing
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 7");
                                CustomAppLog.Log("i", TAG, "Add All Songs To New Playlist");
                                CreatePlaylistPopUp(null, aData, mActivity.getString(R.string.create_new_playlist), aPopUpIcon, trackPopUpState_t.trackPopUp_list_of_track);
                                break;
                            case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 8");
                                //Do Nothing
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 9");
                                //Do Nothing
                                break;
                            case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
                                CustomAppLog.Log("i", TAG, "Clicked Position 4, Mode 10");
                                //Do Nothing
                                break;
                            case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
                                CustomAppLog.Log("i", TAG, "Clicked Position 0, Mode 11");
                                break;
                        }
                        break;
                }


                // Every click ends by dismissing the menu, including clicks that have just opened
                // the add or create pop-up. Those are separate dialogs and stay on screen.
                dismissActionsTrackHelpBuilder(mActionsTrackHelpBuilder);
            }
        });
    }


    /**
     * Dismisses the help dialog
     */
    public void dismissActionsTrackHelpBuilder(AlertDialog theAlertDialog) {
        // Accepts null so callers can pass the field before any menu has been built.
        if (theAlertDialog != null) {
            theAlertDialog.dismiss();
        }
    }

    /**
     * Displays the Playlist Pop Up
     */
    public void AddToPlaylistPopUp(final Track aTrack, final List<ContentListItem> aData, String aPopUpIcon, String aPopUpTitle, final trackPopUpState_t aTrackPopUpState) {

        //Do not remove the current player if a pop up window is displayed
        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

        // Removal of the current player is held off while this dialog is open. Every way out,
        // namely a row click, the negative button, the back key and a cancel, turns it on again. Any new
        // exit path must do the same.
        final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity).create();

        // The header mirrors the menu header: the cover icon through Picasso with the default mini
        // cover as placeholder, and the title text.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        //Setting the top Icon and Title
        View theMainHeaderView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView theCoverIconImageView = (ImageView) theMainHeaderView.findViewById(R.id.popupIcon);
        TextView theTitleTextView = (TextView) theMainHeaderView.findViewById(R.id.popupTitle);

        Picasso.with(mActivity)
                .load(aPopUpIcon)
                .placeholder(R.drawable.no_album_cover_default_mini)
                .into(theCoverIconImageView);
        theTitleTextView.setText(aPopUpTitle);

        //Set the top header
        mHelpBuilder.setCustomTitle(theMainHeaderView);

        View theMainView = inflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        final ListView theMainListView = (ListView) theMainView.findViewById(R.id.AlertDialogCustomlistView);
        // Lists the playlists from the database, read once when the pop-up opens.
        // getItem(position) on this adapter later gives the chosen SkideevPlaylist.
        final PopUpPlaylistListViewAdapter tempAdapter = new PopUpPlaylistListViewAdapter(mActivity, mPlaylistDataBase.getAllPlaylists(false));
        theMainListView.setAdapter(tempAdapter);

        final Button theNegativeButton = (Button) theMainView.findViewById(R.id.NegativeButton);

        // The chosen playlist's track count is read from the database at click time and compared
        // with a fixed limit of 200 before anything is inserted.
        theMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);

                SkideevPlaylist tempSkideevPlaylist = tempAdapter.getItem(position);
                long tempCurrentSelectedPlaylistID = tempAdapter.getItem(position).getmPlaylistID();
                String tempCurrentSelectedPlaylistName = tempSkideevPlaylist.getmPlaylistName();
                // The count comes back as a long and is narrowed to int. It is used only in the
                // 200-track arithmetic below.
                int mSelectedPlaylistTrackCount = (int) mPlaylistDataBase.getTrackCountByPlaylistID(tempCurrentSelectedPlaylistID);

                if (aTrackPopUpState == trackPopUpState_t.trackPopUp_single_track) {
                    if (aData != null) {
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aData not null: SelectedPlaylist Track Count: " + mSelectedPlaylistTrackCount);
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aData not null: Track Count to add: " + aData.size());
                        // The insert goes ahead only when the result stays strictly below 200
                        // tracks. With aData holding one item and 150 tracks in the playlist,
                        // maxDiff is 50 and diffLength 49, so the track is inserted. With 199
                        // tracks, diffLength is 0 and the capacity pop-up is shown instead.
                        int maxDiff = 200 - mSelectedPlaylistTrackCount;
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aData not null: Remaining Playlist Track Count: " + maxDiff);
                        int diffLength = maxDiff - aData.size();
                        CustomAppLog.Log("i", TAG3, "Difference count: " + diffLength);
                        if (diffLength > 0) {
                            // In single-track mode only the first element is converted and
                            // inserted. It must be a TrackMediaItem, or the cast throws
                            // ClassCastException.
                            mPlaylistDataBase.insertTrack(((TrackMediaItem) aData.get(0)).convertTrackMediaItemToTrack(null, true, false, false), tempCurrentSelectedPlaylistID);
                        } else {
                            //Playlist Limit is exceeded => Display capacity Exceeded Pop-up
                            String trackTitle = ((TrackMediaItem) aData.get(0)).getTitle();
                            // The capacity message is built from format resources with the limit
                            // 200, the track title and the playlist name. The title format here
                            // also takes the playlist name.
                            String thePopUpTitle = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_title), tempCurrentSelectedPlaylistName);
                            String theIcon = ((TrackMediaItem) aData.get(0)).getThumbnailIdOrUrl();
                            String theMsg = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_message), 200, trackTitle, tempCurrentSelectedPlaylistName);
                            PlaylistDataBaseCapacityExceededPopUp(thePopUpTitle, theIcon, theMsg, R.drawable.no_album_cover_default_mini);
                        }
                    } else if (aTrack != null) {
                        // The aTrack branch runs only when aData is null, and it counts exactly
                        // one item. The Track is inserted without conversion.
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aTrack not null: SelectedPlaylist Track Count: " + mSelectedPlaylistTrackCount);
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aTrack not null: Track Count to add: 1");
                        int maxDiff = 200 - mSelectedPlaylistTrackCount;
                        CustomAppLog.Log("i", TAG3, "Case single track popup: aTrack not null: Remaining Playlist Track Count: " + maxDiff);
                        int diffLength = maxDiff - 1;
                        CustomAppLog.Log("i", TAG3, "Difference count: " + diffLength);
                        if (diffLength > 0) {
                            mPlaylistDataBase.insertTrack(aTrack, tempCurrentSelectedPlaylistID);
                            // After a Track is inserted, the playlist screen in front is refreshed
                            // by restarting its loader with id 0. The current fragment is cast to
                            // the type that matches the current fragment tag.
                            if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag().equals(PlaylistsFragment.TAG)) {
                                Fragment currentFrag = ((SkideevActivity) mActivity).getmCurrentFragment();
                                if (currentFrag != null) {
                                    PlaylistsFragment currentPlaylistFragment = (PlaylistsFragment) currentFrag;
                                    currentPlaylistFragment.getLoaderManager().restartLoader(0, null, currentPlaylistFragment);
                                }
                            }
                            if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag().equals(SelectedPlaylistFragment.TAG)) {
                                Fragment currentFrag = ((SkideevActivity) mActivity).getmCurrentFragment();
                                if (currentFrag != null) {
                                    SelectedPlaylistFragment mSelectedPlaylistFragment = (SelectedPlaylistFragment) currentFrag;
                                    mSelectedPlaylistFragment.getLoaderManager().restartLoader(0, null, mSelectedPlaylistFragment);
                                }
                            }
                        } else {
                            //Playlist Limit is exceeded => Display capacity Exceeded Pop-up
                            String trackTitle = aTrack.getmTitle();
                            String thePopUpTitle = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_title));
                            String theIcon = aTrack.getmThumbnailUrl();
                            String theMsg = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_message), 200, trackTitle, tempCurrentSelectedPlaylistName);
                            PlaylistDataBaseCapacityExceededPopUp(thePopUpTitle, theIcon, theMsg, R.drawable.no_album_cover_default_mini);
                        }
                    }
                } else if (aTrackPopUpState == trackPopUpState_t.trackPopUp_list_of_track) {
                    // In list mode the same arithmetic covers the whole list. 180 existing plus 19
                    // new gives diffLength 1 and inserts; 180 plus 20 gives 0 and shows the
                    // list-capacity message.
                    CustomAppLog.Log("i", TAG3, "SelectedPlaylist Track Count: " + mSelectedPlaylistTrackCount);
                    CustomAppLog.Log("i", TAG3, "Track to add into SelectedPlaylist : " + aData.size());
                    int maxDiff = 200 - mSelectedPlaylistTrackCount;
                    CustomAppLog.Log("i", TAG3, "Remaining Playlist Track Count: " + maxDiff);
                    int diffLength = maxDiff - aData.size();
                    CustomAppLog.Log("i", TAG3, "Difference count: " + diffLength);

                    if (diffLength > 0) {
                        //Insert the track list into Selected Playlist
                        if (aData != null) {
                            // insertTracksListIntoPlaylistAsync dismisses this pop-up itself
                            // before starting the background insert. The dismiss after the
                            // branches then acts on an already dismissed dialog.
                            insertTracksListIntoPlaylistAsync(mHelpBuilder, tempCurrentSelectedPlaylistID, aData);
                        }
                    } else {
                        //Playlist Limit is exceeded => Display capacity Exceeded Pop-up
                        String thePopUpTitle = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_title));
                        // The header icon is a fixed resource URI string passed to Picasso, with
                        // the capacity icon as placeholder.
                        String theIcon = "android.resource://com.jalravan.allplay.application/2131165726";
                        String theMsg = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_message_list_of_tracks), 200, tempCurrentSelectedPlaylistName);
                        // This capacity pop-up has only an OK button, so nothing is inserted into
                        // an existing playlist that would reach the limit.
                        PlaylistDataBaseCapacityExceededPopUp(thePopUpTitle, theIcon, theMsg, R.drawable.skideev_playlist_capacity_exceeded_icon);
                    }
                }
                // Reached after every row click, whichever branch ran. The player-removal flag was
                // already turned back on at the top of the handler.
                mHelpBuilder.dismiss();
            }
        });

        //Check if Negative Button is clicked
        theNegativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);

                mHelpBuilder.dismiss();
            }
        });

        // Consuming the back key here both re-enables player removal and dismisses, so this key
        // does not go through the cancel listener.
        mHelpBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //Now you can remove the current player
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    mHelpBuilder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Covers cancels that do not come through the back-key handler, such as a touch outside
        // the dialog.
        mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
            }
        });

        mHelpBuilder.setView(theMainView);
        //Show the dialog
        mHelpBuilder.show();
    }

    /**
     * Displays the Create New Playlist Pop Up
     */
    public void CreatePlaylistPopUp(final Track aTrack, final List<ContentListItem> aData, String aPopUpTitle, String aPopUpIcon,
                                    final trackPopUpState_t aTrackPopUpState) {

        //Do not remove the current player if a pop up window is displayed
        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

        final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity).create();
        // Soft input is requested visible so the keyboard comes up with the name field.
        mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        //Setting the top Icon and Title
        View theMainHeaderView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView theCoverIconImageView = (ImageView) theMainHeaderView.findViewById(R.id.popupIcon);
        TextView theTitleTextView = (TextView) theMainHeaderView.findViewById(R.id.popupTitle);

        Picasso.with(mActivity)
                .load(aPopUpIcon)
                .placeholder(R.drawable.no_album_cover_default_mini)
                .into(theCoverIconImageView);
        theTitleTextView.setText(aPopUpTitle);

        mHelpBuilder.setCustomTitle(theMainHeaderView);

        View theMainView = inflater.inflate(R.layout.alert_dialog_custom_edit_text_layout, null);
        final EditText theEnterTextEditText = (EditText) theMainView.findViewById(R.id.PopUp_Custom_Edit_Text);
        // Only a hint is set and the field starts empty, which is why the positive button starts
        // disabled below.
        theEnterTextEditText.setHint(R.string.create_new_playlist_pop_up_edit_text_hint_message);

        final TextView theMessageTextView = (TextView) theMainView.findViewById(R.id.PopUp_Custom_Message_Text);
        // The message line is used only to report that the entered name already exists. It is
        // cleared here and on every text change.
        theMessageTextView.setText("");
        final Button thePositiveButton = (Button) theMainView.findViewById(R.id.PositiveButton);
        final Button theNegativeButton = (Button) theMainView.findViewById(R.id.NegativeButton);
        thePositiveButton.setEnabled(false);

        //Enable the Positive Button only when at least 3 characters are entered
        theEnterTextEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                //do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                theMessageTextView.setText("");

                // Fewer than 3 characters keeps the positive button disabled: "ab" leaves it off,
                // "abc" turns it on. The length is checked on every change, so deleting back to
                // two characters disables it again.
                if (s.length() < 3) {
                    CustomAppLog.Log("i", TAG, "onTextChanged: " + s.length());
                    thePositiveButton.setEnabled(false);
                } else {
                    thePositiveButton.setEnabled(true);
                }
            }
        });

        //Check if the Positive Button is clicked
        thePositiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                // Player removal is re-enabled as soon as the button is pressed, even when the
                // name already exists and the dialog stays open. The entered text is used as the
                // playlist title exactly as typed, without trimming.
                String tempEnteredPlaylistName = theEnterTextEditText.getText().toString();
                CustomAppLog.Log("i", TAG, "Add to playlist");
                // The creation date comes from the database helper. The new playlist gets empty
                // main and front image strings and a fixed resource URI string as its icon.
                String theCurrentPlaylistCreationDate = mPlaylistDataBase.getCurrentDate();
                //add playlist
                SkideevPlaylist tempSkideevPlaylistData = new SkideevPlaylist("",//main image
                        "",//front image
                        tempEnteredPlaylistName,//title
                        "android.resource://com.jalravan.allplay.application/2131165728",//icon
                        theCurrentPlaylistCreationDate, false);

                // A return of -1 from insertPlaylist is handled as the name already existing: the
                // dialog stays open with the message shown. Any other value is the new playlist's
                // id and is used for the inserts below.
                long mNewAddedPlaylistID = mPlaylistDataBase.insertPlaylist(tempSkideevPlaylistData, false);
                if (mNewAddedPlaylistID != ((long) -1)) {//Playlist Added
                    if (aTrackPopUpState == trackPopUpState_t.trackPopUp_single_track) {
                        if (aData != null) {
                            // As in AddToPlaylistPopUp, only the first element of aData is
                            // converted and inserted for a single track. No 200-track check is
                            // made on this path.
                            mPlaylistDataBase.insertTrack(((TrackMediaItem) aData.get(0)).convertTrackMediaItemToTrack(null, true, false, false), mNewAddedPlaylistID);
                        } else if (aTrack != null) {
                            mPlaylistDataBase.insertTrack(aTrack, mNewAddedPlaylistID);
                            // A Track insert refreshes whichever playlist screen is in front by
                            // restarting its loader with id 0, just as in AddToPlaylistPopUp.
                            if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag().equals(PlaylistsFragment.TAG)) {
                                Fragment currentFrag = ((SkideevActivity) mActivity).getmCurrentFragment();
                                if (currentFrag != null) {
                                    PlaylistsFragment currentPlaylistFragment = (PlaylistsFragment) currentFrag;
                                    currentPlaylistFragment.getLoaderManager().restartLoader(0, null, currentPlaylistFragment);
                                }
                            }
                            if (((SkideevActivity) mActivity).getmCurrentContentFragmentTag().equals(SelectedPlaylistFragment.TAG)) {
                                Fragment currentFrag = ((SkideevActivity) mActivity).getmCurrentFragment();
                                if (currentFrag != null) {
                                    SelectedPlaylistFragment mSelectedPlaylistFragment = (SelectedPlaylistFragment) currentFrag;
                                    mSelectedPlaylistFragment.getLoaderManager().restartLoader(0, null, mSelectedPlaylistFragment);
                                }
                            }
                        }
                        // The dialog is dismissed only on success. On a duplicate name the branch
                        // below leaves it open so the user can edit the name.
                        mHelpBuilder.dismiss();
                    } else if (aTrackPopUpState == trackPopUpState_t.trackPopUp_list_of_track) {
                        if (aData != null) {

                            // The new playlist's count is read back from the database and the same
                            // strict 200 check is applied. For example, 150 tracks for an empty
                            // playlist give diffLength 50 and go straight to the background
                            // insert.
                            int mSelectedPlaylistTrackCount = (int) mPlaylistDataBase.getTrackCountByPlaylistID(mNewAddedPlaylistID);
                            CustomAppLog.Log("i", TAG3, "CreatePlaylistPopUp: SelectedPlaylist Track Count: " + mSelectedPlaylistTrackCount);
                            CustomAppLog.Log("i", TAG3, "CreatePlaylistPopUp: Track Count to add: " + aData.size());
                            int maxDiff = 200 - mSelectedPlaylistTrackCount;
                            CustomAppLog.Log("i", TAG3, "Case single track popup: aData not null: Remaining Playlist Track Count: " + maxDiff);
                            int diffLength = maxDiff - aData.size();
                            CustomAppLog.Log("i", TAG3, "Difference count: " + diffLength);
                            if (diffLength > 0) {
                                //Insert the tracks list into Selected Playlist

                                insertTracksListIntoPlaylistAsync(mHelpBuilder, mNewAddedPlaylistID, aData);
                            } else {
                                //Playlist Limit is exceeded => Display capacity Exceeded Pop-up
                                String thePopUpTitle = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_insert_track_list_title));
                                String theIcon = "android.resource://com.jalravan.allplay.application/2131165726";
                                String theMsg = String.format(mActivity.getResources().getString(R.string.capacity_exceeded_playlist_message_insert_track_list), 200, 200, tempEnteredPlaylistName);
                                // When the list does not fit, the two-button pop-up offers to
                                // insert the first 200 items into the new playlist. Its cancel
                                // button and cancel listener delete that playlist. For an empty
                                // new playlist this branch means aData has at least 200 items, so
                                // subList(0, 200) is in range.
                                PlaylistDataBaseCapacityExceededPopUp(thePopUpTitle, theIcon, theMsg, R.drawable.skideev_playlist_capacity_exceeded_icon, true, mNewAddedPlaylistID, aData.subList(0, 200));
                            }
                        }
                        // Dismissed right after the capacity pop-up is shown or the background
                        // insert is started. The capacity pop-up is a separate dialog and stays.
                        mHelpBuilder.dismiss();
                    }

                } else if (mNewAddedPlaylistID == ((long) -1)) {
                    //Playlist already exist
                    CustomAppLog.Log("i", TAG, "Playlist exist");
                    // This text is cleared again by the TextWatcher as soon as the user edits the
                    // name.
                    theMessageTextView.setText(mActivity.getString(R.string.create_new_playlist_pop_up_message));
                }

            }
        });

        //Check if Negative Button is clicked
        theNegativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                mHelpBuilder.dismiss();
            }
        });

        // There is no key listener on this dialog, so the back key cancels it normally and arrives
        // here, which re-enables player removal.
        mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                //Now you can remove the current player
                CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                mHelpBuilder.dismiss();
            }
        });

        mHelpBuilder.setView(theMainView);
        //Show the dialog
        mHelpBuilder.show();
    }

    /**
     * Dismisses the calling dialog, then converts and inserts the whole list on an AsyncTask while
     * the player manager's progress loader is shown. The callers make the 200-track check; this
     * method inserts every item it is given.
     */
    private void insertTracksListIntoPlaylistAsync(final AlertDialog theDialogBeforeCallingAsync, final long anID, final List<ContentListItem> aData) {
        theDialogBeforeCallingAsync.dismiss();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background work, so the loader is
                // visible during conversion and insert.
                mPlaybackManager.showProgressLoaderDialog();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each element must be a TrackMediaItem. Conversion happens off the UI thread, and
                // all tracks go to insertMultiTrack in one call, in list order.
                ArrayList<Track> tempTrack = new ArrayList<Track>();
                for (int i = 0; i < aData.size(); i++) {
                    tempTrack.add((i), ((TrackMediaItem) aData.get(i)).convertTrackMediaItemToTrack(null, true, false, false));
                }
                mPlaylistDataBase.insertMultiTrack(tempTrack, anID);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // doInBackground always returns null, so the first branch always runs and the
                // error-level log is written after every insert. The loader is dismissed before
                // either branch.
                mPlaybackManager.dismissProgressLoaderDialog();
                if (result == null) {
                    CustomAppLog.Log("e", TAG, "The result is NULL");
                } else {
                    CustomAppLog.Log("e", TAG, "The result is : " + result);
                }
            }
        }.execute((Void[]) null);
    }

    /**
     * Returns the row labels for the menu. As side effects it sets mTrackPopUpViewState_t and
     * didNotClearSongQueue, and may set hasRadioOnPlaylist. The hasRadio parameter is a copy of
     * the field, so setting the field true below does not change the checks made in this call.
     */
    private List<String> settingTrackPopUpViewState(boolean hasRadio, trackPopUpState_t theTrackPopUpState) {

        List<String> theTracksArray = new ArrayList<String>();
        theTracksArray.clear();

        //Indicates if there is a currently selected player
        boolean theIsAPlayerSelected = false;
        PlayBackManagerPlayer tempMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        // A player counts as selected only if it exists and has a zone. Without one no playback
        // rows are added and didNotClearSongQueue is not reassigned.
        if (tempMediaPlayer == null || tempMediaPlayer.getZone() == null) {
            //There is no selected player
        } else {
            //There is a selected player
            theIsAPlayerSelected = true;//Indicates that there is a Selected Player

            // Play now is the first row whenever a player is selected, which is what lets position
            // 0 mean Play now in every player mode.
            theTracksArray.add(mActivity.getResources().getString(R.string.play_now));

            // The operands are joined with the non-short-circuit &, so the queue size and the
            // source mode are read even when hasRadio is true. This branch needs no radio, a
            // non-empty queue and the AllPlay source mode.
            if ((hasRadio == false) & ((tempMediaPlayer.getZone().getPlaylist().size() > 0)
                    & (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay))) {

                didNotClearSongQueue = true;
                // A non-empty service name in the playlist user data is handled like a radio. The
                // queue is not kept, the radio flag is set for the click handlers, and Play next
                // and Play last are not offered.
                if ((tempMediaPlayer.getPlaylistUserData() != null) && (tempMediaPlayer.getPlaylistUserData().getServiceName() != null) &&
                        !tempMediaPlayer.getPlaylistUserData().getServiceName().isEmpty()) {

                    CustomAppLog.Log("e", TAG5, "settingTrackPopUpViewState Playlist Service Name: " + tempMediaPlayer.getPlaylistUserData().getServiceName());
                    didNotClearSongQueue = false;
                    hasRadioOnPlaylist = true;
                } else {
                    //show play next and play last cuz it's not radio/deezer/FLOW
                    theTracksArray.add(mActivity.getResources().getString(R.string.play_next));
                    theTracksArray.add(mActivity.getResources().getString(R.string.play_last));
                }
            } else if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().size() == 0) {
                didNotClearSongQueue = false;

            } else {
                didNotClearSongQueue = false;
                // Here the queue is non-empty but the AllPlay test above failed, either because of
                // a radio or because another source is active. Only the second case keeps the
                // queue: a radio in AllPlay mode gives false, while any queue under another source
                // gives true.
                if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().size() > 0 &
                        ((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay)
                {
                    didNotClearSongQueue = true;
                }
            }

        }

        // For a single track the playlist rows follow the playback rows. The mode is then chosen
        // from three facts: playlists exist, a player is selected, and the queue is kept.
        if (theTrackPopUpState == trackPopUpState_t.trackPopUp_single_track) {

            // Whether any playlist exists decides if Add to playlist is offered. Create new
            // playlist is always the last row.
            if (mPlaylistDataBase.getAllPlaylists(false).size() > 0) {//There is a created playlist  

                theTracksArray.add(mActivity.getResources().getString(R.string.add_to_playlist));
                theTracksArray.add(mActivity.getResources().getString(R.string.create_new_playlist));

                if (theIsAPlayerSelected == false) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_HavePlaylist_NoPlayer);

                } else if (didNotClearSongQueue == false && theIsAPlayerSelected == true) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_NoSongQueue);

                } else if (didNotClearSongQueue == true && theIsAPlayerSelected == true) {
                    // A kept queue outside AllPlay mode maps to the NoSongQueue layout. That
                    // matches the rows built above, where Play next and Play last were added only
                    // in AllPlay mode.
                    if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay) {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_NoSongQueue);
                    } else {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue);
                    }
                } else if (didNotClearSongQueue == false && theIsAPlayerSelected == false) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_HavePlaylist_NoPlayer);
                }
            } else {//There is no created playlist
                // With no playlists only Create new playlist follows the playback rows. For a
                // single track without a player the menu therefore has exactly one row.
                theTracksArray.add(mActivity.getResources().getString(R.string.create_new_playlist));
                if (theIsAPlayerSelected == false) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_NoPlayList_NoPlayer);
                } else if (didNotClearSongQueue == false && theIsAPlayerSelected == true) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_NoSongQueue);
                } else if (didNotClearSongQueue == true && theIsAPlayerSelected == true) {
                    if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay) {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_NoSongQueue);
                    } else {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue);
                    }
                } else if (didNotClearSongQueue == false && theIsAPlayerSelected == false) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_NoPlayList_NoPlayer);
                }


            }
        } else {

            // For a list the playlist rows are added first, and the mode is chosen afterwards from
            // the player and queue state.
            boolean theIsListOfTracksWithNoPlaylist = false;

            if (mPlaylistDataBase.getAllPlaylists(false).size() > 0) {//There is a created playlist

                theTracksArray.add(mActivity.getResources().getString(R.string.add_to_playlist));
                theTracksArray.add(mActivity.getResources().getString(R.string.create_new_playlist));

            } else {//There is no created playlist
                theTracksArray.add(mActivity.getResources().getString(R.string.create_new_playlist));
                theIsListOfTracksWithNoPlaylist = true;
            }


            // Without a player only the playlist rows exist, so the mode depends only on whether
            // playlists exist.
            if (theIsAPlayerSelected == false) {
                if (theIsListOfTracksWithNoPlaylist == true) {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists);

                } else {
                    setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists);
                }
            } else {
                // A kept queue here includes the non-AllPlay case, where the rows hold only Play
                // now and the playlist actions. The click handler checks the source mode again to
                // tell the two apart.
                if (didNotClearSongQueue == true) {//have songQueue
                    if (theIsListOfTracksWithNoPlaylist == true) {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists);
                    } else {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists);
                    }
                } else {//do not have songQueue
                    if (theIsListOfTracksWithNoPlaylist == true) {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist);
                    } else {
                        setTrackPopUpViewStateMode(trackPopUpViewState_t.trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist);
                    }
                }

            }
        }

        CustomAppLog.Log("i", TAG, "Have SongQueue: " + didNotClearSongQueue);

        return theTracksArray;
    }

    /**
     * Plays the items on the selected player when the queue plus the new items stays under 280.
     * Otherwise it hands over to capacityExceededPopUp with 280 as the limit. It does nothing when
     * no player or zone is selected.
     */
    private void playNow(boolean theRadioOnPlaylist, boolean theHaveSongQueue, AlertDialog theAlertDialog, List<ContentListItem> aData) {
        CustomAppLog.Log("i", TAG, "Play Now");
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {

            PlayBackManagerPlayer inMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
            if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

                Playlist theAllPlayPlaylist = inMediaPlayer.getZone().getPlaylist();
                // This is the index currently playing in the zone's playlist. -1 is taken as 0, so
                // an idle queue behaves as if its first item were current.
                int index = inMediaPlayer.getZone().getPlaylist().getIndexPlaying();
                CustomAppLog.Log("i", TAG, "the Current Index Playing: " + index);

                if (index == -1) {
                    index = 0;
                }

                // The total must be strictly below 280: 270 queued plus 9 new passes, 270 plus 10
                // goes to the capacity pop-up. The menu is dismissed here only when the items fit;
                // otherwise the row handler dismisses it after the capacity pop-up opens.
                if ((theAllPlayPlaylist.size() + aData.size()) < 280) {
                    dismissActionsTrackHelpBuilder(theAlertDialog);

                    PlaybackFragment mPlaybackFragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
                    CustomAppLog.Log("i", TAG, "PlayMediaItemPopUp : mCurrentSourceMode :" + mPlaybackFragment.mCurrentSourceMode);

                    // The kept-queue case is decided by theHaveSongQueue, which the row handler
                    // passes from didNotClearSongQueue.
                    if (mPlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay)//current mode
                    {

                        if (theHaveSongQueue == false) {//do not have songQueue
                            if (inMediaPlayer != null) {
                                CustomAppLog.Log("i", TAG, "playNow + haveSongQueue == false ");
                                // Without a kept queue, play starts at item 0 of the new items and
                                // index is passed as the insert position. PlayMediaCollection uses
                                // that position only if it ends up adding to a non-empty,
                                // non-radio queue.
                                PlayMediaCollection(theRadioOnPlaylist, aData, 0, index);
                            }
                        } else {//have songQueue
                            if (inMediaPlayer != null) {
                                CustomAppLog.Log("e", TAG, "playNow + haveSongQueue == true:  " + index);
                                // With a kept queue the items go right after the current one, and
                                // that same slot is the play position: index 4 gives 5 for both.
                                int anInsertPosition = index + 1;
                                CustomAppLog.Log("i", TAG, "playNow : insert position: " + anInsertPosition);
                                CustomAppLog.Log("i", TAG, "playNow : play position: " + index);
                                PlayMediaCollection(theRadioOnPlaylist, aData, anInsertPosition, anInsertPosition);
                            }
                        }
                    } else if (mPlaybackFragment.mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay)//current modes are: Spotify/Bluetooth/LineIn
                    {
                        // The other source modes use the same positions as AllPlay, since
                        // incrementing index before copying it gives the same index + 1.
                        CustomAppLog.Log("i", TAG, "Spotify Mode: Stop");
                        if (theHaveSongQueue == false) {//do not have songQueue
                            if (inMediaPlayer != null) {
                                PlayMediaCollection(theRadioOnPlaylist, aData, 0, index);
                            }
                        } else {//have songQueue
                            if (inMediaPlayer != null) {
                                index++;
                                int anInsertPosition = index;
                                PlayMediaCollection(theRadioOnPlaylist, aData, anInsertPosition, anInsertPosition);
                            }

                        }
                    }
                } else {
                    //display cap exceeded PopUp
                    capacityExceededPopUp(theRadioOnPlaylist, theHaveSongQueue, playAllSongsState_t.playAllSongs_PlayNow, 280, aData, theAllPlayPlaylist);
                }
            }
        }
    }

    private void playNext(boolean theRadioOnPlaylist, boolean theHaveSongQueue, AlertDialog theAlertDialog, List<ContentListItem> aData) {
        CustomAppLog.Log("i", TAG, "Play Next");
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {

            PlayBackManagerPlayer inMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
            if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

                Playlist theAllPlayPlaylist = inMediaPlayer.getZone().getPlaylist();
                // The insert position comes from the album cover pager's current page, not from
                // the zone's playing index that playNow uses.
                int aCurrentPageSelected = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();
                if ((theAllPlayPlaylist.size() + aData.size()) < 280) {
                    dismissActionsTrackHelpBuilder(theAlertDialog);
                    // Inserts at one past that page, so page 3 gives insert position 4, with the
                    // same strict 280 check as playNow.
                    insertMediaCollectionIntoPlaylist(theRadioOnPlaylist, inMediaPlayer, aData, aCurrentPageSelected, aCurrentPageSelected + 1);
                } else {
                    //display cap exceeded PopUp
                    capacityExceededPopUp(theRadioOnPlaylist, theHaveSongQueue, playAllSongsState_t.playAllSongs_PlayNext, 280, aData, theAllPlayPlaylist);
                }
            }
        }
    }

    private void playLast(boolean theRadioOnPlaylist, boolean theHaveSongQueue, AlertDialog theAlertDialog, List<ContentListItem> aData) {
        CustomAppLog.Log("i", TAG, "Play Last");

        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {

            PlayBackManagerPlayer inMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
            if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

                Playlist theAllPlayPlaylist = inMediaPlayer.getZone().getPlaylist();
                int aCurrentPageSelected = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();

                if ((theAllPlayPlaylist.size() + aData.size()) < 280) {
                    dismissActionsTrackHelpBuilder(theAlertDialog);
                    // Appends at the queue's current size, so the items land after the last entry:
                    // a queue of 12 gives insert position 12.
                    insertMediaCollectionIntoPlaylist(theRadioOnPlaylist, inMediaPlayer, aData, aCurrentPageSelected, theAllPlayPlaylist.size());
                } else {
                    //display cap exceeded PopUp
                    capacityExceededPopUp(theRadioOnPlaylist, theHaveSongQueue, playAllSongsState_t.playAllSongs_PlayLast, 280, aData, theAllPlayPlaylist);
                }
            }
        }
    }

    /**
     * Converts each local item into the controller's MediaItem format and adds the batch at
     * anInsertPosition through addMediaItemList.
     */
    private void insertMediaCollectionIntoPlaylist(boolean theRadioOnPlaylist, PlayBackManagerPlayer playManager, List<ContentListItem> theMediaCollection, int aCurrentPageSelected, int anInsertPosition) {


        if ((mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)) {

            LocalMediaItem mLocalMediaItem = null;
            MediaContent mMediaContent = null;
            ArrayList<MediaItem> mediaItemList = new ArrayList<MediaItem>();

            // When a radio is on the queue, the loop mode is set to NONE before the items are
            // added.
            if (theRadioOnPlaylist == true) {
                //a radio is on the playlist: the loop mode is reset to NONE
                mediaItemList.clear();
                if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);

                }
            }

            // Every element must be a LocalMediaItem and the player a
            // PlayBackManagerControllerPlayer, or the casts throw. Here such an exception reaches
            // the caller, while PlayMediaCollection catches it.
            for (int i = 0, j = 0; i < theMediaCollection.size(); i++) {
                mLocalMediaItem = (LocalMediaItem) theMediaCollection.get(i);
                mMediaContent = new MediaContent(mLocalMediaItem);
                mediaItemList.add((j), ((PlayBackManagerControllerPlayer) playManager).convertMediaContentToControllerFormat(mMediaContent));
                j++;
            }

            if ((playManager != null)) {

                playManager.addMediaItemList(mediaItemList, anInsertPosition, false);
            }
        }

        // setmSourceModeChanged(30.0F, true) is called on every path through this method,
        // including when no zone is present.
        CustomAllPlayApplication.setmSourceModeChanged(30.0F, true);
    }

    /**
     * Returns false unless a player with playlist user data is selected. An exception from
     * isDeezerProgramOrFlow is logged and also gives false.
     */
    private boolean isDeezerFlow() {
        boolean isDeezerProgramOrFlow = false;

        if (mPlaybackManager != null) {
            PlayBackManagerPlayer tempMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();

            if ((tempMediaPlayer != null) && (tempMediaPlayer.getPlaylistUserData() != null)) {
                try {
                    isDeezerProgramOrFlow = tempMediaPlayer.getPlaylistUserData().isDeezerProgramOrFlow();
                } catch (Exception e) {
                    CustomAppLog.Log("e", TAG, "isDeezerFlow Exception: " + e);
                }
            }
        }
        return isDeezerProgramOrFlow;
    }

    /**
     * Plays the media collection on the current player
     */
    private void PlayMediaCollection(boolean theRadioOnPlaylist, List<ContentListItem> aMediaCollection, int aPlayPosition,
                                     int anInsertPosition) {
        // Chooses between starting the items and adding them to the current queue. An empty queue,
        // or a queue flagged as radio (including when isDeezerFlow reports true), leads to
        // playMediaItemList starting at aPlayPosition with loop NONE and linear shuffle. Otherwise
        // addMediaItemList inserts at anInsertPosition.
        CustomAppLog.Log("i", TAG4, "PlayMediaCollection: haveRadioOnPlaylist: " + theRadioOnPlaylist + " aMediaCollection size: " + aMediaCollection.size() + " aPlayPosition: " +
                aPlayPosition + " anInsertPosition: " + anInsertPosition);
        PlayBackManagerPlayer inMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
        // a Deezer program or flow is handled like a radio
        if (isDeezerFlow() == true) {
            // Only the local parameter is overwritten, so the caller's flag and the
            // hasRadioOnPlaylist field stay as they were.
            theRadioOnPlaylist = true;
        }

        if ((inMediaPlayer != null) && (inMediaPlayer.getZone() != null)) {
            LocalMediaItem mLocalMediaItem = null;
            MediaContent mMediaContent = null;
            ArrayList<MediaItem> mediaItemList = new ArrayList<MediaItem>();

            if (theRadioOnPlaylist == true) {
                anInsertPosition = 0;
            }

            // A conversion failure is logged and the loop stops there. The items converted before
            // it are still played or added below.
            try {
                for (int i = 0, j = 0; i < aMediaCollection.size(); i++) {
                    mLocalMediaItem = (LocalMediaItem) aMediaCollection.get(i);
                    mMediaContent = new MediaContent(mLocalMediaItem);
                    mediaItemList.add((j), ((PlayBackManagerControllerPlayer) inMediaPlayer).convertMediaContentToControllerFormat(mMediaContent));
                    j++;
                }
            } catch (Exception e) {
                CustomAppLog.Log("e", TAG4, "Exception: " + e);
            }

            // The empty-queue test comes first, so it applies whether or not a radio was detected.
            if (inMediaPlayer.getZone().getPlaylist().size() == 0) {
                inMediaPlayer.playMediaItemList(mediaItemList, aPlayPosition, 0, false, LoopMode.NONE, ShuffleMode.LINEAR, false, "");
            } else if (theRadioOnPlaylist == true) {
                CustomAppLog.Log("i", TAG4, "PlayMediaCollection ,playMediaItemList ");
                inMediaPlayer.playMediaItemList(mediaItemList, aPlayPosition, 0, false, LoopMode.NONE, ShuffleMode.LINEAR, false, "");
            } else {
                CustomAppLog.Log("i", TAG4, "PlayMediaCollection, addMediaItemList");
                // Only this path uses anInsertPosition.
                inMediaPlayer.addMediaItemList(mediaItemList, anInsertPosition, true);
            }
        }
    }

    /**
     * Shows how much of the queue limit is left and offers to add only that many items. Unless a
     * radio is on the queue, the limit is reduced by the current queue size: 280 with 250 queued
     * leaves 30, so of 50 items the first 30 are offered. A radio queue keeps the full 280. When
     * nothing is left, only a general message is shown.
     */
    private void capacityExceededPopUp(final boolean theRadioOnPlaylist, final boolean theHaveSongQueue, playAllSongsState_t aPlayAllSongsState, int itemsCapacityLeftOnAllPlayPlaylist, final List<ContentListItem> aData, final Playlist theAllPlayPlaylist) {


        final playAllSongsState_t currentPlayAllSongsState = aPlayAllSongsState;
        if (theRadioOnPlaylist == false) {
            itemsCapacityLeftOnAllPlayPlaylist -= theAllPlayPlaylist.size();
        }

        if (itemsCapacityLeftOnAllPlayPlaylist > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(mActivity.getResources().getString(R.string.song_queue_capacity_exceeded_title));
            builder.setMessage(mActivity.getResources().getString(R.string.song_queue_capacity_exceeded_message1) + " " + itemsCapacityLeftOnAllPlayPlaylist + " "
                    + mActivity.getResources().getString(R.string.song_queue_capacity_exceeded_message2));

            // The remaining count is copied into a final local so the Yes handler can use it after
            // this method returns.
            final int theMaximumItemToAdd = itemsCapacityLeftOnAllPlayPlaylist;
            builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CustomAppLog.Log("i", TAG, "Yes");

                    PlaybackFragment mPlaybackFragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
                    // Positions in the Yes handler come from the album cover pager as read at the
                    // moment of the click.
                    int aCurrentPageSelected = mPlaybackFragment.getmAlbumCoverPager().getCurrentItem();

                    PlayBackManagerPlayer inMediaPlayer = mPlaybackManager.getCurrentSelectedPlayer();
                    // subList is a view over aData, capped at its size so a limit larger than the
                    // list takes it all: a limit of 30 with 50 items gives items 0 to 29.
                    List<ContentListItem> theUpdatedData = aData.subList(0, Math.min(theMaximumItemToAdd, aData.size()));

                    int indexOfCurrentTrackSelected = 0;
                    switch (currentPlayAllSongsState) {
                        case playAllSongs_PlayNow:

                            indexOfCurrentTrackSelected = 0;

                            if (mPlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay)//current mode
                            {
                                // Without a kept queue, play starts at the first new item. With
                                // one, the current page is both the play and the insert position.
                                if (theHaveSongQueue == false) {//do not have songQueue

                                    if (inMediaPlayer != null) {
                                        CustomAppLog.Log("i", TAG, "Play have songQueue == false: " + theHaveSongQueue + " Play at index: " + indexOfCurrentTrackSelected);
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, indexOfCurrentTrackSelected, aCurrentPageSelected);
                                    }
                                } else {//have songQueue
                                    if (inMediaPlayer != null) {
                                        CustomAppLog.Log("i", TAG, "Play have songQueue == true: " + theHaveSongQueue + " Play at index index: " + aCurrentPageSelected);
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, aCurrentPageSelected, aCurrentPageSelected);
                                    }
                                }
                            } else if (mPlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify)//current mode is Spotify
                            {
                                // This branch and the one for the remaining sources pass the same
                                // arguments as the AllPlay branch above.
                                if (theHaveSongQueue == false) {//do not have songQueue
                                    if (inMediaPlayer != null) {
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, indexOfCurrentTrackSelected, aCurrentPageSelected);
                                    }
                                } else {//have songQueue
                                    if (inMediaPlayer != null) {
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, aCurrentPageSelected, aCurrentPageSelected);
                                    }

                                }
                            } else {//other modes: Bluetooth/LineIn
                                if (theHaveSongQueue == false) {//do not have songQueue
                                    if (inMediaPlayer != null) {
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, indexOfCurrentTrackSelected, aCurrentPageSelected);
                                    }
                                } else {//have songQueue
                                    if (inMediaPlayer != null) {
                                        PlayMediaCollection(theRadioOnPlaylist, theUpdatedData, aCurrentPageSelected, aCurrentPageSelected);
                                    }
                                }
                            }
                            break;
                        case playAllSongs_PlayNext:

                            if (inMediaPlayer != null) {
                                // Play next and Play last reuse insertMediaCollectionIntoPlaylist
                                // with the trimmed list, one past the current page or at the end.
                                insertMediaCollectionIntoPlaylist(theRadioOnPlaylist, inMediaPlayer, theUpdatedData, aCurrentPageSelected, aCurrentPageSelected + 1);
                            }

                            break;
                        case playAllSongs_PlayLast:
                            if (inMediaPlayer != null) {
                                // theAllPlayPlaylist.size() is read when Yes is clicked, not when
                                // the pop-up was built.
                                insertMediaCollectionIntoPlaylist(theRadioOnPlaylist, inMediaPlayer, theUpdatedData, aCurrentPageSelected, theAllPlayPlaylist.size());
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            // Cancel only logs. The builder's button closes the dialog and nothing is queued.
            builder.setNeutralButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    CustomAppLog.Log("i", TAG, "Cancel");
                    //Used for Canceling
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if (itemsCapacityLeftOnAllPlayPlaylist <= 0) {
                String theTitle = mActivity.getResources().getString(R.string.song_queue_capacity_exceeded_title);
                String theMessage = mActivity.getResources().getString(R.string.song_queue_capacity_exceeded_message);
                // No room is left, so no partial add is offered and SkideevConstants.generalPopUp
                // shows only a message.
                SkideevConstants.generalPopUp(mActivity, theTitle, theMessage);
            }
        }
    }

    /**
     * Message-only variant: a header with icon and title, and one OK button that just dismisses.
     * AddToPlaylistPopUp uses it when tracks would bring an existing playlist to 200 or more.
     */
    public void PlaylistDataBaseCapacityExceededPopUp(String aTitle, String aIcon, String aMessage, int aPlaceHolderId) {
        final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity).create();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        //Setting the top Icon and Title
        View theMainHeaderView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView theCoverIconImageView = (ImageView) theMainHeaderView.findViewById(R.id.popupIcon);
        TextView theTitleTextView = (TextView) theMainHeaderView.findViewById(R.id.popupTitle);

        Picasso.with(mActivity)
                .load(aIcon)
                .placeholder(aPlaceHolderId)
                .into(theCoverIconImageView);

        // Titles longer than 30 characters are shown at 14sp, while shorter ones keep the layout's
        // size. A 31-character title is shrunk; a 30-character one is not.
        int theTitleTextSizeIfTheTitleIsLong = 14;
        if (aTitle.length() > 30) {
            theTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theTitleTextSizeIfTheTitleIsLong);
        }
        theTitleTextView.setText(aTitle);
        mHelpBuilder.setCustomTitle(theMainHeaderView);

        View theMainView = inflater.inflate(R.layout.skideev_general_popup_message_content_layout, null);
        TextView theCustomMsgTextView = (TextView) theMainView.findViewById(R.id.GeneralMessageTextView);
        theCustomMsgTextView.setGravity(Gravity.CENTER);
        theCustomMsgTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The layout's NegativeButton view serves as the OK button here; only its label changes.
        Button okBtn = (Button) theMainView.findViewById(R.id.NegativeButton);
        okBtn.setText(R.string.ok);
        theCustomMsgTextView.setText(aMessage);

        mHelpBuilder.setView(theMainView);

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHelpBuilder.dismiss();
            }
        });

        mHelpBuilder.show();
    }

    /**
     * Two-button variant, used after a new playlist was created for a list that does not fit. OK
     * inserts aDataToInsert when doInsertData is set. Cancel, or any cancel of the dialog, deletes
     * the playlist with aPlaylistID, so callers pass the id of the playlist they just created.
     */
    public void PlaylistDataBaseCapacityExceededPopUp(String aTitle, String aIcon, String aMessage, int aPlaceHolderId, boolean doInsertData, long aPlaylistID, List<ContentListItem> aDataToInsert) {
        final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity).create();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        //Setting the top Icon and Title
        View theMainHeaderView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView theCoverIconImageView = (ImageView) theMainHeaderView.findViewById(R.id.popupIcon);
        TextView theTitleTextView = (TextView) theMainHeaderView.findViewById(R.id.popupTitle);

        Picasso.with(mActivity)
                .load(aIcon)
                .placeholder(aPlaceHolderId)
                .into(theCoverIconImageView);

        int theTitleTextSizeIfTheTitleIsLong = 14;
        if (aTitle.length() > 30) {
            theTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theTitleTextSizeIfTheTitleIsLong);
        }
        theTitleTextView.setText(aTitle);
        mHelpBuilder.setCustomTitle(theMainHeaderView);

        View theMainView = inflater.inflate(R.layout.skideev_general_popup_two_button_message_content_layout, null);
        TextView theCustomMsgTextView = (TextView) theMainView.findViewById(R.id.GeneralMessageTextView);
        theCustomMsgTextView.setGravity(Gravity.CENTER);
        theCustomMsgTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Button positiveBtn = (Button) theMainView.findViewById(R.id.PositiveButton);
        Button negativeBtn = (Button) theMainView.findViewById(R.id.NegativeButton);
        positiveBtn.setText(R.string.ok);
        negativeBtn.setText(R.string.cancel);
        theCustomMsgTextView.setText(aMessage);

        mHelpBuilder.setView(theMainView);

        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // insertTracksListIntoPlaylistAsync dismisses this dialog before its background
                // insert. dismiss() does not fire the cancel listener, so the playlist is kept on
                // this path.
                if (doInsertData) {
                    insertTracksListIntoPlaylistAsync(mHelpBuilder, aPlaylistID, aDataToInsert);
                }
                mHelpBuilder.dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting here undoes the creation done in CreatePlaylistPopUp. Because dismiss()
                // does not fire the cancel listener, the playlist is removed only once.
                mPlaylistDataBase.removePlaylistWithID(aPlaylistID);
                mHelpBuilder.dismiss();
            }
        });

        // The back key or an outside touch cancels the dialog and also deletes the playlist, so
        // leaving this pop-up any way other than OK discards it.
        mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                CustomAppLog.Log("i", TAG3, "CANCEL Create Playlist");
                mPlaylistDataBase.removePlaylistWithID(aPlaylistID);
            }
        });

        mHelpBuilder.show();
    }
}
