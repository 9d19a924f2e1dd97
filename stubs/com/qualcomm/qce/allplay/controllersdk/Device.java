/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A simulated speaker as a unit: its identity, network, firmware, password and onboarding. A
 * speaker with a password set asks the app for it (onDevicePasswordRequested) before a change,
 * until the app gives it or cancels; the password it last accepted is remembered until it reboots.
 */
public class Device {
    /** The password of a speaker that has none set. */
    static final String NO_PASSWORD = "000000";
    private static final int WIFI_QUALITY = 4;

    final PlayerManager mManager;
    private final String mId;
    private final String mConfiguredName;
    private String mDisplayName;
    private final String mManufacturer;
    private final String mModel;
    private final String mMacAddress;
    private final String mIpAddress;
    private final String mInputs;
    private String mFirmware;
    private final String mNewFirmware;
    private boolean mHaveNewFirmware;
    private boolean mAutoUpdate;
    private UpdateStatus mUpdateStatus = UpdateStatus.NONE;
    private double mUpdateProgress;
    private String mPassword = NO_PASSWORD;
    private String mAcceptedPassword = NO_PASSWORD;
    private boolean mOnboarded;
    private String mWifiSSID;
    private ConnectionState mConnectionState = ConnectionState.DISCONNECTED;
    private final List<ScanInfo> mScanInfoList = new ArrayList<>();
    private OnboardingError mLastOnboardingError;
    Player mPlayer;

    Device(PlayerManager aManager, String anId) {
        Properties theConfig = aManager.mConfig;
        String theKey = "speaker." + anId + ".";
        mManager = aManager;
        mId = anId;
        mConfiguredName = theConfig.getProperty(theKey + "name", anId);
        mDisplayName = mConfiguredName;
        mManufacturer = theConfig.getProperty(theKey + "manufacturer", "");
        mModel = theConfig.getProperty(theKey + "model", "");
        mFirmware = theConfig.getProperty(theKey + "firmware", "1.0.0");
        mNewFirmware = theConfig.getProperty(theKey + "newFirmware", "");
        mMacAddress = theConfig.getProperty(theKey + "mac", "");
        mIpAddress = theConfig.getProperty(theKey + "ip", "");
        mInputs = theConfig.getProperty(theKey + "inputs", "Wi-Fi");
        mOnboarded = Boolean.parseBoolean(theConfig.getProperty(theKey + "onboarded", "true"));
        mWifiSSID = mOnboarded ? theConfig.getProperty("network", "") : "";
        if (mOnboarded) {
            mPlayer = new Player(this, mInputs);
        }
    }

    /** After a factory reset: the speaker's first name, no password, on no network. */
    void reset() {
        mDisplayName = mConfiguredName;
        mPassword = NO_PASSWORD;
        mAcceptedPassword = NO_PASSWORD;
        mOnboarded = false;
        mWifiSSID = "";
        mConnectionState = ConnectionState.DISCONNECTED;
        mPlayer = null;
    }

    public String getID() {
        return mId;
    }

    public String getDisplayName() {
        synchronized (PlayerManager.LOCK) {
            return mDisplayName;
        }
    }

    /** The name of the access point that an unconfigured speaker opens. */
    public String getSoftAPDisplayName() {
        return mConfiguredName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModelNumber() {
        return mModel;
    }

    public String getWifiMacAddress() {
        return mMacAddress;
    }

    public String getWifiIPAddress() {
        return mIpAddress;
    }

    public String getEthernetIPAddress() {
        return "";
    }

    public NetworkInterface getNetworkInterface() {
        return NetworkInterface.WIFI;
    }

    public String getWifiSSID() {
        synchronized (PlayerManager.LOCK) {
            return mWifiSSID;
        }
    }

    /** From 0 (none) to 5 (full). */
    public int getWifiQuality() {
        // Fixed at 4 for every speaker in this stub, whereas the SDK reports the Wi-Fi quality
        // that the speaker itself measures.
        return WIFI_QUALITY;
    }

    public boolean onBatteryPower() {
        // Always false in this stub, whereas the SDK reports whether the speaker is actually
        // running on its battery.
        return false;
    }

    public boolean isPasswordSet() {
        synchronized (PlayerManager.LOCK) {
            return !NO_PASSWORD.equals(mPassword);
        }
    }

    /** A speaker refuses an empty name. */
    public Error setDisplayName(String aName) {
        if (MediaItem.text(aName).trim().isEmpty()) {
            return Error.REQUEST;
        }
        if (!authenticate()) {
            return Error.AUTHENTICATION_CANCELLED;
        }
        synchronized (PlayerManager.LOCK) {
            mDisplayName = MediaItem.text(aName);
            mManager.post(l -> l.onDeviceDisplayNameChanged(this, aName));
            Player thePlayer = mPlayer;
            if (thePlayer != null) {
                mManager.post(l -> l.onPlayerDisplayNameChanged(thePlayer, aName));
            }
            return Error.NONE;
        }
    }

    /** Device.NO_PASSWORD takes the password away. */
    public Error setPassword(String aPassword) {
        if (!authenticate()) {
            return Error.AUTHENTICATION_CANCELLED;
        }
        synchronized (PlayerManager.LOCK) {
            mPassword = MediaItem.text(aPassword);
            mAcceptedPassword = mPassword;
            return Error.NONE;
        }
    }

    public Error reboot() {
        if (!authenticate()) {
            return Error.AUTHENTICATION_CANCELLED;
        }
        synchronized (PlayerManager.LOCK) {
            mAcceptedPassword = NO_PASSWORD;// back on the network, it asks for its password again
        }
        mManager.restart(this, false);
        return Error.NONE;
    }

    public Error factoryReset() {
        if (!authenticate()) {
            return Error.AUTHENTICATION_CANCELLED;
        }
        mManager.restart(this, true);
        return Error.NONE;
    }

    /** Asks the app for the password until it gives the right one or gives up; runs on the caller's thread. */
    private boolean authenticate() {
        while (true) {
            synchronized (PlayerManager.LOCK) {
                if (mPassword.equals(mAcceptedPassword)) {
                    return true;
                }
            }
            IControllerEventListener theListener = mManager.getListener();
            UserPassword theAnswer = theListener == null ? null : theListener.onDevicePasswordRequested(this);
            if (theAnswer == null || theAnswer.mUserCancelAuth) {
                return false;
            }
            synchronized (PlayerManager.LOCK) {
                if (mPassword.equals(theAnswer.mPassword)) {
                    mAcceptedPassword = mPassword;
                }
            }
        }
    }

    public String getFirmwareVersion() {
        synchronized (PlayerManager.LOCK) {
            return mFirmware;
        }
    }

    public boolean haveNewFirmware() {
        synchronized (PlayerManager.LOCK) {
            return mHaveNewFirmware;
        }
    }

    public String getNewFirmwareVersion() {
        synchronized (PlayerManager.LOCK) {
            return mHaveNewFirmware ? mNewFirmware : "";
        }
    }

    /** Finds the newer firmware that the speaker's settings name, if any. */
    public Error checkForNewFirmware() {
        synchronized (PlayerManager.LOCK) {
            if (!mHaveNewFirmware && !mNewFirmware.isEmpty() && !mNewFirmware.equals(mFirmware)) {
                mHaveNewFirmware = true;
                mManager.post(l -> l.onDeviceUpdateAvailable(this));
            }
            return Error.NONE;
        }
    }

    public UpdateStatus getUpdateStatus() {
        synchronized (PlayerManager.LOCK) {
            return mUpdateStatus;
        }
    }

    /** In percent. */
    public double getFirmwareUpdateProgress() {
        synchronized (PlayerManager.LOCK) {
            return mUpdateProgress;
        }
    }

    /** Installs the new firmware in ten steps. */
    public Error updateFirmware() {
        synchronized (PlayerManager.LOCK) {
            if (mUpdateStatus == UpdateStatus.UPDATING) {
                return Error.REQUEST;
            }
            if (!mHaveNewFirmware) {
                setUpdateStatus(UpdateStatus.UPDATE_NOT_NEEDED);
                return Error.NONE;
            }
            mUpdateProgress = 0;
            mManager.post(l -> l.onDeviceUpdateStarted(this));
            setUpdateStatus(UpdateStatus.UPDATING);
            for (int theStep = 1; theStep <= 10; theStep++) {
                double theProgress = theStep * 10;
                mManager.later(() -> {
                    synchronized (PlayerManager.LOCK) {
                        mUpdateProgress = theProgress;
                        mManager.post(l -> l.onDeviceUpdateProgressChanged(this, theProgress));
                        if (theProgress >= 100) {
                            mFirmware = mNewFirmware;
                            mHaveNewFirmware = false;
                            setUpdateStatus(UpdateStatus.SUCCESSFUL);
                        }
                    }
                }, theStep * PlayerManager.STEP_MS);
            }
            return Error.NONE;
        }
    }

    public Error clearUpdateStatus() {
        synchronized (PlayerManager.LOCK) {
            mUpdateStatus = UpdateStatus.NONE;
            return Error.NONE;
        }
    }

    private void setUpdateStatus(UpdateStatus aStatus) {
        mUpdateStatus = aStatus;
        mManager.post(l -> l.onDeviceUpdateStatusChanged(this, aStatus));
    }

    public boolean isAutoUpdate() {
        synchronized (PlayerManager.LOCK) {
            return mAutoUpdate;
        }
    }

    public Error setAutoUpdate(boolean isAutoUpdate) {
        synchronized (PlayerManager.LOCK) {
            mAutoUpdate = isAutoUpdate;
            mManager.post(l -> l.onDeviceAutoUpdateChanged(this, isAutoUpdate));
            return Error.NONE;
        }
    }

    public boolean isOnboarded() {
        synchronized (PlayerManager.LOCK) {
            return mOnboarded;
        }
    }

    public boolean isOnboardingSupported() {
        return true;
    }

    /** Onboarded, or joined to the phone through its access point. */
    public boolean hasValidConnection() {
        synchronized (PlayerManager.LOCK) {
            return mOnboarded || mConnectionState == ConnectionState.CONNECTED;
        }
    }

    /** Joins the phone to the access point of an unconfigured speaker. */
    public Error connect() {
        synchronized (PlayerManager.LOCK) {
            if (hasValidConnection()) {
                return Error.NONE;
            }
            if (mConnectionState == ConnectionState.CONNECTING) {
                return Error.CONNECTION_IN_PROGRESS;
            }
            mManager.mOnboarding = true;
            setConnectionState(ConnectionState.CONNECTING);
            mManager.later(() -> {
                synchronized (PlayerManager.LOCK) {
                    if (mConnectionState == ConnectionState.CONNECTING) {
                        setConnectionState(ConnectionState.CONNECTED);
                    }
                }
            }, PlayerManager.STEP_MS);
            return Error.NONE;
        }
    }

    private void setConnectionState(ConnectionState aState) {
        mConnectionState = aState;
        mManager.post(l -> l.onDeviceConnectionStateChanged(this, aState));
    }

    /** The networks the speaker sees: setting networks, each SSID:authentication type[:password]. */
    public Error updateScanInfoList() {
        synchronized (PlayerManager.LOCK) {
            if (!hasValidConnection()) {
                return Error.REQUEST;
            }
            mScanInfoList.clear();
            for (String theNetwork : mManager.mConfig.getProperty("networks", "").split(",")) {
                String[] theParts = theNetwork.trim().split(":");
                if (theParts.length >= 2) {
                    mScanInfoList.add(new ScanInfo(theParts[0], ScanInfo.AuthType.valueOf(theParts[1])));
                }
            }
            return Error.NONE;
        }
    }

    public List<ScanInfo> getScanInfoList() {
        synchronized (PlayerManager.LOCK) {
            return new ArrayList<>(mScanInfoList);
        }
    }

    public OnboardingError getLastOnboardingError() {
        synchronized (PlayerManager.LOCK) {
            return mLastOnboardingError;
        }
    }

    /**
     * Sends the network and its password. A secured network takes the password the settings give
     * it, or any when they give none; the speaker then joins the network and shows up as a player
     * in a zone of its own.
     */
    public Error onboard(ScanInfo aScanInfo, String aPassword) {
        synchronized (PlayerManager.LOCK) {
            if (mConnectionState == ConnectionState.CONNECTING) {
                return Error.CONNECTION_IN_PROGRESS;
            }
            if (mOnboarded || !hasValidConnection() || aScanInfo == null) {
                return Error.REQUEST;
            }
            String theRequired = null;
            for (String theNetwork : mManager.mConfig.getProperty("networks", "").split(",")) {
                String[] theParts = theNetwork.trim().split(":", 3);
                if (theParts[0].equals(aScanInfo.SSID) && theParts.length == 3) {
                    theRequired = theParts[2];
                }
            }
            String thePassword = MediaItem.text(aPassword);
            boolean isAccepted = aScanInfo.authType == ScanInfo.AuthType.OPEN
                    || (theRequired == null ? !thePassword.isEmpty() : theRequired.equals(thePassword));
            mManager.mOnboarding = true;
            onboardingStep(OnboardingState.SENDING_CREDENTIAL, 0);
            if (!isAccepted) {
                mManager.later(() -> {
                    synchronized (PlayerManager.LOCK) {
                        mLastOnboardingError = new OnboardingError(OnboardingError.WRONG_PASSWORD);
                        mManager.mOnboarding = false;
                    }
                    onboardingStep(OnboardingState.CONNECTING_ERROR, 0);
                }, 2 * PlayerManager.STEP_MS);
                return Error.NONE;
            }
            onboardingStep(OnboardingState.CONFIGURED, PlayerManager.STEP_MS);
            onboardingStep(OnboardingState.CONNECTING_TO_NETWORK, 2 * PlayerManager.STEP_MS);
            onboardingStep(OnboardingState.WAITING_FOR_DEVICE, 3 * PlayerManager.STEP_MS);
            mManager.later(() -> {
                synchronized (PlayerManager.LOCK) {
                    mOnboarded = true;
                    mWifiSSID = aScanInfo.SSID;
                    mLastOnboardingError = null;
                    mConnectionState = ConnectionState.DISCONNECTED;
                    mPlayer = new Player(this, mInputs);
                    org.alljoyn.bus.SimulatedSpeaker.add(getID());
                    mManager.addZone(mPlayer);
                    mManager.mOnboarding = false;
                }
                onboardingStep(OnboardingState.ONBOARDED, 0);
            }, 5 * PlayerManager.STEP_MS);
            return Error.NONE;
        }
    }

    private void onboardingStep(OnboardingState aState, long aDelayMs) {
        mManager.later(() -> mManager.post(l -> l.onOnboardingStateChanged(mId, aState)), aDelayMs);
    }
}
