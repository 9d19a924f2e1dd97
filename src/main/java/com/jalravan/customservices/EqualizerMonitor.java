/*
 * Callbacks for equalizer preset changes on a device identified by uuid, plus session and
 * service-list events.
 */
package com.jalravan.customservices;

public interface EqualizerMonitor {
    public void EqualizerPresetChanged(String uuid, String newPreset);
    public void SessionAdded(String name);
    public void SessionLost(String aSessionName);
    public void CustomServiceRemovedFromList();
    public void onEqualizerAdded();


}
