package com.jalravan.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;

/**
 * This interface provides the AllPlay devices monitoring for the UI layer.
 * A register callback mechanism should exist in the backend that allows
 * the UI layer to receive notifications on any AllPlay changes.
 *
 */
public interface DeviceMonitor
{
	/**
	 * Notification that a device was added to device list.
	 * 
	 * @param device The added Device.
	 */
	void onDeviceAdded(Device device);

	/**
	 * Notification that a device was removed from device
	 * list.
	 * 
	 * @param device The removed Device.
	 */
	void onDeviceRemoved(Device device);

	/**
	 * Notification that a device's display name
	 * has changed.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param name
	 *            The new display name.
	 */
	void onDeviceDisplayNameChanged(Device device, String name);

	/**
	 * Notification that the connection state of a device
	 * has changed.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param state
	 *            The new connection state.
	 */
	void onDeviceConnectionStateChanged(Device device, ConnectionState state);

	/**
	 * Notification that if a device's auto update has been turned on or off.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param enabled
	 *            Whether the device is set to auto update.
	 */
	void onDeviceAutoUpdateChanged(Device device, boolean enabled);

	/**
	 * Notification that a device's update status has changed.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param status
	 *            The new update status.
	 */
	void onDeviceUpdateStatusChanged(Device device, UpdateStatus status);

	/**
	 * Notification that a device's update progress has changed.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param progress
	 *            The new update progress.
	 */
	void onDeviceUpdateProgressChanged(Device device, double progress);

	/**
	 * Notification that a device's battery status has changed.
	 * 
	 * @param device
	 *            The Device that changed.
	 * @param isCharging
	 *            Whether the battery of the device is charging.
	 * @param percentage
	 *            The percentage of battery remaining.
	 * @param minuteRemaining
	 *            An integer containing the number of minutes remaining in the
	 *            battery charge state.
	 * @param status
	 *            The state of the battery.
	 */
	void onDeviceBatteryStatusChanged(Device device, boolean isCharging, int percentage, int minuteRemaining,
			int status);

	/**
	 * Notification that an allplay device's onboarding state has changed.
	 *
	 * @param ssid
	 *            The ssid of the AllPlay device
	 * @param newState
	 *            The new state of the onboarding process
	 */
	void onOnboardingStateChanged(String ssid, OnboardingState newState);

	/**
	 * Notification that a device's update status has changed to reflect that
	 * there's an available update, but the user needs to take additional steps
	 * to complete the update.
	 * 
	 * @param device
	 *            The Device that changed.
	 */
	void onDeviceUpdatePhysicalRebootRequired(Device device);

	/**
	 * Notification that a device's update has started.
	 * 
	 * @param device
	 *            The Device that updated.
	 */
	void onDeviceUpdateStarted(Device device);

	/**
	 * Notification that a device update is available.
	 * 
	 * @param device
	 *            The Device that updated.
	 */
	void onDeviceUpdateAvailable(Device device);

	/**
	 * This function is called when the password is needed to access the AllPlay
	 * device.
	 * 
	 * @param device
	 *            The requesting AllPlay device
	 * @return The User password
	 */
	UserPassword onDevicePasswordRequested(Device device);
}
