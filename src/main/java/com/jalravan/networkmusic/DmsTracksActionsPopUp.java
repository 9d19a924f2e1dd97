/*
 * Shows the action popup for media-server tracks and carries out the chosen action: play now, play
 * next, play last, add to an existing playlist or create a new one. ActionsTrackPopUp opens a
 * dialog with a loader and registers this object with the current DmsBrowsingFragment. When
 * onTrackMetadataRecived delivers the tracks, settingTrackPopUpViewState builds the row labels and
 * records a view state, and the row click handler maps the pair (row, state) to an action. Play
 * actions go to the selected player's zone queue through PlayMediaCollection or
 * insertMediaCollectionIntoPlaylist under a 200-item cap. Playlist actions write to the local
 * playlist database under caps of 200 or 280 tracks, and an overflow opens a capacity popup.
 */
package com.jalravan.networkmusic;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.LocalMusicPopUpListViewAdapter;
import com.jalravan.adapters.PopUpPlaylistListViewAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsTrackActionsListener;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SelectedPlaylistFragment;
import com.jalravan.playlists.SkideevPlaylist;
import com.jalravan.playlists.Track;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SkideevConstants;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DmsTrackActionsListener so the browsing fragment can hand back track metadata. The
 * fields below carry data from that callback to the row click handler created earlier. One
 * instance therefore serves one action popup at a time, and a second ActionsTrackPopUp call
 * overwrites the views and state of the first.
 */
public class DmsTracksActionsPopUp implements DmsTrackActionsListener {
	public static final String TAG = DmsTracksActionsPopUp.class
			.getSimpleName();
	/**
	 * Extra log tags that separate the entries for media insertion, playlist size checks, play
	 * requests and service-name checks, so each flow can be filtered in the log on its own.
	 */
	public static final String TAG2 = "insertMediaCollectionIntoPlaylist";
	public static final String TAG3 = "TracksActionsPopUp_Playlist_Size";
	public static final String TAG4 = "TracksActionsPopUp_Play_Playlist";
	public static final String TAG5 = "TracksActionsPopUp_Play_Playlist_musicservice";
	private Activity mActivity;
	private PlaylistsDataBaseOperations mPlaylistDataBase;
	/**
	 * The main action dialog. playNow, playNext and playLast receive it as a parameter and dismiss
	 * it only when the queue has room, and the row click handler dismisses it again after any row.
	 */
	public AlertDialog mActionsTrackHelpBuilder;
	private ListView mPlayMediaItemPopUpListView;
	private DmsTrackActionsListener mDmsBrowsingFragmentListener;
	/**
	 * Loader views that ShowLoader and HideLoader swap with the list. They are null until
	 * ActionsTrackPopUp inflates the layout, which is why both helpers check for null first.
	 */
	private ProgressBar mPopUpLoader;
	private TextView mPopUpLoaderTextView;
	private ImageView mPopUpIcon;
	/**
	 * These three are written by onTrackMetadataRecived. mTrackList is the collection that every
	 * row action receives, so a row can act only after the callback has stored it.
	 */
	protected String mCurrentFolderID;
	private String mServerName;
	protected ArrayList<Track> mTrackList;

	/**
	 * Set by settingTrackPopUpViewState, and only inside its branch for a player with a zone. It
	 * is true when the zone's queue is non-empty and should be kept, meaning new tracks go beside
	 * the current item instead of starting a new list.
	 */
	boolean didNotClearSongQueue = false;
	/**
	 * Marks the queue as radio-like. ActionsTrackPopUp sets it when a song-list entry before the
	 * first null has a non-empty channel, and settingTrackPopUpViewState also sets it when the
	 * queue carries a service name. PlayMediaCollection then plays the new list through
	 * playMediaItemList instead of adding it to the queue.
	 */
	boolean hasRadioOnPlaylist = false;

	/**
	 * Which row layout the list shows, chosen by settingTrackPopUpViewState. The click handler
	 * reads it to turn a row index into an action, so it must agree with the order in which the
	 * labels were added.
	 */
	private dmsTrackPopUpViewState_t mTrackPopUpViewState_t;

	private PlayBackManager mPlaybackManager;

	// enum to save the popup context
	private enum dmsTrackPopUpViewState_t {
		/**
		 * Each value names the mix of playlist presence, player presence and kept queue that fixes
		 * the row layout. Example: HavePlayList_HavePlayer_HaveSongQueue means the rows Play now,
		 * Play next, Play last, Add to playlist, Create new playlist, so row 3 is Add to playlist.
		 * The List_of_track values are the same combinations for a whole collection.
		 */
		trackPopUpView_NoPlayList_NoPlayer, trackPopUpView_HavePlaylist_NoPlayer, trackPopUpView_HavePlayList_HavePlayer_NoSongQueue, trackPopUpView_NoPlayList_HavePlayer_NoSongQueue, trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue, trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue, trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist,

		trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists, trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists, trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists, trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists, trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist,
	}

	/**
	 * Whether the action targets one track or a whole collection. It picks which state
	 * settingTrackPopUpViewState records and which cap the playlist dialogs apply: 200 for a
	 * single track, 280 for a list.
	 */
	public enum dmsTrackPopUpState_t {
		trackPopUp_single_track, trackPopUp_list_of_track
	}

	/**
	 * Which play action a capacity prompt resumes once the user accepts a shortened list.
	 */
	private enum dmsPlayAllSongsState_t {
		playAllSongs_PlayNow, playAllSongs_PlayNext, playAllSongs_PlayLast
	}

	/**
	 * Caches the application-wide player manager and playlist database. The activity is later cast
	 * to SkideevActivity, so it must be one.
	 */
	public DmsTracksActionsPopUp(Activity aActivity) {
		mActivity = aActivity;
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
	}

	private void setTrackPopUpViewStateMode(
			dmsTrackPopUpViewState_t aTrackPopUpState_t) {
		mTrackPopUpViewState_t = aTrackPopUpState_t;
	}

	/**
	 * Hides the option list and shows the spinner and its text while metadata loads. HideLoader
	 * reverses this when onTrackMetadataRecived runs.
	 */
	private void ShowLoader() {
		if ((mPlayMediaItemPopUpListView != null) && (mPopUpLoader != null)
				&& (mPopUpLoaderTextView != null)) {
			mPlayMediaItemPopUpListView.setVisibility(View.GONE);
			mPopUpLoader.setVisibility(View.VISIBLE);
			mPopUpLoaderTextView.setVisibility(View.VISIBLE);
		}
	}

	private void HideLoader() {
		if ((mPlayMediaItemPopUpListView != null) && (mPopUpLoader != null)
				&& (mPopUpLoaderTextView != null)) {
			mPlayMediaItemPopUpListView.setVisibility(View.VISIBLE);
			mPopUpLoader.setVisibility(View.GONE);
			mPopUpLoaderTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the action dialog with aTitle and aPopUpIcon in the header and an empty, loading list.
	 * The current fragment must be a DmsBrowsingFragment, or the cast throws. Rows appear only
	 * when onTrackMetadataRecived arrives. The click handler captures aServerId so playlist
	 * lookups and creation are scoped to that server.
	 */
	public void ActionsTrackPopUp(final String aServerId,
			dmsTrackPopUpState_t aTrackPopUpState_t,
			final String aPopUpIcon,
			final String aTitle) {

		SkideevActivity theSkideevActivity = ((SkideevActivity) mActivity);
		final DmsBrowsingFragment theDmsBrowseFragment = ((DmsBrowsingFragment) theSkideevActivity
				.getmCurrentFragment());
		// Registers this object so the fragment's metadata callback reaches
		// onTrackMetadataRecived. The row click handler removes it again after a choice.
		theDmsBrowseFragment.setDmsTrackActionsListener(this);

		// Get value from playlist
		hasRadioOnPlaylist = false;
		// Scans the manager's song list from the start and stops at the first null entry or at the
		// first track with a non-empty channel. Example: [track, track with channel] sets the flag
		// at index 1, while [track, null, track with channel] leaves it false.
		for (int i = 0; i < mPlaybackManager.getmSongList().size(); i++) {
			if (mPlaybackManager.getmSongList().get(i) != null) {
				if (mPlaybackManager.getmSongList().get(i)
						.getChannel().length() > 0) {
					hasRadioOnPlaylist = true;
					break;
				}
			} else
				break;
		}

		LayoutInflater factory = mActivity.getLayoutInflater();

		final View alertDialogView = factory.inflate(
				R.layout.alert_dialog_custom_listview_layout, null);

		mPlayMediaItemPopUpListView = (ListView) alertDialogView
				.findViewById(R.id.AlertDialogCustomlistView);

		Button theNegativeButton = (Button) alertDialogView
				.findViewById(R.id.NegativeButton);
		mPopUpLoader = (ProgressBar) alertDialogView
				.findViewById(R.id.AlertDialogCustomLoader);
		mPopUpLoaderTextView = (TextView) alertDialogView
				.findViewById(R.id.AlertDialogTextCustomLoader);
		// The list starts hidden behind the loader because it has no adapter until the metadata
		// callback fills it.
		ShowLoader();

		// create() builds the dialog without showing it, so the custom title and view can be
		// attached first.
		mActionsTrackHelpBuilder = new AlertDialog.Builder(mActivity).create();

		View popUpHeader = factory.inflate(
				R.layout.skideev_popup_header_layout, null);
		mPopUpIcon = (ImageView) popUpHeader.findViewById(R.id.popupIcon);
		TextView title = (TextView) popUpHeader.findViewById(R.id.popupTitle);
		// Loads the header artwork asynchronously, and if the load call throws, the default mini
		// cover is shown instead. onTrackMetadataRecived may later replace it with the track
		// thumbnail when exactly one track is returned.
		try {

			Picasso.with(mActivity).load(aPopUpIcon)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(mPopUpIcon);
		} catch (Exception e) {
			Picasso.with(mActivity).load(R.drawable.no_album_cover_default_mini)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(mPopUpIcon);

		}
		title.setText(aTitle);
		mActionsTrackHelpBuilder.setCustomTitle(popUpHeader);
		mActionsTrackHelpBuilder.setView(alertDialogView);
		theNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				mActionsTrackHelpBuilder.dismiss();
			}
		});

		// The dialog is shown before the item listener is attached. This does no harm because the
		// list has no rows until the adapter arrives.
		mActionsTrackHelpBuilder.show();

		// Maps the clicked row to an action through the current view state. The same action sits
		// on different rows in different states, because settingTrackPopUpViewState adds Play next
		// and Play last only for a kept AllPlay queue and Add to playlist only when the server has
		// playlists. Rows and states with no action only log.
		mPlayMediaItemPopUpListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						switch (position) {
						case 0:
							// Row 0 is Play now whenever a player with a zone exists. Without one
							// it is the first playlist row: Create new playlist when the server
							// has no playlists, Add to playlist otherwise.
							switch (mTrackPopUpViewState_t) {
							case trackPopUpView_NoPlayList_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 0");
								// The single-track variants pass the track list as aData with a
								// null aTrack. The dialogs therefore take their aData branch and
								// use its first element.
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 3");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 4");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 2");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 5");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlaylist_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 1");

								// AddToPlaylistPopUp takes the icon before the title, which is the
								// reverse of CreatePlaylistPopUp, and each call here follows its
								// own signature.
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 6");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 7");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 8");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							// With no player the list mode offers only playlist rows, so row 0
							// files the whole collection into a new playlist, capped at 280
							// tracks.
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 10");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 9");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To Playlist");
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 11");
								playNow(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							}
							break;
						case 1:
							// Row 1 is Play next in the states with a kept AllPlay queue.
							// Otherwise it is the row after Play now or after the first playlist
							// row.
							switch (mTrackPopUpViewState_t) {
							case trackPopUpView_NoPlayList_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 0");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 3");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 4");
								playNext(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 2");
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 5");
								playNext(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlaylist_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 1");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 6");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							// This state is also reached when the queue is kept under a
							// non-AllPlay source. In that case no Play next row was added and row
							// 1 is Add to playlist, so the source check here picks the action that
							// matches the visible label.
							case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
								if (((SkideevActivity) mActivity)
										.getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
									CustomAppLog.Log("i", TAG,
											"Clicked Position 1, Mode 7, Mode AllPlay");
									playNext(hasRadioOnPlaylist,
											didNotClearSongQueue,
											mActionsTrackHelpBuilder,
											mTrackList);
								} else {
									// Spotify, LineIN and Bluetooth: add to an existing playlist
									CustomAppLog.Log("i", TAG,
											"Clicked Position 1, Mode 7, Mode Spotify/LineIN/Bluetooth");
									CustomAppLog.Log("i", TAG,
											"Add All Songs To Playlist");
									AddToPlaylistPopUp(
											aServerId,
											null,
											mTrackList,
											aPopUpIcon,
											mActivity
													.getString(R.string.add_to_playlist),
											dmsTrackPopUpState_t.trackPopUp_list_of_track);
								}
								break;
							// The same split applies to the no-playlist variant. Under a
							// non-AllPlay source the rows are Play now and Create new playlist, so
							// row 1 creates a playlist.
							case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
								if (((SkideevActivity) mActivity)
										.getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
									CustomAppLog.Log("i", TAG,
											"Clicked Position 1, Mode , Mode AllPlay");
									playNext(hasRadioOnPlaylist,
											didNotClearSongQueue,
											mActionsTrackHelpBuilder,
											mTrackList);
								} else {
									CustomAppLog.Log("i", TAG,
											"Clicked Position 1, Mode 8, Mode Spotify/LineIN/Bluetooth");
									CustomAppLog.Log("i", TAG,
											"Add All Songs To New Playlist");
									CreatePlaylistPopUp(
											aServerId,
											mServerName,
											null,
											mTrackList,
											mActivity
													.getString(R.string.create_new_playlist),
											aPopUpIcon,
											dmsTrackPopUpState_t.trackPopUp_list_of_track);
								}
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 10");
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 9");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 1, Mode 11");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To Playlist");
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							}
							break;
						case 2:
							// Row 2 is Play last in the states with a kept AllPlay queue. In
							// HavePlayList_HavePlayer_NoSongQueue it is Create new playlist, after
							// Play now and Add to playlist.
							switch (mTrackPopUpViewState_t) {
							case trackPopUpView_NoPlayList_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 0");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 3");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 4");
								playLast(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 2");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 5");
								playLast(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_HavePlaylist_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 1");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 6");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							// Under a non-AllPlay source this state shows Play now, Add to
							// playlist and Create new playlist, so row 2 creates a playlist
							// instead of playing last.
							case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 7");
								if (((SkideevActivity) mActivity)
										.getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
									CustomAppLog.Log("i", TAG,
											"Clicked Position 2, Mode 7, Mode AllPlay");
									playLast(hasRadioOnPlaylist,
											didNotClearSongQueue,
											mActionsTrackHelpBuilder,
											mTrackList);
								} else {
									// for Spotify/BT/LineIN add to new
									CustomAppLog.Log("i", TAG,
											"Clicked Position 2, Mode 7, Mode Spotify/Bluetooth/LineIN");
									CustomAppLog.Log("i", TAG,
											"Add All Songs To New Playlist");
									CreatePlaylistPopUp(
											aServerId,
											mServerName,
											null,
											mTrackList,
											mActivity
													.getString(R.string.create_new_playlist),
											aPopUpIcon,
											dmsTrackPopUpState_t.trackPopUp_list_of_track);
								}
								break;
							// Under a non-AllPlay source this state has only two rows, so row 2 is
							// reached only in AllPlay mode, where it is Play last.
							case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 8");
								playLast(hasRadioOnPlaylist,
										didNotClearSongQueue,
										mActionsTrackHelpBuilder, mTrackList);
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 10");
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 9");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 2, Mode 11");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							}
							break;
						case 3:
							// Row 3 exists only when Play next and Play last were added. It is
							// then the first playlist row: Add to playlist if the server has
							// playlists, Create new playlist otherwise.
							switch (mTrackPopUpViewState_t) {
							case trackPopUpView_NoPlayList_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 0");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 3");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 4");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 2");
								break;
							case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 5");
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_single_track);
								break;
							case trackPopUpView_HavePlaylist_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 1");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 6");
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 7");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To Playlist");
								AddToPlaylistPopUp(
										aServerId,
										null,
										mTrackList,
										aPopUpIcon,
										mActivity
												.getString(R.string.add_to_playlist),
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 8");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 10");
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 9");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 3, Mode 11");
								break;
							}
							break;
						case 4:
							// Row 4 exists only when all five rows were added, that is Play next
							// and Play last plus both playlist rows, and it is then Create new
							// playlist.
							switch (mTrackPopUpViewState_t) {
							case trackPopUpView_NoPlayList_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 0");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 3");
								break;
							case trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 4");
								break;
							case trackPopUpView_HavePlayList_HavePlayer_NoSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 2");
								break;
							case trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 5");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_single_track);

								break;
							case trackPopUpView_HavePlaylist_NoPlayer:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 1");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 6");
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 7");
								CustomAppLog.Log("i", TAG,
										"Add All Songs To New Playlist");
								CreatePlaylistPopUp(
										aServerId,
										mServerName,
										null,
										mTrackList,
										mActivity
												.getString(R.string.create_new_playlist),
										aPopUpIcon,
										dmsTrackPopUpState_t.trackPopUp_list_of_track);
								break;
							case trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 8");
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 10");
								break;
							case trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 4, Mode 9");
								break;
							case trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist:
								CustomAppLog.Log("i", TAG,
										"Clicked Position 0, Mode 11");
								break;
							}
							break;
						}
						// Every row click, including rows that only log, detaches the listener and
						// closes the action dialog. Any dialog opened by the chosen action is a
						// separate AlertDialog and stays open.
						theDmsBrowseFragment.removeDmsTrackActionsListener();
						dismissActionsTrackHelpBuilder(mActionsTrackHelpBuilder);
					}
				});
	}

	/**
	 * Null-tolerant dismiss shared by the play actions and the row click handler.
	 */
	public void dismissActionsTrackHelpBuilder(
			AlertDialog aActionsTrackHelpBuilder) {
		if (aActionsTrackHelpBuilder != null)
			aActionsTrackHelpBuilder.dismiss();
	}

	/**
	 * Lets the user pick one of aServerID's playlists and files the tracks into it. The
	 * single-track path inserts aData's first element, or aTrack when aData is null, if it fits
	 * under 200. The list path inserts all of aData in the background if it fits under 280. A
	 * choice that does not fit opens PlaylistDataBaseCapacityExceededPopUp instead.
	 */
	public void AddToPlaylistPopUp(final String aServerID, final Track aTrack,
			final List<Track> aData, String aPopUpIcon, String aTitle,
			final dmsTrackPopUpState_t aTrackPopUpState_t) {
		// The player-removed popup stays off while this dialog is open. The item click, the
		// negative button, cancel and Back each turn it on again.
		CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);
		final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity)
				.create();

		LayoutInflater factory = mActivity.getLayoutInflater();
		View popUpHeader = factory.inflate(
				R.layout.skideev_popup_header_layout, null);
		ImageView popUpIcon = (ImageView) popUpHeader
				.findViewById(R.id.popupIcon);
		TextView popUpTitle = (TextView) popUpHeader
				.findViewById(R.id.popupTitle);
		try {
			Picasso.with(mActivity).load(aPopUpIcon)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		} catch (Exception e) {
			Picasso.with(mActivity).load(R.drawable.no_album_cover_default_mini)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		}
		popUpTitle.setText(aTitle);
		mHelpBuilder.setCustomTitle(popUpHeader);

		View alertDialogView = factory.inflate(
				R.layout.alert_dialog_custom_listview_layout, null);
		ListView playlistsListView = (ListView) alertDialogView
				.findViewById(R.id.AlertDialogCustomlistView);
		// The rows are aServerID's playlists as returned by getServerPlaylists. The clicked row's
		// SkideevPlaylist is read back from this adapter by position.
		final PopUpPlaylistListViewAdapter adapter = new PopUpPlaylistListViewAdapter(
				mActivity,
				mPlaylistDataBase.getServerPlaylists(aServerID));
		playlistsListView.setAdapter(adapter);

		Button theNegativeButton = (Button) alertDialogView
				.findViewById(R.id.NegativeButton);

		playlistsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position,
							final long id) {
						CustomAllPlayApplication
								.setCurrentPlayerRemovedPopUpEnabled(true);
						SkideevPlaylist aPlaylist = adapter.getItem(position);
						final long aSelectedPlaylistID = adapter.getItem(position)
								.getmPlaylistID();
						final String aSelectedPlaylistName = aPlaylist
								.getmPlaylistName();
						// The chosen playlist's current track count drives every capacity check
						// below.
						final int aSelectedPlaylistTrackCount = (int) mPlaylistDataBase
								.getTrackCountByPlaylistID(aSelectedPlaylistID);
						CustomAppLog.Log("i", TAG, "The Selected Playlist ID: "
								+ aSelectedPlaylistID);
						CustomAppLog.Log("i", TAG,
								"The Selected Playlist Name: "
										+ aSelectedPlaylistName);
						CustomAppLog.Log("i", TAG,
								"The Selected Playlist CoverURL: "
										+ aPlaylist.getmCoverURL());
						CustomAppLog.Log("i", TAG,
								"The Selected Playlist Date Created: "
										+ aPlaylist.getmDateCreated());
						CustomAppLog.Log("i", TAG,
								"The Selected Playlist: isFavoris"
										+ aPlaylist.isFavoris());

						if (aTrackPopUpState_t == dmsTrackPopUpState_t.trackPopUp_single_track) {
							if (aData != null) {

								CustomAppLog
										.Log("i", TAG3,
												"Case single track popup: aData not null: SelectedPlaylist Track Count: "
														+ aSelectedPlaylistTrackCount);

								CustomAppLog.Log("i", TAG3,
										"Case single track popup: aData not null: Track Count to add: "
												+ aData.size());

								// A track is inserted only when the difference is above zero.
								// Example with one track in aData: 198 stored leaves 2, and minus
								// 1 gives 1, so it is inserted. With 199 stored the difference is
								// 0 and the capacity popup opens.
								int aMAX_TRACK_SIZE = 200;
								int aTrackLeftSize = aMAX_TRACK_SIZE
										- aSelectedPlaylistTrackCount;
								CustomAppLog
										.Log("i", TAG3,
												"Case single track popup: aData not null: Remaining Playlist Track Count: "
														+ aTrackLeftSize);

								int aDifferenceCount = aTrackLeftSize
										- aData.size();
								CustomAppLog.Log("i", TAG3,
										"Difference count: " + aDifferenceCount);

								if (aDifferenceCount > 0) {
									mPlaylistDataBase.insertTrack(
											aData.get(0), aSelectedPlaylistID);
								} else {
									// Prompt an info capacity exceeded message
									String aTitle = aData.get(0).getmTitle();
									// The title names the chosen playlist, and the message names
									// the cap, the track title and the playlist.
									String theCapacityExceededTitle = String
											.format(mActivity
													.getResources()
													.getString(
															R.string.capacity_exceeded_playlist_title),
													aSelectedPlaylistName);
									// The popup header uses the track's thumbnail, with the
									// default mini cover as placeholder.
									String theCapacityExceededIcon = aData.get(0)
											.getmThumbnailUrl();
									String theCapacityExceededMessage = String
											.format(mActivity
													.getResources()
													.getString(
															R.string.capacity_exceeded_playlist_message),
													aMAX_TRACK_SIZE,
													aTitle,
													aSelectedPlaylistName);
									PlaylistDataBaseCapacityExceededPopUp(
											theCapacityExceededTitle,
											theCapacityExceededIcon,
											theCapacityExceededMessage,
											R.drawable.no_album_cover_default_mini);

								}

							} else if (aTrack != null) {
								CustomAppLog
										.Log("i", TAG3,
												"Case single track popup: aTrack not null: SelectedPlaylist Track Count: "
														+ aSelectedPlaylistTrackCount);
								CustomAppLog.Log("i", TAG3,
										"Case single track popup: aTrack not null: Track Count to add: 1");

								int aMAX_TRACK_SIZE = 200;
								int aTrackLeftSize = aMAX_TRACK_SIZE
										- aSelectedPlaylistTrackCount;
								CustomAppLog
										.Log("i", TAG3,
												"Case single track popup: aTrack not null: Remaining Playlist Track Count: "
														+ aTrackLeftSize);

								int aDifferenceCount = aTrackLeftSize
										- (1);
								CustomAppLog.Log("i", TAG3,
										"Difference count: " + aDifferenceCount);

								// Same room rule with a count of one. After inserting, a visible
								// PlaylistsFragment or SelectedPlaylistFragment restarts loader 0
								// so its list shows the new track.
								if (aDifferenceCount > 0) {
									mPlaylistDataBase.insertTrack(aTrack,
											aSelectedPlaylistID);

									// refresh the fragment
									Fragment theCurrentFragment;
									// The content-fragment tag decides the cast, so the current
									// fragment must be the type its tag names.
									if (((SkideevActivity) mActivity)
											.getmCurrentContentFragmentTag()
											.equals(PlaylistsFragment.TAG)) {
										theCurrentFragment = ((SkideevActivity) mActivity)
												.getmCurrentFragment();
										if (theCurrentFragment != null) {
											PlaylistsFragment theFragment = (PlaylistsFragment) theCurrentFragment;
											theFragment
													.getLoaderManager()
													.restartLoader(
															0,
															null,
															theFragment);

										}
									}
									if (((SkideevActivity) mActivity)
											.getmCurrentContentFragmentTag()
											.equals(SelectedPlaylistFragment.TAG)) {
										theCurrentFragment = ((SkideevActivity) mActivity)
												.getmCurrentFragment();
										if (theCurrentFragment != null) {
											SelectedPlaylistFragment theFragment = (SelectedPlaylistFragment) theCurrentFragment;
											theFragment
													.getLoaderManager()
													.restartLoader(
															0,
															null,
															theFragment);

										}
									}
								} else {
									// Prompt an info capacity exceeded message
									String aTitle = aTrack.getmTitle();
									String theCapacityExceededTitle = String
											.format(mActivity
													.getResources()
													.getString(
															R.string.capacity_exceeded_playlist_title));
									String theCapacityExceededIcon = aTrack
											.getmThumbnailUrl();
									String theCapacityExceededMessage = String
											.format(mActivity
													.getResources()
													.getString(
															R.string.capacity_exceeded_playlist_message),
													aMAX_TRACK_SIZE,
													aTitle,
													aSelectedPlaylistName);
									PlaylistDataBaseCapacityExceededPopUp(
											theCapacityExceededTitle,
											theCapacityExceededIcon,
											theCapacityExceededMessage,
											R.drawable.no_album_cover_default_mini);

								}
							}

						} else if (aTrackPopUpState_t == dmsTrackPopUpState_t.trackPopUp_list_of_track) {
							// The list path reads aData's size before any null check, so callers
							// must pass a list in this mode.
							CustomAppLog
									.Log("i", TAG3,
											"SelectedPlaylist Track Count: "
													+ aSelectedPlaylistTrackCount);

							CustomAppLog.Log("i", TAG3,
									"Track to add into SelectedPlaylist : "
											+ aData.size());

							// Lists get a 280-track cap. Example: 250 stored and 40 to add leaves
							// 30, giving a difference of -10, so nothing is inserted and the list
							// message names the cap and the playlist. With 20 to add the
							// difference is 10 and the insert starts.
							int aMAX_TRACK_SIZE = 280;
							int aTrackLeftSize = aMAX_TRACK_SIZE
									- aSelectedPlaylistTrackCount;
							CustomAppLog.Log("i", TAG3,
									"Remaining Playlist Track Count: "
											+ aTrackLeftSize);

							int aDifferenceCount = aTrackLeftSize
									- aData.size();
							CustomAppLog.Log("i", TAG3, "Difference count: "
									+ aDifferenceCount);

							// insertTracksListIntoPlaylistAsync dismisses this picker itself
							// before the background insert begins.
							if (aDifferenceCount > 0) {
								if (aData != null) {
									insertTracksListIntoPlaylistAsync(
											mHelpBuilder, aSelectedPlaylistID,
											aData);
								}
							} else {
								// Prompt an info capacity exceeded message
								String theCapacityExceededTitle = String
										.format(mActivity
												.getResources()
												.getString(
														R.string.capacity_exceeded_playlist_title));
								String theCapacityExceededIcon = "android.resource://com.jalravan.allplay.application/2131165726";
								String theCapacityExceededMessage = String
										.format(mActivity
												.getResources()
												.getString(
														R.string.capacity_exceeded_playlist_message_list_of_tracks),
												aMAX_TRACK_SIZE,
												aSelectedPlaylistName);
								PlaylistDataBaseCapacityExceededPopUp(
										theCapacityExceededTitle,
										theCapacityExceededIcon,
										theCapacityExceededMessage,
										R.drawable.skideev_playlist_capacity_exceeded_icon);

							}
						}
						// Closes the picker after any choice. Dismissing a dialog that is already
						// dismissed has no effect.
						mHelpBuilder.dismiss();

					}
				});

		theNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				CustomAllPlayApplication
						.setCurrentPlayerRemovedPopUpEnabled(true);
				mHelpBuilder.dismiss();
			}
		});

		// Cancelling by an outside touch also turns the player-removed popup on again.
		mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				CustomAllPlayApplication
						.setCurrentPlayerRemovedPopUpEnabled(true);
			}
		});

		mHelpBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					CustomAllPlayApplication
							.setCurrentPlayerRemovedPopUpEnabled(true);
					mHelpBuilder.dismiss();
					break;
				}
				// Only Back is consumed; other keys keep their normal handling.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		mHelpBuilder.setView(alertDialogView);
		mHelpBuilder.show();
	}

	/**
	 * Asks for a playlist name, creates the playlist on aServerID with a fixed cover and the
	 * current date, then files the tracks into it. Single-track mode inserts aData's first element
	 * or aTrack. List mode inserts aData in the background when it fits under 280. Otherwise it
	 * offers to keep the first 280, and Cancel rolls the playlist back.
	 */
	public void CreatePlaylistPopUp(final String aServerID,
			final String aServerName, final Track aTrack,
			final List<Track> aData, String aTitle, String aPopUpIcon,
			final dmsTrackPopUpState_t aTrackPopUpState_t) {
		CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);
		final AlertDialog mHelpBuilder = new AlertDialog.Builder(mActivity)
				.create();
		// Requests the soft keyboard together with the dialog, since the name field is its only
		// input.
		mHelpBuilder.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// set the custom dialog components - text, image and button
		LayoutInflater factory = mActivity.getLayoutInflater();
		View popUpHeader = factory.inflate(
				R.layout.skideev_popup_header_layout, null);
		ImageView popUpIcon = (ImageView) popUpHeader
				.findViewById(R.id.popupIcon);
		TextView popUpTitle = (TextView) popUpHeader
				.findViewById(R.id.popupTitle);
		try {
			Picasso.with(mActivity).load(aPopUpIcon)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		} catch (Exception e) {
			Picasso.with(mActivity).load(R.drawable.no_album_cover_default_mini)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		}
		popUpTitle.setText(aTitle);
		mHelpBuilder.setCustomTitle(popUpHeader);

		View alertDialogView = factory.inflate(
				R.layout.alert_dialog_custom_edit_text_layout, null);

		final EditText theEnterTextEditText = (EditText) alertDialogView
				.findViewById(R.id.PopUp_Custom_Edit_Text);
		theEnterTextEditText
				.setHint(R.string.create_new_playlist_pop_up_edit_text_hint_message);
		final TextView theMessageTextView = (TextView) alertDialogView
				.findViewById(R.id.PopUp_Custom_Message_Text);
		theMessageTextView.setText("");
		final Button thePositiveButton = (Button) alertDialogView
				.findViewById(R.id.PositiveButton);
		final Button theNegativeButton = (Button) alertDialogView
				.findViewById(R.id.NegativeButton);

		// The create button starts disabled, and the text watcher enables it once the name reaches
		// three characters. Example: typing a, then ab keeps it off, abc turns it on, and deleting
		// back to ab turns it off again.
		thePositiveButton.setEnabled(false);

		/*
		 * Ensuring the minimum length of characters in the PlayList name
		 * editText field before proceeding further.
		 */
		theEnterTextEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit clears the duplicate-name message left by a failed create.
				theMessageTextView.setText("");
				if (s.length() < 3) {
					CustomAppLog.Log("i", TAG, "onTextChanged: " + s.length());
					thePositiveButton.setEnabled(false);
				} else {
					thePositiveButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		thePositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is restored before the insert is tried, so it is also back on when the
				// name is rejected and the dialog stays open.
				CustomAllPlayApplication
						.setCurrentPlayerRemovedPopUpEnabled(true);
				CustomAppLog.Log("i", TAG, "Positive Button Clicked");
				// retrieving the user text
				String playlistName = theEnterTextEditText.getText().toString();
				// inflating the playlist data base
				CustomAppLog.Log("i", TAG, "Add to playlist");
				String dateCreated = mPlaylistDataBase.getCurrentDate();
				CustomAppLog.Log("e", TAG, "a ServerName: " + aServerName);
				// Creating skideev playlist
				SkideevPlaylist aPlaylist = new SkideevPlaylist(aServerID,
						aServerName, playlistName,
						"android.resource://com.jalravan.allplay.application/2131165728",
						dateCreated, false);
				// insertPlaylist returns the new playlist's id, or -1 when the playlist was not
				// created. -1 is reported as an existing name and keeps the dialog open for
				// another try.
				long returnValue = mPlaylistDataBase.insertPlaylist(aPlaylist,
						false);
				if (returnValue != -1) {
					if (aTrackPopUpState_t == dmsTrackPopUpState_t.trackPopUp_single_track) {
						// aData takes priority over aTrack. Only an aTrack insert refreshes a
						// visible playlists fragment.
						if (aData != null) {
							mPlaylistDataBase.insertTrack(aData.get(0),
									returnValue);
						} else if (aTrack != null) {
							mPlaylistDataBase.insertTrack(aTrack, returnValue);

							// refresh the fragment
							Fragment theCurrentFragment;
							if (((SkideevActivity) mActivity)
									.getmCurrentContentFragmentTag().equals(
											PlaylistsFragment.TAG)) {
								theCurrentFragment = ((SkideevActivity) mActivity)
										.getmCurrentFragment();
								if (theCurrentFragment != null) {
									PlaylistsFragment theFragment = (PlaylistsFragment) theCurrentFragment;
									theFragment.getLoaderManager()
											.restartLoader(0, null, theFragment);

								}
							}
							if (((SkideevActivity) mActivity)
									.getmCurrentContentFragmentTag().equals(
											SelectedPlaylistFragment.TAG)) {
								theCurrentFragment = ((SkideevActivity) mActivity)
										.getmCurrentFragment();
								if (theCurrentFragment != null) {
									SelectedPlaylistFragment theFragment = (SelectedPlaylistFragment) theCurrentFragment;
									theFragment.getLoaderManager()
											.restartLoader(0, null, theFragment);

								}
							}

						}

						mHelpBuilder.dismiss();
					} else if (aTrackPopUpState_t == dmsTrackPopUpState_t.trackPopUp_list_of_track) {

						// The list is processed only when aData is non-null, and the dialog is
						// dismissed either way.
						if (aData != null) {

							// The count is read from the playlist just created. Example: with 0
							// stored and 300 tracks, 280 - 0 - 300 = -20, so the two-button popup
							// offers to insert the first 280 through aData.subList(0, 280). OK
							// inserts them and Cancel deletes the new playlist.
							int aSelectedPlaylistTrackCount = (int) mPlaylistDataBase
									.getTrackCountByPlaylistID(returnValue);
							CustomAppLog
									.Log("i", TAG3,
											"CreatePlaylistPopUp: SelectedPlaylist Track Count: "
													+ aSelectedPlaylistTrackCount);

							CustomAppLog.Log("i", TAG3,
									"CreatePlaylistPopUp: Track Count to add: "
											+ aData.size());

							int aMAX_TRACK_SIZE = 280;
							int aTrackLeftSize = aMAX_TRACK_SIZE
									- aSelectedPlaylistTrackCount;
							CustomAppLog
									.Log("i", TAG3,
											"Case single track popup: aData not null: Remaining Playlist Track Count: "
													+ aTrackLeftSize);

							int aDifferenceCount = aTrackLeftSize
									- aData.size();
							CustomAppLog.Log("i", TAG3, "Difference count: "
									+ aDifferenceCount);

							if (aDifferenceCount > 0) {
								insertTracksListIntoPlaylistAsync(mHelpBuilder,
										returnValue, aData);
							}else {
								// Prompt an info capacity exceeded message
								String theCapacityExceededTitle = String.format(mActivity
												.getResources()
												.getString(
														R.string.capacity_exceeded_playlist_insert_track_list_title));
								String theCapacityExceededIcon = "android.resource://com.jalravan.allplay.application/2131165726";
								String theCapacityExceededMessage = String.format(mActivity
																.getResources()
																.getString(
																		R.string.capacity_exceeded_playlist_message_insert_track_list),
																		aMAX_TRACK_SIZE,
																		aMAX_TRACK_SIZE,
																		playlistName);

								PlaylistDataBaseCapacityExceededPopUp(theCapacityExceededTitle,
														theCapacityExceededIcon,
														theCapacityExceededMessage,
														R.drawable.skideev_playlist_capacity_exceeded_icon,
														true,
														returnValue,
														aData.subList(0, aMAX_TRACK_SIZE));
							}

						}
						mHelpBuilder.dismiss();
					}
				} else if (returnValue == -1) {
					CustomAppLog.Log("i", TAG, "Playlist exist");
					theMessageTextView.setText(mActivity.getString(R.string.create_new_playlist_pop_up_message));
				}
			}
		});

		theNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				CustomAllPlayApplication
						.setCurrentPlayerRemovedPopUpEnabled(true);
				mHelpBuilder.dismiss();
			}
		});

		// An outside touch or Back restores the player-removed popup flag, as the negative button
		// does.
		mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
						mHelpBuilder.dismiss();
					}
				});

		mHelpBuilder.setView(alertDialogView);
		mHelpBuilder.show();
	}

	/**
	 * Dismisses the given dialog, then inserts aData into aSelectedPlaylistID on a background
	 * thread while the player manager's progress dialog is shown. onPreExecute and onPostExecute
	 * run on the UI thread, so the progress dialog is opened and closed there.
	 */
	private void insertTracksListIntoPlaylistAsync(
			final AlertDialog aHelpBuilder, final long aSelectedPlaylistID,
			final List<Track> aData) {

		aHelpBuilder.dismiss();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Show progression dialog
				mPlaybackManager.showProgressLoaderDialog();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Convert Data to ArrayList
				int aSize = aData.size();
				// Copies the incoming list, which may be a subList view, into a new ArrayList, the
				// type passed to insertMultiTrack.
				ArrayList<Track> theTracksArrayList = new ArrayList<Track>();
				for (int k = 0; k < aSize; k++) {
					theTracksArrayList.add(aData.get(k));
				}
				mPlaylistDataBase.insertMultiTrack(theTracksArrayList,
						aSelectedPlaylistID);
				return null;
			}

			@Override
			protected void onPostExecute(final Void aResult) {
				// Shut down progression dialog
				mPlaybackManager.dismissProgressLoaderDialog();

				if (aResult == null) {
					CustomAppLog.Log("e", TAG, "The result is NULL");
				} else {
					CustomAppLog.Log("e", TAG, "The result is : " + aResult);
				}
			}

		}.execute((Void[]) null);

	}

	/**
	 * Builds the row labels for the current player, queue and server playlists, updates
	 * didNotClearSongQueue and possibly hasRadioOnPlaylist, and records the matching view state.
	 * The order of the adds defines the row indices: Play now, then Play next and Play last, then
	 * Add to playlist, then Create new playlist.
	 */
	private List<String> settingTrackPopUpViewState(String aServerId,
			boolean aHasRadioOnPlaylist, dmsTrackPopUpState_t aTrackPopUpState_t) {

		List<String> theTrackPopUpOptionsArrayList = new ArrayList<String>();
		theTrackPopUpOptionsArrayList.clear();

		boolean aHasAllPlayPlayer = false;
		PlayBackManagerPlayer theCurrentPlayer = mPlaybackManager
				.getCurrentSelectedPlayer();

		// A player counts only if it has a zone. Without one, no play rows are offered and the
		// state is one of the NoPlayer values.
		if ((theCurrentPlayer != null)
				&& (theCurrentPlayer.getZone() != null)) {
			aHasAllPlayPlayer = true;
			theTrackPopUpOptionsArrayList.add(mActivity.getResources()
					.getString(R.string.play_now));

			didNotClearSongQueue = false;
			// Play next and Play last are candidates only when no radio content was found, the
			// zone queue is non-empty and the playback fragment is in AllPlay source mode.
			if (!aHasRadioOnPlaylist
					& (theCurrentPlayer.getZone()
							.getPlaylist().size() > 0 & ((SkideevActivity) mActivity)
							.getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay)) {
				didNotClearSongQueue = true;

				// A non-empty service name on the queue's user data is treated like radio. The
				// queue is not kept and no Play next or Play last rows appear.
				if ((theCurrentPlayer.getPlaylistUserData() != null)
						&& (theCurrentPlayer.getPlaylistUserData()
								.getServiceName() != null)
						&& !(theCurrentPlayer.getPlaylistUserData()
								.getServiceName()).isEmpty()) {
					CustomAppLog
							.Log("e",
									TAG5,
									"settingTrackPopUpViewState Playlist Service Name: "
											+ theCurrentPlayer
													.getPlaylistUserData()
													.getServiceName());
					didNotClearSongQueue = false;
					hasRadioOnPlaylist = true;
				} else {
					theTrackPopUpOptionsArrayList.add(mActivity.getResources()
							.getString(R.string.play_next));
					theTrackPopUpOptionsArrayList.add(mActivity.getResources()
							.getString(R.string.play_last));
				}

			} else if (mPlaybackManager.getCurrentSelectedPlayer().getZone()
					.getPlaylist().size() == 0) {
				// An empty queue has nothing to keep. A non-empty queue under a non-AllPlay source
				// is kept, but without Play next or Play last rows.
				didNotClearSongQueue = false;
			} else if ((mPlaybackManager.getCurrentSelectedPlayer().getZone()
					.getPlaylist().size() > 0)
					& (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay)) {
				didNotClearSongQueue = true;
			}

		}

		// In the single-track states, the AllPlay check sends a kept queue under another source to
		// a NoSongQueue state. This matches the rows built above, which lack Play next and Play
		// last.
		if (aTrackPopUpState_t == dmsTrackPopUpState_t.trackPopUp_single_track) {
			// IsHaveAPlayList
			if (mPlaylistDataBase.getServerPlaylists(aServerId).size() > 0) {
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.add_to_playlist));
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.create_new_playlist));
				if (!aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_HavePlaylist_NoPlayer);
				} else if (!didNotClearSongQueue & aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_NoSongQueue);
				} else if (didNotClearSongQueue & aHasAllPlayPlayer) {
					if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_HaveSongQueue);
					} else {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_HavePlayList_HavePlayer_NoSongQueue);
					}
				} else if (!didNotClearSongQueue & !aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_HavePlaylist_NoPlayer);
				}
			} else {
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.create_new_playlist));
				if (!aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_NoPlayList_NoPlayer);
				} else if (!didNotClearSongQueue & aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_NoSongQueue);
				} else if (didNotClearSongQueue & aHasAllPlayPlayer) {
					if (((SkideevActivity) mActivity).getmPlaybackFragment().mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_HaveSongQueue);
					} else {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_NoPlayList_HavePlayer_NoSongQueue);
					}
				} else if (!didNotClearSongQueue & !aHasAllPlayPlayer) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_NoPlayList_NoPlayer);
				}
			}
		} else {
			// The list states take didNotClearSongQueue as it is, so a kept queue under a
			// non-AllPlay source lands in a HaveSongQueue state without Play next and Play last
			// rows. The click handler resolves this with its own AllPlay checks.
			boolean theHasNoPlaylistFlag = false;
			// IsHaveAPlayList
			if (mPlaylistDataBase.getServerPlaylists(aServerId).size() > 0) {
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.add_to_playlist));
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.create_new_playlist));
				theHasNoPlaylistFlag = false;
			} else {
				theTrackPopUpOptionsArrayList.add(mActivity.getResources()
						.getString(R.string.create_new_playlist));
				theHasNoPlaylistFlag = true;
			}
			if (!aHasAllPlayPlayer) {
				if (theHasNoPlaylistFlag) {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_NoPlayer_NoSongQueue_NoPlaylists);
				} else {
					setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_NoPlayer_NoSongQueue_HavePlaylists);
				}
			} else {
				if (didNotClearSongQueue) {
					if (theHasNoPlaylistFlag) {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_HaveSongQueue_NoPlaylists);
					} else {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_HaveSongQueue_HavePlayLists);
					}
				} else {
					if (theHasNoPlaylistFlag) {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_HavePlayer_NoSongQueue_NoPlaylist);
					} else {
						setTrackPopUpViewStateMode(dmsTrackPopUpViewState_t.trackPopUpView_List_of_track_HavePlayer_NoSongQueue_HavePlaylist);
					}
				}
			}
		}
		CustomAppLog.Log("i", TAG, "Have SongQueue: " + didNotClearSongQueue);
		return theTrackPopUpOptionsArrayList;
	}

	/**
	 * Plays theData on the selected zone when the queue plus the new tracks stays under 200, and
	 * otherwise capacityExceededPopUp offers a shortened list. With a kept queue the tracks go in
	 * right after the playing index and playback starts there. Otherwise PlayMediaCollection plays
	 * from position 0. The boolean parameters shadow the fields, so the values passed by the click
	 * handler apply.
	 */
	private void playNow(boolean hasRadioOnPlaylist,
			boolean didNotClearSongQueue, AlertDialog aActionsTrackHelpBuilder,
			List<Track> theData) {

		CustomAppLog.Log("i", TAG, "Play Now");

		if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
			PlayBackManagerPlayer theCurrentPlayer = mPlaybackManager
					.getCurrentSelectedPlayer();
			if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {

				com.qualcomm.qce.allplay.controllersdk.Playlist theAllPlayPlaylist = theCurrentPlayer
						.getZone().getPlaylist();

				int theCurrentIndexPlaying = theCurrentPlayer
						.getZone().getPlaylist().getIndexPlaying();
				CustomAppLog.Log("i", TAG, "the Current Index Playing: "
						+ theCurrentIndexPlaying);
				// A playing index of -1 is clamped to 0 so the insert positions derived from it
				// stay non-negative. Example: -1 becomes 0 and a kept queue inserts and plays at
				// 1, while index 4 gives 5.
				theCurrentIndexPlaying = (theCurrentIndexPlaying == -1) ? 0
						: theCurrentIndexPlaying;

				// the song queue maximum size
				final int aPlaylistMaxsize = 200;

				// The check is strict. Example: 190 queued plus 10 new is 200, which is not below
				// 200, so the capacity prompt runs and then offers the 10 that still fit.
				if ((theAllPlayPlaylist.size() + theData.size()) < aPlaylistMaxsize) {
					dismissActionsTrackHelpBuilder(aActionsTrackHelpBuilder);

					PlaybackFragment theCurrentPlaybackFragment = ((SkideevActivity) mActivity)
							.getmPlaybackFragment();

					CustomAppLog.Log("i", TAG,"PlayMediaItemPopUp : mCurrentSourceMode :" + theCurrentPlaybackFragment.mCurrentSourceMode);

					// The AllPlay branch and the other-source branch make the same calls and
					// differ only in log text.
					if (theCurrentPlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
						
						// Without a kept queue, play position 0 starts the new list from its first
						// track. The playing index goes in as the insert position, which
						// PlayMediaCollection uses only when it adds instead of playing.
						if (!didNotClearSongQueue) {
							if (theCurrentPlayer != null) {
								CustomAppLog.Log("i", TAG,"playNow + haveSongQueue == false ");
								//Play the source list
								PlayMediaCollection(hasRadioOnPlaylist, theData, 0,theCurrentIndexPlaying);
								}
						} else {
							if (theCurrentPlayer != null) {
							CustomAppLog.Log("e", TAG,"playNow + haveSongQueue == true:  "+ theCurrentIndexPlaying);
							CustomAppLog.Log("i", TAG,"playNow : insert position: "+ (theCurrentIndexPlaying + 1));
							CustomAppLog.Log("i", TAG, "playNow : play position: "+ (theCurrentIndexPlaying));
							PlayMediaCollection(hasRadioOnPlaylist, theData,theCurrentIndexPlaying+1,theCurrentIndexPlaying+1);
							}
						}
						
					} else if (theCurrentPlaybackFragment.mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_AllPlay) {// Spotify,bluetooth,LineIN
						CustomAppLog.Log("i", TAG, "Spotify Mode: Stop");
						if (!didNotClearSongQueue) {
							if (theCurrentPlayer != null) {
								// Playing the source
								PlayMediaCollection(hasRadioOnPlaylist, theData,0, theCurrentIndexPlaying);
							}

						} else {
							if (theCurrentPlayer != null) {
								PlayMediaCollection(hasRadioOnPlaylist,theData, theCurrentIndexPlaying+1,theCurrentIndexPlaying + 1);
							}
						}
					}
				} else {
					// The prompt gets the same flags and the live zone playlist, so its Yes
					// handler can redo this action with fewer tracks.
					capacityExceededPopUp(hasRadioOnPlaylist,didNotClearSongQueue,dmsPlayAllSongsState_t.playAllSongs_PlayNow,aPlaylistMaxsize,theData,theAllPlayPlaylist);				
				}

			}
		}
	}

	/**
	 * Inserts theData right after the album-cover pager's current item, not the zone's playing
	 * index, under the same 200 cap as playNow. Example: pager on item 3 inserts at 4.
	 */
	private void playNext(boolean hasRadioOnPlaylist,
			boolean didNotClearSongQueue, AlertDialog aActionsTrackHelpBuilder,
			List<Track> theData) {

		CustomAppLog.Log("i", TAG, "Play Next");

		if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
			PlayBackManagerPlayer theCurrentPlayer = mPlaybackManager.getCurrentSelectedPlayer();

			if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
				com.qualcomm.qce.allplay.controllersdk.Playlist theAllPlayPlaylist = theCurrentPlayer.getZone().getPlaylist();
				final int theCurrentItemFromViewPager = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();
				
				// the song queue maximum size
				final int aPlaylistMaxsize = 200;
								
				if ((theAllPlayPlaylist.size() + theData.size()) < aPlaylistMaxsize) {
					dismissActionsTrackHelpBuilder(aActionsTrackHelpBuilder);
					insertMediaCollectionIntoPlaylist(hasRadioOnPlaylist, theCurrentPlayer, theData, theCurrentItemFromViewPager,(theCurrentItemFromViewPager + 1));
				} else {
					capacityExceededPopUp(hasRadioOnPlaylist,didNotClearSongQueue,dmsPlayAllSongsState_t.playAllSongs_PlayNext,aPlaylistMaxsize,theData,theAllPlayPlaylist);
				}

			}
		}
	}

	/**
	 * Appends theData by inserting at the queue's current size. Example: a 10-item queue receives
	 * the tracks from index 10 on, under the same 200 cap.
	 */
	private void playLast(boolean hasRadioOnPlaylist,
			boolean didNotClearSongQueue, AlertDialog aActionsTrackHelpBuilder,
			List<Track> theData) {

		CustomAppLog.Log("i", TAG, "Play Last");

		if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
			PlayBackManagerPlayer theCurrentPlayer = mPlaybackManager.getCurrentSelectedPlayer();

			if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
				

				com.qualcomm.qce.allplay.controllersdk.Playlist theAllPlayPlaylist = theCurrentPlayer.getZone().getPlaylist();
				
				final int theCurrentItemFromViewPager = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();
				
				// the song queue maximum size
				final int aPlaylistMaxsize = 200;

				if ((theAllPlayPlaylist.size() + theData.size()) < aPlaylistMaxsize) {
				
					dismissActionsTrackHelpBuilder(aActionsTrackHelpBuilder);

					insertMediaCollectionIntoPlaylist(hasRadioOnPlaylist, theCurrentPlayer, theData,theCurrentItemFromViewPager,theAllPlayPlaylist.size());
				} else {
					capacityExceededPopUp(hasRadioOnPlaylist,didNotClearSongQueue,dmsPlayAllSongsState_t.playAllSongs_PlayLast,aPlaylistMaxsize,theData,theAllPlayPlaylist);				
				}
			}
		}
	}

	/**
	 * Converts each Track to the controller's MediaItem format through
	 * PlayBackManagerControllerPlayer and adds the list at aIndex with addMediaItemList. aPlayer
	 * must be a PlayBackManagerControllerPlayer, or the cast throws.
	 */
	private void insertMediaCollectionIntoPlaylist(boolean hasRadioOnPlaylist,
			PlayBackManagerPlayer aPlayer, List<Track> aMediaCollectionData,
			int currentItemFromViewPager, int aIndex) {

		if (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null) {
			ArrayList<MediaItem> streamArray = new ArrayList<MediaItem>();

			// With radio content on the queue, the player's loop mode is set to NONE before the
			// items are added.
			if (hasRadioOnPlaylist) {

				streamArray.clear();
				if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
					mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
				}

			}

			int k = 0;

			// k follows i, so the converted items keep the source order.
			for (int i = 0; i < aMediaCollectionData.size(); ++i) {
				Track theDMSTrack = aMediaCollectionData
						.get(i);
				// Convert from Track server format to MediaItem controller
				// format
				streamArray.add(k, ((PlayBackManagerControllerPlayer) aPlayer)
						.convertDMSTrackToControllerFormat(theDMSTrack));
				k++;
			}

			if (aPlayer != null) {
				aPlayer.addMediaItemList(streamArray, aIndex, false);
			}
		}

		CustomAllPlayApplication.setmSourceModeChanged(20f, true);
	}

	/**
	 * Returns the flag on the selected player's queue user data. A missing manager, player or user
	 * data, or an exception from the flag lookup, all give false.
	 */
	private boolean isDeezerFlow() {
		if (mPlaybackManager != null) {
			PlayBackManagerPlayer aPlayer = mPlaybackManager.getCurrentSelectedPlayer();
			if ((aPlayer != null)
					&& (aPlayer.getPlaylistUserData() != null)) {
				try {
					return aPlayer.getPlaylistUserData()
							.isDeezerProgramOrFlow();
				} catch (Exception e) {
					CustomAppLog.Log("e", TAG, "isDeezerFlow Exception: " + e);
					return false;
				}
			}
		}
		return false;

	}

	// Play the media collection
	private void PlayMediaCollection(boolean hasRadioOnPlaylist,
			List<Track> aMediaCollection, int aPlayPosition,
			int anInsertPosition) {

		// Converts aMediaCollection and sends it to the selected zone. An empty queue or radio
		// content plays the list from aPlayPosition through playMediaItemList. Otherwise the items
		// are added at anInsertPosition through addMediaItemList. Example: playNow with a kept
		// queue playing index 4 passes 5 and the items are added at 5.
		CustomAppLog.Log("i", TAG4,
				"PlayMediaCollection: haveRadioOnPlaylist: " + hasRadioOnPlaylist
						+ " aMediaCollection size: " + aMediaCollection.size()
						+ " aPlayPosition: " + aPlayPosition
						+ " anInsertPosition: " + anInsertPosition);

		PlayBackManagerPlayer aPlayer = mPlaybackManager
				.getCurrentSelectedPlayer();

		// An isDeezerFlow queue is handled like radio, which forces the playMediaItemList path.
		if (isDeezerFlow()) {
			hasRadioOnPlaylist = true;
		}

		if ((aPlayer != null) && (aPlayer.getZone() != null)) {
			ArrayList<MediaItem> streamArray = new ArrayList<MediaItem>();

			if (hasRadioOnPlaylist) {// flush the current playlist cause the song
										// will be played
				anInsertPosition = 0;

			}
			// A failed conversion ends the loop, and the tracks converted before it are still
			// sent.
			try {
				for (int i = 0; i < aMediaCollection.size(); ++i) {
					Track theDMSTrack = aMediaCollection
							.get(i);
					CustomAppLog
							.Log("i",
									TAG4,
									"DMS PlayMediaCollection StreamPath: "
											+ theDMSTrack
													.getmMediaServerFolderID());

					CustomAppLog.Log("i", TAG4,
							"DMS PlayMediaCollection UserData: "
									+ theDMSTrack.getmUserData());

					streamArray
							.add((((PlayBackManagerControllerPlayer) aPlayer)
									.convertDMSTrackToControllerFormat(theDMSTrack)));
				}
			} catch (Exception e) {
				CustomAppLog.Log("e", TAG4, "Exception: " + e);
			}
			// An empty zone queue is started with playMediaItemList whatever the radio flag says.
			if (aPlayer.getZone().getPlaylist().size() == 0) {
				aPlayer.playMediaItemList(streamArray, aPlayPosition, 0, false,
						LoopMode.NONE, ShuffleMode.LINEAR, false, "");
			} else {
				if (hasRadioOnPlaylist) {
					CustomAppLog.Log("i", TAG4,
							"PlayMediaCollection ,playMediaItemList ");
					aPlayer.playMediaItemList(streamArray, aPlayPosition, 0,
							false, LoopMode.NONE, ShuffleMode.LINEAR, false, "");
				} else {
					CustomAppLog.Log("i", TAG4,
							"PlayMediaCollection, addMediaItemList");
					aPlayer.addMediaItemList(streamArray, anInsertPosition,
							true);
				}
			}
		}

	}

	/**
	 * Offers to act on only as many tracks as still fit. Without radio the room is aMaxTrackSize
	 * minus the queue length, and with radio the full cap is offered. Example: cap 200, queue 190
	 * and 15 selected give a room of 10, and Yes acts on the first 10. A queue of 200 or more
	 * leaves no room, so only a general popup is shown.
	 */
	private void capacityExceededPopUp(final boolean hasRadioOnPlaylist,
			final boolean didNotClearSongQueue,
			final dmsPlayAllSongsState_t aPlayAllSongsState, int aMaxTrackSize,
			final List<Track> aData,
			final com.qualcomm.qce.allplay.controllersdk.Playlist theAllPlayPlaylist) {

		if (!hasRadioOnPlaylist) {
			aMaxTrackSize -= theAllPlayPlaylist.size();
		}

		if (aMaxTrackSize > 0) {
			AlertDialog.Builder theCapacityExceededBuilder = new AlertDialog.Builder(mActivity);
			theCapacityExceededBuilder
					.setTitle(mActivity
							.getResources()
							.getString(
									R.string.song_queue_capacity_exceeded_title));

			theCapacityExceededBuilder.setMessage(mActivity
					.getResources()
					.getString(
							R.string.song_queue_capacity_exceeded_message1)
					+ " "
					+ aMaxTrackSize
					+ " "
					+ mActivity.getResources().getString(
							R.string.song_queue_capacity_exceeded_message2));

			// A final copy of the room, so the anonymous Yes handler can read it.
			final int theMaximumItemToAdd = aMaxTrackSize;

			theCapacityExceededBuilder.setPositiveButton(mActivity.getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// User click ok button
					CustomAppLog.Log("i", TAG, "Yes");

					PlaybackFragment thePlaybackFragment = ((SkideevActivity) mActivity)
							.getmPlaybackFragment();
					// Positions in this handler come from the album-cover pager at the moment Yes
					// is pressed, not from the zone's playing index.
					final int theCurrentItemFromViewPager = ((SkideevActivity) mActivity)
							.getmPlaybackFragment()
							.getmAlbumCoverPager()
							.getCurrentItem();
					PlayBackManagerPlayer theCurrentPlayer = mPlaybackManager
							.getCurrentSelectedPlayer();

					// Math.min keeps subList in range when fewer tracks were selected than the
					// room left.
					List<Track> thePlaylistTrackData = aData
							.subList(0, Math.min(theMaximumItemToAdd, aData.size()));

					// PlayNow repeats playNow's position rules, and the Spotify and other-source
					// branches make the same calls as the AllPlay one.
					switch (aPlayAllSongsState) {

					case playAllSongs_PlayNow:
						if (thePlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
							if (!didNotClearSongQueue) {
								if (theCurrentPlayer != null) {
									CustomAppLog.Log("i", TAG,"Play have songQueue == false: "+ didNotClearSongQueue +" Play at index: 0");
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData, 0,theCurrentItemFromViewPager);
								}
							} else {
								if (theCurrentPlayer != null) {
									CustomAppLog.Log("i", TAG,"Play have songQueue == true: "+ didNotClearSongQueue +" Play at index index: "+ theCurrentItemFromViewPager);
									// As in playNow, the tracks go in right after the pager item
									// and playback starts there.
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData,theCurrentItemFromViewPager + 1,theCurrentItemFromViewPager + 1);
								}
							}
						} else if (thePlaybackFragment.mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify) {
							if (!didNotClearSongQueue) {
								if (theCurrentPlayer != null) {
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData, 0,theCurrentItemFromViewPager);
								}
							} else {
								if (theCurrentPlayer != null) {
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData,theCurrentItemFromViewPager + 1,theCurrentItemFromViewPager + 1);
								}
							}
						} else {
							if (!didNotClearSongQueue) {
								if (theCurrentPlayer != null) {
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData, 0,theCurrentItemFromViewPager);
								}
							} else {
								if (theCurrentPlayer != null) {
									PlayMediaCollection(hasRadioOnPlaylist,thePlaylistTrackData,theCurrentItemFromViewPager + 1,theCurrentItemFromViewPager + 1);
								}
							}
						}
						break;
					case playAllSongs_PlayNext:
						insertMediaCollectionIntoPlaylist(hasRadioOnPlaylist,theCurrentPlayer, thePlaylistTrackData,theCurrentItemFromViewPager,(theCurrentItemFromViewPager + 1));
						break;
					// PlayLast appends at theAllPlayPlaylist.size(), which is read when Yes is
					// pressed.
					case playAllSongs_PlayLast:
						insertMediaCollectionIntoPlaylist(hasRadioOnPlaylist,theCurrentPlayer, thePlaylistTrackData,theCurrentItemFromViewPager,theAllPlayPlaylist.size());
						break;
					default:
						break;
					}
				}
			});

			theCapacityExceededBuilder
					.setNeutralButton(mActivity.getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// User click cancel button
							CustomAppLog.Log("i", TAG, "Cancel");
						}
					});

			AlertDialog theSongQueueCapacityExceededDialog = theCapacityExceededBuilder
					.create();
			theSongQueueCapacityExceededDialog.show();

		} else if (aMaxTrackSize <= 0) {
			// Prompt a capacity Exceeded message
			String theCapacityExceededTitle = mActivity
					.getResources()
					.getString(
							R.string.song_queue_capacity_exceeded_title);
			String theCapacityExceededMessage = mActivity
					.getResources()
					.getString(
							R.string.song_queue_capacity_exceeded_message);
			// With no room at all, only an informational popup is shown and nothing is queued.
			SkideevConstants.generalPopUp(mActivity,
					theCapacityExceededTitle,
					theCapacityExceededMessage);
		}
	}

	/**
	 * Informational popup with a single OK button, where aPopUpIconHolder is the placeholder while
	 * aPopUpIcon loads. Titles longer than 30 characters drop to 14sp to fit the header. Example:
	 * a 35-character title is shrunk, while a 30-character one keeps the layout's size.
	 */
	public void PlaylistDataBaseCapacityExceededPopUp(String aTitle,
			final String aPopUpIcon, String aMessage, int aPopUpIconHolder) {

		final AlertDialog theMessageHelpBuilder = new AlertDialog.Builder(
				mActivity).create();

		LayoutInflater factory = mActivity.getLayoutInflater();
		View popUpHeader = factory.inflate(
				R.layout.skideev_popup_header_layout, null);
		ImageView popUpIcon = (ImageView) popUpHeader
				.findViewById(R.id.popupIcon);
		TextView popUpTitle = (TextView) popUpHeader
				.findViewById(R.id.popupTitle);
		try {
			Picasso.with(mActivity).load(aPopUpIcon)
					.placeholder(aPopUpIconHolder)
					.into(popUpIcon);
		} catch (Exception e) {
			Picasso.with(mActivity).load(R.drawable.no_album_cover_default_mini)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		}
		CustomAppLog.Log("i", TAG2, "PopUp title lengh: " + aTitle.length());
		if (aTitle.length() > 30) {
			popUpTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		}

		popUpTitle.setText(aTitle);
		theMessageHelpBuilder.setCustomTitle(popUpHeader);

		View alertDialogView = factory.inflate(
				R.layout.skideev_general_popup_message_content_layout, null);

		final TextView theGeneralMessageTextView = (TextView) alertDialogView
				.findViewById(R.id.GeneralMessageTextView);
		theGeneralMessageTextView.setGravity(Gravity.CENTER);
		theGeneralMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		// The layout's NegativeButton is relabelled OK and only closes the popup.
		final Button theOkButton = (Button) alertDialogView
				.findViewById(R.id.NegativeButton);
		theOkButton.setText(R.string.ok);
		theGeneralMessageTextView.setText(aMessage);

		theMessageHelpBuilder.setView(alertDialogView);

		// close the popup when you press on the negative button
		theOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				theMessageHelpBuilder.dismiss();
			}
		});
		theMessageHelpBuilder.show();

	}

	/**
	 * Two-button variant used after a new playlist was created for a list that overflows. OK
	 * inserts aDataToInsert into aPlaylistID when doInsertData is set. Cancel and an outside
	 * cancel both delete that playlist, undoing the creation.
	 */
	public void PlaylistDataBaseCapacityExceededPopUp(String aTitle,
			final String aPopUpIcon, String aMessage, int aPopUpIconHolder,
			final boolean doInsertData, final long aPlaylistID,
			final List<Track> aDataToInsert) {

		final AlertDialog theMessageHelpBuilder = new AlertDialog.Builder(
				mActivity).create();

		LayoutInflater factory = mActivity.getLayoutInflater();
		View popUpHeader = factory.inflate(
				R.layout.skideev_popup_header_layout, null);
		ImageView popUpIcon = (ImageView) popUpHeader
				.findViewById(R.id.popupIcon);
		TextView popUpTitle = (TextView) popUpHeader
				.findViewById(R.id.popupTitle);
		try {
			Picasso.with(mActivity).load(aPopUpIcon)
					.placeholder(aPopUpIconHolder)
					.into(popUpIcon);
		} catch (Exception e) {
			Picasso.with(mActivity).load(R.drawable.no_album_cover_default_mini)
					.placeholder(R.drawable.no_album_cover_default_mini)
					.into(popUpIcon);
		}
		CustomAppLog.Log("i", TAG2, "PopUp title lengh: " + aTitle.length());
		if (aTitle.length() > 30) {
			popUpTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		}

		popUpTitle.setText(aTitle);
		theMessageHelpBuilder.setCustomTitle(popUpHeader);

		View alertDialogView = factory.inflate(
				R.layout.skideev_general_popup_two_button_message_content_layout, null);

		final TextView theGeneralMessageTextView = (TextView) alertDialogView
				.findViewById(R.id.GeneralMessageTextView);
		theGeneralMessageTextView.setGravity(Gravity.CENTER);
		theGeneralMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		final Button theOkButton = (Button) alertDialogView
				.findViewById(R.id.PositiveButton);
		final Button theCancelButton = (Button) alertDialogView
				.findViewById(R.id.NegativeButton);
		theOkButton.setText(R.string.ok);
		theCancelButton.setText(R.string.cancel);
		theGeneralMessageTextView.setText(aMessage);

		theMessageHelpBuilder.setView(alertDialogView);

		// insert the data if requested, then close the popup
		theOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// insertTracksListIntoPlaylistAsync dismisses this dialog first. Dismissing does
				// not invoke the cancel listener, so OK keeps the new playlist.
				if (doInsertData) {
					insertTracksListIntoPlaylistAsync(theMessageHelpBuilder,
							aPlaylistID, aDataToInsert);
				}
				theMessageHelpBuilder.dismiss();
			}
		});

		theCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete the playlist created and rollback
				mPlaylistDataBase.removePlaylistWithID(aPlaylistID);
				theMessageHelpBuilder.dismiss();
			}
		});

		theMessageHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CustomAppLog.Log("i",TAG3,"CANCEL Create Playlist");
					mPlaylistDataBase.removePlaylistWithID(aPlaylistID);
				}
			});

		theMessageHelpBuilder.show();

	}

	/**
	 * Reached through DmsTrackActionsListener once the fragment has the tracks. The work is posted
	 * to the UI thread because it changes views.
	 */
	@Override
	public void onTrackMetadataRecived(final String aServerID,
			final String aServerName, final String aCurrentFolderID,
			final dmsTrackPopUpState_t atrackPopUpState,
			final ArrayList<Track> aTrackList) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomAppLog.Log("i", TAG, "onTrackMetadataRecived");

				HideLoader();
				// Retrieve
				mTrackList = aTrackList;
				// The click handler reads these fields later, on a row click.
				mCurrentFolderID = aCurrentFolderID;
				mServerName = aServerName;

				// Passes the hasRadioOnPlaylist field computed in ActionsTrackPopUp.
				// settingTrackPopUpViewState may also set it when the queue has a service name.
				List<String> aTrackPopUpOptionsDataList = settingTrackPopUpViewState(
						aServerID, hasRadioOnPlaylist, atrackPopUpState);

				// Only a single-track result replaces the header art with its thumbnail, and a
				// load that throws is ignored so the earlier icon stays.
				if (aTrackList.size() == 1) {
					try {

						Picasso.with(mActivity)
								.load(aTrackList.get(0).getmThumbnailUrl())
								.placeholder(
										R.drawable.no_album_cover_default_mini)
								.into(mPopUpIcon);
					} catch (Exception e) {
					}
				}

				// Setting the adapter is what makes rows clickable, so the view state and
				// mTrackList are set before it.
				LocalMusicPopUpListViewAdapter aLocalMusicPopUpListViewAdapter = new LocalMusicPopUpListViewAdapter(
						mActivity,
						aTrackPopUpOptionsDataList);
				mPlayMediaItemPopUpListView
						.setAdapter(aLocalMusicPopUpListViewAdapter);

			}
		});

	}

}
