package com.jalravan.onBoarding;

import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;

public interface OnboardingListener {
    /**
     * This method is called when a player has been successfully onboarded.
     */
    void onPlayerAdded(Device device);

    /**
     * This method is called when the list of AllPlay devices has changed.
     */
    void onDeviceListChanged();

    /**
     * Onboarding state arrives keyed by a device id string, whereas connection state and name
     * changes carry the Device itself.
     */
    void onOnboardingStateChanged(String deviceId, OnboardingState state);

    void onDeviceConnectionStateChanged(Device device, ConnectionState newState);

    void onDeviceNameChanged( Device device,  String newName);
}
