/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** What the app hears from the speakers; PlayerManager calls it on its own background thread. */
public interface IControllerEventListener {
    void onPlaylistChanged(Playlist p);

    void onPlaylistLoopStateChanged(Playlist p, LoopMode loopMode);

    void onPlaylistShuffleStateChanged(Playlist p, ShuffleMode shuffleMode);

    void onZoneAdded(Zone zone);

    void onZoneRemoved(Zone zone);

    void onZoneIDChanged(Zone zone, String originalZoneId);

    void onZonePlayerStateChanged(Zone zone, PlayerState playerState);

    void onZoneControlsEnabledChanged(Zone zone);

    void onPlayerPartyModeEnabledChanged(Player player, boolean partyModeEnabled);

    void onZonePlayersListChanged(Zone zone);

    void onZonePlaybackError(Zone z, int errorType, Error e, String errorMessage);

    void onPlayerInputSelectorChanged(Player player, String inputSelector);

    void onPlayerInterruptibleChanged(Player player, boolean interruptible);

    void onPlayerDisplayNameChanged(Player player, String name);

    void onPlayerVolumeEnabledChanged(Player player, boolean enabled);

    void onPlayerVolumeStateChanged(Player player, int level);

    /** Called on the thread of the request that needs the password; null or a cancel refuses it. */
    UserPassword onDevicePasswordRequested(Device device);

    void onDeviceUpdateAvailable(Device device);

    void onDeviceUpdatePhysicalRebootRequired(Device device);

    void onDeviceUpdateProgressChanged(Device device, double pctComplete);

    void onDeviceUpdateStarted(Device device);

    void onDeviceUpdateStatusChanged(Device device, UpdateStatus status);

    void onDeviceAutoUpdateChanged(Device device, boolean enabled);

    void onDeviceBatteryStatusChanged(Device device, boolean isCharging, int currentLevelmAh, int minimumOperatingLevelmAh, int status);

    void onDeviceAdded(Device device);

    void onDeviceRemoved(Device device);

    void onDeviceDisplayNameChanged(Device device, String name);

    void onDeviceConnectionStateChanged(Device device, ConnectionState connectionState);

    void onOnboardingStateChanged(String deviceID, OnboardingState onboardingState);
}
