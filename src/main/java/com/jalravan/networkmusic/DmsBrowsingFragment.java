/*
 * Browses a UPnP media server's content directory, one container per fragment instance, listing
 * folders and tracks and handing tracks to a track-actions pop-up and listener. Each drill-down
 * creates a new instance through BrowseDMS, pushes a tag onto the activity's contentBrowserStack
 * and adds it to the back stack, while comeBackMode undoes one level or returns to the server list
 * at the root. Browse requests go through a DMSProcessorImpl built from the device held by the
 * application's browse helper, and results are delivered to onBrowseComplete or onBrowseFail,
 * which switch to the UI thread before touching views. While resumed, an instance is the device
 * monitor and back-press listener, and it hands both roles to the next or previous instance when
 * navigating. Album covers are loaded with Picasso, either from the art URI in the listing or
 * through a one-row BrowseMetadata request per track.
 */
package com.jalravan.networkmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.networkmusic.client.util.DMSBrowseHelper;
import com.jalravan.networkmusic.client.util.UpnpDeviceManager;
import com.jalravan.networkmusic.dlna.dmc.processor.impl.DMSProcessorImpl;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DMSProcessor;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsMonitor;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsTrackActionsListener;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.onBackPressedDmsListener;
import com.jalravan.playlists.Track;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.RoundedTransfromation;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * One instance per browsed container: it receives server arrival and removal as a DmsMonitor,
 * browse results as a DMSProcessorListener and the activity's DMS back presses, and it listens to
 * list scrolling so covers load when scrolling stops.
 */
public class DmsBrowsingFragment extends Fragment implements DmsMonitor,
		DMSProcessor.DMSProcessorListener, onBackPressedDmsListener, android.widget.AbsListView.OnScrollListener {
	public static final String TAG ="DmsBrowsingFragment";

	/**
	 * Argument-bundle keys written by newInstance and read back in onCreateView.
	 */
	private static final String UDN_KEY = "UDN_KEY";
	private static final String SERVER_NAME_KEY = "SERVER_NAME_KEY";
	private static final String SERVER_TITLE_KEY = "SERVER_TITLE_KEY";
	private static final String DO_BROWSE_KEY = "DO_BROWSE_KEY";
	private static final String MUSICONNETWORK_SCHEME = "settings";
	private static final String MUSICONNETWORK_AUTHORITY = "musiconnetwork";
	public static final Uri MUSICONNETWORK_URI = new Uri.Builder().scheme(MUSICONNETWORK_SCHEME)
			.authority(MUSICONNETWORK_AUTHORITY).build();
	String mUDN;
	private String mServerName;
	private String mTitle;
	Context mContext;
	ListView mDmsListView;
	/**
	 * Replaced by a new adapter on every browse result.
	 */
	DIDLObjectArrayAdapter m_adapter;

	private CustomAllPlayApplication mApp;

	/**
	 * List position of the last tapped row; ListView positions count the header row when one is
	 * present.
	 */
	private int m_position = 0;
	private List<DIDLObject> m_didlObjectList = new ArrayList<DIDLObject>();;
	private DMSProcessorImpl m_dmsProcessor;
	/**
	 * Private copy of the browse helper's object stack; its top is the container shown here, and
	 * comeBackMode checks whether it is empty or at the root id "0".
	 */
	private Stack<DIDLObject> m_browseObjectStack;
	/**
	 * Checked by onBrowseComplete: when true, the next result is dropped and the flag cleared.
	 * browse resets it to false before each request.
	 */
	private boolean m_isBrowseCancel = false;
	private DMSBrowseHelper m_browseHelper;
	private Activity mActivity;

	public UpnpDeviceManager mDmsManager;

	protected ViewGroup theHeaderView;

	/**
	 * From the DO_BROWSE_KEY argument: false resumes the helper's current container, true browses
	 * mCurrentBrowseObject.
	 */
	private boolean doBrowse = false;
	/**
	 * Set by comeBackMode on the instance being returned to; when true, onCreateView builds the
	 * layout without starting a browse.
	 */
	private boolean doBackStack = false;

	private TextView mNoDmsFoundTextView;

	private AlertDialog mBrowseFailPopUp;

	private AlertDialog mMediaServerRemovedPopUp;

	private AlertDialog.Builder mMediaServerRemovedHelpBuilder;

	/**
	 * Container this instance lists. newInstance writes it straight into the field instead of the
	 * argument bundle, so only this instance object holds it. Its id is also passed along with
	 * tracks built from this listing.
	 */
	private DIDLObject mCurrentBrowseObject;

	private DmsTracksActionsPopUp mDmsTracksActionsPopUp;

	private View mLoader;

	ImageView mBackGroundImageView;

	private ProgressBar mProgressLoader;

	public static final String TAG2 = "DmsBrowsingFragment Scroll";

	public DmsBrowsingFragment() {
		super();
	}

	/**
	 * Puts the UDN, server name, title and browse flag into the arguments and the container
	 * straight into mCurrentBrowseObject.
	 */
	public static DmsBrowsingFragment newInstance(String theUDN, String theServerName, String theTitle, boolean doBrowse,
			DIDLObject aCurrentObject) {

		DmsBrowsingFragment aDms = new DmsBrowsingFragment();
		Bundle args = new Bundle();
		args.putString(UDN_KEY, theUDN);
		args.putString(SERVER_NAME_KEY, theServerName);
		args.putString(SERVER_TITLE_KEY, theTitle);
		args.putBoolean(DO_BROWSE_KEY, doBrowse);
		aDms.mCurrentBrowseObject = aCurrentObject;
		aDms.setArguments(args);

		return aDms;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated( savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer, Bundle savedInstanceState) {

		// The host must be a SkideevActivity; this cast and the ones in later handlers throw
		// otherwise.
		mContext = ((SkideevActivity) getActivity()).getmContext();
		mActivity = ((SkideevActivity) getActivity());
		mApp = (CustomAllPlayApplication) mActivity.getApplication();
		mDmsTracksActionsPopUp = new DmsTracksActionsPopUp(mActivity);

		View aView = theInflater.inflate(R.layout.skideev_dms_browsing_layout, theContainer, false);

		mNoDmsFoundTextView = (TextView) aView.findViewById(R.id.NoDmsFoundTextView);
		mLoader = aView.findViewById(R.id.skideev_empty_list);
		mProgressLoader = (ProgressBar) aView.findViewById(R.id.skideev_loading_progress);
		mDmsListView = (ListView) aView.findViewById(R.id.ListView_DMSRenderer);
		// Requires the arguments set by newInstance.
		mUDN = getArguments().getString(UDN_KEY);
		mServerName = getArguments().getString(SERVER_NAME_KEY);
		mTitle = getArguments().getString(SERVER_TITLE_KEY);
		doBrowse = getArguments().getBoolean(DO_BROWSE_KEY);

		mDmsManager = CustomAllPlayApplication.getmDmsManager();
		// Registers this instance as the manager's DMS monitor so that onDmsRemoved reaches it;
		// onPause and navigation hand the role elsewhere.
		mDmsManager.setDmsMonitor(this);
		
		mDmsListView.setOnScrollListener(this);

		// Starts with the loader visible and both the empty-text and the list hidden;
		// onBrowseComplete or onBrowseFail reverses this.
		showLoader(true);
		ShowNoDmsFound(false);
		HideDMSRecyclerView(true);

		mDmsListView.setOnItemClickListener(itemClickListener);

		// Three start paths: an instance returned to from the back stack only shows an idle
		// layout, a plain instance resumes the helper's current container, and a drill-down
		// instance browses its own container.
		if (!doBackStack) {
			if (!doBrowse) {
				setupBrowser();
			} else {
				CustomAppLog.Log("i", TAG, "OnCreateView Browse");

				if (mCurrentBrowseObject instanceof Container) {
					m_browseHelper = mApp.getDmsBrowseHelperTemp();

					if (m_browseHelper != null) {

						Device device = m_browseHelper.getDevice(mDmsManager);
						// The stack is cloned so pushing this container leaves the helper's own
						// stack unchanged; Stack.clone copies the references, not the objects.
						m_browseObjectStack = (Stack<DIDLObject>) m_browseHelper.getBrowseObjectStack()
								.clone();

						if (device == null) {
							CustomAppLog.Log("e", TAG, "Cannot get device information");
						} else {
							m_dmsProcessor = new DMSProcessorImpl(device, mDmsManager.getUpnpProcessor()
									.getControlPoint());
							if (m_dmsProcessor == null) {
								CustomAppLog.Log("e", TAG, "Cannot create DMS Processor");
							} else {
								m_dmsProcessor.addListener(this);

								// Pushed before browsing so the stack top matches what this
								// instance shows.
								m_browseObjectStack.push(mCurrentBrowseObject);
								browse(mCurrentBrowseObject);
							}
						}

					}

				}
			}
		} else {
			showLoader(false);
			ShowNoDmsFound(false);
			HideDMSRecyclerView(true);
		}

		return aView;

	}

	/**
	 * true shows the no-item text and false hides it.
	 */
	private void ShowNoDmsFound(boolean aBoolean) {
		if (!aBoolean) {
			mNoDmsFoundTextView.setVisibility(View.GONE);
		} else {
			mNoDmsFoundTextView.setText(R.string.no_media_item_found);
			mNoDmsFoundTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true hides the list and false shows it.
	 */
	private void HideDMSRecyclerView(boolean aBoolean) {
		if (aBoolean) {
			mDmsListView.setVisibility(View.GONE);
		} else {
			mDmsListView.setVisibility(View.VISIBLE);
		}

	}

	public void showLoader(boolean aBoolean) {
		if (!aBoolean) {
			mLoader.setVisibility(View.GONE);
		} else {
			mLoader.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Used when doBrowse is false: rebuilds the processor from the helper's device and browses the
	 * top of the cloned stack without pushing anything. Returns at once when the application has
	 * no browse helper, which leaves the loader showing.
	 */
	private void setupBrowser() {

		m_browseHelper = mApp.getDmsBrowseHelperTemp();

		if (m_browseHelper == null) {
			return;
		} else {

			Device device = m_browseHelper.getDevice(mDmsManager);
			m_browseObjectStack = (Stack<DIDLObject>) m_browseHelper.getBrowseObjectStack().clone();

			if (device == null) {
				CustomAppLog.Log("e", TAG, "Cannot get device information");
			} else {
				m_dmsProcessor = new DMSProcessorImpl(device, mDmsManager.getUpnpProcessor().getControlPoint());
				if (m_dmsProcessor == null) {
					CustomAppLog.Log("e", TAG, "Cannot create DMS Processor");
				} else {
					m_dmsProcessor.addListener(this);
					// peek throws EmptyStackException on an empty stack, so the helper's stack
					// must hold at least the starting container.
					browse(m_browseObjectStack.peek());
				}
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {

		// Takes back the monitor role, which may have passed to another instance while this one
		// was paused or hidden.
		if (mDmsManager != null) {
			mDmsManager.setDmsMonitor(this);
		}

		settingDmsBackListner();

		// Manage if the Media Server has been removed between the Music On Network list & this Fragment
		if (mDmsManager != null && mDmsManager.getUpnpProcessor().getRemoteDevice(mUDN) == null) {

			((SkideevActivity) mActivity).MediaServerRemovedPopUp("Media server");
		}
	  
		super.onResume();
	}

	/**
	 * Makes this instance the receiver of the activity's DMS back presses; called on resume and
	 * when comeBackMode shows this instance again.
	 */
	public void settingDmsBackListner() {
		if (mActivity != null) {
			((SkideevActivity) mActivity).SetDmsBackListener(this);
		}

	}

	@Override
	public void onPause() {
		// Drops both registrations so a paused instance receives no device events or back presses.
		if (mDmsManager != null) {
			mDmsManager.removeDmsMonitor(this);
		}

		if (mActivity != null) {
			((SkideevActivity) mActivity).removeDmsBackLisner(this);
		}

		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens a child container in a new instance stacked over this one. The title is the server's
	 * friendly name up to the first " : ", then ":" and the container title: "Den : NAS" and
	 * "Albums" give "Den:Albums". Without a known device it is just the container title.
	 */
	public void BrowseDMS(String udn, String serverName, DIDLObject object) {

		String theTitle;

		if (mDmsManager != null && mDmsManager.getUpnpProcessor() != null) {

			if (mDmsManager.getUpnpProcessor().getRemoteDevice(mUDN) != null
					&& mDmsManager.getUpnpProcessor().getRemoteDevice(mUDN).getDetails() != null
					&& mDmsManager.getUpnpProcessor().getRemoteDevice(mUDN).getDetails().getFriendlyName() != null) {

				String theServerFreindlyName = mDmsManager.getUpnpProcessor().getRemoteDevice(mUDN).getDetails()
						.getFriendlyName();

				CustomAppLog.Log("i", TAG2, "theServerFreindlyName: " + theServerFreindlyName);

				String[] parts;

				// split returns the whole name as its only element when " : " is absent, so
				// parts[0] is always set.
				parts = theServerFreindlyName.split(" : ");

				for (int i = 0; i < parts.length; i++) {
					if (i == 0) {
						theServerFreindlyName = parts[0];
					}
				}

				theTitle = theServerFreindlyName + ":" + object.getTitle();
			} else {
				theTitle = object.getTitle();
			}

		} else {
			theTitle = object.getTitle();
		}

		FragmentManager mFragmentManager = ((SkideevActivity) mActivity).getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		DmsBrowsingFragment mFragment = null;

		mFragment = DmsBrowsingFragment.newInstance(udn, serverName, theTitle, true, object);

		// Tags are numbered by stack depth: with two tags already on contentBrowserStack the new
		// one is "DmsBrowsingFragment3". comeBackMode looks fragments up by these tags.
		int i = ((SkideevActivity) mActivity).mDmsBrowsingState.contentBrowserStack.size()+1;

		String tabTag = TAG + i;

		((SkideevActivity) mActivity).mDmsBrowsingState.contentBrowserStack.add(tabTag);

		((SkideevActivity) mActivity).setmCurrentContentFragmentTag(tabTag);

		((SkideevActivity) mActivity).setmCurrentFragment(mFragment);
		
		((SkideevActivity) mActivity).mContentTitle.setText(theTitle);
		
		// add rather than replace keeps this instance in the container under the new one, so
		// comeBackMode can show it again without a new browse.
		mFragmentTransaction.add(R.id.skideev_content_fragment, mFragment, tabTag);

		mFragmentTransaction.addToBackStack(tabTag);

		// Gives up the monitor role; the new instance registers itself in its onCreateView.
		if (mDmsManager != null) {
			mDmsManager.removeDmsMonitor(this);
		}
		
		if (mFragment.mDmsManager!= null) {
			mFragment.mDmsManager.setDmsMonitor(mFragment);
		}
		
		mFragmentTransaction.show( mFragment);
		mFragmentTransaction.commit();


	}

	@Override
	public void onStartComplete() {
		CustomAppLog.Log("i", TAG, "onStartComplete()");

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewStateRestored( Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}


	@Override
	public void onDmsAdded(RemoteDevice aDevice, String aUDN) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onDmrAdded(RemoteDevice aDevice, String aUDN) {
	}

	@Override
	public void onDmrRemoved(RemoteDevice aDevice, String aUDN) {
	}

	@Override
	public void onDmsRemoved(final RemoteDevice aDevice, final String aUDN) {
		// Posted to the UI thread because the pop-up is a view action.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only removal of the server this instance browses raises the pop-up; other
				// servers are ignored.
				if (aUDN.equals(mUDN)) {
					((SkideevActivity) mActivity).MediaServerRemovedPopUp(aDevice.getDetails().getFriendlyName());
				}
			}
		});
	}

	@Override
	public void onLocalDeviceAdded(LocalDevice aDevice, String aUDN) {
	}

	@Override
	public void onLocalDeviceRemoved(LocalDevice aDevice, String aUDN) {
	}

	/**
	 * Sends a ContentDirectory browse for the object's id through m_dmsProcessor, which must
	 * already exist. The result comes back through onBrowseComplete or onBrowseFail.
	 */
	protected void browse(DIDLObject theDIDLObject) {
		boolean isBrowsingContainer = theDIDLObject instanceof Container;
		String id = theDIDLObject.getId();

		CustomAppLog.Log("i", TAG, "Browse id:" + id);

		m_isBrowseCancel = false;

		// Id "0" is the ContentDirectory root container.
		if (id.equals("0")) {
			CustomAppLog.Log("i", TAG, "Choosing song");
		} else {
			CustomAppLog.Log("i", TAG, "browse : " + theDIDLObject.getTitle());

		}
		try {
			m_dmsProcessor.browse(id);
		} catch (Throwable e) {
			CustomAppLog.Log("i", TAG, "Browse content failed!");
			// String.valueOf turns a null message into the text "null", which browseFailPopUp
			// treats as a generic error.
			onBrowseFail(String.valueOf(e.getMessage()));
			return;
		}
		// The list is hidden and the loader shown once the request has been sent. If the call
		// above threw, the failure path has already been taken instead.
		HideDMSRecyclerView(true);
		showLoader(true);
	}

	@Override
	public void onBrowseComplete(final Map<String, List<? extends DIDLObject>> aResultMap) {

		// Checked on the calling thread before posting, so a cancelled result never touches the
		// views.
		if (m_isBrowseCancel) {
			m_isBrowseCancel = false;
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomAppLog.Log("i", TAG, "onBrowseComplete");

				showLoader(false);
				HideDMSRecyclerView(false);

				// A fresh adapter is built for every result, so no rows from the previous listing
				// are kept.
				m_adapter = new DIDLObjectArrayAdapter(false, mUDN, mActivity, mContext, 0, 0, new ArrayList<DIDLObject>());
				m_adapter.clear();
				m_didlObjectList.clear();

				// Containers are added before items, so folders always sit above tracks. The
				// result map must hold both keys, because a missing key makes the loop throw.
				for (DIDLObject object : aResultMap.get("Containers")) {
					m_adapter.add(object);
					m_didlObjectList.add(object);

				}

				// Counts tracks only, for the play-all label: 3 folders and 5 tracks give " (5) ".
				int numberOfItems = 0;
				for (DIDLObject object : aResultMap.get("Items")) {

					m_adapter.add(object);
					m_didlObjectList.add(object);
					numberOfItems += 1;

				}

				// Add a "play all songs" header once if there is at least one item
				for (DIDLObject object : aResultMap.get("Items")) {

					// The break makes this body run at most once, and only when there is an item,
					// so folder-only listings get no header.
					LayoutInflater inflater = mActivity.getLayoutInflater();

					theHeaderView = (ViewGroup) inflater.inflate(R.layout.skideev_item_recycler_view_layout,
							mDmsListView, false);

					ImageView theHeaderDmsIcon = (ImageView) theHeaderView.findViewById(R.id.RecyclerIconHeaderImageView);
					ImageView theDmsIcon = (ImageView) theHeaderView.findViewById(R.id.RecyclerIconImageView);

					ImageView theDmsNavigationHeaderIcon = (ImageView) theHeaderView
							.findViewById(R.id.RecyclerNavigationimageView);

					TextView theHeaderFolderTitle = (TextView) theHeaderView.findViewById(R.id.RecyclerTitleTextView);

					TextView theHeaderDmsArtiste = (TextView) theHeaderView.findViewById(R.id.RecyclerSongTitle);

					TextView theHeaderDmsAlbum = (TextView) theHeaderView.findViewById(R.id.RecyclerArtist);

					TextView theHeaderDmsDuration = (TextView) theHeaderView.findViewById(R.id.Recyclerduration);

					TextView theHeaderDmsItemTitle = (TextView) theHeaderView
							.findViewById(R.id.RecyclerHeaderTitleTextView);

					View theViewDivider = theHeaderView.findViewById(R.id.RecyclerHeaderViewDivider);

					theHeaderDmsIcon.setVisibility(View.VISIBLE);
					// Tints the play-all icon the same way getView tints folder icons.
					theHeaderDmsIcon.setColorFilter(mActivity.getResources().getColor(R.color.dms_icons_color_tint),
							PorterDuff.Mode.MULTIPLY);
					theDmsIcon.setVisibility(View.GONE);
					theHeaderDmsIcon.setImageResource(R.drawable.play_all_songs);
					theViewDivider.setVisibility(View.VISIBLE);
					theHeaderDmsItemTitle.setVisibility(View.VISIBLE);
					String tracksNumber = " (" + numberOfItems + ") ";

					theHeaderDmsItemTitle.setText(getResources().getString(R.string.play_all_songs)

					+ tracksNumber);
					theHeaderFolderTitle.setVisibility(View.GONE);
					theDmsNavigationHeaderIcon.setVisibility(View.GONE);
					theHeaderDmsAlbum.setVisibility(View.GONE);
					theHeaderDmsDuration.setVisibility(View.GONE);
					theHeaderDmsArtiste.setVisibility(View.GONE);
					// Added as non-selectable and before setAdapter, which older platform versions
					// require for header views. A non-selectable header is not passed to
					// onItemClick, which is why it gets its own click listener below.
					mDmsListView.addHeaderView(theHeaderView, null, false);
					m_adapter.haveHeader(true);

					m_adapter.notifyDataSetChanged();

					break;
				}

				mDmsListView.setAdapter(m_adapter);

				if (theHeaderView != null) {

					// Tapping the header plays the whole container: requestMetadataForPlaying with
					// count 0 asks the server for all children.
					theHeaderView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// An open side-drawer action panel is closed first and the tap goes no
							// further; the row click handler does the same.
							if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
								((SkideevActivity) mActivity).mSideDrawer.showContent();

							} else {

								if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null) {
									requestMetadataForPlaying(
											mActivity.getResources().getString(R.string.play_all_songs), mUDN,
											mCurrentBrowseObject.getId(), 0);
								}
							}
						}
					});

				}

				// isEmpty counts adapter rows only, not the header, so a listing with no folders
				// or tracks shows the no-item text.
				if (m_adapter.isEmpty()) {
					ShowNoDmsFound(true);
					CustomAppLog.Log("i", TAG, "No content");

				} else {
					ShowNoDmsFound(false);
				}

			}
		});
	}

	@Override
	public void onBrowseFail(final String theBrowseFailMessage) {
		CustomAppLog.Log("e", TAG, "onBrowseFail: " + theBrowseFailMessage);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoader(false);
				HideDMSRecyclerView(false);
				browseFailPopUp(theBrowseFailMessage);
			}
		});
	}

	/**
	 * Maps the processor's message keys to localized titles and texts; any other message,
	 * including "null", gets the generic error text. The dialog cannot be cancelled, so the user
	 * must press OK, which goes back one browse level.
	 */
	private void browseFailPopUp(String theMessageShown) {
		CustomAppLog.Log("e", TAG, "browse Fail PopUp");

		// Closes the player manager's progress dialog, if any, before the error is shown.
		if (CustomAllPlayApplication.getPlayerManager() != null)
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

		if (mActivity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setCancelable(false);

			if (theMessageShown.equals("DmsAccessDenied_Key")) {
				builder.setTitle(mActivity.getResources().getString(R.string.dms_access_denied_title));
				builder.setMessage(mActivity.getResources().getString(R.string.dms_access_denied_message));

			} else if (theMessageShown.equals("DmsParsingError_Key")) {
				builder.setTitle(mActivity.getResources().getString(R.string.dms_parsing_error_title));
				builder.setMessage(mActivity.getResources().getString(R.string.dms_parsing_error_message));
			} else if (theMessageShown.equals("DmsTimeOutError_Key")) {
				builder.setTitle(mActivity.getResources().getString(R.string.dms_timeout_title));
				builder.setMessage(mActivity.getResources().getString(R.string.dms_timeout_message));
			} else {
				builder.setTitle(mActivity.getResources().getString(R.string.dms_error_occur_title));
				builder.setMessage(mActivity.getResources().getString(R.string.dms_error_occur_message));
			}

			builder.setPositiveButton(mActivity.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							CustomAppLog.Log("i", TAG, "browse Fail PopUp : returning to last browse screen");
							comeBackMode(false);
						}
					});

			// A new dialog is created unless the previous one is still showing, so the title and
			// message match the current error.
			if (mBrowseFailPopUp == null || !mBrowseFailPopUp.isShowing()) {
				mBrowseFailPopUp = builder.create();

			}

			// Not shown while the application is in background mode; the dialog is then built but
			// not displayed.
			if (!mBrowseFailPopUp.isShowing() && !CustomAllPlayApplication.isApplicationInBackgroundMode()) {
				mBrowseFailPopUp.show();
			}
		}

	}

	@Override
	public void onDmsBackPressed() {
		CustomAppLog.Log("i", TAG, "onDmsBackPressed");
		// A back press goes up one browse level.
		comeBackMode(false);
	}

	/**
	 * Goes up one level: removes the top-tagged fragment, pops its tag and shows the fragment
	 * beneath, moving the monitor and back-press roles to it. At the root tag it instead returns
	 * to the server list, but only when the browse stack is empty or at the root container.
	 */
	public void comeBackMode(final boolean comeBackToRemoteControlMode) {
		CustomAppLog.Log("i", TAG, "comeBackMode(final boolean comeBackToHome)");

		SkideevActivity.State mDmsState = ((SkideevActivity) mActivity).mDmsBrowsingState;
		FragmentManager fm = ((SkideevActivity) mActivity).getSupportFragmentManager();

		// contentBrowserStack holds tags from root to top: with [T1, T2, T3], T3 is current and T1
		// is the root.
		String currentFragment = mDmsState.contentBrowserStack.get(mDmsState.contentBrowserStack.size() - 1);
		String StackRootTag = mDmsState.contentBrowserStack.get(0);
		FragmentTransaction s = fm.beginTransaction();

		if (currentFragment != StackRootTag) {
			Fragment fragment = ((SkideevActivity) mActivity).getSupportFragmentManager().findFragmentByTag(
					currentFragment);

			CustomAppLog.Log("i", TAG, "The FragmentManager backSTackEntryCount: " + fm.getBackStackEntryCount());
			CustomAppLog.Log("i", TAG, "The FragmentManager Fragments size: " + fm.getFragments().size());
			CustomAppLog.Log("i", TAG, "Removing Fragment: " + currentFragment);
			s.remove(fragment);

			mDmsState.contentBrowserStack.remove(mDmsState.contentBrowserStack.size() - 1);

			String previousFragment = mDmsState.contentBrowserStack.get(mDmsState.contentBrowserStack.size() - 1);
			CustomAppLog.Log("i", TAG, "Showing Fragment: " + previousFragment);

			DmsBrowsingFragment previousFrag = (DmsBrowsingFragment) ((SkideevActivity) mActivity)
					.getSupportFragmentManager().findFragmentByTag(previousFragment);

			if (previousFrag != null) {
				// Marks the shown instance so that a later onCreateView on it does not start a new
				// browse.
				previousFrag.doBackStack = true;
				
				if (mDmsManager != null) {
					mDmsManager.removeDmsMonitor(this);
				}
				
				if (previousFrag.mDmsManager != null) {
					previousFrag.mDmsManager.setDmsMonitor(previousFrag);
				}
				
				// The previous instance is shown with its existing list and title, without
				// browsing again.
				s.show(previousFrag);
				previousFrag.settingDmsBackListner();

				((SkideevActivity) mActivity).setmCurrentContentFragmentTag(previousFragment);

				((SkideevActivity) mActivity).setmCurrentFragment(previousFrag);
				
				((SkideevActivity) mActivity).mContentTitle.setText(previousFrag.mTitle);
				
				CustomAppLog.Log("i", TAG, "BrowserFrag Tag" + previousFragment);

				CustomAppLog.Log("i", TAG, "BrowserFrag Tag Title is " + previousFragment);
				s.commit();
			}

		} else {
			// Returning to the root of the browsing stack
			CustomAppLog.Log("i", TAG, "Come Back to Root of Music On Network");

			// An empty stack or the root id "0" means this instance is at the top of the server;
			// only then does the activity switch back to the server list.
			if (m_browseObjectStack != null
					&& (m_browseObjectStack.isEmpty() || m_browseObjectStack.peek().getId().equals("0"))) {

				CustomAppLog.Log("i", TAG, " overridePendingTransition");
				((SkideevActivity) mActivity).LaunchNetworkMusicFragment();

			}
		}

	}

	// *********************************************************
	// Inner Classes
	// *********************************************************
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Containers open a child instance through BrowseDMS. Items open the single-track pop-up
		// and pass a one-track list to the listener, but only when a player is selected.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
				((SkideevActivity) mActivity).mSideDrawer.showContent();

			} else {

				m_position = position;

				// getItemAtPosition goes through the list's header wrapper, so positions that
				// count the header still map to the right adapter entry.
				DIDLObject theDIDLObject = (DIDLObject) mDmsListView.getItemAtPosition(m_position);
				
				if (theDIDLObject instanceof Container) {
					BrowseDMS(mUDN, mServerName, theDIDLObject);
				} else if (theDIDLObject instanceof Item) {
			
					CustomAppLog.Log("i", TAG, "OnItemClickListener: Play");
					
						if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null) {

							
							Item itemSong = (Item) theDIDLObject;

							// The two branches differ only in the cover URI: the item's own album
							// art URI or the packaged default cover.
							if (itemSong.hasProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)) {

								String albumArtUri = itemSong.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class).toString();

								mDmsTracksActionsPopUp.ActionsTrackPopUp(mUDN,
										DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track, albumArtUri, itemSong.getTitle());

								ArrayList<Track> aDIDLItemList = new ArrayList<Track>();
								aDIDLItemList.add(new Track(itemSong, mUDN, mCurrentBrowseObject.getId()));

								// mDmsTrackActionsListener must be set before a track row is
								// tapped, since this path calls it directly.
								mDmsTrackActionsListener.onTrackMetadataRecived(mUDN, mServerName,
										mCurrentBrowseObject.getId(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track,
										aDIDLItemList);

							} else {

								// An android.resource URI for the packaged default cover, so the
								// pop-up can load it like a remote URI.
								String albumArtUri = "android.resource://com.jalravan.allplay.application/" + R.drawable.no_album_cover_default_mini;

								mDmsTracksActionsPopUp.ActionsTrackPopUp(mUDN,
										DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track, albumArtUri, itemSong.getTitle());

								ArrayList<Track> aDIDLItemList = new ArrayList<Track>();
								aDIDLItemList.add(new Track(itemSong, mUDN, mCurrentBrowseObject.getId()));

								mDmsTrackActionsListener.onTrackMetadataRecived(mUDN, mServerName,
										mCurrentBrowseObject.getId(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track,
										aDIDLItemList);

							}
						}
				}
			}
		}
	};

	/**
	 * Loads covers for the rows on screen only once scrolling stops; scrollState 0 is the idle
	 * state. List positions are mapped to child views by counting from the first visible row.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Item item = null;
		DIDLObject theDIDLObject;

		if (scrollState == 0) {
			flinging = false;

			int childount = view.getChildCount();
			ImageView aMonoCoverImageView;
			int theRecyclerIndex = 0;
			View contentViewItem;
			int mNumberOfVisibleItems = view.getFirstVisiblePosition();
			int mLastVisiblePosition = view.getLastVisiblePosition();

			// Walks the first through the last visible position inclusive. theRecyclerIndex counts
			// only rows that held a folder or a track, so the header position, whose item is null,
			// adds no index.
			for (int i = mNumberOfVisibleItems; i < mLastVisiblePosition + 1; i++) {
				theDIDLObject = (DIDLObject) view.getItemAtPosition(i);

				if (theDIDLObject instanceof Item) {
					item = (Item) theDIDLObject; // get item

					if (item != null) {

						// The header view takes the first child when the list is scrolled to the top
						if (mNumberOfVisibleItems == 0) {
							// With the list at the top, child 0 is the header, so the first track
							// at position 1 maps to child 1.
							contentViewItem = view.getChildAt(theRecyclerIndex + 1);
						} else {
							contentViewItem = view.getChildAt(theRecyclerIndex);
						}

						theRecyclerIndex++;

						if (contentViewItem != null) {

							aMonoCoverImageView = (ImageView) contentViewItem
									.findViewById(R.id.RecyclerIconImageView);
							
							// Cancels any Picasso load still bound to this recycled image view
							// before a new one starts, so an older cover cannot land on it
							// afterwards.
							Picasso.with(mContext).cancelRequest(aMonoCoverImageView);

							if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)) {
							
								String albumArtUri = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)
										.toString();

									loadImage(albumArtUri, aMonoCoverImageView, R.drawable.no_album_cover_default_mini);

							} else {
								// Tracks without an art URI in the listing ask the server for it
								// with a one-row request.
								requestMetadataForListViewBrowse(mUDN, item.getId(), aMonoCoverImageView);
							}

						}

					}

				} else if (theDIDLObject instanceof Container) {

					if (theDIDLObject != null) {
						// Same header offset as for tracks, using the list's actual header count.
						contentViewItem = view.getChildAt(mNumberOfVisibleItems == 0
								? theRecyclerIndex + mDmsListView.getHeaderViewsCount() : theRecyclerIndex);
						theRecyclerIndex++;

						if (contentViewItem != null) {
							aMonoCoverImageView = (ImageView) contentViewItem
									.findViewById(R.id.RecyclerIconImageView);
							// Folders get the packaged folder icon with no network request.
							aMonoCoverImageView.setImageResource(R.drawable.skideev_dms_folder_icon);

						}
					}

				}

			}

		} else {
			flinging = true;
		}

	}

	/**
	 * True while the list moves and false once it is idle; set by onScrollStateChanged.
	 */
	private boolean flinging = false;

	/**
	 * Loads a cover into the view with the given placeholder and falls back to the default mini
	 * cover on error. The image is rounded, resized to the track-image dimensions and
	 * center-cropped.
	 */
	private void loadImage(final String theURI, final ImageView theImageView,
			final int theDefaultImageRessourceId) {

		Picasso.with(mActivity)
				.load(theURI)
				.placeholder(theDefaultImageRessourceId)
				.error(R.drawable.no_album_cover_default_mini)
				.transform(
						new RoundedTransfromation(0, 8))

				.resizeDimen(R.dimen.tracks_image_widht, R.dimen.tracks_image_height).centerCrop()
				.into(theImageView);


	}

	/**
	 * Fetches one object's album art URI with a BrowseMetadata action and loads it into the given
	 * image view on the UI thread. Does nothing when the server with this UDN is gone. Failed
	 * actions and parse errors are dropped, so the view keeps what it showed.
	 */
	public void requestMetadataForListViewBrowse(String theUDN, String theRowId,
			final ImageView anAlbumCoverImageView) {

		// The control point runs the action asynchronously, so the callbacks below run off the UI
		// thread.
		ControlPoint mControlPoint = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getControlPoint();
		Action browseAction = null;
		ActionInvocation invocation = null;

		Service contentService = findContentDirectory(theUDN);

		if (contentService != null) {
			browseAction = contentService.getAction("Browse");
			invocation = new ActionInvocation(browseAction);

			invocation.setInput("ObjectID", theRowId);
			invocation.setInput("BrowseFlag", "BrowseMetadata");
			invocation.setInput("Filter", "upnp:albumArtURI");
			invocation.setInput("StartingIndex", new UnsignedIntegerFourBytes(0));
			// Only the row's own metadata is requested, and only its album art URI is asked for.
			invocation.setInput("RequestedCount", new UnsignedIntegerFourBytes(1));
			invocation.setInput("SortCriteria", null);

			mControlPoint.execute(new ActionCallback(invocation) {
				@Override
				public void success(ActionInvocation invocation) {
					
	
					try {

						String theRequestedMetadata;

						// One literal in the raw DIDL-Lite text is rewritten to "upnp" before
						// parsing.
						theRequestedMetadata = invocation.getOutput("Result").toString()
								.replaceAll("awox.com", "upnp");

						final DIDLContent theDIDLContent;

						// A parse error throws and is caught below, leaving the cover unchanged.
						theDIDLContent = new DIDLParser().parse(theRequestedMetadata);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
	
								// Usually a single item, since only one row was requested; each
								// item with an art URI starts a load into the same view.
								for (Item item : theDIDLContent.getItems()) {

									if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)) {
										String albumArtUri = item
												.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class).toString();
										
										Picasso.with(mContext).load(albumArtUri)
										.placeholder(R.drawable.no_album_cover_default_mini)
										.into(anAlbumCoverImageView);
										

									}
								}

							}
						});
					} catch (Exception e) {
					
						
					}

				}

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				}
			});
		}

	}

	// Dms tracks Actions Listener (Interface used to generate the Dms Tracks
	// Actions pop)
	DmsTrackActionsListener mDmsTrackActionsListener;

	/**
	 * The ContentDirectory service of the server with this UDN, or null once the server is gone.
	 */
	private Service findContentDirectory(String theUDN) {
		// The server is looked up by UDN on every call, so a server that has left gives null
		// rather than an old service.
		Device aRemoteDevice = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor()
				.getRemoteDevice(theUDN);
		return aRemoteDevice == null ? null : aRemoteDevice
				.findService(new ServiceType("schemas-upnp-org", "ContentDirectory"));
	}

	/**
	 * Shows the track-actions pop-up at once with the default cover and the given title, then
	 * lists the children of theRowId and passes them as Tracks to mDmsTrackActionsListener in list
	 * mode. A RequestedCount of 0 asks a ContentDirectory for all children. When the server is
	 * gone, only the pop-up appears.
	 */
	public void requestMetadataForPlaying(String theBrowsedObject, String theUDN, String theRowId,
			final int theRequestCount) {

		mDmsTracksActionsPopUp.ActionsTrackPopUp(mUDN, DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track,
				"android.resource://com.jalravan.allplay.application/" + R.drawable.no_album_cover_default_mini, theBrowsedObject);

		ControlPoint mControlPoint = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getControlPoint();
		Action browseAction = null;
		final ActionInvocation invocation;

		Service contentService = findContentDirectory(theUDN);

		if (contentService != null) {
			browseAction = contentService.getAction("Browse");
			invocation = new ActionInvocation(browseAction);

			invocation.setInput("ObjectID", theRowId);
			invocation.setInput("BrowseFlag", "BrowseDirectChildren");
			// Asks only for the fields the tracks need: title, duration, album, creator and album
			// art.
			invocation.setInput("Filter", "dc:title,res@duration,upnp:album,dc:creator,upnp:albumArtURI");
			invocation.setInput("StartingIndex", new UnsignedIntegerFourBytes(0));
			invocation.setInput("RequestedCount", new UnsignedIntegerFourBytes(theRequestCount));
			invocation.setInput("SortCriteria", null);

			mControlPoint.execute(new ActionCallback(invocation) {
				@Override
				public void success(ActionInvocation invocation) {

					CustomAppLog.Log("i", TAG, invocation.getOutput("Result").toString());

					try {

						String theRequestedMetadata;

						theRequestedMetadata = invocation.getOutput("Result").toString().replaceAll("awox.com",
								"upnp");

						final DIDLContent theDIDLContent;

						theDIDLContent = new DIDLParser().parse(theRequestedMetadata);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ArrayList<Track> aDIDLItemList = new ArrayList<Track>();
								Track aTrack = null;

								for (Item item : theDIDLContent.getItems()) {
									CustomAppLog.Log("i", TAG2, "Item: " + item.getTitle());

									// Each Track is built from the item, the server UDN and this
									// instance's container id.
									aTrack = new Track(item, mUDN, mCurrentBrowseObject.getId());

									aTrack.getTrackLog();

									aDIDLItemList.add(aTrack);

								}

								// Here a missing listener or an exception thrown inside it is
								// caught and dropped.
								try {

									mDmsTrackActionsListener.onTrackMetadataRecived(mUDN, mServerName,
											mCurrentBrowseObject.getId(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_list_of_track,
											aDIDLItemList);

								} catch (Exception e) {
								}

							}

						});

					} catch (Exception e) {

						CustomAppLog.Log("e", TAG2, "Catch exception: " + e.getMessage());
					}

				}

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				}
			});
		}

	}

	/**
	 * Detaches the client set by setDmsTrackActionsListener.
	 */
	public void removeDmsTrackActionsListener() {
		mDmsTrackActionsListener = null;
	}

	// used to notify a client
	public void setDmsTrackActionsListener(DmsTrackActionsListener theDmsTrackActionsListener) {
		mDmsTrackActionsListener = theDmsTrackActionsListener;

	}

	/**
	 * Row adapter for one listing. Folders show their title, a tinted folder icon and a navigation
	 * arrow; tracks show their title, "artist - album" and duration, and covers are loaded here
	 * for the first twelve rows.
	 */
	public class DIDLObjectArrayAdapter extends ArrayAdapter<DIDLObject> {
		private LayoutInflater m_inflater = null;
		private Context mContext;
		private String mUdn;
		private Activity mActivity;
		ConvertDuration mConvertDuration = new ConvertDuration();
		private static final String TAG2 = "Object Descr";
		/**
		 * Set through haveHeader when the play-all header is added.
		 */
		boolean haveHeader;

		public DIDLObjectArrayAdapter(boolean withHeader, String theUdn, Activity anActivity, Context context,
				int resource, int textViewResourceId, List<DIDLObject> objects) {
			super(context, resource, textViewResourceId, objects);
			m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			mUdn = theUdn;
			mActivity = anActivity;
			haveHeader = withHeader;

		}

		/**
		 * Both branches return the base count; the header row is counted by the list's own header
		 * wrapper.
		 */
		@Override
		public int getCount() {

			if (haveHeader) {
				return super.getCount();
			}else {
				return super.getCount();
			}
		}

		public void haveHeader(boolean withHeader) {
			haveHeader = withHeader;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {

			// position is the adapter's own position, which does not count the header.
			DIDLObject theDIDLObject = getItem(position); // get DIDLObject
			
			CustomAppLog.Log("i", TAG, "Object Position: " + position);
			View aRenderedView = convertView;
			ViewHolder aViewHolder;

			if (convertView == null) {
				CustomAppLog.Log("i", TAG, "ConvertView = null");
				// Inflated without a parent; the list attaches it and supplies its layout params.
				aRenderedView = (ViewGroup) m_inflater.inflate(R.layout.skideev_item_recycler_view_layout, null, false);

			}

			// A row is tagged with a ViewHolder on first use, so recycled views skip the lookups.
			if (aRenderedView.getTag() == null) {
				setViewHolder(aRenderedView);
			}
			aViewHolder = (ViewHolder) aRenderedView.getTag();

			if (theDIDLObject instanceof Container) {
				aViewHolder.mTitle.setText(theDIDLObject.getTitle());
				aViewHolder.mIcon.setImageResource(R.drawable.skideev_dms_folder_icon);
				aViewHolder.mIcon.setColorFilter(mActivity.getResources().getColor(R.color.dms_icons_color_tint),
						PorterDuff.Mode.MULTIPLY);
				aViewHolder.mTitle.setVisibility(View.VISIBLE);
				aViewHolder.mSubTitle.setVisibility(View.GONE);
				aViewHolder.mAlbum.setVisibility(View.GONE);
				aViewHolder.mNavigationIcon.setVisibility(View.VISIBLE);
				aViewHolder.mDuration.setVisibility(View.GONE);
			} else if (theDIDLObject instanceof Item) {

				Item item = (Item) theDIDLObject; // get item
				String theDuration = "";

				aViewHolder.mSubTitle.setText(theDIDLObject.getTitle());
				// The default cover is set first, so a recycled row does not keep the previous
				// track's cover while the real one loads.
				Picasso.with(mContext).load(R.drawable.no_album_cover_default_mini).into(aViewHolder.mIcon);
				aViewHolder.mTitle.setVisibility(View.GONE);
				aViewHolder.mSubTitle.setVisibility(View.VISIBLE);
				aViewHolder.mAlbum.setVisibility(View.VISIBLE);
				aViewHolder.mNavigationIcon.setVisibility(View.GONE);
				aViewHolder.mDuration.setVisibility(View.VISIBLE);

				// The first resource's duration is a string such as "0:03:25.000", which is turned
				// into milliseconds and then formatted. Items with no resource leave the duration
				// text as it was.
				Res firstRes = item.getFirstResource();

				if (firstRes != null) {
					theDuration = firstRes.getDuration();

					if (theDuration != null) {
						long duration = parsingDuration(theDuration);
						duration = (int) duration;
						aViewHolder.mDuration.setText(mConvertDuration.formatTimeFromMilliseconds((int) duration));
					} else
						aViewHolder.mDuration.setText("");
				}

				String theCreator = null;
				String theAlbum = null;

				if (item.getCreator() != null) {
					theCreator = item.getCreator();
				}

				if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM.class)) {
					theAlbum = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM.class).toString();
					CustomAppLog.Log("e", TAG2, "theAlbum " + theAlbum);
				}

				aViewHolder.mAlbum.setText(getSubtitle(theCreator, theAlbum));

				// Album covers are only loaded here for the first rows; the others load on scroll
				if(position >11)
				{
					return aRenderedView;
				}
				
				// Any exception from cover loading is dropped, so one row cannot break the list.
				try {
					if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)) {

						String albumArtUri = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)
								.toString();
						
			
							loadImage(albumArtUri, aViewHolder.mIcon, R.drawable.no_album_cover_default_mini);

					} else {

						requestMetadataForListViewBrowse(mUDN, item.getId(), aViewHolder.mIcon);
					}
				} catch (Exception e) {
					
				}


			}

			return aRenderedView;
		}

		// Metadata UPNP.ALBUM could be null
		private String getSubtitle(String an_artist, String an_album) {
			// Joins artist and album: ("A","B") gives "A - B", ("A",null) gives "A", ("","B")
			// gives "B", and a null artist gives "" whatever the album.
			StringBuilder subtitle = new StringBuilder();

			if (an_artist != null && an_artist.length() > 0) {
				subtitle.append(an_artist);

				if (an_album != null && an_album.length() > 0) {
					subtitle.append(" - ");
					subtitle.append(an_album);
				}
			} else if (an_artist != null && an_artist.length() == 0) {
				if (an_album != null && an_album.length() > 0) {
					subtitle.append(an_album);
				}
			}

			return subtitle.toString();
		}

		/*
		 * 
		 * Fitting DateTime type for parsingDuration (from DMS Metadata)
		 */
		public long parsingDuration(String duration) {

			// Reads the duration as a time of day on the epoch date in UTC, so the parsed instant
			// equals the duration in milliseconds: "0:03:25.000" becomes 1970-01-01 00:03:25 UTC,
			// which is 205000. A string that does not fit the pattern yields 0.
			SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			aSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			String aFakeDateString = "1970-01-01 " + duration;

			long time;
			try {
				time = aSimpleDateFormat.parse(aFakeDateString).getTime();
				return time;
			} catch (ParseException e) {
				return (long) 0.0;
			}

		}

		/**
		 * Looks up the row's sub-views once and stores them as the view's tag. The visibilities
		 * set here are defaults that getView overrides for each row kind.
		 */
		public void setViewHolder(View theView) {

			ViewHolder aViewHolder = new ViewHolder();

			aViewHolder.mIcon = (ImageView) theView.findViewById(R.id.RecyclerIconImageView);

			aViewHolder.mNavigationIcon = (ImageView) theView.findViewById(R.id.RecyclerNavigationimageView);

			aViewHolder.mTitle = (TextView) theView.findViewById(R.id.RecyclerTitleTextView);

			aViewHolder.mSubTitle = (TextView) theView.findViewById(R.id.RecyclerSongTitle);

			aViewHolder.mAlbum = (TextView) theView.findViewById(R.id.RecyclerArtist);

			aViewHolder.mDuration = (TextView) theView.findViewById(R.id.Recyclerduration);

			aViewHolder.mTitle.setVisibility(View.GONE);
			aViewHolder.mNavigationIcon.setVisibility(View.VISIBLE);
			aViewHolder.mAlbum.setVisibility(View.VISIBLE);
			aViewHolder.mDuration.setVisibility(View.GONE);
			aViewHolder.mSubTitle.setVisibility(View.VISIBLE);

			theView.setTag(aViewHolder);
		}

		/**
		 * Cached sub-views of one row, stored as its tag.
		 */
		public class ViewHolder {
			ImageView mIcon;
			ImageView mNavigationIcon;
			TextView mTitle;
			TextView mSubTitle;
			TextView mAlbum;
			TextView mDuration;

		}
	}

	/**
	 * Covers are loaded in onScrollStateChanged instead, once scrolling stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
