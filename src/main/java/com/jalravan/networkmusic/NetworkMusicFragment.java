/*
 * Lists the UPnP media servers the shared device manager has found, keeps the list current from
 * discovery callbacks, and opens a browsing fragment when a server is tapped. onCreateView fills a
 * RemoteDMSArrayAdapter from the manager's current server set and wires swipe-to-refresh and item
 * clicks. The fragment registers itself as the manager's DmsMonitor there and again in onResume,
 * and unregisters in onPause. The server added and removed callbacks touch the adapter only inside
 * runOnUiThread on the host activity. The host must be a SkideevActivity, because the fragment
 * casts its activity to that type in several places.
 */
package com.jalravan.networkmusic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.networkmusic.client.util.DMSBrowseHelper;
import com.jalravan.networkmusic.client.util.UpnpDeviceManager;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsMonitor;
import com.jalravan.util.CustomAppLog;

import java.util.HashSet;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;

public class NetworkMusicFragment extends Fragment implements DmsMonitor {

	private CustomAllPlayApplication mApp;
	ListView mDmsListView;
	public static final String TAG = "NetworkMusicFragment";
	private static final String MUSICONNETWORK_SCHEME = "settings";
	private static final String MUSICONNETWORK_AUTHORITY = "musiconnetwork";
	public static final Uri MUSICONNETWORK_URI = new Uri.Builder().scheme(
			MUSICONNETWORK_SCHEME).authority(MUSICONNETWORK_AUTHORITY).build();
	UpnpDeviceManager mDmsManager;
	RemoteDMSArrayAdapter m_adapter;
	SwipeRefreshLayout mSwipeRefreshLayout;
	private Activity mActivity;
	private TextView mNoDmsFoundTextView;
	Context mContext;
	public final static String TAG2 = "Browsing Dms";
	ImageView mBackGroundImageView;

	public final static String TAG3 = "NetworkMusicFragment Dms Callback";

	public NetworkMusicFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// ============ Show no DMS found on UI
	private void ShowNoDmsFound(boolean status) {
		// Passing true shows the empty-state text and passing false hides it.
		if (status == false){
			mNoDmsFoundTextView.setVisibility(View.GONE);
		}
		else{
			// Show no Dms Found
			mNoDmsFoundTextView.setVisibility(View.VISIBLE);
		}
	}
	// ============ Hide DMS Recycler View
	private void HideDMSRecyclerView(boolean status) {
		// The sense is inverted here: true hides the list. Every call in this class passes false.
		if (status){
			mDmsListView.setVisibility(View.GONE);
		}
		else{
			mDmsListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both casts throw ClassCastException if the fragment is hosted by any activity other than
		// SkideevActivity.
		mContext = ((SkideevActivity)this.getActivity()).getmContext();
		
		mActivity = (SkideevActivity) getActivity();
		mApp = (CustomAllPlayApplication) mActivity.getApplication() ;
		
		
		View result = inflater.inflate(R.layout.skideev_dms_navigation_layout,
				container, false);

		mNoDmsFoundTextView = (TextView) result.findViewById(R.id.NoDmsFoundTextView);
		mDmsListView = (ListView)result.findViewById(R.id.ListView_DMSRenderer);
		
		// DMS Public member in CustomAllPlayApplication is Singleton object so
		// we can directly use it
		mDmsManager = CustomAllPlayApplication.getmDmsManager();
		// Registering before the device set is read means servers found from this point on reach
		// onDmsAdded.
		mDmsManager.setDmsMonitor(this);

		m_adapter = new RemoteDMSArrayAdapter(mContext, 0, 0);
		m_adapter.clear();
		// The list has no adapter until there is data. With no servers found, the list view stays
		// empty and only the empty-state text shows.
		mDmsListView.setAdapter(null);

		HashSet<RemoteDevice> dmsLis = mDmsManager.getRemoteDms();
		CustomAppLog.Log("i", TAG, "DMS devices: " + dmsLis.size());

		// With one or more servers, the adapter is filled and attached. Otherwise only the
		// empty-state text appears.
		if (dmsLis != null && dmsLis.size() > 0) {
			m_adapter.addAll(dmsLis);
			m_adapter.notifyDataSetChanged();
			mDmsListView.setAdapter(m_adapter);
			ShowNoDmsFound(false);
			HideDMSRecyclerView(false);
		} else {
			ShowNoDmsFound(true);
			HideDMSRecyclerView(false);
		}

		// Setup refresh layout
		mSwipeRefreshLayout = (SwipeRefreshLayout) result
				.findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				CustomAppLog.Log("i", TAG, "On swipe refresh");
				// searchDMS starts a new search, but the list is rebuilt at once from the set the
				// manager holds now. Servers that answer later arrive through onDmsAdded.
				mDmsManager.getUpnpProcessor().searchDMS();
				m_adapter.clear();
				mDmsListView.setAdapter(null);

				HashSet<RemoteDevice> dmsLis = mDmsManager.getRemoteDms();
				CustomAppLog.Log("i", TAG, "DMS devices: " + dmsLis.size());

				if (dmsLis == null)

					return;

				m_adapter.addAll(dmsLis);
				m_adapter.notifyDataSetChanged();
				mDmsListView.setAdapter(m_adapter);
				// Stops the refresh spinner once the list has been rebuilt.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		mDmsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {	 
				// If the side drawer's action panel is open, a tap only closes it and does not
				// open the server.
				if(((SkideevActivity)mActivity).mSideDrawer.isActionsShown()){
					((SkideevActivity) mActivity).mSideDrawer.showContent();
					return;
				}
 
				UDN udn_dmsid = m_adapter.getItem(position).getIdentity().getUdn();

				CustomAppLog.Log("i", TAG,"Item click at position: " + position + " UDN: " +  udn_dmsid.toString());
				
				// The application keeps a browse helper keyed by this server's UDN string before
				// the browsing fragment is shown.
				mApp.setDmsBrowseHelperTemp(new DMSBrowseHelper(false, udn_dmsid.toString()));
				
				String dmsName = m_adapter.getItem(position).getDetails().getFriendlyName();
				// The friendly name is passed both as the server name and as the title shown by
				// BrowseDMS.
				BrowseDMS(udn_dmsid.toString(), dmsName , dmsName);
			}
		});

		return result;

	}

	/**
	 * Clears the list and starts a new search. Results come back one at a time through onDmsAdded.
	 */
	private void refresh() {
		m_adapter.clear();
		mDmsManager.getUpnpProcessor().searchDMS();
	}

	@Override
	public void onResume() {
		// mDmsManager stays null until onCreateView has run, which is why this check is needed.
		if (mDmsManager != null) {
			mDmsManager.setDmsMonitor(this);
			CustomAppLog.Log("i", TAG3,"setDmsMonitor");
		}
		super.onResume();
	}

	@Override
	public void onPause() {

		if (mDmsManager != null) {
			// While paused the fragment is unregistered, so discovery callbacks stop reaching its
			// views.
			mDmsManager.removeDmsMonitor(this);
			CustomAppLog.Log("i", TAG3, "removeDmsMonitor");
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLocalDeviceAdded(final LocalDevice aDevice,
			final String aUDN) {
		// Local devices are only logged and never shown in the list.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG3, "onLocalDeviceAdded:" + aDevice.getDetails().getFriendlyName());
				CustomAppLog.Log("i", TAG3, "onLocalDeviceAdded: Unique Device Name" + aUDN);
			}
		});
	}

	@Override
	public void onLocalDeviceRemoved(final LocalDevice aDevice,
			final String aUDN) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG3, "onLocalDeviceRemoved:" + aDevice.getDetails().getFriendlyName());
				CustomAppLog.Log("i", TAG3, "onLocalDeviceRemoved: Unique Device Name" + aUDN);
			}
		});
		
	}

	/**
	 * Starts a fresh browse stack for the chosen server. The stack is cleared, a single tag is
	 * pushed, the new fragment is recorded as the activity's current content, the activity title
	 * is set, and the content container is replaced.
	 */
	public void BrowseDMS(String dmsId, String dmsName, String friendlyName) {
		CustomAppLog.Log("i", TAG3, "UID: " + dmsId);
		FragmentManager fragmentManager = ((SkideevActivity)mActivity).getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		DmsBrowsingFragment dmsFragment = DmsBrowsingFragment.newInstance(
				dmsId, dmsName, friendlyName, false, null);

		if(((SkideevActivity)mActivity).mDmsBrowsingState == null)
			((SkideevActivity)mActivity).reInitDmsBrowsingState();
		
		((SkideevActivity)mActivity).mDmsBrowsingState.contentBrowserStack.clear();
		
		// The stack was just cleared, so count is 0 and the tag is always DmsBrowsingFragment.TAG
		// followed by 1.
		int count = ((SkideevActivity)mActivity).mDmsBrowsingState.contentBrowserStack.size();
        String fragmentTag = DmsBrowsingFragment.TAG+(count+1);
		((SkideevActivity)mActivity).mDmsBrowsingState.contentBrowserStack.add(fragmentTag);

		((SkideevActivity)mActivity).setmCurrentContentFragmentTag(fragmentTag);
		((SkideevActivity)mActivity).setmCurrentFragment(dmsFragment);
		
		((SkideevActivity)mActivity).mContentTitle.setText(friendlyName);
		
		// The same tag is both pushed onto the browsing stack and given to this transaction.
		transaction.replace(R.id.skideev_content_fragment, dmsFragment,	fragmentTag);
		transaction.show(dmsFragment);
		transaction.commit();
	}

	/**
	 * Clears the list, detaches the adapter and starts a new search. Unlike onCreateView, it does
	 * not refill the list from the manager's current set, so servers reappear only through
	 * onDmsAdded.
	 */
	@Override
	public void onStartComplete() {
		
		CustomAppLog.Log("i", TAG, "onStartComplete()");

		refresh();
		HashSet<RemoteDevice> dmsLis = mDmsManager.getRemoteDms();
		m_adapter.clear();
		mDmsListView.setAdapter(null);

		if (dmsLis == null){
			ShowNoDmsFound(true);
			return;
		}

		m_adapter.notifyDataSetChanged();

	}

	@Override
	public void onDmsAdded(final RemoteDevice aDevice, final String aUDN) {

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG3, "onRemoteDeviceAdded:" + aDevice.getDetails().getFriendlyName());
				CustomAppLog.Log("i", TAG3, "onRemoteDeviceAdded: Unique Device Name" + aUDN);

				// Only devices whose type namespace is schemas-upnp-org and whose type is
				// MediaServer go further. The adapter's add applies the same filter, so this check
				// mainly keeps the empty-state text from being hidden for a non-server.
				String namespace = aDevice.getType().getNamespace();

				if (! namespace.equals("schemas-upnp-org")){
					return;
				}
				
				String type = aDevice.getType().getType();
				
				if (!type.equals("MediaServer")){
					return;
				}
				
				ShowNoDmsFound(false);
				
				m_adapter.add(aDevice);
				m_adapter.notifyDataSetChanged();
				// The adapter is attached again here because other paths leave the list with no
				// adapter.
				mDmsListView.setAdapter(m_adapter);
			}
		});
	}

	@Override
	public void onDmsRemoved(final RemoteDevice aDevice, final String aUDN) {
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				CustomAppLog.Log("i", TAG3, "onRemoteDeviceRemoved:" + aDevice.getDetails().getFriendlyName());
				CustomAppLog.Log("i", TAG3, "onRemoteDeviceRemoved: Unique Device Name" + aUDN);

				String namespace = aDevice.getType().getNamespace();

				if (! namespace.equals("schemas-upnp-org")){
					return;
				}
				
				String type = aDevice.getType().getType();
				
				if (!type.equals("MediaServer")){
					return;
				}
				
				CustomAppLog.Log("i", TAG, "Remote dms removed:" + aDevice.getDetails().getFriendlyName());
				
				m_adapter.remove(aDevice);
				// When the last server goes away, the empty-state text appears over a list that
				// stays visible but empty.
				if(m_adapter.getCount() == 0){
					ShowNoDmsFound(true);
				}
				m_adapter.notifyDataSetChanged();
				mDmsListView.setAdapter(m_adapter);
				
				
			}
		});
	}

	/**
	 * Renderers are only logged and never enter this list.
	 */
	@Override
	public void onDmrAdded(final RemoteDevice device, final String udn) {
		CustomAppLog.Log("i", TAG3, "onDmrAdded: " + device.getDetails().getFriendlyName() + " UDN is: " + udn);
	}

	@Override
	public void onDmrRemoved(final RemoteDevice device, final String udn) {
		CustomAppLog.Log("e", TAG3, "on Dmr Removed: " + device.getDetails().getFriendlyName() + " UDN is: " + udn);
	}

}
