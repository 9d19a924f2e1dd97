package com.jalravan.onBoarding;

/**
 * Listener for wifi changes - when a new network connection is detected or when wifi is turned off
 */
public interface WifiChangedListener {
    /**
     * newSSID can be an empty string when state is reported without a specific network.
     */
    public void onNewWifi(String newSSID);
    public void onNoWifi();
}
