package com.jalravan.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.Zone;

//This listener can be used if your activity needs to know this kind of info.
public interface PlayerListMonitor {

    public void onPlayerListChanged();

    /**
     * Receives both the replaced zone's id and its new id.
     */
    public void onZoneReplaced(String theZoneId, String theNewZoneId);

    public void onZoneVolumeChanged(Zone theZone);

}
