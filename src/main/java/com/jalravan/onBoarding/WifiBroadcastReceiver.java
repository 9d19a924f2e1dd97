/*
 * Tracks whether Wi-Fi is enabled and which SSID is connected, and uses network and Wi-Fi state
 * broadcasts to keep the player SDK running only while Wi-Fi is on. The constructor seeds this
 * state from WifiManager. onReceive refreshes the state and tells the single WifiChangedListener
 * when the SSID changes or Wi-Fi goes off. It also starts or stops the SDK through the
 * application's PlayBackManager.
 */
package com.jalravan.onBoarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;

/**
 * Broadcast receiver for wifi change notifications
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
   private boolean mHaveWifi = false;
   private String mCurrentSSID = null;
   private String mLastConnectedSSID;
    private WifiChangedListener mWifiChangedListener;
    private WifiManager mWifiManager;
    private CustomAllPlayApplication mApp;
    private static final String TAG = "WifiBroadcastReceiver";

    public WifiBroadcastReceiver(CustomAllPlayApplication p_InstanceOfApp) {
        mApp = p_InstanceOfApp;
        mWifiManager = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        mHaveWifi = mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        WifiInfo wi = mWifiManager.getConnectionInfo();
       // Seeded here so that the first broadcast compares against the actual current SSID rather
       // than null.
       mCurrentSSID = (wi != null) ? wi.getSSID() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

       CustomAppLog.Log("e", TAG, "[onReceive] action=" + action);

        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ||
                action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            mHaveWifi = mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
            WifiInfo wi = mWifiManager.getConnectionInfo();
            PlayBackManager playerController = CustomAllPlayApplication.getPlayerManager();
            if (mHaveWifi) {
                // Wifi is on, see what changed
                String ssid = wi.getSSID();

                // mCurrentSSID still holds the previous SSID at this point and is overwritten only
                // after this block, so the listener hears about each SSID change once.
                if (!ssid.equals(mCurrentSSID)) {
                    updateStatus(ssid);
                }

                // Turn on SDK if it's not
                if (!playerController.getmPlayerManager().isStarted()) {
                    playerController.startSDK();
                }
            } else {
                // With Wi-Fi off, the SDK is stopped only if it is running and no onboarding is in
                // progress. updateStatus then reaches onNoWifi, because mHaveWifi is already
                // false.
                if (playerController.getmPlayerManager().isStarted()) {
                    // Skip while onboarding is in progress
                    if (!playerController.getmPlayerManager().isOnboarding()) {
                        // Shut down interface while there isn't wifi
                        updateStatus("");
                        playerController.stopSDK();
                    }
                }
            }

           mCurrentSSID = (wi != null) ? wi.getSSID() : null;
        }
    }

    /**
     * Add a listener for found Wifi networks. Will be immediately called with current state
     * @param listener
     */
    public void setWifiChangedListener(WifiChangedListener listener) {
        mWifiChangedListener = listener;
        // An empty SSID is passed, so if Wi-Fi is on the listener receives onNewWifi("") rather
        // than the current network name.
        updateStatus("");
    }

    private void updateStatus(String newSSID) {
        if (mWifiChangedListener != null) {
            if (mHaveWifi) {
                mWifiChangedListener.onNewWifi(newSSID);
            } else {
                mWifiChangedListener.onNoWifi();
            }
        }
    }
}
