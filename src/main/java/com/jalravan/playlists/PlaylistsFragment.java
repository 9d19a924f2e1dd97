/*
 * Shows the user's saved playlists and the handset's playlists in one list, loaded off the main
 * thread by a loader that reads the playlist database and the handset provider. The combined
 * result is then split at a stored user-playlist count. Tapping a user playlist tied to a media
 * server first checks that the server is still discovered. It then browses the content-directory
 * folders of the playlist's tracks, one after another, until an item URL yields a host and port,
 * and opens the selected-playlist fragment with that base address. Local and handset playlists
 * open at once. While resumed, the fragment is the media-server monitor, so server arrivals and
 * departures rebind the list. It also builds the create-playlist dialog, which inserts into the
 * database and refreshes the adapter.
 */
package com.jalravan.playlists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.PlaylistsRecyclerAdapterWithSections;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.networkmusic.client.util.UpnpDeviceManager;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsMonitor;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.item.Item;

/**
 * Acts as the callback for its own playlist loader and as the media-server monitor. Device
 * callbacks post to the UI thread before touching any view, because they can arrive on another
 * thread.
 */
public class PlaylistsFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<ArrayList<SkideevPlaylist>>, DmsMonitor {

	public static final String TAG = "PlaylistsFragment";
	public static final String TAG2 = "Playlist_server_descriptor";
	public static final String TAG4 = "Playlist_user_playlist";
	private static final String PLAYLISTS_SCHEME = "settings";
	private static final String PLAYLISTS_AUTHORITY = "playlists";
	public static final Uri PLAYLISTS_URI = new Uri.Builder().scheme(
			PLAYLISTS_SCHEME).authority(PLAYLISTS_AUTHORITY).build();
	private RecyclerView mUserPlaylistsRecyclerView;
	private RecyclerView.LayoutManager mUserLayoutManager;
	private TextView mUserNoItemsFoundTextView;
	private PlaylistsRecyclerAdapterWithSections mPlaylistsRecyclerViewAdapter;
	/**
	 * Static so that the static nested loader class can read it without holding the fragment. It
	 * is assigned from the application in onActivityCreated.
	 */
	private static PlaylistsDataBaseOperations mPlaylistDataBase;
	private Activity mActivity;
	private AlertDialog mBrowseFailPopUp;
	private UpnpDeviceManager mDmsManager;
	private Map<String, List<? extends DIDLObject>> mServerBrowseResult;
	private SelectedPlaylistFragment mSelectedPlaylistFragment;
	/**
	 * Number of user playlists at the front of the loader's combined list, written on the loader
	 * thread and read in onLoadFinished as the split point. For example, 3 user and 2 handset
	 * playlists give a list of 5 that splits into items 0..2 and 3..4.
	 */
	static int mUserPlaylistSize;
	static HandsetPlaylistProvider mHandsetPlaylistProvider;
	/**
	 * Null whenever no progress dialog is open. showProgressLoaderDialog builds one only when it
	 * is null and dismissProgressLoaderDialog clears it, so at most one is open at a time.
	 */
	protected ProgressDialog mProgressDialog;
	private AlertDialog mServerUnavailablePopUp;

	/**
	 * Placeholder shown while the loader runs; onActivityCreated shows it and onLoadFinished hides
	 * it with its bar and text.
	 */
	private View mLoadingView;
	private ProgressBar mLoadingBar;
	private TextView mNoItemText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		CustomAppLog.Log("i", TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CustomAppLog.Log("i", TAG, "onActivityCreated");
		
		// The views were found in onCreateView, which runs before this method, so they are already
		// set. The list stays hidden behind the loading placeholder until the first load finishes.
		mLoadingView.setVisibility(View.VISIBLE);
		mUserPlaylistsRecyclerView.setVisibility(View.GONE);
		mUserNoItemsFoundTextView.setVisibility(View.GONE);

		// Must be set before the loader's background work reads the static handle.
		mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		CustomAppLog.Log("i", TAG, "onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		CustomAppLog.Log("i", TAG, "onCreateView");
		// Kept for use in network callbacks and dialogs, and cast to SkideevActivity throughout,
		// so the host activity must be of that type.
		mActivity = getActivity();

		mDmsManager = CustomAllPlayApplication.getmDmsManager();

		// Set DMS monitor to monitor Add/Remove DMS device
		mDmsManager.setDmsMonitor(this);

		View view = inflater.inflate(R.layout.skideev_playlists_layout,
				container, false);

		((SkideevActivity) mActivity).mAddToPlaylistsImageButton
				.setBackgroundResource(R.drawable.skideev_playlists_create_playlist_selector);

		mUserPlaylistsRecyclerView = (RecyclerView) view
				.findViewById(R.id.UserPlaylistsRecyclerView);
		mUserNoItemsFoundTextView = (TextView) view
				.findViewById(R.id.UserNoItemsFoundTextView);
		mUserNoItemsFoundTextView.setText(getString(R.string.no_playlists_found));

		mLoadingView = view.findViewById(R.id.skideev_empty_list);

		mNoItemText = (TextView) mLoadingView
				.findViewById(R.id.skideev_no_item_text);
		mLoadingBar = (ProgressBar) mLoadingView
				.findViewById(R.id.skideev_loading_progress);

		mUserLayoutManager = new LinearLayoutManager(mActivity);
		mUserPlaylistsRecyclerView.setLayoutManager(mUserLayoutManager);
		mUserPlaylistsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		// When the activity flag isUserClickOnPlaylistField is set, no load starts here, and the
		// list stays in its loading state until startLoader is called.
		if (!((SkideevActivity) mActivity).isUserClickOnPlaylistField) {
			startLoader();
		}
		return view;
	}

	/**
	 * Nothing is released, so the adapter keeps the lists it was last given.
	 */
	@Override
	public void onLoaderReset(Loader<ArrayList<SkideevPlaylist>> arg0) {

	}

	/**
	 * restartLoader with id 0 drops any earlier loader with that id and builds a new one through
	 * onCreateLoader, so each call reloads from the database and the handset provider.
	 */
	public synchronized void startLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Dereferences the adapter, so it must run after onLoadFinished has created it. It runs again
	 * after each load because every load builds a new adapter.
	 */
	private void settingFragmentClickListeners() {
		((SkideevActivity) mActivity).mAddToPlaylistsImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CreatePlaylistPopUp(mActivity, getResources()
								.getString(
										R.string.create_new_playlist_pop_up_title),
								R.drawable.skideev_track_create_playlist_popup);
					}
				});
		mPlaylistsRecyclerViewAdapter
				.setOnPlaylistsItemClickListener(new PlaylistsRecyclerAdapterWithSections.OnPlaylistsItemClickListenerWithSections() {

					@Override
					public void OnItemClick(View view, int position) {

						// While the drawer's actions are open, a tap only closes them. Rows act
						// only when the content is shown.
						if (((SkideevActivity) mActivity).mSideDrawer
								.isActionsShown()) {
							((SkideevActivity) mActivity).mSideDrawer
									.showContent();
						} else if (((SkideevActivity) mActivity).mSideDrawer
								.isContentShown()) {

							try {

								// With headers, row 0 is the user header, rows 1..U are user
								// playlists, row U+1 is the handset header and rows U+2..U+H+1 are
								// handset playlists. For example, with U=3 and H=2, row 2 maps to
								// user index 1, row 5 maps to handset index 5-(3+2)=0, and row 4
								// is the handset header and matches neither range.
								if (mPlaylistsRecyclerViewAdapter.haveHeaderSections) {
									int the_User_Playlists_Size = mPlaylistsRecyclerViewAdapter
											.getThePlaylists().size();
									int the_Handset_Playlists_Size = mPlaylistsRecyclerViewAdapter
											.getHandsetPlaylists().size();
									if (position >= 0
											&& position <= the_User_Playlists_Size) {
										position = position - 1;
										String server_ID = mPlaylistsRecyclerViewAdapter
												.getThePlaylists().get(position)
												.getmServerID();

										CustomAppLog
												.Log("i",
														TAG2,
														"Server "
																+ mPlaylistsRecyclerViewAdapter
																		.getThePlaylists()
																		.get(position)
																		.getmServerName()
																+ " at position: "
																+ position);

										// A non-empty server ID means the playlist's tracks come
										// from a media server, which must be browsed for its
										// address first. An empty ID opens the playlist straight
										// away, with that empty ID passed as the server address.
										if (server_ID.length() > 0) {
											// Availability is decided by whether the discovery
											// registry still holds a device with this ID.
											if (isServerAvailable(server_ID)) {

												TryToLaunchServerPlaylistsFragment(
														mPlaylistsRecyclerViewAdapter
																.getThePlaylists()
																.get(position)
																.getmPlaylistName(),
														server_ID,
														mPlaylistsRecyclerViewAdapter
																.getThePlaylists()
																.get(position)
																.getmPlaylistID());
											} else {

												CustomAppLog
														.Log("e",
																TAG2,
																"Server "
																		+ mPlaylistsRecyclerViewAdapter
																				.getThePlaylists()
																				.get(position)
																				.getmServerName()
																		+ " unavailable");
												serverUnavailablePopUp(mPlaylistsRecyclerViewAdapter
														.getThePlaylists()
														.get(position)
														.getmServerName());
											}
										} else {
											LaunchTrackOfPlaylistsFragment(
													mPlaylistsRecyclerViewAdapter
															.getThePlaylists()
															.get(position)
															.getmPlaylistName(),
													mPlaylistsRecyclerViewAdapter
															.getThePlaylists()
															.get(position)
															.getmPlaylistID(),
													server_ID, false);
										}
									} else if (position > the_User_Playlists_Size + 1
											&& position < the_User_Playlists_Size
													+ the_Handset_Playlists_Size
													+ 2) {
										position = position
												- (the_User_Playlists_Size + 2);

										// Handset playlists skip the server check entirely and
										// pass their own server ID as the address, with the
										// handset flag set.
										LaunchTrackOfPlaylistsFragment(
												mPlaylistsRecyclerViewAdapter
														.getHandsetPlaylists()
														.get(position)
														.getmPlaylistName(),
												mPlaylistsRecyclerViewAdapter
														.getHandsetPlaylists()
														.get(position)
														.getmPlaylistID(),
												mPlaylistsRecyclerViewAdapter
														.getHandsetPlaylists()
														.get(position)
														.getmServerID(), true);
									}
								} else {
									// Without headers there are no handset playlists, so the row
									// position is used directly as the user-list index.
									String server_ID = mPlaylistsRecyclerViewAdapter
											.getThePlaylists().get(position)
											.getmServerID();
									CustomAppLog
											.Log("i",
													TAG2,
													"Server "
															+ mPlaylistsRecyclerViewAdapter
																	.getThePlaylists()
																	.get(position)
																	.getmServerName()
															+ " at position: "
															+ position);
									if (server_ID.length() > 0) {
										if (isServerAvailable(server_ID)) {

											TryToLaunchServerPlaylistsFragment(
													mPlaylistsRecyclerViewAdapter
															.getThePlaylists()
															.get(position)
															.getmPlaylistName(),
													server_ID,
													mPlaylistsRecyclerViewAdapter
															.getThePlaylists()
															.get(position)
															.getmPlaylistID());
										} else {

											CustomAppLog
													.Log("e",
															TAG2,
															"Server "
																	+ mPlaylistsRecyclerViewAdapter
																			.getThePlaylists()
																			.get(position)
																			.getmServerName()
																	+ " unavailable");
											serverUnavailablePopUp(mPlaylistsRecyclerViewAdapter
													.getThePlaylists()
													.get(position)
													.getmServerName());
										}
									} else {
										LaunchTrackOfPlaylistsFragment(
												mPlaylistsRecyclerViewAdapter
														.getThePlaylists()
														.get(position)
														.getmPlaylistName(),
												mPlaylistsRecyclerViewAdapter
														.getThePlaylists()
														.get(position)
														.getmPlaylistID(),
												mPlaylistsRecyclerViewAdapter
														.getThePlaylists()
														.get(position)
														.getmServerID(), false);
									}
								}
							} catch (Exception e) {
							}
						}
					}
				});
	}

	/**
	 * Collects the folder IDs of the playlist's tracks into a set, so duplicates collapse. For
	 * example, ten tracks spread over two folders give at most two browse requests. The set's
	 * iteration order is not fixed, so which folder is browsed first can vary.
	 */
	private void TryToLaunchServerPlaylistsFragment(String playlistname_param,
			String server_Id_param, long playlistid_param) {
		CustomAppLog.Log("e", TAG2, "TryToLaunchServerPlaylistsFragment:"
				+ server_Id_param);
		List<Track> allTracks = mPlaylistDataBase
				.getAllTrackByPlaylistIDWithoutDbOpen(playlistid_param);
		Set<String> FolderIDsHashSet = new HashSet<String>();
		for (Track track : allTracks) {
			FolderIDsHashSet.add(track.getmMediaServerFolderID());
		}

		for (Iterator<String> it = FolderIDsHashSet.iterator(); it.hasNext();) {
			CustomAppLog.Log("i", TAG2,
					"Folder id from HashSet: " + it.next());
		}
		List<String> FolderIDsList = new ArrayList<String>(FolderIDsHashSet);

		// A playlist without tracks has no folder to browse, so it opens directly.
		if (FolderIDsList.isEmpty()) {
			CustomAppLog.Log("i", TAG2, "No folder to browse for playlist: "
					+ playlistid_param);
			LaunchTrackOfPlaylistsFragment(playlistname_param,
					playlistid_param, "", false);
			return;
		}

		// Every path that ends the browse chain, whether success, last-folder failure or a parse
		// exception, dismisses this dialog.
		showProgressLoaderDialog();

		// The device is looked up again by ID. The caller checked isServerAvailable just before,
		// so a non-null device is expected here.
		browseMediaServerPlaylistFolders(playlistname_param, playlistid_param,
				CustomAllPlayApplication.getmDmsManager().getUpnpProcessor()
						.getRemoteDevice(server_Id_param), FolderIDsList);
	}

	/**
	 * Browses the first folder in the list. If no item there gives a host, or the request fails,
	 * it hands over to browseOnlyOneMediaServerPlaylistFolder at index 1. Both callbacks run on
	 * the UPnP library's thread, so the fragment launch and popups are posted to the UI thread.
	 */
	private void browseMediaServerPlaylistFolders(final String aPlaylistName,
			final long aPlaylistID, final RemoteDevice aRemoteDevice,
			final List<String> anObjectIDList) {
		mServerBrowseResult = new HashMap<String, List<? extends DIDLObject>>();
		ControlPoint controlPoint = CustomAllPlayApplication.getmDmsManager()
				.getUpnpProcessor().getControlPoint();
		Service dmsService = aRemoteDevice
				.findService(new ServiceType("schemas-upnp-org",
						"ContentDirectory"));
		if (dmsService != null) {
			Action dmsAction = dmsService.getAction("Browse");

			CustomAppLog.Log("i", TAG2,
					"browseMediaServerPlaylistFolders OBJECT_List: "
							+ anObjectIDList.get(0));

			ActionInvocation dmsBrowser = new ActionInvocation(
					dmsAction);
			// Only the first folder ID is requested here. The remaining IDs are tried later, one
			// per request, by the recursive method.
			dmsBrowser.setInput("ObjectID", anObjectIDList.get(0));
			dmsBrowser.setInput("BrowseFlag", "BrowseDirectChildren");
			dmsBrowser
					.setInput("Filter",
							"dc:title,res@duration,upnp:album,dc:creator,upnp:albumArtURI");
			// A single page of at most 50 direct children starting at index 0 is requested.
			// Children beyond that page are never examined.
			dmsBrowser.setInput("StartingIndex", new UnsignedIntegerFourBytes(
					0));
			dmsBrowser.setInput("RequestedCount", new UnsignedIntegerFourBytes(
					50));
			// No sort criteria are sent, so the server's own order decides which item is checked
			// first.
			dmsBrowser.setInput("SortCriteria", null);
			controlPoint.execute(new ActionCallback(dmsBrowser) {

				// Written by success and read by the Runnable posted to the UI thread, which is
				// why it is a field of the callback and not a local.
				private String mServerPort;

				@Override
				public void success(ActionInvocation actionInvocation) {
					CustomAppLog.Log("i", TAG2, "success");
					try {
						CustomAppLog.Log("i", TAG2, actionInvocation
								.getOutput("Result").toString());
						// Replace the "awox.com" namespace with "upnp" before parsing
						String servrAwoxReplacedAddress = actionInvocation
								.getOutput("Result").toString()
								.replaceAll("awox.com", "upnp");

						DIDLParser parser = new DIDLParser();
						DIDLContent contentDirectory = parser
								.parse(servrAwoxReplacedAddress);
						String ServerIPAddress = "";
						int ServerPort = 0;
						CustomAppLog.Log(
								"i",
								TAG2,
								"success1:"
										+ contentDirectory.getItems().size());
						// Stops at the first item whose first resource URL parses into both a host
						// and a port. Items whose resource lookup throws are logged and skipped.
						for (Item item : contentDirectory.getItems()) {
							CustomAppLog.Log("i", TAG2,
									"browseMediaServerPlaylistFolders: Item: "
											+ item.getTitle());

							try {
								CustomAppLog
										.Log("i",
												TAG2,
												"browseMediaServerPlaylistFolders: URL: "
														+ item.getFirstResource()
																.getValue());
								CustomAppLog
										.Log("i",
												TAG2,
												"browseMediaServerPlaylistFolders: Port: "
														+ Uri.parse(
																item.getFirstResource()
																		.getValue())
																.getPort());
								ServerIPAddress = Uri.parse(
										item.getFirstResource().getValue())
										.getHost();
								try {
									// Uri.getPort returns -1 when the URL has no explicit port,
									// which then appears as ":-1" in the built address.
									ServerPort = Uri
											.parse(item.getFirstResource()
													.getValue()).getPort();
									break;
								} catch (Exception e) {
									CustomAppLog.Log("e", TAG2,
											"browseMediaServerPlaylistFolders: Item Exception url "
													+ e);
								}
							} catch (Exception e) {
								CustomAppLog.Log("e", TAG2,
										"browseMediaServerPlaylistFolders: Item Exception url "
												+ e);
							}
						}
						// An empty host means no item gave a usable URL, either because the folder
						// had no items or every parse failed. The next folder is then tried. When
						// no folder remains, the dialog is closed and no fragment is opened.
						if (ServerIPAddress.length() > 0) {
							mServerPort = "http://" + ServerIPAddress + ":"
									+ Integer.toString(ServerPort);

							// Fragment transactions and dialog changes must happen on the UI
							// thread, not on this callback's thread.
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressLoaderDialog();
									LaunchTrackOfPlaylistsFragment(
											aPlaylistName, aPlaylistID,
											mServerPort, false);
								}
							});
							CustomAppLog.Log("e", TAG2,
									"THE FINAL SERVER PORT: " + mServerPort);
						} else {
							CustomAppLog.Log("i", TAG2,
									"Server IP empty");
							// With an empty host after the first folder, browsing continues with
							// the folder at index 1 if there is one. Otherwise the dialog closes
							// and nothing opens.
							if (1 < anObjectIDList.size()) {
								browseOnlyOneMediaServerPlaylistFolder(aPlaylistName,
										aPlaylistID, aRemoteDevice,
										anObjectIDList.get(1), anObjectIDList, 1);
							} else {
								dismissProgressLoaderDialog();
							}
						}
					} catch (Exception e) {
						CustomAppLog.Log("e", TAG2,
								"browseMediaServerPlaylistFolders: Exception: "
										+ e);
						dismissProgressLoaderDialog();
					}
				}

				@Override
				public void failure(ActionInvocation actionInvocation,
						UpnpResponse response, final String aMessage) {
					CustomAppLog.Log("e", TAG2, "failure");
					CustomAppLog.Log("e", TAG2,
							"browseMediaServerPlaylistFolders: Message error "
									+ aMessage);
					// Failures on earlier folders are not reported to the user. Only the failure
					// of the last folder tried produces a popup.
					if (1 < anObjectIDList.size()) {
						browseOnlyOneMediaServerPlaylistFolder(aPlaylistName,
								aPlaylistID, aRemoteDevice,
								anObjectIDList.get(1), anObjectIDList, 1);

					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								dismissProgressLoaderDialog();
								// The message is matched by substring in this order: timeout text,
								// then access-denied text, then any mention of "Object". Anything
								// else is passed through as-is, and browseFailPopUp shows its
								// generic error for keys it does not recognise.
								if (aMessage.contains("no response received")) {

									browseFailPopUp("DmsTimeOutError_Key");
								} else if (aMessage.contains("Access denied")) {

									browseFailPopUp("DmsAccessDenied_Key");
								} else if (aMessage.contains("Object")) {

									browseFailPopUp("DmsInvalidObjectID_Key");
								} else {

									browseFailPopUp(aMessage);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Browses the folder at aFolderIndexToBrowse (passed as anObjectID) and recurses with the next
	 * index on an empty result or a failure. For example, with 3 folders it runs for index 1, then
	 * 2, and stops there because 2+1 is not less than 3.
	 */
	private void browseOnlyOneMediaServerPlaylistFolder(final String aPlaylistName,
			final long aPlaylistID, final RemoteDevice aRemoteDevice, String anObjectID,
			final List<String> anObjectIDList,
			final int aFolderIndexToBrowse) {
		// Replaced on every call and never filled in these callbacks.
		mServerBrowseResult = new HashMap<String, List<? extends DIDLObject>>();
		ControlPoint controlPoint = CustomAllPlayApplication.getmDmsManager()
				.getUpnpProcessor().getControlPoint();
		Service dmsService = aRemoteDevice
				.findService(new ServiceType("schemas-upnp-org",
						"ContentDirectory"));
		if (dmsService != null) {
			Action dmsAction = dmsService.getAction("Browse");

			ActionInvocation dmsBrowser = new ActionInvocation(
					dmsAction);
			dmsBrowser.setInput("ObjectID", anObjectID);
			dmsBrowser.setInput("BrowseFlag", "BrowseDirectChildren");
			dmsBrowser
					.setInput("Filter",
							"dc:title,res@duration,upnp:album,dc:creator,upnp:albumArtURI");
			dmsBrowser.setInput("StartingIndex", new UnsignedIntegerFourBytes(
					0));
			// Only the first two children of each later folder are checked for a resource URL,
			// unlike the 50 requested for the first folder.
			dmsBrowser.setInput("RequestedCount", new UnsignedIntegerFourBytes(
					2));
			dmsBrowser.setInput("SortCriteria", null);
			controlPoint.execute(new ActionCallback(dmsBrowser) {
				private String mServerPort;

				@Override
				public void success(ActionInvocation actionInvocation) {
					try {
						CustomAppLog.Log("i", TAG, actionInvocation.getOutput(
								"Result").toString());
						// Unlike the first browse, the result is parsed without the namespace
						// rewrite.
						DIDLParser parser = new DIDLParser();
						DIDLContent contentDirectory = parser
								.parse(actionInvocation.getOutput("Result")
										.toString());
						String ServerIPAddress = "";
						int ServerPort = 0;

						for (Item item : contentDirectory.getItems()) {
							CustomAppLog
									.Log("i",
											TAG2,
											"browseOnlyOneMediaServerPlaylistFolder: Item: "
													+ item.getTitle());

							try {
								CustomAppLog
										.Log("i",
												TAG2,
												"browseOnlyOneMediaServerPlaylistFolder: URL: "
														+ item.getFirstResource()
																.getValue());
								CustomAppLog
										.Log("i",
												TAG2,
												"browseOnlyOneMediaServerPlaylistFolder: Port: "
														+ Uri.parse(
																item.getFirstResource()
																		.getValue())
																.getPort());
								ServerIPAddress = Uri.parse(
										item.getFirstResource().getValue())
										.getHost();
								try {
									ServerPort = Uri
											.parse(item.getFirstResource()
													.getValue()).getPort();
									break;
								} catch (Exception e) {
									CustomAppLog.Log("e", TAG2,
											"browseOnlyOneMediaServerPlaylistFolder: Item Exception url "
													+ e);
								}
							} catch (Exception e) {
								CustomAppLog.Log("e", TAG2,
										"browseOnlyOneMediaServerPlaylistFolder: Item Exception url "
												+ e);
							}
						}
						if (ServerIPAddress.length() > 0) {
							mServerPort = "http://" + ServerIPAddress + ":"
									+ Integer.toString(ServerPort);

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressLoaderDialog();
									LaunchTrackOfPlaylistsFragment(
											aPlaylistName, aPlaylistID,
											mServerPort, false);
								}
							});
							CustomAppLog.Log("e", TAG2,
									"THE FINAL SERVER PORT: " + mServerPort);
						} else if (aFolderIndexToBrowse + 1 < anObjectIDList.size()) {
							browseOnlyOneMediaServerPlaylistFolder(aPlaylistName,
									aPlaylistID, aRemoteDevice,
									anObjectIDList.get(aFolderIndexToBrowse + 1),
									anObjectIDList, aFolderIndexToBrowse + 1);
						} else {
							dismissProgressLoaderDialog();
						}
					} catch (Exception e) {
						CustomAppLog
								.Log("e",
										TAG2,
										"browseOnlyOneMediaServerPlaylistFolder: Exception: "
												+ e);
						dismissProgressLoaderDialog();
					}
				}

				@Override
				public void failure(ActionInvocation actionInvocation,
						UpnpResponse response, final String aMessage) {
					CustomAppLog
							.Log("e",
									TAG2,
									"browseOnlyOneMediaServerPlaylistFolder: Message error "
											+ aMessage);
					// Same as the first browse: failures move on to the next folder, and only a
					// failure on the last folder is mapped to a popup key.
					if (aFolderIndexToBrowse + 1 < anObjectIDList.size()) {
						browseOnlyOneMediaServerPlaylistFolder(aPlaylistName,
								aPlaylistID, aRemoteDevice,
								anObjectIDList.get(aFolderIndexToBrowse + 1),
								anObjectIDList, aFolderIndexToBrowse + 1);

					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								dismissProgressLoaderDialog();
								if (aMessage.contains("no response received")) {

									browseFailPopUp("DmsTimeOutError_Key");
								} else if (aMessage.contains("Access denied")) {

									browseFailPopUp("DmsAccessDenied_Key");
								} else if (aMessage.contains("Object")) {

									browseFailPopUp("DmsInvalidObjectID_Key");
								} else {

									browseFailPopUp(aMessage);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * The dialog is not cancelable, so it stays until one of the browse paths dismisses it.
	 * Calling this while one is already open does nothing.
	 */
	private void showProgressLoaderDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mActivity, 0);
			// The window type is set to a system alert window before show.
			mProgressDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			mProgressDialog.setTitle(mActivity.getString(R.string.loading));
			mProgressDialog.setMessage(mActivity
					.getString(R.string.please_wait));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		}
	}

	/**
	 * Clearing the field lets the next show build a fresh dialog. Calling this when no dialog is
	 * open does nothing.
	 */
	private void dismissProgressLoaderDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			CustomAppLog.Log("i", TAG, "Dismiss dialog ");
		}

	}

	/**
	 * Returns true only when the registry returns a device for the ID. A null device and any
	 * exception during the lookup both count as unavailable.
	 */
	private boolean isServerAvailable(String DmsServerID_param) {
		boolean is_available = false;
		try {
			RemoteDevice aRemoteDevice = CustomAllPlayApplication
					.getmDmsManager().getUpnpProcessor()
					.getRemoteDevice(DmsServerID_param);
			if (aRemoteDevice != null) {
				CustomAppLog.Log("i", TAG2, "DMS Exist");
				is_available = true;
			} else {
				CustomAppLog.Log("e", TAG2, "DMS not Exist");
			}
		} catch (Exception e) {
			CustomAppLog.Log("e", TAG2, " Exception DMS not Exist");
		}
		return is_available;
	}

	/**
	 * Maps a key to a title and message pair, falling back to the generic error text for any
	 * unrecognised key, including raw server messages. It also closes the player manager's
	 * progress dialog first, when that manager exists.
	 */
	private void browseFailPopUp(String aKey) {
		CustomAppLog.Log("e", TAG, "browse Fail PopUp");

		if (CustomAllPlayApplication.getPlayerManager() != null) {
			CustomAllPlayApplication.getPlayerManager()
					.dismissProgressLoaderDialog();
		}

		// Without an attached activity no dialog can be built, so the popup is silently skipped.
		if (mActivity != null) {
			AlertDialog.Builder ConnectionProblem_popupBuilder = new AlertDialog.Builder(
					mActivity);
			ConnectionProblem_popupBuilder.setCancelable(false);

			if (aKey.equals("DmsAccessDenied_Key")) {
				ConnectionProblem_popupBuilder.setTitle(mActivity
						.getResources().getString(
								R.string.dms_access_denied_title));
				ConnectionProblem_popupBuilder.setMessage(mActivity
						.getResources().getString(
								R.string.dms_access_denied_message));
			} else if (aKey.equals("DmsParsingError_Key")) {
				ConnectionProblem_popupBuilder.setTitle(mActivity
						.getResources().getString(
								R.string.dms_parsing_error_title));
				ConnectionProblem_popupBuilder.setMessage(mActivity
						.getResources().getString(
								R.string.dms_parsing_error_message));
			} else if (aKey.equals("DmsTimeOutError_Key")) {
				ConnectionProblem_popupBuilder.setTitle(mActivity
						.getResources().getString(R.string.dms_timeout_title));
				ConnectionProblem_popupBuilder.setMessage(mActivity
						.getResources().getString(R.string.dms_timeout_message));
			} else if (aKey.equals("DmsInvalidObjectID_Key")) {
				ConnectionProblem_popupBuilder.setTitle(mActivity
						.getResources().getString(
								R.string.dms_invalid_object_title));
				ConnectionProblem_popupBuilder.setMessage(mActivity
						.getResources().getString(
								R.string.dms_invalid_object_message));
			} else {
				ConnectionProblem_popupBuilder.setTitle(mActivity
						.getResources().getString(
								R.string.dms_error_occur_title));
				ConnectionProblem_popupBuilder.setMessage(mActivity
						.getResources().getString(
								R.string.dms_error_occur_message));
			}

			ConnectionProblem_popupBuilder.setPositiveButton(
					mActivity.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							CustomAppLog
									.Log("i", TAG,
											"browse Fail PopUp : returning to last browse screen");
						}
					});
			CustomAppLog.Log("i", TAG, "connection Problem PopUp show Dialog");
			// A new dialog is created unless the previous one is still showing, so the title and
			// message match the current error.
			if (mBrowseFailPopUp == null || !mBrowseFailPopUp.isShowing()) {
				mBrowseFailPopUp = ConnectionProblem_popupBuilder.create();
			}
			// An already-visible popup is left as it is. While the application is in background
			// mode, the popup is not shown, and nothing is kept to show it later.
			if (!mBrowseFailPopUp.isShowing()) {

				if (!CustomAllPlayApplication.isApplicationInBackgroundMode()) {

					mBrowseFailPopUp.show();

				}
			}
		}
	}

	/**
	 * Same show rules as browseFailPopUp, with a single fixed title and the server name formatted
	 * into the message resource.
	 */
	private void serverUnavailablePopUp(String aServerName) {
		CustomAppLog.Log("e", TAG, "browse Fail PopUp");

		if (CustomAllPlayApplication.getPlayerManager() != null) {
			CustomAllPlayApplication.getPlayerManager()
					.dismissProgressLoaderDialog();
		}

		if (mActivity != null) {
			AlertDialog.Builder ConnectionProblem_popupBuilder = new AlertDialog.Builder(
					mActivity);
			ConnectionProblem_popupBuilder.setCancelable(false);

			ConnectionProblem_popupBuilder.setTitle(mActivity.getResources()
					.getString(R.string.dms_server_unavailable_title));
			ConnectionProblem_popupBuilder.setMessage(String.format(mActivity
					.getResources().getString(
							R.string.dms_server_unavailable_message),
					aServerName));

			ConnectionProblem_popupBuilder.setPositiveButton(
					mActivity.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							CustomAppLog
									.Log("i", TAG,
											"serverUnavailablePopUp dismiss");
						}
					});
			CustomAppLog.Log("i", TAG, "connection Problem PopUp show Dialog");
			if (mServerUnavailablePopUp == null || !mServerUnavailablePopUp.isShowing()) {
				mServerUnavailablePopUp = ConnectionProblem_popupBuilder
						.create();
			}
			if (!mServerUnavailablePopUp.isShowing()) {

				if (!CustomAllPlayApplication.isApplicationInBackgroundMode()) {

					mServerUnavailablePopUp.show();

				}
			}
		}
	}

	/**
	 * Swaps the list for the empty-state text. HideNoPlaylistTextView does the reverse, and
	 * callers choose based on the list size.
	 */
	public void ShowNoPlaylistTextView() {
		mUserNoItemsFoundTextView.setText(getString(R.string.no_playlists_found));
		mUserNoItemsFoundTextView.setVisibility(View.VISIBLE);
		mUserPlaylistsRecyclerView.setVisibility(View.GONE);
	}

	public void HideNoPlaylistTextView() {
		mUserNoItemsFoundTextView.setVisibility(View.GONE);
		mUserPlaylistsRecyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the selected-playlist fragment from the address, playlist ID and handset flag, and
	 * records it as the activity's current fragment and tag. It also sets the title and
	 * add-to-playlist visibility before the swap. It touches views and commits a transaction, so
	 * it must run on the UI thread, which is why the browse callbacks post it.
	 */
	public void LaunchTrackOfPlaylistsFragment(String aPlaylistName,
			long aPlaylistID, String aServerPort, boolean handset) {
		CustomAppLog.Log("i", TAG2, "Playlist server IPadress: " + aServerPort);
		String fragmentTag = SelectedPlaylistFragment.TAG;
		FragmentTransaction transaction = ((SkideevActivity) mActivity)
				.getSupportFragmentManager().beginTransaction();
		mSelectedPlaylistFragment = SelectedPlaylistFragment.newInstance(
				aServerPort, aPlaylistID, handset);

		((SkideevActivity) mActivity)
				.setmCurrentContentFragmentTag(SelectedPlaylistFragment.TAG);
		// Store the fragment object in the activity
		((SkideevActivity) mActivity)
				.setmCurrentFragment(mSelectedPlaylistFragment);
		((SkideevActivity) mActivity).mContentTitle.setText(aPlaylistName);
		((SkideevActivity) mActivity).setAddToPlayListVisible(true, false);
		CustomAppLog.Log("i", TAG, "Launch Track Of Playlists Fragment: "
				+ ((SkideevActivity) mActivity).mCurrentContentFragmentTag);

		// This fragment is removed and the content container replaced in one transaction, so the
		// playlist list is not left behind the new fragment.
		transaction.remove(this);
		transaction.replace(R.id.skideev_content_fragment,
				mSelectedPlaylistFragment, fragmentTag);
		transaction.show(mSelectedPlaylistFragment);
		transaction.commit();
	}

	@Override
	public void onResume() {
		// mDmsManager is only set in onCreateView, hence the null check. Registering here and
		// removing in onPause means device events only reach this fragment while it is resumed.
		if (mDmsManager != null) {
			mDmsManager.setDmsMonitor(this);
			CustomAppLog.Log("i", TAG, "setDmsMonitor");
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		CustomAppLog.Log("i", TAG, "onPause");
		if (mDmsManager != null) {
			mDmsManager.removeDmsMonitor(this);
			CustomAppLog.Log("i", TAG, "removeDmsMonitor");
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		CustomAppLog.Log("i", TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		CustomAppLog.Log("i", TAG, "onDestroy View");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		CustomAppLog.Log("i", TAG, "onDetach");
		super.onDetach();
	}

	/**
	 * Builds a dialog with a custom title and an edit-text body. The player-removed popup is
	 * disabled while this dialog is up, and the create, cancel-button and cancel paths turn it
	 * back on.
	 */
	public void CreatePlaylistPopUp(Activity aContext, String aTitle,
			int anIconResourceID) {

		CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

		final AlertDialog mHelpBuilder = new AlertDialog.Builder(aContext)
				.create();
		mHelpBuilder.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		LayoutInflater inflater = aContext.getLayoutInflater();
		View titleView = inflater.inflate(
				R.layout.skideev_popup_header_layout, null);
		ImageView iconImageView = (ImageView) titleView
				.findViewById(R.id.popupIcon);
		TextView titleTextView = (TextView) titleView
				.findViewById(R.id.popupTitle);
		Picasso.with(aContext).load(anIconResourceID).into(iconImageView);
		titleTextView.setText(aTitle);
		mHelpBuilder.setCustomTitle(titleView);

		View contentView = inflater.inflate(
				R.layout.alert_dialog_custom_edit_text_layout, null);
		final EditText theEnterTextEditText = (EditText) contentView
				.findViewById(R.id.PopUp_Custom_Edit_Text);
		theEnterTextEditText
				.setHint(R.string.create_new_playlist_pop_up_edit_text_hint_message);
		final TextView theMessageTextView = (TextView) contentView
				.findViewById(R.id.PopUp_Custom_Message_Text);
		theMessageTextView.setText("");
		final Button thePositiveButton = (Button) contentView
				.findViewById(R.id.PositiveButton);
		Button theNegativeButton = (Button) contentView
				.findViewById(R.id.NegativeButton);
		thePositiveButton.setEnabled(false);

		theEnterTextEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				theMessageTextView.setText("");
				// Create is enabled only for names of at least 3 characters: "ab" keeps it
				// disabled and "abc" enables it. The message line is cleared on every edit, so an
				// earlier "already exists" note disappears as the user types.
				if (s.length() < 3) {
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
				CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
				CustomAppLog.Log("i", TAG, "Positive Button Clicked");
				String theNewPlaylist = theEnterTextEditText.getText()
						.toString();

				CustomAppLog.Log("i", TAG, "Add to playlist");
				String theDate = mPlaylistDataBase.getCurrentDate();
				SkideevPlaylist theSkideevPlaylist = new SkideevPlaylist("", "",
						theNewPlaylist,
						"android.resource://com.jalravan.allplay.application/2131165728",
						theDate, false);

				// A return of -1 means nothing was inserted, which the branch below treats as a
				// duplicate name and keeps the dialog open.
				long theNewInsertedID = mPlaylistDataBase.insertPlaylist(
						theSkideevPlaylist, false);

				// The list is reloaded from the database whether or not the insert succeeded. Only
				// the user playlists are reloaded and passed to the adapter here.
				PlaylistsRecyclerAdapterWithSections theRecycleView = (PlaylistsRecyclerAdapterWithSections) mUserPlaylistsRecyclerView
						.getAdapter();
				if (theRecycleView != null) {
					ArrayList<SkideevPlaylist> theUpdatedPlaylists = mPlaylistDataBase
							.getAllPlaylists(false);
					theRecycleView.setTheList(theUpdatedPlaylists);
					theRecycleView.notifyDataSetChanged();
					if (theUpdatedPlaylists.size() == 0) {
						ShowNoPlaylistTextView();
					} else {
						HideNoPlaylistTextView();
					}
				}
				// Only dismiss the PopUp if the playlist was inserted successfully,
				// otherwise keep it open and show the message
				if (theNewInsertedID != -1) {
					mHelpBuilder.dismiss();
				} else {
					CustomAppLog.Log("i", TAG, "Playlist exist");
					theMessageTextView.setText(getString(R.string.create_new_playlist_pop_up_message));
				}
			}
		});

		theNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
				mHelpBuilder.dismiss();
			}
		});

		mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
				mHelpBuilder.dismiss();
			}
		});

		mHelpBuilder.setView(contentView);
		mHelpBuilder.show();
	}

	/**
	 * Static so it holds no reference to the fragment. It reaches the database handle and writes
	 * the split count through the static fields.
	 */
	private static class SkideevPlayListDataLoader extends
			AsyncTaskLoader<ArrayList<SkideevPlaylist>> {

		public SkideevPlayListDataLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {

			// Forces a fresh load on every start instead of returning a cached result, so each
			// start re-queries the database.
			onForceLoad();
			super.onStartLoading();
		}

		@Override
		public ArrayList<SkideevPlaylist> loadInBackground() {

			ArrayList<SkideevPlaylist> myList = new ArrayList<SkideevPlaylist>();
			// The below code is to load only user playlists
			myList = mPlaylistDataBase.getAllPlaylists(false);
			// Recorded before the handset playlists are appended, so it marks exactly where user
			// playlists end in the returned list.
			mUserPlaylistSize = myList.size();
			// Now load handset playlists also.
			mHandsetPlaylistProvider = HandsetPlaylistProvider.getInstance();
			myList.addAll(mHandsetPlaylistProvider.getHandsetPlaylist());
			CustomAppLog.Log("i", TAG, "loadInBackground: " + myList.size());
			return myList;
		}

		@Override
		public void deliverResult(ArrayList<SkideevPlaylist> aPlaylists) {
			// A result that arrives while the loader is stopped is dropped rather than delivered.
			if (isStarted()) {
				super.deliverResult(aPlaylists);
			}

		}
	}

	@Override
	public Loader<ArrayList<SkideevPlaylist>> onCreateLoader(int id,
			Bundle args) {
		return new SkideevPlayListDataLoader(mActivity);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<SkideevPlaylist>> loader,
			ArrayList<SkideevPlaylist> thePlayLists) {

		mLoadingView.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.GONE);
		mNoItemText.setVisibility(View.GONE);
		mUserPlaylistsRecyclerView.setVisibility(View.VISIBLE);

		CustomAppLog.Log("i", TAG4, "the UserPlaylist Size: "
				+ thePlayLists.size());
		// Both sublists are views over the loader's list, split at mUserPlaylistSize, which the
		// loader wrote for this same result.
		List<SkideevPlaylist> thePlaylists = thePlayLists.subList(0,
				mUserPlaylistSize);
		List<SkideevPlaylist> theHandsetPlaylists = thePlayLists
				.subList(mUserPlaylistSize, thePlayLists.size());
		
		CustomAppLog.Log("i", TAG, "The Handset List Size: "+theHandsetPlaylists.size()); 
		//intialise Adapter
		if (theHandsetPlaylists.size() == 0) {
			mPlaylistsRecyclerViewAdapter = new PlaylistsRecyclerAdapterWithSections(
					mActivity, false, thePlaylists, theHandsetPlaylists, this);
		} else {
			mPlaylistsRecyclerViewAdapter = new PlaylistsRecyclerAdapterWithSections(
					mActivity, true, thePlaylists, theHandsetPlaylists, this);
		}
		mUserPlaylistsRecyclerView.setAdapter(mPlaylistsRecyclerViewAdapter);
		// The empty-state text shows only when both user and handset lists are empty.
		if (thePlayLists.size() == 0) {
			ShowNoPlaylistTextView();
		} else {
			HideNoPlaylistTextView();
		}

		// Attach Item Listeners
		settingFragmentClickListeners();
	}

	/**
	 * On any media-server arrival, the adapter is notified and set again, so every visible row is
	 * bound again. This happens only once a load has created the adapter.
	 */
	@Override
	public void onDmsAdded(RemoteDevice aDevice, String aServerId) {
		// Update the adapter
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mPlaylistsRecyclerViewAdapter != null) {
					mPlaylistsRecyclerViewAdapter.notifyDataSetChanged();
					mUserPlaylistsRecyclerView
							.setAdapter(mPlaylistsRecyclerViewAdapter);

				}
			}
		});

	}

	/**
	 * Same refresh as onDmsAdded, so rows are bound again after a server leaves.
	 */
	@Override
	public void onDmsRemoved(RemoteDevice aDevice, String aServerId) {
		// Update the adapter
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mPlaylistsRecyclerViewAdapter != null) {
					mPlaylistsRecyclerViewAdapter.notifyDataSetChanged();
					mUserPlaylistsRecyclerView
							.setAdapter(mPlaylistsRecyclerViewAdapter);

				}
			}
		});

	}

	/**
	 * Renderer and local-device events do not affect this list and are ignored.
	 */
	@Override
	public void onDmrAdded(RemoteDevice aDevice, String aServerId) {
		// Dont do anything
	}

	@Override
	public void onDmrRemoved(RemoteDevice aDevice, String aServerId) {
		// Dont do anything
	}

	@Override
	public void onStartComplete() {
		// Dont do anything
	}

	@Override
	public void onLocalDeviceAdded(LocalDevice aDevice, String aServerId) {
		// Dont do anything
	}

	@Override
	public void onLocalDeviceRemoved(LocalDevice aDevice, String aServerId) {
		// Dont do anything
	}

}
