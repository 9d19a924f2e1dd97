package com.jalravan.VoiceContol;

/**
 * Carries no data, so listeners re-read the device list themselves.
 */
public interface VoiceControlDeviceListener {
    /**
     * Callback invoked when the device list changes.
     */
    void onDeviceListChanged();
}
