/*
 * Shows the tracks of one playlist and plays them on the currently selected player. Tracks come
 * either from the playlist database or, for handset playlists, from HandsetPlaylistProvider.
 * onCreateView reads the creation arguments into static fields and wires the listeners.
 * onActivityCreated and onResume show the loading view and restart an AsyncTaskLoader; that loader
 * is a static nested class and reads the same static fields. onLoadFinished then builds the
 * adapter. Taps, the header play buttons and swipe-to-delete all re-read the track list from its
 * source; a tap or button converts each track to a MediaItem and sends the whole list to the
 * player.
 */
package com.jalravan.playlists;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.TracksOfPlaylistsRecyclerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.SwipeDismissRecyclerViewTouchListener;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectedPlaylistFragment  class
 * This class loads the selected Handset/Wifi player playlists/Favorites to the Main fragment
 * 
 */
public class SelectedPlaylistFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<Track>> {
	public static final String TAG = "SelectedPlaylistFragment";
	private Activity mActivity;
	private View mLoadingView; // Loading View
	private TextView mNoItemText; // No Item Text
	private ProgressBar mLoadingBar; // Loading View
	private TextView mNoItemsFoundTextView;

	/**
	 * Static so the static SkideevTracksLoader can reach it. It is assigned in onActivityCreated
	 * and onResume just before the loader is restarted, so it is set before loadInBackground reads
	 * it.
	 */
	private static PlaylistsDataBaseOperations mPlaylistDataBase;
	/**
	 * Static and written from the arguments in onCreateView, so every instance and the loader see
	 * the value of the most recently created fragment.
	 */
	private static long mCurrentSelectedPlaylistID;

	/** Views & Fields */
	private RecyclerView mPlaylistsRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Stays null until the first onLoadFinished; the swipe callback dereferences it.
	 */
	private TracksOfPlaylistsRecyclerAdapter mTrackRecyclerViewAdapter = null;
	/**
	 * An empty value makes playPlaylist use the plain track conversion; any other value selects
	 * the conversion that takes this server address.
	 */
	private String mServerIpAdress;
	private static final String IP_SERVER_ADDRESS_KEY = "IP_SERVER_ADDRESS_KEY";
	private static final String CURRENT_SELECTED_PLAYLIST_ID_KEY = "CURRENT_SELECTED_PLAYLIST_ID_KEY";

	private static final String IS_HAND_SET_PLAYLIST_KEY = "is_handset_playlist";
	/**
	 * Public static flag written in onCreateView. The loader and the click handlers read it to
	 * choose between the database and HandsetPlaylistProvider.
	 */
	public static boolean isHandsetPlaylist = false;
	public static HandsetPlaylistProvider mHandsetPlaylistProvider;

	private static final String PLAYLISTS_SCHEME = "settings";
	private static final String PLAYLISTS_AUTHORITY = "playlists";
	/**
	 * Evaluates to a URI with scheme "settings" and authority "playlists", with no path.
	 */
	public static final Uri SELECTD_PLAYLISTS_URI = new Uri.Builder()
			.scheme(PLAYLISTS_SCHEME).authority(PLAYLISTS_AUTHORITY).build();
	/**
	 * This no-argument instance is replaced in settingFragmentClickListeners for non-handset
	 * playlists; handset playlists keep it unattached to the list.
	 */
	public SwipeDismissRecyclerViewTouchListener mSwipeTouchListener = new SwipeDismissRecyclerViewTouchListener();

	private static final String TUNE_IN_URL = "com.qualcomm.qce.allplay.radio";
	public static final String TAG2 = "Play Radio Playlist";

	/**
	 * Read once, when the fragment instance is created, from the application-wide accessor.
	 */
	private PlayBackManager mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

	/**
	 * Packs the three values into the argument bundle. onCreateView reads them back, so they also
	 * survive when the framework re-creates the fragment.
	 */
	public static final SelectedPlaylistFragment newInstance(
			String ipServerAddress, long selectedPlaylistID,
			boolean isHandSetPlaylist) {
		SelectedPlaylistFragment f = new SelectedPlaylistFragment();
		Bundle bdl = new Bundle();
		bdl.putBoolean(IS_HAND_SET_PLAYLIST_KEY, isHandSetPlaylist);
		bdl.putString(IP_SERVER_ADDRESS_KEY, ipServerAddress);
		bdl.putLong(CURRENT_SELECTED_PLAYLIST_ID_KEY, selectedPlaylistID);
		f.setArguments(bdl);
		return f;
	}

	/**
	 * Returns the static field, so it reflects the latest created fragment, not necessarily this
	 * one.
	 */
	public long getmCurrentSelectedPlaylistID() {
		return mCurrentSelectedPlaylistID;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Shows the loading view and hides both the list and the empty message until
		// onLoadFinished decides which one to show; the views must already exist from
		// onCreateView.
		mLoadingView.setVisibility(View.VISIBLE);
		mPlaylistsRecyclerView.setVisibility(View.GONE);
		mNoItemsFoundTextView.setVisibility(View.GONE);

		(mPlaylistDataBase) = CustomAllPlayApplication.getmPlaylistDataBase();
		startLoader();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.skideev_selected_playlists_layout,
				container, false);
		mLoadingView = view.findViewById(R.id.skideev_empty_list);
		mNoItemText = (TextView) mLoadingView
				.findViewById(R.id.skideev_no_item_text);
		mLoadingBar = (ProgressBar) mLoadingView
				.findViewById(R.id.skideev_loading_progress);
		mNoItemsFoundTextView = (TextView) view
				.findViewById(R.id.UserNoItemsFoundTextView);

		((SkideevActivity) mActivity).mAddToPlaylistsImageButton
				.setBackgroundResource(R.drawable.skideev_playlists_play_selector);
		/** reteriving bundle arguments */
		isHandsetPlaylist = getArguments().getBoolean(IS_HAND_SET_PLAYLIST_KEY);
		mServerIpAdress = getArguments().getString(IP_SERVER_ADDRESS_KEY);

		mCurrentSelectedPlaylistID = getArguments().getLong(
				CURRENT_SELECTED_PLAYLIST_ID_KEY);

		// Create RecyclerView
		mPlaylistsRecyclerView = (RecyclerView) view
				.findViewById(R.id.UserPlaylistsRecyclerView);
		mLayoutManager = new LinearLayoutManager(mActivity);
		mPlaylistsRecyclerView.setLayoutManager(mLayoutManager);
		// add seperator between items
		mPlaylistsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
				getActivity()));

		// Runs on every view creation. Like the line above, it casts the host to SkideevActivity,
		// so any other host activity throws ClassCastException.
		settingFragmentClickListeners();
		return view;
	}

	/**
	 * restartLoader with id 0 drops any earlier loader for that id and creates a new one through
	 * onCreateLoader, so each call re-queries the current playlist.
	 */
	synchronized void startLoader() {
		// (Re)starts the loader that fetches the tracks of the selected playlist
		getLoaderManager().restartLoader(0, null, SelectedPlaylistFragment.this);
	}

	@Override
	public void onResume() {
		// Repeats the onActivityCreated steps, so every return to the foreground reloads the
		// tracks from their source.
		mLoadingView.setVisibility(View.VISIBLE);
		mPlaylistsRecyclerView.setVisibility(View.GONE);
		mNoItemsFoundTextView.setVisibility(View.GONE);

		(mPlaylistDataBase) = CustomAllPlayApplication.getmPlaylistDataBase();
		startLoader();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * update the Fragment TrackList visibility
	 * 
	 * @param listSize
	 */
	private void updateTrackListVisibility(int listSize) {
		// An empty playlist shows the "no tracks" message in place of the list; any other size
		// shows the list.
		if (listSize == 0) {
			ShowNoPlaylistTextView();
		} else { // Data found
			HideNoPlaylistTextView();
		}
	}

	/**
	 * Show No Playlist Text View on main screen
	 */
	public void ShowNoPlaylistTextView() {
		mNoItemsFoundTextView
				.setText(getString(R.string.no_tracks_in_playlist_found));
		mNoItemsFoundTextView.setVisibility(View.VISIBLE);
		mPlaylistsRecyclerView.setVisibility(View.GONE);
	}

	/**
	 * Hide No Playlist Text View on main screen
	 */
	public void HideNoPlaylistTextView() {
		mNoItemsFoundTextView.setVisibility(View.GONE);
		mPlaylistsRecyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * setting click listeners
	 */
	private void settingFragmentClickListeners() {

		/** Adding clicklistener to button */
		((SkideevActivity) mActivity).mAddToPlaylistsImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click is ignored unless a player is selected. Tracks are fetched
						// fresh from the database or the handset provider and played from index 0.
						List<Track> theTrackList = null;
						if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
							if (!isHandsetPlaylist) {
								theTrackList = mPlaylistDataBase
										.getAllTrackByPlaylistID(mCurrentSelectedPlaylistID);
							} else {
								mHandsetPlaylistProvider = HandsetPlaylistProvider
										.getInstance();
								theTrackList = mHandsetPlaylistProvider
										.getPlaylistTrackList(mCurrentSelectedPlaylistID);
							}

							playPlaylist(false, theTrackList, 0);
						}
					}
				});

		/** Adding clickListener to button */
		((SkideevActivity) mActivity).mPlayFavoriteRadiosImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<Track> theTrackList = null;
						// This button acts only when the selected playlist ID is 1. It plays with
						// the radio flag set, which makes playPlaylist use radio conversion and
						// single-item looping.
						if (mCurrentSelectedPlaylistID == 1) {
							CustomAppLog.Log("i", TAG,
									"Play Favorite Radios");
							theTrackList = mPlaylistDataBase
									.getAllTrackByPlaylistID(mCurrentSelectedPlaylistID);
							CustomAppLog.Log("i", TAG,
									"Play Favorite Radio");
							playPlaylist(true, theTrackList, 0);
						}

					}
				});

		// Swipe-to-delete is installed only for database playlists. The list's own touch listener
		// and a scroll listener from the swipe helper are both attached.
		if (!isHandsetPlaylist) { // don't do it for handset playlists
			mSwipeTouchListener = new SwipeDismissRecyclerViewTouchListener(
					mPlaylistsRecyclerView,
					new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {

						@Override
						public void onDismiss(RecyclerView recyclerView,
								int[] reverseSortedPositions) {
							// Positions come in descending order. After each removal the adapter
							// list is replaced by a fresh query, and the lower positions still to
							// be handled keep their indexes because only higher rows were removed.
							for (int position : reverseSortedPositions) {
								// Deletion goes by the track's database ID, looked up through the
								// adapter's current list at the swiped position.
								mPlaylistDataBase
										.removeTrackAtID(mTrackRecyclerViewAdapter
												.getmTrackList().get(position)
												.getmDataBaseTrackID());
								// Re-reads the playlist so the adapter mirrors the database after
								// the deletion, and switches to the empty message once the last
								// track is gone.
								List<Track> trackList = mPlaylistDataBase
										.getAllTrackByPlaylistID(mCurrentSelectedPlaylistID);
								/**
								 * reset the adapter for playlists and notify the
								 * changes
								 */
								mTrackRecyclerViewAdapter.setTheList(trackList);
								mTrackRecyclerViewAdapter.notifyDataSetChanged();
								updateTrackListVisibility(trackList.size());
							}
						}

						@Override
						public boolean canDismiss(int position) {
							// Every row may be swiped away.
							return true;
						}
					});

			mPlaylistsRecyclerView.setOnTouchListener(mSwipeTouchListener);
			mPlaylistsRecyclerView.addOnScrollListener(mSwipeTouchListener
					.makeScrollListener());
		}
		// A tap on a row plays the whole playlist, starting at the tapped index.
		mPlaylistsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				mPlaylistsRecyclerView, new OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// While the side drawer shows its actions, a tap only brings the content
						// back and plays nothing; playback happens only when content is shown.
						if (((SkideevActivity) mActivity).mSideDrawer
								.isActionsShown()) {
							((SkideevActivity) mActivity).mSideDrawer
									.showContent();
						} else {
							if (((SkideevActivity) mActivity).mSideDrawer
									.isContentShown()) {
								CustomAppLog.Log("i", TAG,
										"Clicked at position: " + position);
								List<Track> theTrackList = null;
								if (mPlaybackManager
										.getCurrentSelectedPlayer() != null) {
									CustomAppLog.Log("i", TAG,
											"Play playlist ");
									if (!isHandsetPlaylist) {
										// The list is taken from its source at tap time, not from
										// the adapter. The tapped position is used as the start
										// index, so both lists are assumed to have the same order.
										theTrackList = mPlaylistDataBase
												.getAllTrackByPlaylistID(mCurrentSelectedPlaylistID);
									} else {
										mHandsetPlaylistProvider = HandsetPlaylistProvider
												.getInstance();
										theTrackList = mHandsetPlaylistProvider
												.getPlaylistTrackList(mCurrentSelectedPlaylistID);
									}

									playPlaylist(false, theTrackList, position);
								}
							}
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				}));
	}

	/**
	 * plays the playlist on the current active player.
	 * 
	 * @param theTrackList
	 */
	private void playPlaylist(boolean isTuneIn,
			List<Track> theTrackList, int position) {

		// This initial item is always overwritten inside the loop before it is added.
		MediaItem mediaItem = new MediaItem();
		ArrayList<MediaItem> theMediaItemList = new ArrayList<MediaItem>();
		// theTrackList must not be null, since its size is read here and in the loop.
		CustomAppLog.Log("i", TAG,
				"The TrackList To Play size: " + theTrackList.size());

		for (int index = 0; index < theTrackList.size(); index++) {
			// Each track is converted by the current player. With no player selected nothing is
			// added, the list stays empty and no playback starts.
			if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
				if (isTuneIn == false) {// TuneIn type is false
					// An empty server address uses convertTrackToControllerFormat. Any non-empty
					// address goes through convertDMSPlaylistTrackToControllerFormat together with
					// that address.
					if (mServerIpAdress.length() == 0) {
						mediaItem = mPlaybackManager
								.getCurrentSelectedPlayer()
								.convertTrackToControllerFormat(
										theTrackList.get(index));
					} else {
						mediaItem = mPlaybackManager
								.getCurrentSelectedPlayer()
								.convertDMSPlaylistTrackToControllerFormat(
										mServerIpAdress,
										theTrackList.get(index));
					}
				} else {
					// The radio branch ignores the server address.
					mediaItem = mPlaybackManager.getCurrentSelectedPlayer()
							.convertRadioTrackToControllerFormat(
									theTrackList.get(index));
				}
				theMediaItemList.add(mediaItem);
			}
		}
		CustomAppLog.Log("i", TAG,
				"The theMediaItemList To Play size: "
						+ theMediaItemList.size());
		// An empty converted list skips playback entirely.
		if (theMediaItemList.size() > 0) {

			if (isTuneIn == false) {// TuneIn type is false
				// The cast requires the current player to be a PlayBackManagerControllerPlayer;
				// any other type throws ClassCastException.
				PlayBackManagerControllerPlayer playerManager = (PlayBackManagerControllerPlayer) mPlaybackManager
						.getCurrentSelectedPlayer();
				if (playerManager != null) {
					// position is the start index; for example, a tap on the third row passes 2.
					// Playback has no looping and linear order.
					mPlaybackManager.getCurrentSelectedPlayer()
							.playMediaItemList(theMediaItemList, position, 0,
									false, LoopMode.NONE, ShuffleMode.LINEAR,
									isTuneIn, "");
				}

			} else {
				// when TuneIn is selected (when Playing a Radio Playlist)
				if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
					CustomAppLog.Log("i", TAG2, "Play Playlist Radio Station");
					// Radio playlists are sent with LoopMode.ONE instead of NONE; the other
					// arguments match the non-radio call.
					mPlaybackManager.getCurrentSelectedPlayer()
							.playMediaItemList(theMediaItemList, position, 0,
									false, LoopMode.ONE, ShuffleMode.LINEAR,
									isTuneIn, "");
				}
			}

		}

	}

	@Override
	public Loader<List<Track>> onCreateLoader(int id, Bundle bundle) {
		// The id and bundle are ignored; the loader takes all its inputs from the static fields.
		return new SkideevTracksLoader(mActivity);
	}

	private String getIpAdressFromServerId(String id) {
        String mIpAddress = "";
        try {
            if (id.length() > 0) {

            mIpAddress =
                    "http://"  +
                    CustomAllPlayApplication.getmDmsManager().getUpnpProcessor()
                            .getRemoteDevice(id).getIdentity()
                            .getDescriptorURL().getHost()
                    + ":" +
                     Integer.toString(CustomAllPlayApplication.getmDmsManager()
                             .getUpnpProcessor().getRemoteDevice(id)
                             .getIdentity().getDescriptorURL().getPort())
                    + "/";
            }
        }
        catch (Exception e) {
            CustomAppLog.Log("e", TAG2, "Exception: " + e);
        }
        return mIpAddress;
    }

    /**
     * Logs the device description and the port parsed from it, then returns id unchanged. Any
     * exception is swallowed without logging.
     */
    private String getPort(String id) {

		try {

			String descriptor = CustomAllPlayApplication.getmDmsManager()
					.getUpnpProcessor().getRemoteDevice(id).toString();
			CustomAppLog
			        .Log("i", TAG2, "DMS descriptor: " + descriptor);

			CustomAppLog.Log("i", TAG2, "Port: " + Uri.parse(descriptor).getPort());
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public void onLoadFinished(Loader<List<Track>> loader, List<Track> data) {
		// hide the loading views
		mLoadingView.setVisibility(View.GONE);
		// Hides the progress bar and the text inside the loading view, and makes the list visible
		// before the size check.
		mLoadingBar.setVisibility(View.GONE);
		mNoItemText.setVisibility(View.GONE);
		mPlaylistsRecyclerView.setVisibility(View.VISIBLE);

		// Every load builds a new adapter over the delivered list. data must not be null, since
		// its size is read just below.
		mTrackRecyclerViewAdapter = new TracksOfPlaylistsRecyclerAdapter(
				mActivity, mServerIpAdress, data, false);

		// seting the adapter
		mPlaylistsRecyclerView.setAdapter(mTrackRecyclerViewAdapter);

		updateTrackListVisibility(data.size());
	}

	@Override
	public void onLoaderReset(Loader<List<Track>> loader) {
	}

	/**
	 * Being static, the loader holds no fragment reference; it reaches the playlist through the
	 * static fields.
	 */
	private static class SkideevTracksLoader extends
			AsyncTaskLoader<List<Track>> {

		public SkideevTracksLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// Forces a background load on every start, so no result is cached between starts.
			forceLoad();
			super.onStartLoading();
		}

		@Override
		public List<Track> loadInBackground() {
			List<Track> theTrackList = null;
			// The background load uses the database call variant named WithoutDbOpen, while the
			// click handlers use getAllTrackByPlaylistID.
			if (!isHandsetPlaylist) {
				theTrackList = mPlaylistDataBase
						.getAllTrackByPlaylistIDWithoutDbOpen(mCurrentSelectedPlaylistID);
			} else {
				mHandsetPlaylistProvider = HandsetPlaylistProvider.getInstance();
				theTrackList = mHandsetPlaylistProvider
						.getPlaylistTrackList(mCurrentSelectedPlaylistID);
			}

			return theTrackList;
		}

		@Override
		public void deliverResult(List<Track> mediaItemList) {
			// Results that arrive while the loader is stopped are dropped.
			if (isStarted()) {

				super.deliverResult(mediaItemList);
			}
		}
	}

	/**********
	 * launchTuneInApp Method
	 * @param: PackageName
	 * Purpose: launch TuneIn Application on UI
	 * */
	protected void launchTuneInApp(String packageName) {
		// Launches the installed app for the package. If none is installed, it opens the store
		// page through the market scheme, and if nothing handles that scheme it opens the web page
		// for the same package ID.
		Intent intent = ((SkideevActivity) getActivity())
				.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Reached only when a launch intent exists but no activity accepts it.
				Toast.makeText(((SkideevActivity) getActivity()).getmContext(),
						"app_not_found", Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		}
	}

	/**
	 * Turns taps on rows into item clicks and gives the pressed row a short highlight.
	 */
	private class RecyclerItemClickListener implements
			RecyclerView.OnItemTouchListener {
		private OnItemClickListener mListener;
		private GestureDetector mGestureDetector;
		private RecyclerView mRecyclerView;

		/**
		 * These three fields carry the press state from onDown through onShowPress and
		 * onSingleTapUp to the ACTION_UP cleanup.
		 */
		private boolean mIsPrepressed = false;
		private boolean mIsShowPress = false;
		private View mPressedView = null;
		/**
		 * How long, in milliseconds, the row stays highlighted after a tap.
		 */
		private static final long DELAY_MILLIS = 100;

		public RecyclerItemClickListener(final RecyclerView recyclerView,
				OnItemClickListener listener) {
			mListener = listener;
			mRecyclerView = recyclerView;

			mGestureDetector = new GestureDetector(recyclerView.getContext(),
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDown(MotionEvent e) {
							// Returning false means the down event itself never counts as a click
							// in onInterceptTouchEvent.
							mIsPrepressed = true;
							mPressedView = mRecyclerView.findChildViewUnder(
									e.getX(), e.getY());
							super.onDown(e);
							return false;
						}

						@Override
						public void onShowPress(MotionEvent e) {
							// Called when the finger rests briefly without moving; the row is
							// highlighted so the user sees the press.
							if (mIsPrepressed && mPressedView != null) {
								mPressedView.setPressed(true);
								mIsShowPress = true;
							}

							super.onShowPress(e);
						}

						@Override
						public void onLongPress(MotionEvent e) {
							CustomAppLog.Log("i", TAG,
									"onLongPress");
							View childView = mRecyclerView.findChildViewUnder(
									e.getX(), e.getY());
							// In this fragment onItemLongClick is empty, so long presses have no
							// effect.
							if (childView != null && mListener != null) {
								mListener.onItemLongClick(childView,
										mRecyclerView
												.getChildAdapterPosition(childView));
							}
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							// Keeps the row highlighted for DELAY_MILLIS, then clears it, and
							// resets the press state for the next gesture.
							if (mIsPrepressed && mPressedView != null) {
								mPressedView.setPressed(true);
								final View pressedView = mPressedView;
								pressedView.postDelayed(new Runnable() {
									@Override
									public void run() {
										pressedView.setPressed(false);
									}
								}, DELAY_MILLIS);
								mIsPrepressed = false;
								mPressedView = null;
							}

							// Returning true makes the detector report the tap's ACTION_UP, which
							// is the only event that fires onItemClick.
							return true;
						}
					});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
			View childView = view.findChildViewUnder(e.getX(), e.getY());

			// Events are fed to the gesture detector only when they land on a row and a listener
			// exists, because of the short-circuit order.
			if (childView != null && mListener != null
					&& mGestureDetector.onTouchEvent(e)) {
				mListener.onItemClick(childView,
						view.getChildAdapterPosition(childView));
			} else {
				// On an ACTION_UP that was not a tap, such as after a long press, any highlight
				// set by onShowPress is cleared.
				if (e.getActionMasked() == MotionEvent.ACTION_UP) {
					if (mPressedView != null) {
						if (mIsShowPress) {
							mPressedView.setPressed(false);
							mIsShowPress = false;
							mIsPrepressed = false;
							mPressedView = null;
						}
					}
				}
			}

			// Always false, so the RecyclerView keeps its own scrolling and the swipe listener
			// still receives the events.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}

	/**
	 * Row callbacks used by RecyclerItemClickListener, each given the row view and its adapter
	 * position.
	 */
	private interface OnItemClickListener {
		public void onItemClick(View view, int position);

		public void onItemLongClick(View view, int position);
	}
	
	/**
	 * LargePlaylistNotSupportedPopUp method
	 */
	private void LargePlaylistNotSupportedPopUp() {
		// hide loader dialog
		if (CustomAllPlayApplication.getPlayerManager() != null) {
			// Dismisses the player manager's progress dialog before showing the alert.
			CustomAllPlayApplication.getPlayerManager()
					.dismissProgressLoaderDialog();
		}
		if (mActivity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			// Not cancelable, so only the OK button closes the dialog.
			builder.setCancelable(false);
			builder.setTitle("Large Playlist not supported");
			builder.setMessage("Large Playlist not supported");
			builder.setPositiveButton(
					mActivity.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						// The handler does nothing; AlertDialog closes itself when a button is
						// pressed.
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		}
	}//End LargePlaylistNotSupportedPopUp	
}
