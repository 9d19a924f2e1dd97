package com.jalravan.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.DeviceRecyclerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.DeviceMonitor;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.DefaultPopUpClass;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 
 * SettingsFragment lists all the players in the system.
 * Clicking the first item launches the application settings, clicking a player launches its device settings
 * (or offers a firmware upgrade when one is available).
 *
 */

public class SettingsFragment extends Fragment implements DeviceMonitor, DeviceUpgradePopUpListener {

	private static final String SETTINGS_AUTHORITY = "setting";
	private static final String SETTINGS_DEVICE_AUTHORITY = "setting_device";
	private static final String SETTINGS_SCHEME = "settings";
	public static final String TAG = SettingsFragment.class.getSimpleName();
	public static final Uri SETTINGS_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority(SETTINGS_AUTHORITY).build();
	public static final Uri SETTINGS_NEW_DEVICE_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority(SETTINGS_DEVICE_AUTHORITY)
			.build();


	/**
	 * get device setting fragment function
	 * @return device setting fragment 
	 */
	public DeviceSettingsFragment getmDeviceSettingsFragment() {
		return mDeviceSettingsFragment;
	}


	///////////////////////////////////////////// Members ////////////////////////////////////////////
	Activity												mActivity;	
	AppSettingsFragment										mApplicationSettingsFragment;
	DeviceSettingsFragment									mDeviceSettingsFragment;
	private DeviceUpgradePopUpListener						mDeviceUpgradePopUpListner;
	private RecyclerView 									mRecyclerView;
	private LinearLayoutManager 							mLayoutManager;
	public ArrayList<Device>								mDeviceList = new ArrayList<Device>();
	private android.app.AlertDialog  						mHelpBuilder;
	/**
	 * This holds an index into mDeviceList, with -1 meaning no player is highlighted.
	 */
	int														mSelectedDevice = -1;
	private View											mViewRoot;
	private TextView 										mNoDeviceTextView;
	private Device 											mDeviceUpdating;
	private PlayBackManager 								mPlaybackManager;
	/**
	 * This is true only while this fragment is registered as the playback manager's device
	 * monitor.
	 */
	private boolean 										isDeviceMonitoring = false;

	//////////////////////////////////////////////////////////////////////////////////////////////////

	
	/**
	 * set setting fragment callback for upgrade popup response
	 * @param aDeviceUpgradePopUpListner listener notified about the upgrade popup response
	 */
	private void settingDeviceUpgradePoupupListner(DeviceUpgradePopUpListener aDeviceUpgradePopUpListner) {
		mDeviceUpgradePopUpListner = aDeviceUpgradePopUpListner;
	}

	
	/**
	 * display and manage player recycle view items
	 * @return view
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CustomAppLog.Log("i",TAG, "onCreateView");
		mViewRoot = inflater.inflate(R.layout.skideev_settings_layout, container, false);
		mNoDeviceTextView =(TextView)mViewRoot.findViewById(R.id.NoDeviceFoundTextView);
		mRecyclerView = (RecyclerView) mViewRoot.findViewById(R.id.SettingsDeviceRecyclerView);
		mLayoutManager = new LinearLayoutManager(mActivity);

		mRecyclerView.setLayoutManager(mLayoutManager);
		// The host activity must be a SkideevActivity, or this cast throws. Every launch and popup
		// method casts mActivity the same way.
		mActivity = (SkideevActivity)getActivity();
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		settingDeviceUpgradePoupupListner(this);

		// This registers the monitor only if it is not already registered. onResume registers it
		// again, and onPause and onDestroy remove it, so callbacks arrive only while the fragment
		// is resumed.
		if(isDeviceMonitoring == false){
			setDeviceMonitor();
		}		
		// Without a playback manager no adapter or click listener is attached, so the view shows
		// an empty list.
		if(mPlaybackManager!=null){
			DeviceListCopy();
			CustomAppLog.Log("i",TAG, "Device List size: " + mDeviceList.size());
			DeviceRecyclerAdapter adapter = new DeviceRecyclerAdapter(mActivity, mDeviceList);
			mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
			mRecyclerView.setAdapter(adapter);
			// This must follow setAdapter, because HighlightCurrentDevice reads the adapter back
			// from the RecyclerView. If it ran earlier, the adapter would be null and the focus
			// would be skipped.
			HighlightCurrentDevice();

			adapter.setOnDeviceItemClickListener(new DeviceRecyclerAdapter.OnDeviceItemClickListener(){
				@Override
				public void OnItemClick(View view, int adapterPosition) {
					// While the side drawer shows its actions, a click only closes them and
					// selects nothing.
					if(((SkideevActivity)mActivity).mSideDrawer.isActionsShown())
					{
						((SkideevActivity)mActivity).mSideDrawer.showContent();
					} else
					{
						if(adapterPosition == 0){
							CustomAppLog.Log("i", TAG, "App settings position clicked :" + adapterPosition);
							LaunchApplicationSettingsFragment();
						}
						else
						{
							CustomAppLog.Log("i", TAG, "Device position clicked :" + adapterPosition);
							// Device items start at adapter position 3
							int deviceListIteratorIndex = adapterPosition-3;
							// The list is recopied from the SDK first, so the update status and
							// firmware checks below read the current devices rather than the copy
							// made when the view was built.
							UpdateDeviceList();
							// A device that is updating does nothing on click. A device with new
							// firmware gets the upgrade popup. Only the remaining devices open
							// their settings page.
							if(mDeviceList.get(deviceListIteratorIndex).getUpdateStatus() == UpdateStatus.UPDATING)
							{
								CustomAppLog.Log("i", TAG, "The device " + mDeviceList.get(deviceListIteratorIndex).getDisplayName() + " is updating");
							}else if(mDeviceList.get(deviceListIteratorIndex).haveNewFirmware()){

								shohUpgradePopUp(deviceListIteratorIndex);
							}else{
								LaunchDeviceFragmentSettings(mDeviceList.get(deviceListIteratorIndex));
							}
						}	
					}
				}

			});	

		}
		return mViewRoot;
	}
	
	/**
	 * display  player upgrade popup 
	 * @param adapterPositionShowUpgrade index of the player in the device list
	 */
	private void shohUpgradePopUp(int adapterPositionShowUpgrade) {
		String dialogTitle = mActivity.getResources().getString(R.string.settings_firmware_section_update_firmware_title);
		String postiveButtonText = mActivity.getResources().getString(R.string.confirm);
		String negativeButtonText = mActivity.getResources().getString(R.string.cancel);
		String versionNumber = mDeviceList.get(adapterPositionShowUpgrade).getNewFirmwareVersion();
		String dialogBody;
		// If formatting the message with the version throws, the unformatted message text is shown
		// instead.
		try{
			dialogBody = String.format(mActivity.getResources().getString(R.string.settings_firmware_section_upgrades_available_message), versionNumber);
		}catch(Exception e){
			dialogBody = mActivity.getResources().getString(R.string.settings_firmware_section_upgrades_available_message);
		}

		// The listener is set in onCreateView. This guard re-sets it so the popup always gets a
		// callback.
		if(mDeviceUpgradePopUpListner==null)
			settingDeviceUpgradePoupupListner(this);

		// The device-list index, not the adapter position, is handed to the popup. It comes back
		// unchanged in onDeviceUpgradeCancelled.
		DefaultPopUpClass.SettingsDevicePopUp(adapterPositionShowUpgrade, mDeviceUpgradePopUpListner,mActivity, mDeviceList.get(adapterPositionShowUpgrade), null, DefaultPopUpClass.popupActionState_t.popupActionState_update_firmware,
				dialogTitle, postiveButtonText, negativeButtonText, dialogBody, R.drawable.settings_device_upgrade_firmware_icon);
	}
	
	/**
	 *  Launch application settings fragment when the first item is pressed
	 */
	
	public void LaunchApplicationSettingsFragment (){		
		String tag =  AppSettingsFragment.TAG;
		/////////////////////////////////////////////////////////////////////////
		// Mark Player Selection view hidden and small player view
		/////////////////////////////////////////////////////////////////////////
		((SkideevActivity)mActivity).mSmallPlayerLayout.setVisibility(View.GONE);
		((SkideevActivity)mActivity).mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
		/////////////////////////////////////////////////////////////////////////
		// Add AppSettingsFragment to the content layout
		/////////////////////////////////////////////////////////////////////////
		FragmentManager fragmentManager = ((SkideevActivity)mActivity).getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		mApplicationSettingsFragment = new AppSettingsFragment();
		// This replaces whatever fragment holds the content area. The tag is then stored in the
		// activity as the current content fragment.
		ft.replace(R.id.skideev_content_fragment, mApplicationSettingsFragment, tag);
		ft.show(mApplicationSettingsFragment);
		ft.commit();
		/////////////////////////////////////////////////////////////////////////
		((SkideevActivity)mActivity).setmCurrentContentFragmentTag(tag);
		((SkideevActivity)mActivity).setmCurrentFragment(mApplicationSettingsFragment);
		((SkideevActivity)mActivity).mContentTitle.setText(R.string.settings_application_settings);
	}

	/**
	 * Launch player settings 
	 * @param aDevice player whose settings are shown
	 */
	public void LaunchDeviceFragmentSettings(Device aDevice){ 
		// This fixed tag is stored in the activity as the current content fragment tag.
		String deviceSettingsCurrentTag =  "DeviceSettingsFragment";
		/////////////////////////////////////////////////////////////////////////
		// Mark Player Selection view hidden and small player view
		/////////////////////////////////////////////////////////////////////////
		((SkideevActivity)mActivity).mSmallPlayerLayout.setVisibility(View.GONE);
		((SkideevActivity)mActivity).mSmallPlayerLayoutPlayersSelection.setVisibility(View.GONE);
		/////////////////////////////////////////////////////////////////////////
		// Add DeviceSettingsFragment to the content layout
		/////////////////////////////////////////////////////////////////////////
		FragmentManager fragmentManager = ((SkideevActivity)mActivity).getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		mDeviceSettingsFragment = DeviceSettingsFragment.newInstance(aDevice);
		// A new DeviceSettingsFragment is created on every launch. Only the latest one is kept in
		// mDeviceSettingsFragment and returned by getmDeviceSettingsFragment.
		ft.replace(R.id.skideev_content_fragment, mDeviceSettingsFragment, deviceSettingsCurrentTag);
		ft.show(mDeviceSettingsFragment);
		ft.commit();
		/////////////////////////////////////////////////////////////////////////
		((SkideevActivity)mActivity).setmCurrentContentFragmentTag(deviceSettingsCurrentTag);
		((SkideevActivity)mActivity).setmCurrentFragment(mDeviceSettingsFragment);
		((SkideevActivity)mActivity).mContentTitle.setText(aDevice.getDisplayName());
	}

	
	/**
	 * Make copy of player from Player and store them into private data (mDeviceList)
	 */
	private void DeviceListCopy() {

		// The same list instance is cleared and refilled, never replaced. The adapter built on it
		// in onCreateView and the one given it in UpdateDeviceList therefore see the new contents.
		mDeviceList.clear();
		CustomAppLog.Log("i",TAG, "GetAllDevice: " + mPlaybackManager.getmPlayerManager().getAllDevices().size());
		// The SDK list is fetched again on each pass. A device whose get throws is skipped
		// silently, so the copy can be shorter than the SDK list.
		for(int i = 0; i < mPlaybackManager.getmPlayerManager().getAllDevices().size(); i++){
			try{
				mDeviceList.add(mPlaybackManager.getmPlayerManager().getAllDevices().get(i));
			}catch (Exception e) {
			}
		}	
		if(mDeviceList.size() > 0)
		{
			mRecyclerView.setVisibility(View.VISIBLE);
			mNoDeviceTextView.setVisibility(View.GONE);
		}
		else{
			// The list stays visible in both branches; only the no-device message is toggled.
			mRecyclerView.setVisibility(View.VISIBLE);
			mNoDeviceTextView.setVisibility(View.VISIBLE);
		}
		CustomAppLog.Log("i",TAG, "mDeviceList Size: " + mDeviceList.size());
	}

	/**
	 * Highlight current selected player from Custom allplay library in terms of manager 
	 */
	public void HighlightCurrentDevice() {
		// Players are matched by display name against the selected player's name, and the first
		// match wins. When no name matches, or the list is empty, mSelectedDevice keeps its
		// previous value. It is reset to -1 only when no player is selected.
		if(mPlaybackManager!=null && mDeviceList.size()!=0){
			if(mPlaybackManager.getCurrentSelectedPlayer()!=null){
				String currentFriendlyDeviceName = mPlaybackManager.getCurrentSelectedPlayer().getPlayerName();
				for(int i=0;i<mDeviceList.size();i++){
					if(mDeviceList.get(i).getDisplayName().equals(currentFriendlyDeviceName)){
						mSelectedDevice = i;
						break;
					}
				}
			}
			else{
				mSelectedDevice = -1;
			}
		}

		DeviceRecyclerAdapter adapter = (DeviceRecyclerAdapter) mRecyclerView.getAdapter(); 
		if(adapter != null){
			// The focus is an index into mDeviceList, or -1 when there is none.
			adapter.mfocusedItem = mSelectedDevice;
			adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * notify the adapter that its data changed
	 */
	public void NotifyingAdapter () {
		DeviceRecyclerAdapter adapter = (DeviceRecyclerAdapter) mRecyclerView.getAdapter();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
		
	
	 /**
	 * update list of player displayed in settings fragment to keep consistency with list of players exist in  AllPlay SDK (mPlayerManager)
	 */
	public void UpdateDeviceList(){

		// The list is only recopied when the SDK player manager exists; otherwise it keeps its
		// previous contents.
		if(mPlaybackManager.getmPlayerManager() != null){
			DeviceListCopy();
			DeviceRecyclerAdapter adapter = (DeviceRecyclerAdapter) mRecyclerView.getAdapter();
			if(adapter != null){
				// This passes the same list instance the adapter already shares, so the notify
				// below is what redraws it.
				adapter.setmList(mDeviceList);
				adapter.notifyDataSetChanged();
				CustomAppLog.Log("i",TAG, "Notifying Adapter");
			}
		}
	}

	/**
	 * monitor player changes to be updated in list of players displayed
	 */
	private void setDeviceMonitor(){
		if(mPlaybackManager!=null){

			mPlaybackManager.setDeviceMonitor(this);
			isDeviceMonitoring = true;
		}else{
			isDeviceMonitoring = false;
		}	
	}

	
	/**
	 * remove player changes listener
	 */
	
	private void removeDeviceMonitor(){
		if(mPlaybackManager!=null){
			mPlaybackManager.removeDeviceMonitor(this);
			isDeviceMonitoring = false;
		}
	}

	/**
	 * when resuming the fragment register the device monitor and refresh the list of players
	 */
	@Override
	public void onResume() {
		CustomAppLog.Log("i",TAG, "onResume");
		setDeviceMonitor();
		UpdateDeviceList();
		super.onResume();
	}


	/**
	 * when pausing the fragment remove the device monitor
	 */

	@Override 
	public void onPause() {
		CustomAppLog.Log("i",TAG, "onPause");
		removeDeviceMonitor();
		super.onPause();
	}

	
	/**
	 * when destroying the fragment remove the device monitor
	 */
	@Override 
	public void onDestroy() {
		CustomAppLog.Log("i",TAG, "onDestroy");
		removeDeviceMonitor();		
		super.onDestroy();
	}


	/**
	 * when adding new player reset the list of player, refresh the data in the fragment and perform check for new firmware
	 * @param aDevice added player
	 */
	@Override
	public void onDeviceAdded(final Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Added");

		// Views are only touched on the UI thread, so every SDK callback that refreshes the list
		// posts its work through runOnUiThread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is refreshed before highlighting, so the highlighted index refers to
				// the new order.
				UpdateDeviceList();
				HighlightCurrentDevice();
				((SkideevActivity)mActivity).checkForNewFirmwareAsync(aDevice);
			}
		});
	}
	
	/**
	 * when the automatic firmware update setting changes just output a log
	 */
	@Override
	public void onDeviceAutoUpdateChanged(Device aDevice, boolean aFlag) {
		CustomAppLog.Log("i",TAG, "on Device Added");
	}

	/**
	 * when battery status changed just output a log
	 */
	@Override
	public void onDeviceBatteryStatusChanged(Device aDevice, boolean isCharging,
			int level, int scale, int status) {
		CustomAppLog.Log("i",TAG, "on Device Auto Update Changed");
	}

	
	/**
	 * when there is changes to device ConnectionState just output a log
	 */
	
	@Override
	public void onDeviceConnectionStateChanged(Device aDevice,
			ConnectionState state) {
		CustomAppLog.Log("i",TAG, "on Device Connection State Changed");
	}

	
	/**
	 * when there is changes to device display name update the list and highlight the current player
	 */
	@Override
	public void onDeviceDisplayNameChanged(Device aDevice, String newDisplayName) {
		CustomAppLog.Log("i",TAG, "on Device Display Name Changed");

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UpdateDeviceList();
				HighlightCurrentDevice();
			}
		});
	}

	
	/**
	 * on device password request just output a log
	 * @return null
	 */
	@Override
	public UserPassword onDevicePasswordRequested(Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Password Requested");
		// Returning null supplies no credentials for the device.
		return null;
	}

	/**
	 * when device removed refresh the list and notify the adapter about the changes
	 */
	@Override
	public void onDeviceRemoved(Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Removed");
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UpdateDeviceList();
				HighlightCurrentDevice();
				NotifyingAdapter();	
			}
		});

	}

	/**
	 * when device update available refresh the list and highlight the current player
	 */
	@Override
	public void onDeviceUpdateAvailable(final Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Update Available" + aDevice.getDisplayName());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UpdateDeviceList();
				HighlightCurrentDevice();
			}
		});
	}
	
	/**
	 * on device update physical reboot just output a log
	 */
	@Override
	public void onDeviceUpdatePhysicalRebootRequired(Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Update Physical Reboot Required");
	}

	/**
	 * on update progress changes notify the adapter about the changes
	 */

	@Override
	public void onDeviceUpdateProgressChanged(Device aDevice,final double progressPercentage) {
		CustomAppLog.Log("i",TAG, "on Device Update Progress Changed " + progressPercentage);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotifyingAdapter();	
			}
		});

	}

	/**
	 * on update started notify the adapter
	 * @param aDevice player being updated
	 */
	
	@Override
	public void onDeviceUpdateStarted(Device aDevice) {
		CustomAppLog.Log("i",TAG, "on Device Update Started" + aDevice.getDisplayName());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotifyingAdapter();	
			}
		});
	}


	/**
	 * when update status changes notify the adapter, and when the update failed clear the status
	 * @param aDevice and anUpdateStatus 
	 */

	@Override
	public void onDeviceUpdateStatusChanged(final Device aDevice,final UpdateStatus anUpdateStatus) {
		CustomAppLog.Log("i",TAG, "on Device Update Status Changed " + anUpdateStatus);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotifyingAdapter();	
				// A failed update has its status cleared on the device, and the adapter is
				// notified a second time to show the cleared state. The returned error is logged
				// whether or not the clear succeeded.
				if(anUpdateStatus == UpdateStatus.UPDATE_FAILED)
				{
					final com.qualcomm.qce.allplay.controllersdk.Error clearUpdateStatusError = aDevice.clearUpdateStatus();
					CustomAppLog.Log("e",TAG, "Clear update status error: " + clearUpdateStatusError);
					NotifyingAdapter();	
				}
			}
		});
	}

	
	/**
	 * on onboarding state change just output a log
	 */
	@Override
	public void onOnboardingStateChanged(String anId, OnboardingState aState) {
		CustomAppLog.Log("i",TAG, "on Onboarding State Changed");
	}

	
	/**
	 * show upgrade popup with the given texts and icon
	 */
	public void upgradePopUp(String dialogTitle, int dialogIcon,
			String dialogBody, String negativeButtonText, String positiveButtonText) {

		// A new dialog is created on every call. mHelpBuilder holds the latest one, which both
		// button listeners dismiss.
		mHelpBuilder = new AlertDialog.Builder(mActivity).create();
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View NewTitle = inflater.inflate(R.layout.skideev_popup_header_layout, null);

		ImageView icon = (ImageView) NewTitle.findViewById(R.id.popupIcon);
		TextView title = (TextView) NewTitle.findViewById(R.id.popupTitle);
		Picasso.with(mActivity).load(dialogIcon).into(icon);
		title.setText(dialogTitle);

		mHelpBuilder.setCustomTitle(NewTitle);
		View view = inflater.inflate(R.layout.skideev_settings_upgrade_available_message_content_layout,null);
		Button mNegative = (Button) view.findViewById(R.id.NegativeButton);
		Button mPositive = (Button) view.findViewById(R.id.PositiveButton);
		TextView mBody = (TextView) view.findViewById(R.id.PopUp_Content_Message_TextView);
		mBody.setText(dialogBody);

		mNegative.setText(negativeButtonText);
		mPositive.setText(positiveButtonText);
		mPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHelpBuilder.dismiss();
			}
		});
		// Cancel reopens the side drawer actions before dismissing; confirm only dismisses.
		mNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SkideevActivity)mActivity).mSideDrawer.showActions(); 
				mHelpBuilder.dismiss();
			}
		});

		mHelpBuilder.setView(view);
		mHelpBuilder.show();
	}



	/**
	 * This is called when the upgrade popup is cancelled. The device settings page opens instead,
	 * and the index is looked up in mDeviceList as it stands when the callback runs.
	 */
	@Override
	public void onDeviceUpgradeCancelled(final int aDevicePosition) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LaunchDeviceFragmentSettings(mDeviceList.get(aDevicePosition));
			}
		});
	}
}
