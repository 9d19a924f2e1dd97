/*
 * Shows an equalizer and an input-source list for the zone of the currently selected player, and
 * sends preset and gain changes to the zone's lead player through the custom service client. When
 * the view is created, the fragment registers as the playback manager's selected-player monitor,
 * builds the input list from the zone's players, and stores the lead player's id. It then loads
 * that device's preset list and draws the sliders. Preset buttons and slider releases send a
 * request, lock the controls and start a 5000 ms timer. The controls unlock when
 * EqualizerPresetChanged redraws the UI or when the timer fires. Every device lookup is keyed by
 * mSelectedPlayerIdEqualizer, and setupEquilizer must run before configureEquilizerUI so that
 * mEquilizerList and mCustomEqualizerIndex match the device.
 */
package com.jalravan.customservices;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.InputSelectorRecyclerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.SelectedPlayerMonitor;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.ScrollingLinearLayoutManager;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for four sources: equalizer callbacks from the custom service client,
 * clicks on the two preset buttons, selected-player and input-selector callbacks from the playback
 * manager, and touch events on the six vertical sliders.
 */
public class EqualizerFragment extends Fragment implements EqualizerMonitor,View.OnClickListener,SelectedPlayerMonitor,SeekBar.OnSeekBarChangeListener{

	/**
	 * Log tag for general fragment events; TAG2 tags slider touch logging, TAG3 preset stepping
	 * and TAG4 preset-change and timer logging.
	 */
	public static final String TAG0 = "EqualizerFragment";	

	public static final String TAG1 = "CustomServiceTouchEvent";
	
	public static final String TAG2 = "Custom_Service_Fragment_touch_event";
	
	public static final String TAG3 = "CustomServiceEqualizerIndex";

	public static final String TAG4 = "Custom_Service_Fragment_on_preset_changed";
	
	/**
	 * Compared against lower-cased preset names in setupCustomEquilizerIndex, so names such as
	 * "Custom" or "CUSTOM" both match.
	 */
	private static final String sEQUALIZER_CUSTOM_PRESET_KEY = "custom";
	
	/**
	 * Subtracted from slider progress in gainFromProgessBarValue, so progress 12 maps to a gain of
	 * 0.
	 */
	private static final int sEQUALIZER_NEGATIVE_OFFSET = 12;
	
	/**
	 * Added to the doubled gain in valueFromGain, the inverse of the negative offset, so a gain of
	 * 0 puts the thumb at progress 12.
	 */
	private static final int sEQUALIZER_POSITIVE_OFFSET = 12;
	
	/**
	 * Milliseconds the preset buttons and sliders stay locked after a request if no
	 * EqualizerPresetChanged callback arrives to unlock them sooner.
	 */
	private static final int sEQUALIZER_SETTING_PRESET_TIME_OUT = 5000;
	
	/**
	 * These resource ids serve both for findViewById and as the case labels that tell the shared
	 * slider callbacks which slider fired.
	 */
	private static final int EQUALIZER_1 = R.id.vertical_Seekbar1;
	
	private static final int EQUALIZER_2 = R.id.vertical_Seekbar2;
	
	private static final int EQUALIZER_3 = R.id.vertical_Seekbar3;
	
	private static final int EQUALIZER_4 = R.id.vertical_Seekbar4;
	
	private static final int EQUALIZER_5 = R.id.vertical_Seekbar5;
	
	private static final int EQUALIZER_6 = R.id.vertical_Seekbar6;
	
	/**
	 * Case labels in onClick that route the two preset buttons to nextPreset and previousPreset.
	 */
	private static final int NEXT_EQUALIZER_PRESET = R.id.next_Equalizer;
	
	private static final int PREVIOUS_EQUALIZER_PRESET = R.id.previous_Equalizer;
	
	/**
	 * Slider maximum. It equals the two offsets added together, so progress 0..24 covers gains
	 * -6..6 in steps of 0.5.
	 */
	private static final int sEQUALIZER_MAX_RANGE = 24;
	
	/**
	 * Taken from the application in onCreateView; every custom service client and selected-player
	 * lookup goes through it.
	 */
	public  PlayBackManager mPlaybackManager;
	
	private RelativeLayout mFull_Source_Selection_Layout,mFull_Equalizer_Layout;
	
	private ImageButton mNextEqualizerPresetButton,mPreviousEqualizerPresetButton;
	
	private TextView mEqualizerTextView,mEqualizerPlayerTitle;
	
	private RecyclerView mInputSelectorRecyclerView;

	private TextView mInputSelectionTextView;
	
	private TextView mInputSelectionNotSupportedTextView;
	
	private ScrollingLinearLayoutManager mLayoutManager;
	
	/**
	 * Holds one entry per player and input pair. The recycler adapter is built on this same list
	 * reference, so the list is cleared and refilled in place and the adapter is then notified.
	 */
	private ArrayList<InputSourceDataModel> mInputSourcesList =  new ArrayList<InputSourceDataModel>();
	
	private InputSelectorRecyclerAdapter inputSelectorRecyclerAdapter;
	
	/**
	 * Preset list of the device under mSelectedPlayerIdEqualizer, replaced on each setupEquilizer.
	 * The device's current equalizer index is used directly as a position in this list.
	 */
	private ArrayList<EqualizerDataModel> mEquilizerList = new ArrayList<EqualizerDataModel>();
	
	private VerticalSeekBar mEqualizer1;
	
	private VerticalSeekBar mEqualizer2;
	
	private VerticalSeekBar mEqualizer3;
	
	private VerticalSeekBar mEqualizer4;
	
	private VerticalSeekBar mEqualizer5;
	
	private VerticalSeekBar mEqualizer6;
	
	private TextView mEqualizerFrequencyTextView1;
	
	private TextView mEqualizerFrequencyTextView2;
	
	private TextView mEqualizerFrequencyTextView3;
	
	private TextView mEqualizerFrequencyTextView4;
	
	private TextView mEqualizerFrequencyTextView5;
	
	private TextView mEqualizerFrequencyTextView6;
	
	/**
	 * Host activity, used for runOnUiThread, string resources and reaching its playback fragment.
	 */
	private SkideevActivity mActivity;

	/**
	 * Id of the player whose equalizer is shown. It is the key for every getCustomServiceDevice
	 * call, so it must be set before setupEquilizer runs.
	 */
	private String mSelectedPlayerIdEqualizer;
	
	/**
	 * Position of the preset named "custom" in mEquilizerList, or -1 when no such preset exists.
	 * At -1, configureCustomEqualizer sends no slider changes.
	 */
	private int mCustomEqualizerIndex = -1;
	
	/**
	 * Drives the lock timeout. Created without a looper argument, it posts to the looper of the
	 * thread that constructs the fragment.
	 */
	Handler mEqualizerSettingPresetTimer = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is cast to SkideevActivity here, so hosting this fragment in any other
		// activity fails with a ClassCastException.
		mActivity = (SkideevActivity) getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mActivity = (SkideevActivity) getActivity();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The order below matters: views are looked up before anything that touches them, and the
		// adapter exists before updateInputSourceList notifies it.
		View aView = inflater.inflate(R.layout.skideev_custom_service_layout, container, false);
		
		// Must be assigned before enableOrDisableInputSelectorView, which calls it without a null
		// check.
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		
		// Registers for player-selection and input-selector callbacks. onResume registers again
		// and onPause removes it.
		mPlaybackManager.setSelectedPlayerMonitor(this);
		
		
		mFull_Equalizer_Layout = (RelativeLayout)aView.findViewById(R.id.Equalizer_Layout);
		
		mFull_Source_Selection_Layout = (RelativeLayout)aView.findViewById(R.id.Source_Selection_Layout);
		
		mNextEqualizerPresetButton = (ImageButton)aView.findViewById(R.id.next_Equalizer);
		
		mPreviousEqualizerPresetButton = (ImageButton)aView.findViewById(R.id.previous_Equalizer);
		
		mEqualizerTextView  = (TextView)aView.findViewById(R.id.Equilizer_Name);
		
		mEqualizerPlayerTitle = (TextView)aView.findViewById(R.id.CustomEqualizerTextView);
		
		// The source-selection panel is the starting view; ShowEqualizerLayoutHideSourceSelection
		// swaps the two panels.
		ShowSourceSelectionHideEqualizer();
		
		if(mInputSourcesList == null)
		{
			mInputSourcesList = new ArrayList<InputSourceDataModel>();
		}
		
		mInputSelectionTextView = (TextView)aView.findViewById(R.id.InputSelectionTextView);
		
		mInputSelectorRecyclerView = (RecyclerView)aView.findViewById(R.id.InputSelectorRecyclerView);
		
		mInputSelectionNotSupportedTextView = (TextView)aView.findViewById(R.id.InputSelectionNotSupportedTextView);

		
		// The not-supported message starts hidden; nothing in this class shows it again.
		mInputSelectionNotSupportedTextView.setVisibility(View.GONE);
		
		mEqualizer1 = (VerticalSeekBar)aView.findViewById(EQUALIZER_1);
		
		mEqualizer2 = (VerticalSeekBar)aView.findViewById(EQUALIZER_2);
		
		mEqualizer3 = (VerticalSeekBar)aView.findViewById(EQUALIZER_3);
		
		mEqualizer4 = (VerticalSeekBar)aView.findViewById(EQUALIZER_4);
		
		mEqualizer5 = (VerticalSeekBar)aView.findViewById(EQUALIZER_5);
		
		mEqualizer6 = (VerticalSeekBar)aView.findViewById(EQUALIZER_6);
		
		
		mEqualizerFrequencyTextView1 = (TextView)aView.findViewById(R.id.BassTextView);
		
		mEqualizerFrequencyTextView2 = (TextView)aView.findViewById(R.id.LowTextView);
		
		mEqualizerFrequencyTextView3 = (TextView)aView.findViewById(R.id.MidTextView);
		
		mEqualizerFrequencyTextView4 = (TextView)aView.findViewById(R.id.UpperTextView);
		
		mEqualizerFrequencyTextView5 = (TextView)aView.findViewById(R.id.HighTextView);
		
		mEqualizerFrequencyTextView6 = (TextView)aView.findViewById(R.id.VeryHighTextView);
		
		// init enabling and disabling Input selector View UI
		
		enableOrDisableInputSelectorView();
		
		// All six sliders share this fragment's listener, and the callbacks tell them apart by
		// view id.
		mEqualizer1.setOnSeekBarChangeListener(this);
		
		mEqualizer2.setOnSeekBarChangeListener(this);
		
		mEqualizer3.setOnSeekBarChangeListener(this);
		
		mEqualizer4.setOnSeekBarChangeListener(this);
		
		mEqualizer5.setOnSeekBarChangeListener(this);
		
		mEqualizer6.setOnSeekBarChangeListener(this);
		
		// Setting the maximum to 24 keeps the slider range matched to the ±12 offsets used by the
		// two gain conversions.
		mEqualizer1.setMax(sEQUALIZER_MAX_RANGE);
		
		mEqualizer2.setMax(sEQUALIZER_MAX_RANGE);
		
		mEqualizer3.setMax(sEQUALIZER_MAX_RANGE);
		
		mEqualizer4.setMax(sEQUALIZER_MAX_RANGE);
		
		mEqualizer5.setMax(sEQUALIZER_MAX_RANGE);
		
		mEqualizer6.setMax(sEQUALIZER_MAX_RANGE);
		
		
		// Clicks reach onClick, which dispatches on the view id.
		mPreviousEqualizerPresetButton.setOnClickListener(this);
		
		mNextEqualizerPresetButton.setOnClickListener(this);
		
		mLayoutManager = new ScrollingLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false, 1000);
		
		mInputSelectorRecyclerView.setLayoutManager(mLayoutManager);

		// Created before the selected-player block below because updateInputSourceList calls
		// notifyDataSetChanged on this adapter.
		inputSelectorRecyclerAdapter = new InputSelectorRecyclerAdapter(mActivity, mInputSourcesList);

		mInputSelectorRecyclerView.setAdapter(inputSelectorRecyclerAdapter);
		
		/*
		 if a player is selected, fill the input source list from the players of its zone
		 and set up the equalizer of the zone's lead player
		 */
		
		if(mPlaybackManager != null && mPlaybackManager.getCurrentSelectedPlayer() != null)
		{
			// The list here comes from the zone's players. Later refreshes in
			// updateInputSelectorRecyclerView use PlayBackManagerPlayer.getPlayers() instead.
			if(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null )
			{
				
				updateInputSourceList(mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers());
			}
		}
		
		if(mPlaybackManager != null && mPlaybackManager.getCurrentSelectedPlayer() != null)
		{
			
			// The equalizer always targets the zone's lead player at first.
			// changeEqualizerPlayerInGroup can switch to another player in the group.
			if(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null && mPlaybackManager.getCurrentSelectedPlayer().getZone().getLeadPlayer() != null)
			{
					this.setSelectedPlayerIdEqualizer(mPlaybackManager.getCurrentSelectedPlayer().getZone().getLeadPlayer().getID());
				
					// setupEquilizer loads mEquilizerList, which configureEquilizerUI reads, so
					// the two calls must stay in this order.
					setupEquilizer();

					configureEquilizerUI();
				
			}
		}
		
		return aView;
		
	}
	
	/**
	 * Pulls the preset list and current preset index from the device for
	 * mSelectedPlayerIdEqualizer, shows the current preset's name, and recomputes the custom
	 * preset index. Any failure, such as no device for the id or an index outside the list, is
	 * logged. In that case the fields assigned before the failure keep their new values.
	 */
	private void setupEquilizer() {
		
		try {
			
			CustomServiceDevice aCustomServiceDevice = mPlaybackManager.getmCustomServiceClient().getCustomServiceDevice(mSelectedPlayerIdEqualizer);
			
			mEquilizerList = aCustomServiceDevice.getmEqualizerList();
			
			CustomAppLog.Log("i", TAG0, "Setup equalizer List: " + mEquilizerList);
			
			int theCurrentLenalizerIndex = aCustomServiceDevice.getmCurrentEqualizerIndex();
			
			// Example: with presets [Flat, Rock, Custom] and a device index of 1, the label reads
			// "Rock".
			mEqualizerTextView.setText(mEquilizerList.get(theCurrentLenalizerIndex).getmName());
			
			setupCustomEquilizerIndex();
			
		} catch (Exception e) {
			
			CustomAppLog.Log("e", TAG0, "Exception setup Equilizer: " + e);
		}
		
		
	}

	/**
	 * Called at the end of every setupEquilizer, so the custom index always refers to the list
	 * that was just loaded.
	 */
	private void setupCustomEquilizerIndex() {
		
		try {
			// Case-insensitive name match; the first hit wins. If nothing matches,
			// mCustomEqualizerIndex is left at -1.
			mCustomEqualizerIndex = -1;
			
			for(int x = 0; x < mEquilizerList.size(); x++)
			{
				if(mEquilizerList.get(x).getmName().toLowerCase().equals(sEQUALIZER_CUSTOM_PRESET_KEY))
				{
					mCustomEqualizerIndex = x;
					
					CustomAppLog.Log("i", TAG0, "setup Custom Equilizer Index: " + mCustomEqualizerIndex);
					
					break;
				}
			}
			
		} catch (Exception e) {
			
			CustomAppLog.Log("e", TAG0, "Exception setup Custom Equilizer Index: " + e);
		}
	}

	/*
	 when next is pressed , get the current index, if the current index is the last one of the equlizer List,
	 then set the current index to zero, else increment the index by one.
	 
	 */
	
	private void nextPreset()
	{
		try {
			
			if(mEquilizerList != null)
			{
				CustomAppLog.Log("e", TAG0, "nextPreset: Equalizer List Size" + mEquilizerList.size());
				
				CustomServiceClient aCustomServiceClient = mPlaybackManager.getmCustomServiceClient();
				
				CustomServiceDevice aCustomServiceDevice = aCustomServiceClient.getCustomServiceDevice(mSelectedPlayerIdEqualizer);
				
				// The index comes from the device on each press, not from the label. Repeated
				// presses before the device confirms all start from the same stored index.
				int theCurrentLenalizerIndex = aCustomServiceDevice.getmCurrentEqualizerIndex();
			
			
				// Wraps forward. With five presets, an index of 4 selects preset 0 and an index of
				// 2 selects preset 3. Only the name is sent, and the device resolves it.
				if(theCurrentLenalizerIndex == (mEquilizerList.size() -1))
				{
					String thePresetName = mEquilizerList.get(0).getmName();
					
					CustomAppLog.Log("e", TAG3, "nextPreset: " + theCurrentLenalizerIndex + " thePresetName: " + thePresetName);
					
					mEqualizerTextView.setText(thePresetName);
					
					// Locks both buttons so no second request is sent. They unlock when
					// EqualizerPresetChanged reconfigures the UI or when the timeout fires.
					disablePresetButtons();
					
					aCustomServiceClient.CallSetEqualizerPreset(thePresetName,mSelectedPlayerIdEqualizer);
					
				}
				else
				{
					String thePresetName = mEquilizerList.get(theCurrentLenalizerIndex+1).getmName();
					
					CustomAppLog.Log("e", TAG3, "nextPreset: " + theCurrentLenalizerIndex + " thePresetName: " + thePresetName);
					
					mEqualizerTextView.setText(thePresetName);
					
					disablePresetButtons();
					
					aCustomServiceClient.CallSetEqualizerPreset(thePresetName,mSelectedPlayerIdEqualizer);
					
					
				}
				// Runs after either branch, so every preset request gets a timeout.
				startEqualizerSettingPresetTimer();
			}
		} catch (Exception e) {
			CustomAppLog.Log("e", TAG0, "Exception nextPreset: " + e);
		}
	}

	/*
	 when previous is pressed, get the current index, if the current index = 0,
	 then set the current index to (mEquilizerList.size() -1), else decrement the
	 index by one
	 */

	private void previousPreset() {
		
		try {
			
			if(mEquilizerList != null)
			{
				CustomAppLog.Log("e", TAG0, "previousPreset: Equalizer ID" + mSelectedPlayerIdEqualizer);
				
				CustomServiceClient aCustomServiceClient = mPlaybackManager.getmCustomServiceClient();
				
				CustomServiceDevice aCustomServiceDevice = aCustomServiceClient.getCustomServiceDevice(mSelectedPlayerIdEqualizer);
				
				int theCurrentLenalizerIndex = aCustomServiceDevice.getmCurrentEqualizerIndex();
			
				// Wraps backward. With five presets, an index of 0 selects preset 4 and an index
				// of 3 selects preset 2.
				if(theCurrentLenalizerIndex == 0 )
				{
					String thePresetName = mEquilizerList.get((mEquilizerList.size() -1)).getmName();
										
					mEqualizerTextView.setText(thePresetName);
					
					disablePresetButtons();
					
					aCustomServiceClient.CallSetEqualizerPreset(thePresetName,mSelectedPlayerIdEqualizer);	
				}
				else
				{
					String thePresetName = mEquilizerList.get((theCurrentLenalizerIndex -1)).getmName();
										
					mEqualizerTextView.setText(thePresetName);
					
					disablePresetButtons();
					
					aCustomServiceClient.CallSetEqualizerPreset(thePresetName,mSelectedPlayerIdEqualizer);	
				}
				// Runs after either branch, so every preset request gets a timeout.
				startEqualizerSettingPresetTimer();
			}
		} catch (Exception e) {
			CustomAppLog.Log("e", TAG0, "Exception previousPreset: " + e);
		}
		
	}
	
	/**
	 * Called from configureEquilizerUI (in both the success and the failure path) and from the
	 * timer, which are the two ways a pending request is released.
	 */
	private void enablePresetButtons()
	{
		mNextEqualizerPresetButton.setEnabled(true);
		
		mPreviousEqualizerPresetButton.setEnabled(true);
	}
	
	private void disablePresetButtons()
	{
		mNextEqualizerPresetButton.setEnabled(false);
		
		mPreviousEqualizerPresetButton.setEnabled(false);
	}
	
	/**
	 * Re-enables all six sliders after a custom preset request completes or times out. The sixth
	 * is enabled even while it is hidden.
	 */
	private void enableEqualizerThumbs()
	{
		mEqualizer1.setEnabled(true);
		mEqualizer2.setEnabled(true);
		mEqualizer3.setEnabled(true);
		mEqualizer4.setEnabled(true);
		mEqualizer5.setEnabled(true);
		mEqualizer6.setEnabled(true);
	}
	
	private void disableEqualizerThumbs()
	{
		mEqualizer1.setEnabled(false);
		mEqualizer2.setEnabled(false);
		mEqualizer3.setEnabled(false);
		mEqualizer4.setEnabled(false);
		mEqualizer5.setEnabled(false);
		mEqualizer6.setEnabled(false);
	}
	
	/*
	  This method is responsible for configuring the equalizer UI
	 */
	
	public void configureEquilizerUI()
	{
		CustomAppLog.Log("e", "EqualizerFragment", "Configure Equilizer UI");
		
		CustomAppLog.Log("e", "EqualizerFragment", "mEquilizerList size: " +mEquilizerList.size() );
		
		// The work is posted to the UI thread because device callbacks that trigger this method
		// may arrive on other threads. The log lines above run on the caller's thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					CustomServiceClient aCustomServiceClient = mPlaybackManager.getmCustomServiceClient();
					
					CustomServiceDevice aCustomServiceDevice = aCustomServiceClient.getCustomServiceDevice(mSelectedPlayerIdEqualizer);
					
					String thePresetName = aCustomServiceDevice.getmCurrentEqualizerSetting().getmName();
					
					mEqualizerTextView.setText(thePresetName);
					
					int theCurrentLenalizerIndex = aCustomServiceDevice.getmCurrentEqualizerIndex();
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Preset Name: " + thePresetName);
					
					// Each axis gives a frequency label (truncated to a whole number, so 62.5
					// shows as "62") and a gain converted into slider progress. Axes 0 to 4 are
					// read without a size check, so a preset with fewer than five axes throws, and
					// the catch below handles it.
					float theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(0).getmFrequencyValue();
					
					mEqualizerFrequencyTextView1.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
					
					float theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(0).getmGainValue();
					
					int aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(0).getmGainValue());
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 1: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
					
					// updateThumb is called after setProgress on each slider, so the custom
					// VerticalSeekBar redraws its thumb at the new position.
					mEqualizer1.setProgress(aProssesedValue);
					
					mEqualizer1.updateThumb();
					
					theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(1).getmFrequencyValue();
					
					mEqualizerFrequencyTextView2.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
					
					theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(1).getmGainValue();
					
					aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(1).getmGainValue());
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 2: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
					
					mEqualizer2.setProgress(aProssesedValue);
					
					mEqualizer2.updateThumb();
					
					theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(2).getmFrequencyValue();
					
					mEqualizerFrequencyTextView3.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
					
					theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(2).getmGainValue();
					
					aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(2).getmGainValue());
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 3: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
					
					mEqualizer3.setProgress(aProssesedValue);
					
					mEqualizer3.updateThumb();
					
					theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(3).getmFrequencyValue();
					
					mEqualizerFrequencyTextView4.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
					
					theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(3).getmGainValue();
					
					aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(3).getmGainValue());
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 4: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
					
					mEqualizer4.setProgress(aProssesedValue);
					
					mEqualizer4.updateThumb();
					
					theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(4).getmFrequencyValue();
					
					mEqualizerFrequencyTextView5.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
					
					theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(4).getmGainValue();
					
					aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(4).getmGainValue());
					
					CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 5: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
					
					mEqualizer5.setProgress(aProssesedValue);
					
					mEqualizer5.updateThumb();
					
					// The sixth slider and its label are shown only when the preset has exactly
					// six axes. Otherwise they are hidden and their old values are left alone.
					if(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().size() == 6)
					{
						showEqualizer6(true);
						
						theEqualizerAxisFrequencyValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(5).getmFrequencyValue();
						
						mEqualizerFrequencyTextView6.setText(Integer.toString((int)theEqualizerAxisFrequencyValue));
						
						theEqualizerAxisValue = mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(5).getmGainValue();
						
						aProssesedValue = valueFromGain(mEquilizerList.get(theCurrentLenalizerIndex).getmEqualizerAxisList().get(5).getmGainValue());
						
						CustomAppLog.Log("e", TAG4, "Configure Equilizer UI Value 6: " + theEqualizerAxisValue + " converted: " + aProssesedValue);
						
						mEqualizer6.setProgress(aProssesedValue);
						
						mEqualizer6.updateThumb();
					}
					else
					{
						showEqualizer6(false);
					}
					
					// Reaching here ends any pending preset or custom request, so the controls are
					// unlocked.
					enablePresetButtons();
					
					enableEqualizerThumbs();
					
				} catch (Exception e) {
					CustomAppLog.Log("e", "EqualizerFragment", "Exception configure Equilizer: " + e);
					
					// The controls are unlocked on failure as well, so a bad device state cannot
					// leave them locked until the timeout.
					enablePresetButtons();
					
					enableEqualizerThumbs();
				}
			}

		});
		
	}
	
	/*
	  change equalizer player in group
	  when user chooses the player for equalizer settings
	 */

	public void changeEqualizerPlayerInGroup(String thePlayerId,String aPlayerDisplayName)
	{
		CustomAppLog.Log("e", TAG0, "changeEqualizerPlayerInGroup: " + thePlayerId);
		// The id must be set before setupEquilizer, which looks up the device by it.
		setSelectedPlayerIdEqualizer(thePlayerId);
		
		mEqualizerPlayerTitle.setText(mActivity.getString(R.string.custom_services_equalizer_title) + ": " + aPlayerDisplayName);
		
		setupEquilizer();

		configureEquilizerUI();
	}
	
	/**
	 * Rebuilds the shared list from scratch. Example: players A with three inputs and B with two
	 * give five entries, A's three first and then B's two. Every entry starts inactive until
	 * onPlayerInputSelectorChanged marks one.
	 */
	private void updateInputSourceList(List<Player> aPlayerList) {

		
		if(mInputSourcesList == null)
		{
			mInputSourcesList = new ArrayList<InputSourceDataModel>();
		}
		else
		{
			// The list is cleared in place rather than replaced, because the adapter holds this
			// same reference.
			mInputSourcesList.clear();
			
			inputSelectorRecyclerAdapter.notifyDataSetChanged();
		}
		
		// A null player list passed in would throw here. Both callers check for null before
		// calling.
		for (int playerIndex = 0; playerIndex < aPlayerList.size(); ++playerIndex) {
			
			for (int inputSourceIndex = 0; inputSourceIndex < aPlayerList.get(playerIndex).getInputSelectorList().size(); inputSourceIndex++) {
					mInputSourcesList.add(new InputSourceDataModel(aPlayerList.get(playerIndex),aPlayerList.get(playerIndex).getInputSelectorList().get(inputSourceIndex)));
					
					inputSelectorRecyclerAdapter.notifyDataSetChanged();
					
					CustomAppLog.Log("i", TAG0, "Adding the Input Source in the List & size is : " + mInputSourcesList.size());
					
			}
			
		}
		
		CustomAppLog.Log("e", TAG0, "updateInputSourceList & size is : " + mInputSourcesList.size());
		
	}

	/**
	 * Refreshes the input list from the selected player's players and hands the list to whichever
	 * adapter the recycler view is using. A new adapter is created only if none exists yet.
	 */
	private void updateInputSelectorRecyclerView() {

		PlayBackManagerPlayer aPlayBackManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
		
		if(aPlayBackManagerPlayer != null)
		{
			
			List<Player> aPlayerList = aPlayBackManagerPlayer.getPlayers();
			
			if(aPlayerList != null )
			{
				updateInputSourceList(aPlayerList);
				
				// The adapter field is set in onCreateView, so this branch only runs if this
				// method is called before the view exists.
				if(inputSelectorRecyclerAdapter == null) 
				{
					CustomAppLog.Log("e", TAG0, "updateInputSelectorRecyclerView Adapter null creating new one");
					inputSelectorRecyclerAdapter = new InputSelectorRecyclerAdapter(mActivity, mInputSourcesList);
				
					mInputSelectorRecyclerView.setAdapter(inputSelectorRecyclerAdapter);
				}
				else
				{
					CustomAppLog.Log("e", TAG0, "updateInputSelectorRecyclerView Adapter not null continue using last one");
					
					InputSelectorRecyclerAdapter anInputSelectorRecyclerAdapter = (InputSelectorRecyclerAdapter)mInputSelectorRecyclerView.getAdapter();
				
					if(anInputSelectorRecyclerAdapter != null)
					{				
						anInputSelectorRecyclerAdapter.setmData(mInputSourcesList);
						
						CustomAppLog.Log("i", TAG0, "the Input Source List size: " + mInputSourcesList.size());
						
						anInputSelectorRecyclerAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void enableOrDisableInputSelectorView() {
		
		/*
		 
		  if a player is selected and supports input selector mode, make the custom service
		  active on the playback fragment, otherwise deactivate it and go back to the cover view
		  
		 */
		
		if(mPlaybackManager.getCurrentSelectedPlayer() != null)
		{
			if(mPlaybackManager.getCurrentSelectedPlayer().isInputSelectorModeSupported())
			{
				
				enableCustomServiceUI();

			}
			else
			{
				disableCustomServiceUI();
			}
		}
		else
		{
			disableCustomServiceUI();
		}
		
	}

	/**
	 * Marks the custom service inactive on the activity's playback fragment and switches it back
	 * to the cover view. Exceptions, such as a missing playback fragment, are ignored.
	 */
	private void disableCustomServiceUI() {
		
		try {
			
			mActivity.getmPlaybackFragment().setCustomServiceActivated(false);
			
			mActivity.getmPlaybackFragment().setmCurrentPlayBackViewState(PlaybackFragment.playbackViewState_t.playbackView_CoverView);
		} catch (Exception e) {

		}
		
	}

	/**
	 * Marks the custom service active on the playback fragment without changing its view state.
	 * Exceptions are ignored.
	 */
	private void enableCustomServiceUI() {

		try {
			
			mActivity.getmPlaybackFragment().setCustomServiceActivated(true);
			
		} catch (Exception e) {

		}
		
		
	}

	/**
	 * Shows or hides only the "input selection" heading text, not the list itself.
	 */
	private void HideInputSelectionUI(boolean isHidden) {
		
		CustomAppLog.Log("e", TAG0, "HideInputSelectionUI: " + isHidden);
		
		if(isHidden)
		{
			mInputSelectionTextView.setVisibility(View.GONE);
		}
		else
		{
			mInputSelectionTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The two panels are kept mutually exclusive: showing one sets the other to GONE.
	 */
	public void ShowEqualizerLayoutHideSourceSelection()
	{
		mFull_Equalizer_Layout.setVisibility(View.VISIBLE);
		
		mFull_Source_Selection_Layout.setVisibility(View.GONE);
	}


	public void ShowSourceSelectionHideEqualizer()
	{
		mFull_Equalizer_Layout.setVisibility(View.GONE);
		
		mFull_Source_Selection_Layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Public entry points for other classes. They toggle only the sliders; the preset buttons are
	 * left as they are.
	 */
	public void enableCustomService()
	{
		enableEqualizerEdit();
	}
	
	public void disableCustomService()
	{
		disableEqualizerEdit();
	}

	/**
	 * All six sliders are toggled here.
	 */
	private void enableEqualizerEdit() {
		
		mEqualizer1.setEnabled(true);
		
		mEqualizer2.setEnabled(true);
		
		mEqualizer3.setEnabled(true);
		
		mEqualizer4.setEnabled(true);
		
		mEqualizer5.setEnabled(true);
		
		mEqualizer6.setEnabled(true);
		
	}
	
	/**
	 * Disables all six sliders, matching enableEqualizerEdit.
	 */
	private void disableEqualizerEdit() {
		
		CustomAppLog.Log("i", "EqualizerFragment", "disable Equalizer Edit");
		
		mEqualizer1.setEnabled(false);
		
		mEqualizer2.setEnabled(false);
		
		mEqualizer3.setEnabled(false);
		
		mEqualizer4.setEnabled(false);
		
		mEqualizer5.setEnabled(false);
		
		mEqualizer6.setEnabled(false);
		
	}
	
	/**
	 * Each resume registers again as selected-player monitor and equalizer monitor (onPause
	 * removes both), then refreshes the input list and active-input flags.
	 */
	@Override
	public void onResume() {
		
		if(mPlaybackManager != null)
		{
			mPlaybackManager.setSelectedPlayerMonitor(this);
			
			updateInputSelectorRecyclerView();
			
			updateActiveInputSelector();
			
			// Registers under session index 0, while onPlayerSelected uses index 1.
			setCustomServiceMonitor(0);
		}
		
		
		super.onResume();
	}

	/**
	 * Does nothing if there is no playback manager or no custom service client yet.
	 */
	public void setCustomServiceMonitor(int theSessionIndex) {
		
		if(mPlaybackManager != null)
		{
			CustomServiceClient aCustomServiceClient = mPlaybackManager.getmCustomServiceClient();
			
			if(aCustomServiceClient != null)
			{
				aCustomServiceClient.setEqualizerMonitor(theSessionIndex, this);
			}
		}
		
	}

	/**
	 * Replays each player's current active input through onPlayerInputSelectorChanged. Each replay
	 * marks every entry of other players inactive, so afterwards only the last player with a
	 * non-empty active input shows an active entry.
	 */
	private void updateActiveInputSelector() {
		
		if(mPlaybackManager != null)
		{
			PlayBackManagerPlayer aPlayBackManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
			
			if(aPlayBackManagerPlayer != null)
			{
				List<Player>aPlayerList = aPlayBackManagerPlayer.getPlayers();
			
				if(aPlayerList != null)
				{
					for (int playerIndex = 0; playerIndex < aPlayerList.size(); ++playerIndex) {
					
						CustomAppLog.Log("i", TAG0, "the Active Input Selector for :" + aPlayerList.get(playerIndex).getDisplayName() + " : " + aPlayerList.get(playerIndex).getActiveInputSelector());
					
						// An empty string means the player reports no active input, so the player
						// is skipped.
						if(aPlayerList.get(playerIndex).getActiveInputSelector().length() >0)
						{
							onPlayerInputSelectorChanged(aPlayerList.get(playerIndex), aPlayerList.get(playerIndex).getActiveInputSelector());
						}
								
					}
				}
			}
		}
	}
	
	/**
	 * Removes both monitors so no callbacks reach a paused fragment. Exceptions, such as a missing
	 * client, are ignored so that super.onPause always runs.
	 */
	@Override
	public void onPause() {
		
		try {
		
			mPlaybackManager.removeSelectedPlayerMonitor(this);
			
			mPlaybackManager.getmCustomServiceClient().removeEqualizerMonitor(this);
			
		} catch (Exception e) {

		}
		
		super.onPause();
	}

	/**
	 * Repeats the removal done in onPause, in case the fragment is destroyed without passing
	 * through onPause first.
	 */
	@Override
	public void onDestroy() {

		CustomAppLog.Log("i", TAG0, "onDestroy Custom Service");
		
		try {
		
			mPlaybackManager.getmCustomServiceClient().removeEqualizerMonitor(this);
			
			mPlaybackManager.removeSelectedPlayerMonitor(this);
			
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
	}

	/**
	 * Any other view id falls through to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
			case NEXT_EQUALIZER_PRESET: {
					
					nextPreset();
					
				break;
			}
				
			case PREVIOUS_EQUALIZER_PRESET: {
					
					previousPreset();
				
				break;
			}

		default:
			break;
		}
		
	}

	/**
	 * Reacts to a newly selected player. It registers under session 1, then on the UI thread
	 * points the equalizer at the new zone's lead player and refreshes the input list, the active
	 * flags and the sliders. aPlayerIndex is only logged.
	 */
	@Override
	public void onPlayerSelected(final int aPlayerIndex) {
		
		CustomAppLog.Log("i", TAG0, "onPlayerSelected: " + aPlayerIndex);
		
		setCustomServiceMonitor(1);
		
		// All view updates go through the UI thread because this callback may arrive on another
		// thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override

			public void run() {
				
				if(mPlaybackManager != null)
				{
				PlayBackManagerPlayer aPlayBackManagerPlayer = mPlaybackManager.getCurrentSelectedPlayer();
				
				if(aPlayBackManagerPlayer != null )
				{
					if(aPlayBackManagerPlayer.getZone() != null)
					{
						if(aPlayBackManagerPlayer.getZone().getLeadPlayer() != null)
						{
							try {
								
								// If setting the id or the title fails, the steps below still run
								// with whatever id was stored before.
								setSelectedPlayerIdEqualizer(mPlaybackManager.getCurrentSelectedPlayer().getZone().getLeadPlayer().getID());
								
								mEqualizerPlayerTitle.setText(mActivity.getString(R.string.custom_services_equalizer_title) + ": " + mPlaybackManager.getCurrentSelectedPlayer().getZone().getLeadPlayer().getDisplayName());
							} catch (Exception e) {

							}
							
							// Same order as onCreateView: service activation, input list, active
							// input flags, then preset load before UI configuration.
							enableOrDisableInputSelectorView();
							
							updateInputSelectorRecyclerView();
							
							updateActiveInputSelector();

							setupEquilizer();

							configureEquilizerUI();
						}
					}
							
				}
				}
			}

		});
	}

	/**
	 * Marks exactly the entry whose player equals aPlayer and whose input equals anInput as
	 * active, and every other entry, including those of other players, as inactive.
	 */
	@Override
	public void onPlayerInputSelectorChanged(Player aPlayer, String anInput) {
		
		CustomAppLog.Log("i", TAG0, "onPlayerInputSelectorChanged: " + anInput);

		mActivity.runOnUiThread(new Runnable() {
			
			@Override

			public void run() {
				
				InputSelectorRecyclerAdapter anInputSelectorRecyclerAdapter = (InputSelectorRecyclerAdapter)mInputSelectorRecyclerView.getAdapter();
				
				// The adapter is refreshed inside the loop, once per entry rather than once at the
				// end.
				for(int thePlayerInputIndex =0; thePlayerInputIndex < mInputSourcesList.size(); thePlayerInputIndex++)
				{
					
					// A player with no matching input leaves all of its entries inactive.
					if(aPlayer.equals(mInputSourcesList.get(thePlayerInputIndex).getmPlayer()))
					{
						if(anInput.equals(mInputSourcesList.get(thePlayerInputIndex).getmInputSource()))
						{
							
							mInputSourcesList.get(thePlayerInputIndex).setInputSourceActive(true);
							
						}
						else
						{
							mInputSourcesList.get(thePlayerInputIndex).setInputSourceActive(false);	
						}
						
					}
					else
					{
						mInputSourcesList.get(thePlayerInputIndex).setInputSourceActive(false);
					}
					
					if(anInputSelectorRecyclerAdapter != null)
					{				
						anInputSelectorRecyclerAdapter.setmData(mInputSourcesList);
						
						anInputSelectorRecyclerAdapter.notifyDataSetChanged();
					}
				}

			}

		});
	}

	/**
	 * Closes the playback manager's progress dialog once the player reaches a settled state.
	 */
	@Override
	public void onPlayerStateChanged(final PlayerState aPlayerState) {
		
		CustomAppLog.Log("i", TAG0, "onPlayerStateChanged : " + aPlayerState);

		mActivity.runOnUiThread(new Runnable() {
			
			@Override

			public void run() {
				
				// Any other state leaves the dialog open.
				if(aPlayerState.equals(PlayerState.PLAYING) || aPlayerState.equals(PlayerState.PAUSED) || aPlayerState.equals(PlayerState.STOPPED))
				{
					mPlaybackManager.dismissProgressLoaderDialog();
				}
			}

		});
		
	}

	/**
	 * Device confirmation of a preset change. Both arguments are only logged; the new state is
	 * read back from the device.
	 */
	@Override
	public void EqualizerPresetChanged(String presetSetting,
			String AdvertiseName) {
		
		CustomAppLog.Log("i", TAG0, "EqualizerPresetChanged preset Setting : " + presetSetting);
		
		CustomAppLog.Log("i", TAG0, "EqualizerPresetChanged Advertise Name : " + AdvertiseName);
		
		// Cancelled before the UI refresh so the timeout cannot fire later and unlock controls on
		// behalf of a request already finished.
		cancelEqualizerSettingPresetTimer();
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				setupEquilizer();

				configureEquilizerUI();
			}
		});
		
	}

	/**
	 * Called when the client adds an equalizer. Only the preset list and label are reloaded here,
	 * not the sliders.
	 */
	@Override
	public void onEqualizerAdded() {

		if(mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public  void run()
				{
					CustomAppLog.Log("i", TAG0, "onEqualizer Added : " );	
					
					setupEquilizer();
				}
			});
		}
	}

	/**
	 * These three monitor callbacks are accepted without any action.
	 */
	@Override
	public void SessionAdded(String SessionName) {
		
	}

	@Override
	public void SessionLost(String SessionName) {
		
	}

	@Override
	public void CustomServiceRemovedFromList() {
		
	}
	
	/**
	 * Only logs touch starts for sliders 1 to 5. Any other id, including slider 6, falls to
	 * default.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		CustomAppLog.Log("e", TAG2, "onStartTrackingTouch");
		
		switch (seekBar.getId()) {
		
			case EQUALIZER_1: {
				
				CustomAppLog.Log("i", TAG2, "onStartTrackingTouch of EQ1");
								
				break;
			}
			case EQUALIZER_2: {
				
				CustomAppLog.Log("i", TAG2, "onStartTrackingTouch of EQ2");
								
				break;
			}
			case EQUALIZER_3: {
				
				CustomAppLog.Log("i", TAG2, "onStartTrackingTouch of EQ3");
				
				
				break;
			}
			
			case EQUALIZER_4: {
				
				CustomAppLog.Log("i", TAG2, "onStartTrackingTouch of EQ4");
				
				
				break;
			}
			
			case EQUALIZER_5: {
				
				CustomAppLog.Log("i", TAG2, "onStartTrackingTouch of EQ5");
				
				
				break;
			}
			

		default:
			break;
		}
		
	}

	/**
	 * Releasing any of the six sliders sends all six gains, not just the one that moved.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		switch (seekBar.getId()) {
		
			case EQUALIZER_1: {
				
				CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ1: " + mEqualizer1.getProgress());
				
				// The same call is made for each slider; the switch only changes what is logged.
				configureCustomEqualizer();
				
				break;
			}
			case EQUALIZER_2: {
				
				CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ2: " + mEqualizer2.getProgress());
				
				configureCustomEqualizer();
				
				break;
			}
			case EQUALIZER_3: {
				
				CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ3: " + mEqualizer3.getProgress());
				
				configureCustomEqualizer();
				
				break;
			}
			
			case EQUALIZER_4: {
				
				CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ4: " + mEqualizer4.getProgress());
				
				configureCustomEqualizer();
				
				break;
			}
			
			case EQUALIZER_5: {
				
				CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ5: " + mEqualizer5.getProgress());
				
				configureCustomEqualizer();
				
				break;
			}
			
			case EQUALIZER_6: {
					
					CustomAppLog.Log("e", TAG2, "onStopTrackingTouch of EQ5: " + mEqualizer6.getProgress());
					
					configureCustomEqualizer();
					
					break;
				}
			

		default:
			break;
		}
		
	}

	/**
	 * Only logs progress for sliders 1 to 5. Nothing is sent while dragging; sending happens on
	 * release in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		switch (seekBar.getId()) {
		
			case EQUALIZER_1: {
				
				CustomAppLog.Log("i", TAG0, "onProgressChanged of EQ1: " + progress);
								
				break;
			}
			case EQUALIZER_2: {
				
				CustomAppLog.Log("i", TAG0, "onProgressChanged of EQ2: " + progress);
								
				break;
			}
			case EQUALIZER_3: {
				
				CustomAppLog.Log("i", TAG0, "onProgressChanged of EQ3: " + progress);
				
				
				break;
			}
			
			case EQUALIZER_4: {
				
				CustomAppLog.Log("i", TAG0, "onProgressChanged of EQ4: " + progress);
				
				
				break;
			}
			
			case EQUALIZER_5: {
				
				CustomAppLog.Log("i", TAG0, "onProgressChanged of EQ5: " + progress);
				
				
				break;
			}
			

		default:
			break;
		}
		
	}
	
	/**
	 * Sets the key for all later device lookups. It does not reload anything, so callers must
	 * follow it with setupEquilizer.
	 */
	public void setSelectedPlayerIdEqualizer(String aPlayerRefId)
	{
		mSelectedPlayerIdEqualizer = aPlayerRefId;
	}

	
	/**
	 * Converts all six slider positions to gains, writes them into the axis list of the device's
	 * custom preset, then asks the client to apply the "Custom" preset to the player. The controls
	 * lock until confirmation or timeout.
	 */
	private void configureCustomEqualizer() {
				
		try {
			
			CustomAppLog.Log("i", TAG2, "configureCustomEqualizer mEquilizerList:" + mEquilizerList);
				
			if(mEquilizerList != null)
			{
				CustomAppLog.Log("i", TAG2, "mCustomEqualizerIndex: " + mCustomEqualizerIndex);
				
				// Without a preset named "custom", slider releases are ignored.
				if(mCustomEqualizerIndex != -1)
				{
			
					ArrayList<Float> gainList = new ArrayList<Float>();
					
					// The sixth slider is always read, even when hidden. Its value is applied only
					// if the preset has a sixth axis.
					int theGain1FromUI = mEqualizer1.getProgress();
					
					int theGain2FromUI = mEqualizer2.getProgress();
					
					int theGain3FromUI = mEqualizer3.getProgress();
					
					int theGain4FromUI = mEqualizer4.getProgress();
					
					int theGain5FromUI = mEqualizer5.getProgress();
					
					int theGain6FromUI = mEqualizer6.getProgress();
					
					
					float theGain1 = gainFromProgessBarValue(theGain1FromUI);
					
					float theGain2 = gainFromProgessBarValue(theGain2FromUI);
					
					float theGain3 = gainFromProgessBarValue(theGain3FromUI);
					
					float theGain4 = gainFromProgessBarValue(theGain4FromUI);
					
					float theGain5 = gainFromProgessBarValue(theGain5FromUI);
					
					float theGain6 = gainFromProgessBarValue(theGain6FromUI);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 1 from UI: " + theGain1FromUI + "Converted: " + theGain1);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 2 from UI: " + theGain2FromUI + "Converted: " + theGain2);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 3 from UI: " + theGain3FromUI + "Converted: " + theGain3);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 4 from UI: " + theGain4FromUI + "Converted: " + theGain4);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 5 from UI: " + theGain5FromUI + "Converted: " + theGain5);
					
					CustomAppLog.Log("i", TAG4, "configureCustomEqualizer Gain 6 from UI: " + theGain6FromUI + "Converted: " + theGain6);
					
					gainList.add(theGain1);
					
					gainList.add(theGain2);
					
					gainList.add(theGain3);
					
					gainList.add(theGain4);
					
					gainList.add(theGain5);
					
					gainList.add(theGain6);
					
					CustomServiceClient aCustomServiceClient = mPlaybackManager.getmCustomServiceClient();
					
					CustomServiceDevice aCustomServiceDevice = aCustomServiceClient.getCustomServiceDevice(mSelectedPlayerIdEqualizer);
					
					// The axis list comes from the device's own custom index. The local
					// mCustomEqualizerIndex is used only for the gate above and the label below.
					int theEqualizerIndex = aCustomServiceDevice.getmCustomEqualizerIndex();
					
					ArrayList<EqualizerAxisDataModel> aEqualizerAxisList = aCustomServiceDevice.getmEqualizerList().get(theEqualizerIndex).getmEqualizerAxisList();
					
					CustomAppLog.Log("e", TAG2, "configureCustomEqualizer theEqualizerAxisList size: " + aEqualizerAxisList.size());
					
					
					// The loop runs over the device's axis count. With five axes, only the first
					// five gains are written; an axis count above six would run past the six-entry
					// gain list into the catch below.
					for(int x =0; x < aEqualizerAxisList.size(); x++)
					{
						if(gainList.get(x) != null)
						{
							aEqualizerAxisList.get(x).setmGainValue(gainList.get(x));
						}
					}
					
					// The sliders are locked before the request is sent, so they cannot be moved
					// again until the request completes or times out.
					disableEqualizerThumbs();
					
					// The gains go only through the axis list edited above; this call passes just
					// the preset name and the player id.
					aCustomServiceClient.CallSetCustomEqualizerPreset("Custom",mSelectedPlayerIdEqualizer);	
					
					// The label switches to the custom preset's name straight away, before the
					// device confirms.
					mEqualizerTextView.setText(mEquilizerList.get(mCustomEqualizerIndex).getmName());
					
					startEqualizerSettingPresetTimer();
					
				}
			}
			
		} catch (Exception e) {
			
			CustomAppLog.Log("e", TAG2, "configureCustomEqualizer Exception: " + e);
			
		}
	}

	/*
	  the following methods converts the slider UI to values from -6 TO 6
	 */
	
	private float gainFromProgessBarValue(int theSliderValue) {
		
		CustomAppLog.Log("i", TAG2, "gainFromProgessBarValue : " + theSliderValue);
		
				
		// Example: progress 18 gives (18-12)/2 = 3.0, progress 7 gives -2.5, and the ends 0 and 24
		// give -6.0 and 6.0.
		float thePoint2 = theSliderValue - sEQUALIZER_NEGATIVE_OFFSET;
		

		float thePoint3 = (thePoint2/2);

		CustomAppLog.Log("i", TAG2, "theGainFromProgessBarValue after compute: " + thePoint3);
		

		return thePoint3;
	}

	/*
	 The following method calculates the values of equilizer to be shown in the slider
	 from 0 to 24
	 */
	private int valueFromGain(float theGain) {
		
		
		
		CustomAppLog.Log("i", "EqualizerFragment", "value From Gain " + theGain);

		// Both branches do the same arithmetic, gain*2+12 rounded. Example: gain 3.0 gives 18 and
		// gain -2.5 gives 7.
		if(theGain >= 0)
		{
		
			float point1 = theGain *2;
			
			float point2 = point1 + sEQUALIZER_POSITIVE_OFFSET;
			
			CustomAppLog.Log("e", "EqualizerFragment", "value From Gain before round " + point2);

			// Math.round on a float rounds halves upward. So 0.3 gives 12.6 and becomes 13, -0.3
			// gives 11.4 and becomes 11, and -0.25 gives 11.5 and becomes 12.
			float raounded = Math.round(point2);
			
			CustomAppLog.Log("e", "EqualizerFragment", "value From Gain after round: " + raounded);
			
			int point3 = (int)raounded;
			
			CustomAppLog.Log("i", "EqualizerFragment", "value From Gain to set in progress bar: " + point3);
			
			return point3;
		}
		else
		{
			
			float point1 = theGain *2;
			
			float point2 = point1 + sEQUALIZER_POSITIVE_OFFSET;
						
			CustomAppLog.Log("e", "EqualizerFragment", "value From Gain before round " + point2);

			float raounded = Math.round(point2);
			
			CustomAppLog.Log("e", "EqualizerFragment", "value From Gain after round: " + raounded);
			
			int point3 = (int)raounded;
			
			CustomAppLog.Log("i", "EqualizerFragment", "value From Gain to set in progress bar: " + point3);
			
			return point3;
			
		}
		
	}

	/**
	 * Starts the lock timeout after each preset or custom request. After 5000 ms the buttons and
	 * sliders are unlocked even if the device never answered.
	 */
	private void startEqualizerSettingPresetTimer()
	{
		if (mEqualizerSettingPresetTimer ==null)
		{
			mEqualizerSettingPresetTimer = new Handler();
			
			CustomAppLog.Log("i", TAG4, "Start Equalizer Setting Preset Timer");
		}
		
		// Queues an empty message with what=1 next to the delayed runnable.
		// cancelEqualizerSettingPresetTimer removes both.
		mEqualizerSettingPresetTimer.sendEmptyMessage(1);
		
		// Each call posts a new runnable without removing older ones. An older runnable can still
		// unlock the controls early unless the timer is cancelled.
		mEqualizerSettingPresetTimer.postDelayed(new Runnable() {
			
			
			@Override
			public void run() {
				CustomAppLog.Log("e", TAG4, "Equalizer Setting Preset Timer TIME OUT");
				 
				enablePresetButtons();
				
				enableEqualizerThumbs();
			}
		}, sEQUALIZER_SETTING_PRESET_TIME_OUT);
	}
	
	
	
	/**
	 * Called when the device confirms a preset, so that the pending timeout does not fire
	 * afterwards.
	 */
	public void cancelEqualizerSettingPresetTimer()
	{
		if(mEqualizerSettingPresetTimer != null)
		{
			CustomAppLog.Log("i", TAG4, "cancel Equalizer Setting Preset Timer");
			mEqualizerSettingPresetTimer.removeMessages(1);
			
			// With a null token this removes every pending callback and message on the handler,
			// including all queued timeout runnables.
			mEqualizerSettingPresetTimer.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Hides or shows the sixth slider together with its frequency label. GONE also removes the
	 * space they take in the layout.
	 */
	private void showEqualizer6(Boolean visible) {

		if (visible) {
			mEqualizer6.setVisibility(View.VISIBLE);
			mEqualizerFrequencyTextView6.setVisibility(View.VISIBLE);
		} else {
			mEqualizer6.setVisibility(View.GONE);
			mEqualizerFrequencyTextView6.setVisibility(View.GONE);
		}
	}


}
