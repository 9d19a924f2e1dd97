/*
 * Shows one networked speaker's settings page and turns the user's taps into commands for that
 * device through the controller SDK's Device object and a custom-service client taken from the
 * PlayBackManager. onCreateView fills the views once from the Device given to newInstance.
 * onResume registers this fragment as device, audio-channel and auto-boot/deep-standby monitor,
 * and onPause unregisters it. Changes reported by those monitors arrive off the UI thread and are
 * posted with runOnUiThread before any view is touched. Operations the device rejects with
 * AUTHENTICATION_CANCELLED are retried through a password prompt that fills the shared
 * mUserPassword, which onDevicePasswordRequested hands back to the SDK.
 */
package com.jalravan.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.AudioChannelMonitor;
import com.jalravan.customservices.AutoBootDeepStandByMonitor;
import com.jalravan.customservices.CustomServiceDevice;
import com.jalravan.playermanager.playbackmanager.DeviceMonitor;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.DefaultPopUpClass;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.NetworkInterface;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Acts as its own click listener for every settings row and as the listener for three monitor
 * interfaces, so one instance carries both the UI state and the callbacks. Every cast of mActivity
 * to SkideevActivity means the host activity must be a SkideevActivity, or a ClassCastException is
 * thrown at the first click, resume or return to the settings list.
 */
public class DeviceSettingsFragment extends Fragment implements View.OnClickListener, DeviceMonitor, AudioChannelMonitor, AutoBootDeepStandByMonitor {

    /**
     * TAG is the log tag and is also used as this fragment's tag in the fragment manager; TAG2 and
     * TAG12 only label log lines for the rename and auto-boot/deep-standby paths.
     */
    public static final String TAG = "DeviceSettingsFragment";
    public static final String TAG2 = "DeviceSettingsFragment_change_name";
    public static final String TAG3 = "boot_deep_standby";
    private static final String TAG12 = "auto_boot_deep_standby";
    private static final String SETTINGS_SCHEME = "settings";
    private static final int NOTIFICATION_ID = 10;
    private static final String SETTINGS_AUTHORITY = "sandbox";
    private static final boolean DEBUG = false;
    public static final Uri SETTINGS_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority(SETTINGS_AUTHORITY).build();
    /**
     * The resource ids are copied into static final fields so the onClick switch can use them as
     * case labels, which Java only allows for compile-time constants.
     */
    public static final int SETTINGS_SETTING_PASSWORD_FIELD = R.id.settings_setting_password_field;
    public static final int SETTINGS_MANUFACTURER_NAME_FIELD = R.id.settings_manufacturer_name_field;
    public static final int SETTINGS_MODEL_NUMBER_FIELD = R.id.settings_model_number_field;
    public static final int SETTINGS_BATTERY_STATUS_FIELD = R.id.settings_battery_status_field;
    public static final int SETTINGS_NETWORK_NAME_FIELD = R.id.settings_network_name_field;
    public static final int SETTINGS_WIFI_NETWORK_QUALITY_FIELD = R.id.settings_wifi_network_quality_field;
    public static final int SETTINGS_IP_ADDRESS_FIELD = R.id.settings_ip_adress_field;
    public static final int SETTINGS_MAC_ADDRESS_FIELD = R.id.settings_mac_address_field;
    public static final int SETTINGS_FIRMWARE_VERSION_FIELD = R.id.settings_firmware_version_field;
    public static final int SETTINGS_FIRMWARE_AUTO_UPDATE_FIELD = R.id.settings_firmware_auto_update_field;
    public static final int SETTINGS_FIRMWARE_CHECK_FIELD = R.id.settings_firmware_check_field;
    public static final int SETTINGS_EDIT_PASSWORD_FIELD = R.id.settings_edit_password_field;
    public static final int SETTINGS_REBOOT_FIELD = R.id.settings_reboot_field;
    public static final int SETTINGS_FACTORY_RESET_FIELD = R.id.settings_reset_field;
    public static final int SETTINGS_DEVICE_NAME_FIELD = R.id.settings_device_name_field;

    /**
     * Ids for the row holding the auto-boot and deep-standby switches, which is shown only when
     * the device's custom service reports support for both modes.
     */
    public static final int SETTINGS_AUTOBOOT_DEEP_STANDBY_LAYOUT = R.id.settings_autoboot_deep_standby_layout;
    public static final int SETTINGS_AUTOBOOT_SWITCH = R.id.auto_boot_switch;
    public static final int SETTINGS_DEEP_STANDBY_SWITCH = R.id.deep_standby_switch;

    /**
     * Ids for the audio-channel row and its button; the button's tag always holds the channel
     * currently shown, in lower case.
     */
    public static final int SETTINGS_AUDIO_LAYOUT = R.id.settings_audio_channel_layout;
    public static final int SETTINGS_AUDIO_CHANNEL_BUTTON = R.id.channel_selection_button;


    private int REQUEST_CODE = 0;
    private View viewRoot;
    private boolean isDeviceMonitoring = false;
    private boolean isFirmwareAutoUpdate;
    private boolean isPasswordEnabled;
    private Activity mActivity;
    private Device mDevice;
    private PlayBackManager mPlaybackManager;
    private TextView mDeviceName;
    private TextView mManufacturer;
    private TextView mModelNumber;
    private TextView mBatteryStatus;
    private TextView mNetworkName;
    private TextView mIpAddress;
    private TextView mMacAddress;
    private TextView mFirmwareVersion;
    private CheckBox mFirmwareAutoUpdateCheckBox;
    private TextView mFirmwareCheckTextView;
    private TextView mPasswordEnabledTextView;
    private ImageView mSignalStrengthImageView;
    private ImageView mBatteryStatusImage;
    private ImageView mFirmwareCheckIcon;
    /**
     * The one dialog this class builds itself; each of the three popup builders replaces it, and
     * DismissPopUp closes it before another popup opens. Popups opened through DefaultPopUpClass
     * are not kept here.
     */
    private AlertDialog mHelpBuilder;
    /**
     * Shared credential holder: the password prompt writes the typed password and the cancel flag
     * into it, onDevicePasswordRequested returns it to the SDK, and reset and reboot popups
     * receive it too.
     */
    private UserPassword mUserPassword = new UserPassword();
    LinearLayout mEditPasswordLayout;
    /**
     * Wi-Fi quality read when the view is created, used only to pick the signal icon.
     */
    private int mSignalStrengh;
    private boolean mBatteryPower;

    /**
     * Scratch fields for the popup currently being built; each click or callback overwrites all of
     * them before the popup is shown, so nothing in them survives between popups.
     */
    private int mPopUpTittleIcon;
    private String mPopUpNegativeButtonText;
    String mPopUpTitle;
    String mPopUpPositiveButtonText;
    String mPopUpMessageText;

    //AudioChannel
    private Button mChannelButton;
    private LinearLayout mAudioSettingsLayout;

    //AUTO_BOOT_DEEP_STANDBY;
    private LinearLayout mAutoBootDeepStandByLayout;
    private Switch mAutoBootSwitch;
    private Switch mDeepStandBySwitch;

    /**
     * Counts password requests from the SDK; onDevicePasswordRequested resets it to 0 on the third
     * request.
     */
    private int mCount = 0;



    public DeviceSettingsFragment() {
        //required empty constructor for the FragmentManager to be able to recreate the fragment
        // when it is restored
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The only way the device is supplied. When the framework recreates the fragment through the
     * empty constructor, mDevice stays null, which onCreateView and onResume both handle.
     */
    public static final DeviceSettingsFragment newInstance(Device aDevice) {
        DeviceSettingsFragment theInstance = new DeviceSettingsFragment();
        theInstance.setmDevice(aDevice);
        return (theInstance);
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the host as an Activity for resources, layout inflaters, runOnUiThread and the
        // SkideevActivity casts used later.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Inflates the layout, wires the clicks and, only when a device is set, copies the device's
     * current values into the views. The views found inside the null check are fields read by
     * later callbacks, so those callbacks rely on this method having run with a device.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {

        CustomAppLog.Log("i", TAG, "onCreateView");
        viewRoot = aInflater.inflate(R.layout.skideev_device_settings_layout, aContainer, false);

        // Every row sends its click to this fragment; onClick tells them apart by view id, and
        // rows with nothing to do fall into an empty case.
        viewRoot.findViewById(SETTINGS_DEVICE_NAME_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_MANUFACTURER_NAME_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_MODEL_NUMBER_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_BATTERY_STATUS_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_NETWORK_NAME_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_WIFI_NETWORK_QUALITY_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_IP_ADDRESS_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_MAC_ADDRESS_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_FIRMWARE_VERSION_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_FIRMWARE_AUTO_UPDATE_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_FIRMWARE_CHECK_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_EDIT_PASSWORD_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_SETTING_PASSWORD_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_REBOOT_FIELD).setOnClickListener(this);
        viewRoot.findViewById(SETTINGS_FACTORY_RESET_FIELD).setOnClickListener(this);

        mAutoBootDeepStandByLayout = (LinearLayout) viewRoot.findViewById(SETTINGS_AUTOBOOT_DEEP_STANDBY_LAYOUT);
        mAutoBootSwitch = (Switch) viewRoot.findViewById(SETTINGS_AUTOBOOT_SWITCH);
        mDeepStandBySwitch = (Switch) viewRoot.findViewById(SETTINGS_DEEP_STANDBY_SWITCH);


        mChannelButton = (Button) viewRoot.findViewById(SETTINGS_AUDIO_CHANNEL_BUTTON);
        mChannelButton.setOnClickListener(this);
        // Removes the button's text transformation so the channel name from the string resources
        // appears exactly as written and not, for example, in all capitals.
        mChannelButton.setTransformationMethod(null);
        mAudioSettingsLayout = (LinearLayout) viewRoot.findViewById(SETTINGS_AUDIO_LAYOUT);


        // The playback manager is the route to the custom-service client used for audio channel,
        // session ids and boot settings.
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();



        // Without a device nothing is filled or wired beyond the row clicks, and the switches get
        // no listeners.
        if (mDevice != null) {
            CustomAppLog.Log("i", TAG, "Device is not null");
            mDeviceName = (TextView) viewRoot.findViewById(R.id.settings_device_section_device_name);
            mDeviceName.setText(mDevice.getDisplayName());
            mManufacturer = (TextView) viewRoot.findViewById(R.id.settings_device_section_manufacturer_name);
            mManufacturer.setText(mDevice.getManufacturer());
            mModelNumber = (TextView) viewRoot.findViewById(R.id.settings_device_section_model_number);
            mModelNumber.setText(mDevice.getModelNumber());

            mBatteryStatusImage = (ImageView) viewRoot.findViewById(R.id.device_battery_status_image);
            mBatteryStatus = (TextView) viewRoot.findViewById(R.id.settings_device_section_battery_status);
            // The battery state is read once here; later changes come through
            // onDeviceBatteryStatusChanged, which calls the same helper.
            mBatteryPower = mDevice.onBatteryPower();
            SettingBatteryStatusView(mBatteryPower);

            mNetworkName = (TextView) viewRoot.findViewById(R.id.settings_network_section_network_name);
            mNetworkName.setText(mDevice.getWifiSSID());
            mSignalStrengthImageView = (ImageView) viewRoot.findViewById(R.id.network_quality_image_view);
            mSignalStrengh = mDevice.getWifiQuality();
            CustomAppLog.Log("i", TAG, "Signal:" + mSignalStrengh);
            // Maps quality levels 0 to 5 onto six icons, from none to full; any other value leaves
            // whatever image the layout sets.
            switch (mSignalStrengh) {
                case 0:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_none);
                    break;
                case 1:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_lowest);
                    break;
                case 2:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_low);
                    break;
                case 3:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_medium);
                    break;
                case 4:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_high);
                    break;
                case 5:
                    mSignalStrengthImageView.setImageResource(R.drawable.signal_level_full);
                    break;
            }
            mIpAddress = (TextView) viewRoot.findViewById(R.id.settings_network_section_ip_address);
            // The IP shown depends on the active interface: Wi-Fi shows the Wi-Fi address,
            // Ethernet the Ethernet address, and any other interface leaves the text from the
            // layout. The MAC shown below is the Wi-Fi one in every case.
            if (mDevice.getNetworkInterface().equals(NetworkInterface.WIFI)) {
                mIpAddress.setText(mDevice.getWifiIPAddress());
            } else if (mDevice.getNetworkInterface().equals(NetworkInterface.ETHERNET)) {
                mIpAddress.setText(mDevice.getEthernetIPAddress());
            }

            mMacAddress = (TextView) viewRoot.findViewById(R.id.settings_network_section_mac_address);
            mMacAddress.setText(mDevice.getWifiMacAddress());

            mFirmwareVersion = (TextView) viewRoot.findViewById(R.id.settings_firmware_section_firmware_version);
            mFirmwareVersion.setText(mDevice.getFirmwareVersion());

            mFirmwareAutoUpdateCheckBox = (CheckBox) viewRoot.findViewById(R.id.settings_firmware_section_auto_update_check_box);
            // Auto-update is read once for the initial tick; later changes arrive through
            // onDeviceAutoUpdateChanged.
            isFirmwareAutoUpdate = mDevice.isAutoUpdate();

            if (isFirmwareAutoUpdate) {
                mFirmwareAutoUpdateCheckBox.setChecked(true);
            } else {
                mFirmwareAutoUpdateCheckBox.setChecked(false);
            }
            mFirmwareCheckTextView = (TextView) viewRoot.findViewById(R.id.settings_firmware_section_firmware_check_text_view);

            mFirmwareCheckIcon = (ImageView) viewRoot.findViewById(R.id.upgrade_firmware_image_view);

            // Only marks an available upgrade; when none is known the row keeps its layout text,
            // and onDeviceUpdateAvailable can switch it on later.
            if (mDevice.haveNewFirmware()) {
                mFirmwareCheckIcon.setVisibility(View.VISIBLE);
                mFirmwareCheckTextView.setText(getResources().getString(R.string.settings_firmware_section_upgrade_available_field_title));
            }

            mEditPasswordLayout = (LinearLayout) viewRoot.findViewById(R.id.settings_edit_password_field);

            mPasswordEnabledTextView = (TextView) viewRoot.findViewById(R.id.settings_setting_password_enable_password);
            // With a password set, the row offers to disable it and the edit-password row is
            // shown; otherwise it offers to enable one and the edit row is hidden.
            // isPasswordEnabled also decides which popup onClick opens for this row.
            isPasswordEnabled = mDevice.isPasswordSet();
            if (isPasswordEnabled) {
                mPasswordEnabledTextView.setText(getResources().getString(R.string.settings_password_section_password_disabling));
                mEditPasswordLayout.setVisibility(View.VISIBLE);
            } else {
                mPasswordEnabledTextView.setText(getResources().getString(R.string.settings_password_section_password_enabling));
                mEditPasswordLayout.setVisibility(View.GONE);
            }

            // Listeners are attached only after the views are found and only when a device exists,
            // because the switch handlers need mDevice to look up the session.
            setupSwitchListener();

        }else {
            CustomAppLog.Log("e", TAG, "Device is null");

        }
        return (viewRoot);
    }

    /**
     * Closes the dialog kept in mHelpBuilder if there is one; a dialog already dismissed can be
     * dismissed again.
     */
    private void DismissPopUp() {
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }

    /**
     * Connects both switches to the custom-service commands, but only for changes the user makes
     * by pressing the switch.
     */
    private void setupSwitchListener()
    {
        mAutoBootSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls from onAutoBootChanged and
                // onDeepStandByChanged, so a state reported by the device is not sent straight
                // back to it.
                if (buttonView.isPressed()) {
                    CustomAppLog.Log("i", TAG12, "---- mAutoBootSwitch isChecked:" + isChecked);
                    setAutoBoot(isChecked);
                }
            }
        });

        mDeepStandBySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    CustomAppLog.Log("i", TAG12, "---- mDeepStandBySwitch isChecked:" + isChecked);
                    setDeepStandBy(isChecked);
                }
            }
        });

    }
    /**
     * Shows the confirm-upgrade popup through DefaultPopUpClass in its update-firmware state,
     * passing no password holder.
     */
    public void UpdateFirmware(String TheTitle, String TheMessage, String thePositiveBtn, String theNegativeBtn) {
        DismissPopUp();
        mPopUpTittleIcon = R.drawable.settings_device_upgrade_firmware_icon;
        DefaultPopUpClass.SettingsDevicePopUp(0, null, mActivity, mDevice, null, DefaultPopUpClass.popupActionState_t.popupActionState_update_firmware, TheTitle, thePositiveBtn, theNegativeBtn, TheMessage, mPopUpTittleIcon);
    }

    /**
     * Sorts every row click by view id. While the side drawer's actions are visible, a click only
     * closes them and no setting is touched.
     */
    @Override
    public void onClick(View v) {

        if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
            // side drawer actions are shown, so hide them instead of handling the click
            ((SkideevActivity) mActivity).mSideDrawer.showContent();
        } else {


            int id = v.getId();
            switch (id) {
                // Editing goes straight to the new-password dialog; the current password is asked
                // for only if the device answers with AUTHENTICATION_CANCELLED.
                case SETTINGS_EDIT_PASSWORD_FIELD: {
                    DismissPopUp();
                    EnablePasswordPopUp(true, getResources().getString(R.string.settings_password_section_edit_password_title));
                    break;
                }
                case SETTINGS_SETTING_PASSWORD_FIELD: {
                    // When no password is set, the dialog collects a new one; when one is set, the
                    // user is first asked for the current password.
                    if (!isPasswordEnabled) {
                        DismissPopUp();
                        EnablePasswordPopUp(false, getResources().getString(R.string.settings_password_section_enable_password_title));
                    } else {
                        DismissPopUp();
                        // The entered password is stored in mUserPassword, and the fixed string
                        // passed here is what setPassword receives once that prompt is confirmed.
                        EnterPasswordPopUp(DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_disable_or_edit_password, "000000", null);

                    }
                    break;
                }
                // Factory reset and reboot only open a confirmation popup; the action itself runs
                // from DefaultPopUpClass, which also receives mUserPassword.
                case SETTINGS_FACTORY_RESET_FIELD: {
                    DismissPopUp();
                    mPopUpTitle = getResources().getString(R.string.settings_reset_section_factory_reset_title);
                    mPopUpPositiveButtonText = getResources().getString(R.string.settings_reset_section_factory_reset);
                    mPopUpNegativeButtonText = getResources().getString(R.string.cancel);
                    mPopUpMessageText = String.format(getResources().getString(R.string.settings_reset_section_factory_reset_message), mDevice.getDisplayName());
                    mPopUpTittleIcon = R.drawable.settings_device_warning_icon;
                    DefaultPopUpClass.SettingsDevicePopUp(0, null, mActivity, mDevice, mUserPassword, DefaultPopUpClass.popupActionState_t.popupActionState_factory_reset, mPopUpTitle, mPopUpPositiveButtonText, mPopUpNegativeButtonText, mPopUpMessageText, mPopUpTittleIcon);
                    break;
                }

                case SETTINGS_REBOOT_FIELD: {
                    DismissPopUp();
                    mPopUpTitle = getResources().getString(R.string.settings_reset_section_reboot);
                    mPopUpPositiveButtonText = getResources().getString(R.string.settings_reset_section_restart);
                    mPopUpNegativeButtonText = getResources().getString(R.string.cancel);
                    // Arabic places the Arabic question mark right after the quoted name, while
                    // other languages add a space and "?"; for example the message becomes the
                    // restart text, a space, "Device", a space and ?.
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        mPopUpMessageText = getResources().getString(R.string.settings_reset_section_restart) + " " + "\"" + mDevice.getDisplayName() + "\" \u061f";
                    } else {
                        mPopUpMessageText = getResources().getString(R.string.settings_reset_section_restart) + " " + "\"" + mDevice.getDisplayName() + "\"" + " ?";
                    }
                    mPopUpTittleIcon = R.drawable.settings_device_warning_icon;
                    DefaultPopUpClass.SettingsDevicePopUp(0, null, mActivity, mDevice, mUserPassword, DefaultPopUpClass.popupActionState_t.popupActionState_reboot, mPopUpTitle, mPopUpPositiveButtonText, mPopUpNegativeButtonText, mPopUpMessageText, mPopUpTittleIcon);
                    break;
                }
                case SETTINGS_FIRMWARE_CHECK_FIELD: {
                    // Reads the device's upgrade flag and, when it is false, closes any open
                    // dialog and reads it again before deciding which popup to show.
                    boolean hasNewFirmware = mDevice.haveNewFirmware();
                    if (!hasNewFirmware) {
                        DismissPopUp();
                        hasNewFirmware = mDevice.haveNewFirmware();
                    }

                    // With an upgrade known, the confirm popup shows the new firmware version,
                    // formatted into the message resource.
                    if (hasNewFirmware) {
                        CustomAppLog.Log("i", TAG, "The Device has a new firmware");


                        mPopUpTitle = mActivity.getResources().getString(R.string.settings_firmware_section_update_firmware_title);
                        mPopUpPositiveButtonText = mActivity.getResources().getString(R.string.confirm);
                        mPopUpNegativeButtonText = mActivity.getResources().getString(R.string.cancel);
                        mPopUpMessageText = String.format(mActivity.getResources().getString(R.string.settings_firmware_section_upgrades_available_message), mDevice.getNewFirmwareVersion());
                        UpdateFirmware(mPopUpTitle, mPopUpMessageText, mPopUpPositiveButtonText, mPopUpNegativeButtonText);
                    } else {
                        mPopUpTitle = getResources().getString(R.string.settings_firmware_section_no_upgrades);
                        mPopUpPositiveButtonText = getResources().getString(R.string.settings_reset_section_restart);
                        mPopUpNegativeButtonText = getResources().getString(R.string.ok);
                        if (Locale.getDefault().getLanguage().equals("ar")) {
                            mPopUpMessageText = getResources().getString(R.string.settings_firmware_section_no_upgrades_message);
                        } else {
                            mPopUpMessageText = String.format(getResources().getString(R.string.settings_firmware_section_no_upgrades_message), mDevice.getDisplayName());
                        }
                        mPopUpTittleIcon = R.drawable.skideev_app_icon;
                        DefaultPopUpClass.SettingsDevicePopUp(0, null, mActivity, mDevice, null, DefaultPopUpClass.popupActionState_t.popupActionState_check_for_updates, mPopUpTitle, mPopUpPositiveButtonText, mPopUpNegativeButtonText, mPopUpMessageText, mPopUpTittleIcon);
                    }
                    break;
                }

                // Flips the device's auto-update setting; the checkbox is not changed here but by
                // onDeviceAutoUpdateChanged when the device reports the new value.
                case SETTINGS_FIRMWARE_AUTO_UPDATE_FIELD: {

                    if (!mDevice.isAutoUpdate()) {
                        mDevice.setAutoUpdate(true);
                    } else {
                        if (mDevice.isAutoUpdate()) {
                            mDevice.setAutoUpdate(false);
                        }

                    }
                    break;
                }
                case SETTINGS_DEVICE_NAME_FIELD: {
                    DismissPopUp();

                    EditDeviceNamePopUp();
                    break;
                }

                // Information rows are clickable only so the drawer check above can run; they do
                // nothing else.
                case SETTINGS_MANUFACTURER_NAME_FIELD:
                case SETTINGS_MODEL_NUMBER_FIELD:
                case SETTINGS_NETWORK_NAME_FIELD:
                case SETTINGS_WIFI_NETWORK_QUALITY_FIELD:

                case SETTINGS_FIRMWARE_VERSION_FIELD:

                    break;

                // Each press asks the device for the next channel in the cycle stereo, left,
                // right, stereo. The button's tag is not changed here; the text and tag move only
                // when AudioChannelChanged reports the new channel, so a tag of "left" sends
                // "right".
                case SETTINGS_AUDIO_CHANNEL_BUTTON: {
                    CustomAppLog.Log("i", TAG, "onClick SETTINGS_AUDIO_CHANNEL_BUTTON ");
                    // The tag is compared in lower case; a tag outside the three names sends
                    // nothing.
                    switch (mChannelButton.getTag().toString().toLowerCase()) {

                        case "stereo":
                            CustomAppLog.Log("i", TAG, "Case stereo");
                            SelectPlayerChannel("left");
                            break;
                        case "left":
                            CustomAppLog.Log("i", TAG, "Case left");
                            SelectPlayerChannel("right");
                            break;
                        case "right":
                            CustomAppLog.Log("i", TAG, "Case right");
                            SelectPlayerChannel("stereo");
                    }


                }
                default:
                    break;
            }

        }
    }

    //*************** Settings-Edit-Device_Name **************//
    private void EditDeviceNamePopUp() {
        // Builds the rename dialog with the shared header layout and a custom content view holding
        // its own buttons, and keeps it in mHelpBuilder so DismissPopUp can close it.
        mHelpBuilder = new AlertDialog.Builder(getActivity()).create();
        // Asks for the soft keyboard to open with the dialog, since the dialog is for typing.
        mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String thePopUpTitle = getResources().getString(R.string.settings_device_section_device_name);
        LayoutInflater categoryInflater = mActivity.getLayoutInflater();
        View theHeaderLayoutView = categoryInflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView mPopUpIconImageVeiw = (ImageView) theHeaderLayoutView.findViewById(R.id.popupIcon);
        TextView mPopUpTittle = (TextView) theHeaderLayoutView.findViewById(R.id.popupTitle);
        Picasso.with(mActivity).load(R.drawable.settings_device_edit_text_icon).into(mPopUpIconImageVeiw);
        mPopUpTittle.setText(thePopUpTitle);
        mHelpBuilder.setCustomTitle(theHeaderLayoutView);

        View theContentView = categoryInflater.inflate(R.layout.skideev_settings_device_name_edit_text, null);
        final EditText theEditText = (EditText) theContentView.findViewById(R.id.PopUp_Device_Name_Edit_Text);
        Button thePositiveButton = (Button) theContentView.findViewById(R.id.PositiveButton);
        Button theNegativeButton = (Button) theContentView.findViewById(R.id.NegativeButton);
        // Starts with the current name so the user edits it rather than typing from scratch.
        theEditText.setText(mDevice.getDisplayName());
        thePositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String theNewDisplayName = theEditText.getText().toString();

                // The name is sent as typed, including an empty string; the label on screen
                // changes only when onDeviceDisplayNameChanged arrives.
                Error theNameError = mDevice.setDisplayName(theNewDisplayName);
                CustomAppLog.Log("i", TAG2, "Setting Device Name  DEVICE: " + mDevice);
                CustomAppLog.Log("i", TAG2, "Setting Device Name the New Device Name: " + theNewDisplayName);
                CustomAppLog.Log("e", TAG2, "Setting Device Name Error: " + theNameError);

                mHelpBuilder.dismiss();
                // A rename refused for lack of authentication is retried through the password
                // prompt, which keeps the new name and calls setDisplayName again after the
                // password is entered.
                if (theNameError.equals(Error.AUTHENTICATION_CANCELLED)) {

                    EnterPasswordPopUp(DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_edit_device_name, null, theNewDisplayName);
                }
            }
        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mHelpBuilder.dismiss();
            }
        });
        mHelpBuilder.setView(theContentView);
        mHelpBuilder.show();
    }

    //********************Enable Password Pop up***********************//
    private void EnablePasswordPopUp(boolean AddOrRemovePassword, String thePopUpTitle) {
        // Shows a dialog with password and confirmation fields and, once they pass the checks,
        // sets the device password.
        mHelpBuilder = new AlertDialog.Builder(getActivity()).create();
        mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        LayoutInflater categoryInflater = mActivity.getLayoutInflater();
        View theHeaderLayoutView = categoryInflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView mPopUpIconImageVeiw = (ImageView) theHeaderLayoutView.findViewById(R.id.popupIcon);
        TextView mPopUpTittle = (TextView) theHeaderLayoutView.findViewById(R.id.popupTitle);
        Picasso.with(mActivity).load(R.drawable.settings_device_edit_password_icon).into(mPopUpIconImageVeiw);
        mPopUpTittle.setText(thePopUpTitle);
        mHelpBuilder.setCustomTitle(theHeaderLayoutView);

        View theContentView = categoryInflater.inflate(R.layout.skideev_settings_password_edit_text, null);
        final EditText theEnterPasswordEditText = (EditText) theContentView.findViewById(R.id.password_enter_edit_text);
        final EditText theConfirmPasswordEditText = (EditText) theContentView.findViewById(R.id.password_confirm_edit_text);
        final CheckBox theShowPasswordCheckBox = (CheckBox) theContentView.findViewById(R.id.show_password_check_box);
        Button thePositiveButton = (Button) theContentView.findViewById(R.id.PositiveButton);
        Button theNegativeButton = (Button) theContentView.findViewById(R.id.NegativeButton);
        final TextView theIncorrectPasswordTextView = (TextView) theContentView.findViewById(R.id.IncorrectPasswordTextView);
        // Switches both fields between hidden and plain-text input together.
        theShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // each field's text.
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                    theConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    theConfirmPasswordEditText.setSelection(theConfirmPasswordEditText.getText().length());
                } else {
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                    theConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theConfirmPasswordEditText.setSelection(theConfirmPasswordEditText.getText().length());
                }
            }
        });

        thePositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                String theEnteredPassword = theEnterPasswordEditText.getText().toString();
                String theConfirmedPassword = theConfirmPasswordEditText.getText().toString();
                // The checks run in order: a mismatch is reported first, then two empty fields.
                // For example "abc" and "abd" show the mismatch message, while two empty fields
                // show the please-enter message; the dialog stays open in both cases.
                if (!theEnteredPassword.equals(theConfirmedPassword)) {
                    theIncorrectPasswordTextView.setText(getResources().getString(R.string.settings_password_section_password_not_match));
                    theIncorrectPasswordTextView.setVisibility(View.VISIBLE);
                } else if (theEnteredPassword.length() == 0 && theConfirmedPassword.length() == 0) {
                    theIncorrectPasswordTextView.setText(getResources().getString(R.string.settings_password_section_please_enter_password));
                    theIncorrectPasswordTextView.setVisibility(View.VISIBLE);
                } else {
                    CustomAppLog.Log("i", TAG, "The password length is: " + theEnteredPassword.length());
                    String thePassword = theEnterPasswordEditText.getText().toString();
                    // Matching, non-empty input is sent to the device and the dialog closes
                    // whatever the result is.
                    Error theSetPasswordError = mDevice.setPassword(thePassword);
                    CustomAppLog.Log("i", TAG, "Password Error: " + theSetPasswordError);
                    mHelpBuilder.dismiss();
                    // If the device wants the current password first, the prompt opens and, once
                    // it is entered, setPassword is called again with the new password kept here.
                    if (theSetPasswordError.equals(Error.AUTHENTICATION_CANCELLED)) {
                        EnterPasswordPopUp(DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_disable_or_edit_password, thePassword, null);

                    }
                }

            }
        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                mHelpBuilder.dismiss();
            }
        });
        mHelpBuilder.setView(theContentView);
        mHelpBuilder.show();
    }

    /**
     * Prompts for the device password and then repeats the operation named by
     * aPasswordRequestedState. aCurrentPassword is used only by the disable-or-edit state and
     * aNewDisplayName only by the rename state.
     */
    private void EnterPasswordPopUp(DefaultPopUpClass.passwordRequestedState_t aPasswordRequestedState, String aCurrentPassword, String aNewDisplayName) {
        mHelpBuilder = new AlertDialog.Builder(getActivity()).create();
        mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String thePopUpTitle = getResources().getString(R.string.settings_password_section_enter_password);
        LayoutInflater categoryInflater = mActivity.getLayoutInflater();
        View theHeaderLayoutView = categoryInflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView mPopUpIconImageVeiw = (ImageView) theHeaderLayoutView.findViewById(R.id.popupIcon);
        TextView mPopUpTittle = (TextView) theHeaderLayoutView.findViewById(R.id.popupTitle);
        Picasso.with(mActivity).load(R.drawable.settings_device_edit_password_icon).into(mPopUpIconImageVeiw);
        mPopUpTittle.setText(thePopUpTitle);
        mHelpBuilder.setCustomTitle(theHeaderLayoutView);

        View theContentView = categoryInflater.inflate(R.layout.skideev_settings_password_edit_text, null);
        final EditText theEnterPasswordEditText = (EditText) theContentView.findViewById(R.id.password_enter_edit_text);
        final EditText theConfirmPasswordEditText = (EditText) theContentView.findViewById(R.id.password_confirm_edit_text);
        final TextView theIncorrectPasswordTextView = (TextView) theContentView.findViewById(R.id.IncorrectPasswordTextView);
        // Reuses the password layout, with the confirmation field and error label hidden because
        // only one entry is needed.
        theConfirmPasswordEditText.setVisibility(View.GONE);
        theIncorrectPasswordTextView.setVisibility(View.GONE);
        final CheckBox theShowPasswordCheckBox = (CheckBox) theContentView.findViewById(R.id.show_password_check_box);
        Button thePositiveButton = (Button) theContentView.findViewById(R.id.PositiveButton);
        Button theNegativeButton = (Button) theContentView.findViewById(R.id.NegativeButton);
        theShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                } else {
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                }
            }
        });

        thePositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                // The typed password and a cleared cancel flag are stored before the retry, so
                // that when the SDK requests a password during the retry,
                // onDevicePasswordRequested returns this text.
                mUserPassword.setUserCancelAuth(false);
                mUserPassword.setPassword(theEnterPasswordEditText.getText().toString());
                // Each state repeats its own device call: set password, rename, factory reset or
                // reboot. A state not listed here only closes the dialog, and errors from the
                // retried call are only logged.
                if (aPasswordRequestedState == DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_disable_or_edit_password) {
                    Error theDisableError = mDevice.setPassword(aCurrentPassword);
                    CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theDisableError);
                } else if (aPasswordRequestedState == DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_edit_device_name) {
                    Error theSetNewNameError = mDevice.setDisplayName(aNewDisplayName);
                    CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theSetNewNameError);
                } else if (aPasswordRequestedState == DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_factory_reset_device) {
                    Error theFactoryReset = mDevice.factoryReset();
                    CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theFactoryReset);
                } else if (aPasswordRequestedState == DefaultPopUpClass.passwordRequestedState_t.passwordRequestedState_restart_device) {
                    Error theRebootError = mDevice.reboot();
                    CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theRebootError);
                }
                mHelpBuilder.dismiss();

            }

        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                mHelpBuilder.dismiss();
            }
        });
        mHelpBuilder.setView(theContentView);
        mHelpBuilder.show();

    }


    /**
     * Registers every monitor and refreshes the values that can change while the page is away.
     * Without a device it only calls the superclass, because each step below reads mDevice.
     */
    @Override
    public void onResume() {


        CustomAppLog.Log("i", TAG, "onResume");
        if (mDevice == null) {
            super.onResume();
            return;
        }

        // The device monitor is registered before the asynchronous firmware check starts, so an
        // update notice from that check reaches onDeviceUpdateAvailable.
        setDeviceMonitor();
        ((SkideevActivity) mActivity).checkForNewFirmwareAsync(mDevice);

        setupCustomServiceMonitor();
        updateAudioChannelStatus();

        // Asks the custom service for the boot settings when a session exists; the switches here
        // are set only by onAutoBootChanged and onDeepStandByChanged.
        getBootConfig();

        updateAutoBootAndDeepStandByStatus();
        super.onResume();

    }

    /**
     * Shows the audio-channel row only when the custom-service client has a session for this
     * device, and sets the button's tag and text from the channel the client holds.
     */
    private void updateAudioChannelStatus() {
        if (isDeviceCustomServiceAvailable(mDevice.getID())) {
            mAudioSettingsLayout.setVisibility(View.VISIBLE);
            String deviceChannel = mPlaybackManager.getmCustomServiceClient().getAudioChannel(mDevice.getID());
            mChannelButton.setTag(deviceChannel);
            settingChannelButtonText(deviceChannel, mChannelButton);
        } else {
            mAudioSettingsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The auto-boot/deep-standby row needs both an open custom-service session and a service
     * device that reports support for both modes; otherwise it is hidden.
     */
    private void updateAutoBootAndDeepStandByStatus()
    {
        if (isDeviceCustomServiceAvailable(mDevice.getID()))
        {
            if (hasAutoBootAndDeepStandBy(mDevice.getID())) {
                mAutoBootDeepStandByLayout.setVisibility(View.VISIBLE);
            } else {
                mAutoBootDeepStandByLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            mAutoBootDeepStandByLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Unregisters the device and audio-channel monitors so callbacks stop while the page is not
     * visible; onResume registers them again.
     */
    @Override
    public void onPause() {
        CustomAppLog.Log("i", TAG, "onPause");
        removeDeviceMonitor();
        removeCustomServiceMonitor();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Makes the same removals as onPause, which removeDeviceMonitor allows because it only
        // needs a playback manager.
        CustomAppLog.Log("i", TAG, "onDestroy");
        removeDeviceMonitor();
        removeCustomServiceMonitor();
        super.onDestroy();
    }

    /**
     * Registers this fragment with the playback manager for device events, and records in
     * isDeviceMonitoring whether that happened.
     */
    private void setDeviceMonitor() {
        if (mPlaybackManager != null) {
            mPlaybackManager.setDeviceMonitor(this);
            isDeviceMonitoring = true;
        } else {
            isDeviceMonitoring = false;
        }
    }

    /**
     * Unregisters from device events when a playback manager exists; with none, the flag is left
     * as it is.
     */
    private void removeDeviceMonitor() {
        if (mPlaybackManager != null) {
            mPlaybackManager.removeDeviceMonitor(this);
            isDeviceMonitoring = false;
        }
    }

    /**
     * Battery power shows the discharging text and icon; otherwise the AC-connection text and
     * charging icon. Any exception, such as getResources failing after the fragment has been
     * detached, is logged and the views keep their old state.
     */
    private void SettingBatteryStatusView(boolean aBatteryPower) {
        try {
            if (aBatteryPower) {
                mBatteryStatus.setText(getResources().getString(R.string.settings_device_section_battery_status_description_discharging));
                mBatteryStatusImage.setImageResource(R.drawable.battery_discharging);
            } else {
                mBatteryStatus.setText(getResources().getString(R.string.settings_device_section_battery_status_description_ac_connection));
                mBatteryStatusImage.setImageResource(R.drawable.battery_charging);
            }
        } catch (Exception e) {
            CustomAppLog.Log("e", TAG, "SettingBatteryStatusView Exception: " + e);
        }
    }


    /**
     * Empty handlers that only log: the interface requires them and this page does nothing for
     * these events.
     */
    @Override
    public void onDeviceAdded(Device aDevice) {
        CustomAppLog.Log("i", TAG, "on Device Added");
    }

    /**
     * Updates the auto-update checkbox only when the event is for the shown device; the Runnable
     * holds the value because views may be touched only on the UI thread.
     */
    @Override
    public void onDeviceAutoUpdateChanged(Device aDevice, final boolean anAutoUpdate) {
        CustomAppLog.Log("i", TAG, "on Device Auto Update Changed: " + aDevice.getDisplayName() + " " + anAutoUpdate);
        if (mDevice.equals(aDevice)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (anAutoUpdate) {
                        mFirmwareAutoUpdateCheckBox.setChecked(true);
                    } else {
                        if (!anAutoUpdate) {
                            mFirmwareAutoUpdateCheckBox.setChecked(false);
                        }
                    }
                }
            });

        }
    }

    /**
     * Only the power source is used; the charge level and times are logged and not shown.
     */
    @Override
    public void onDeviceBatteryStatusChanged(Device aDevice, final boolean onBatteryPower, int chargeLevel, int timeUntilBatteryCharged, int timeUntilBatteryDischarged) {

        CustomAppLog.Log("e", TAG, "on Device Battery Status Changed: onBatteryPower: " + onBatteryPower);
        CustomAppLog.Log("e", TAG, "on Device Battery Status Changed: chargeLevel: " + chargeLevel);
        CustomAppLog.Log("e", TAG, "on Device Battery Status Changed: timeUntilBatteryDischarged:  " + chargeLevel);
        if (mDevice.equals(aDevice)) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SettingBatteryStatusView(onBatteryPower);
                }
            });
        }
    }

    @Override
    public void onDeviceConnectionStateChanged(Device aDevice, ConnectionState state) {
        CustomAppLog.Log("i", TAG, "on Device Connection State Changed");
    }

    /**
     * Shows a new name for the shown device, including one set from this page's rename dialog.
     */
    @Override
    public void onDeviceDisplayNameChanged(Device aDevice, final String aDeviceName) {

        CustomAppLog.Log("i", TAG, "on Device Display Name Changed");
        if (mDevice.equals(aDevice)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDeviceName.setText(aDeviceName);
                }
            });

        }

    }

    /**
     * Returns the shared mUserPassword for every request. On every third call it also sets the
     * cancel flag and shows an incorrect-password popup; for example calls one and two return the
     * password as stored, call three returns it with cancel set and the counter goes back to 0.
     */
    @Override
    public UserPassword onDevicePasswordRequested(Device aDevice) {
        CustomAppLog.Log("i", TAG, "onDevicePasswordRequested : " + mCount);
        mCount++;

        if (mCount == 3)
        {
            mUserPassword.setUserCancelAuth(true);
            mCount = 0;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPopUpTitle = getResources().getString(R.string.settings_password_section_incorrect_password);
                    mPopUpPositiveButtonText = getResources().getString(R.string.no);
                    mPopUpNegativeButtonText = getResources().getString(R.string.ok);
                    mPopUpMessageText = String.format(getResources().getString(R.string.settings_firmware_section_incorrect_password_message), mDevice.getDisplayName());
                    mPopUpTittleIcon = R.drawable.settings_device_edit_password_icon;
                    DefaultPopUpClass.SettingsDevicePopUp(0, null, mActivity, mDevice, null, DefaultPopUpClass.popupActionState_t.popupActionState_check_for_updates, mPopUpTitle, mPopUpPositiveButtonText, mPopUpNegativeButtonText, mPopUpMessageText, mPopUpTittleIcon);
                }
            });
        }

        // The same object is returned even after cancel is set; the SDK reads the flag from it.
        return mUserPassword;

    }


    /**
     * Removing the shown device leaves this page for the settings list, since every control here
     * depends on that device.
     */
    @Override
    public void onDeviceRemoved(Device aDevice) {
        CustomAppLog.Log("i", TAG, "aDevice Removed: " + mDevice.getDisplayName());
        CustomAppLog.Log("i", TAG, "mDevice Removed: " + aDevice.getDisplayName());
        if (mDevice.equals(aDevice)) {
            CustomAppLog.Log("i", TAG, "on Device Removed : " + aDevice.getDisplayName());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReturnToSettingsFragment();
                }
            });
        }
    }

    /**
     * Marks an upgrade available for the shown device, as onCreateView does when the flag is
     * already set.
     */
    @Override
    public void onDeviceUpdateAvailable(Device aDevice) {
        CustomAppLog.Log("i", TAG, "on Device Update Available");
        if (mDevice.equals(aDevice)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mFirmwareCheckIcon.setVisibility(View.VISIBLE);
                    mFirmwareCheckTextView.setText(mActivity.getResources().getString(R.string.settings_firmware_section_upgrade_available_field_title));


                }
            });

        }
    }

    @Override
    public void onDeviceUpdatePhysicalRebootRequired(Device aDevice) {
        CustomAppLog.Log("i", TAG, "on Device Update Physical Reboot Required");
    }

    /**
     * Any progress report for the shown device leaves this page, as do update start and most
     * status changes below.
     */
    @Override
    public void onDeviceUpdateProgressChanged(Device aDevice, double aProgress) {
        CustomAppLog.Log("i", TAG, "on Device Update Progress Changed");
        if (mDevice.equals(aDevice)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ReturnToSettingsFragment();
                }
            });

        }
    }

    @Override
    public void onDeviceUpdateStarted(Device aDevice) {
        CustomAppLog.Log("i", TAG, "on Device Update Started");
        if (mDevice.equals(aDevice)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReturnToSettingsFragment();
                }
            });
        }
    }

    /**
     * The statuses NONE and UPDATE_NOT_NEEDED keep the page open; every other status for the shown
     * device returns to the settings list.
     */
    @Override
    public void onDeviceUpdateStatusChanged(Device aDevice, UpdateStatus aStatus) {
        CustomAppLog.Log("i", TAG, "on Device Update Status Changed");
        if (mDevice.equals(aDevice)) {
            if (aStatus != UpdateStatus.NONE && aStatus != UpdateStatus.UPDATE_NOT_NEEDED) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReturnToSettingsFragment();
                    }
                });

            }
        }
    }

    @Override
    public void onOnboardingStateChanged(String anId, OnboardingState state) {
        CustomAppLog.Log("i", TAG, "on On boarding State Changed");
    }


    /**
     * Closes the page's own dialog, sets the content title, replaces the content container with a
     * new SettingsFragment tagged SettingsFragment.TAG, and tells the activity that tag is now the
     * current content fragment.
     */
    private void ReturnToSettingsFragment() {
        DismissPopUp();
        String sTagContentFragment = SettingsFragment.TAG;
        ((SkideevActivity) mActivity).mContentTitle.setText(mActivity.getResources().getString(R.string.settings_content_title));
        FragmentTransaction ft = ((SkideevActivity) mActivity).getSupportFragmentManager()
                .beginTransaction();
        // load targeted fragment
        SettingsFragment theNewContentFragment = new SettingsFragment();
        // replace removes this fragment from the container, which leads to its onPause, so its
        // monitors are removed.
        ft.replace(R.id.skideev_content_fragment, theNewContentFragment, sTagContentFragment);
        ft.show(theNewContentFragment);
        ft.commit();
        ((SkideevActivity) mActivity).setmCurrentContentFragmentTag(sTagContentFragment);
    }


    /**
     * Required by the monitor interface; nothing on this page needs updating when a custom service
     * leaves the list.
     */
    @Override
    public void CustomServiceRemovedFromList() {
    }

    /**
     * Shows the channel reported for the shown device and makes the row visible, since a report
     * means the custom service is present. The tag is set before the text so the next click cycles
     * from the reported channel.
     */
    @Override
    public void AudioChannelChanged(final String aChannelMsg, final String anAdvertiseName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("i", TAG, "AudioChannelChanged: Channel Msg : " + aChannelMsg + "from :" + anAdvertiseName);
                if (checkForCurrentPlayerCustomService(anAdvertiseName)) {
                    mAudioSettingsLayout.setVisibility(View.VISIBLE);
                    mChannelButton.setTag(aChannelMsg);
                    settingChannelButtonText(aChannelMsg, mChannelButton);
                }
            }
        });

    }

    /**
     * A new custom-service session for this device shows the channel row again and reads the
     * current channel from the client.
     */
    @Override
    public void SessionAdded(final String anAdvertiseName) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("i", TAG, "SessionAdded:  from: " + anAdvertiseName);
                if (checkForCurrentPlayerCustomService(anAdvertiseName)) {
                    mAudioSettingsLayout.setVisibility(View.VISIBLE);
                    String deviceChannel = mPlaybackManager.getmCustomServiceClient().getAudioChannel(mDevice.getID());
                    mChannelButton.setTag(deviceChannel);
                    settingChannelButtonText(deviceChannel, mChannelButton);
                }
            }
        });


    }

    /**
     * A lost session for this device hides the channel row because channel commands would have no
     * session to go through.
     */
    @Override
    public void SessionLost(final String anAdvertiseName) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("i", TAG, "SessionLost:  from: " + anAdvertiseName);
                if (checkForCurrentPlayerCustomService(anAdvertiseName)) {
                    mAudioSettingsLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A service belongs to this device when its advertise name contains the device id; any
     * exception, such as a null name, counts as not belonging.
     */
    private boolean checkForCurrentPlayerCustomService(String anAdvertiseName) {
        boolean isCurrentPlayerCustomService;
        try {
            isCurrentPlayerCustomService = anAdvertiseName.contains(mDevice.getID());
        } catch (Exception e) {
            return false;

        }
        if (isCurrentPlayerCustomService) {
            return true;

        } else
            return false;
    }

    /**
     * Sends a channel request only when the client knows a session for this device; a session id
     * of 0 means no session, and the click is then ignored.
     */
    private void SelectPlayerChannel(String aChannel) {
        int theSessionId = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(mDevice.getID());
        if (theSessionId != 0) {
            mPlaybackManager.getmCustomServiceClient().CallSetAudioChannel(aChannel, theSessionId);
        }
    }

    /**
     * The empty first argument is passed as is; the request is sent only when a session id other
     * than 0 exists.
     */
    private void getBootConfig() {
        int theSessionId = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(mDevice.getID());
        if (theSessionId != 0) {
            mPlaybackManager.getmCustomServiceClient().CallGetBootInfoMode("", theSessionId);
        }
    }

    /**
     * Sends the switch state as "1" for on and "0" for off; without a session the switch keeps the
     * user's change and nothing is sent.
     */
    private void setAutoBoot(boolean isOn) {
        int theSessionId = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(mDevice.getID());
        if (theSessionId != 0) {

            String theAutoBootValue = "0";
            if (isOn)
            {
                theAutoBootValue = "1";
            }
            mPlaybackManager.getmCustomServiceClient().CallSetAutoBoot(theAutoBootValue, theSessionId);
        }
    }
    private void setDeepStandBy(boolean isOn) {
        int theSessionId = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(mDevice.getID());
        if (theSessionId != 0) {
            String theDeepStandByValue = "0";
            if (isOn)
            {
                theDeepStandByValue = "1";
            }
            mPlaybackManager.getmCustomServiceClient().CallSetDeepStandBy(theDeepStandByValue, theSessionId);
        }
    }


    /**
     * A session id of 0 is treated as no custom service for the device; any other value as
     * available.
     */
    private boolean isDeviceCustomServiceAvailable(String aDeviceId) {
        int theSessionId = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(aDeviceId);

        CustomAppLog.Log("i", TAG, "theSessionId " + theSessionId);
        if (theSessionId != 0) {
            CustomAppLog.Log("i", TAG, "Custom service available ");
            return true;
        }
        CustomAppLog.Log("i", TAG, "Custom service unavailable ");
        return false;
    }
    /**
     * True only when the client has a service device for this id and that device reports both
     * modes; a missing service device is logged and gives false.
     */
    private boolean hasAutoBootAndDeepStandBy(String aDeviceId) {
        CustomServiceDevice theDevice = mPlaybackManager.getmCustomServiceClient().getCustomServiceDevice(aDeviceId);
        if (theDevice != null ) {
            if (theDevice.HasAutoBootAndDeepStandByMode() )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        CustomAppLog.Log("i", TAG, "AutoBoot and DeepStandBy Serice unavailable ");
        return false;
    }

    /**
     * Registers this fragment for audio-channel and auto-boot/deep-standby events; any exception
     * thrown while registering is ignored so onResume goes on.
     */
    private void setupCustomServiceMonitor() {
        if (mPlaybackManager != null) {
            try {
                // custom service ids: 2 = audio channel, 1 = auto boot / deep standby
                mPlaybackManager.getmCustomServiceClient().setAudioChannelMonitor(2, this);
                mPlaybackManager.getmCustomServiceClient().setAutoBootDeepStandByMonitor(1, this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Removes this fragment as audio-channel monitor, with any exception ignored as in
     * registration.
     */
    private void removeCustomServiceMonitor() {
        if (mPlaybackManager != null) {
            try {
                mPlaybackManager.getmCustomServiceClient().removeAudioChannelMonitor(this);
            } catch (Exception e) {

            }
        }
    }



    /**
     * Sets the localized label and a lower-case tag for the three known channels; for example
     * "LEFT" gives the left label and tag "left", and any other value leaves the button unchanged.
     */
    private void settingChannelButtonText(String aChannelStatus, Button theChannelButton) {
        switch (aChannelStatus.toLowerCase()) {

            case "stereo":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_stereo ");
                theChannelButton.setText(getResources().getString(R.string.custom_services_channel_stereo));
                theChannelButton.setTag("stereo");
                break;
            case "left":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_left ");
                theChannelButton.setText(getResources().getString(R.string.custom_services_channel_left));
                theChannelButton.setTag("left");
                break;
            case "right":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_right ");
                theChannelButton.setText(getResources().getString(R.string.custom_services_channel_right));
                theChannelButton.setTag("right");
                break;
        }

    }

    /**
     * Sets the auto-boot switch when the reported id contains the shown device's id. setChecked
     * here does not send the value back, because the switch listener acts only on pressed changes.
     */
    @Override
    public void onAutoBootChanged(final boolean isOn, final String aDeviceId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("e", TAG12, "!!!! onAutoBootChanged aDeviceId:" + aDeviceId + " - CurrentDeviceId:" + mDevice.getID());
                if (aDeviceId.contains(mDevice.getID()))
                {
                    CustomAppLog.Log("i", TAG12, "!!!! onAutoBootChanged -- mAutoBootSwitch:" + isOn);
                    mAutoBootSwitch.setChecked(isOn);
                }
            }
        });

    }

    /**
     * Sets the deep-standby switch in the same way, matching the device id by containment and
     * relying on the pressed check to avoid sending the value back.
     */
    @Override
    public void onDeepStandByChanged(final boolean isOn, final String aDeviceId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppLog.Log("e", TAG12, "!!!! onDeepStandByChanged aDeviceId:" + aDeviceId + " - CurrentDeviceId:" + mDevice.getID());
                if (aDeviceId.contains(mDevice.getID()))
                {
                    CustomAppLog.Log("i", TAG12, "!!!! onDeepStandByChanged -- mDeepStandBySwitch:" + isOn);
                    mDeepStandBySwitch.setChecked(isOn);
                }
            }
        });

    }
}
