/*
 * Callbacks for setting up a player: a connect press with its device, scan entry and password;
 * configured, failed with an error, or done; a rename suggestion with the new and previous names
 * and a duplicate flag; and a request to set up another player.
 */
package com.jalravan.onBoarding;

import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

public interface PasswordListener{
    void onConnectPressed(Device device, ScanInfo info, String password);
    void onDeviceConfigured(String deviceid);
    void onDeviceConfigurationFailed(String id, String error);
    void onDeviceConfigurationDone();
    void onSuggestTochangeDeviceName(Device device, String newName,
                                    String previousName,
                                    boolean isDuplicated);
    void onSetupAnotherPlayer();
}
