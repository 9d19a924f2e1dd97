/*
 * Declares a single callback that receives an integer status when a device upgrade is cancelled.
 */
package com.jalravan.settings;

public interface DeviceUpgradePopUpListener {

    void onDeviceUpgradeCancelled(int DeviceUpgradeStatus);

}
