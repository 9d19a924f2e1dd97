/*
 * Callbacks for DMS and DMR remote devices appearing or disappearing and for local devices added
 * or removed, each with a string id, plus one signal that start has completed.
 */
package com.jalravan.networkmusic.dlna.dmc.processor.interfaces;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;

public interface DmsMonitor {
    public void onDmsAdded(RemoteDevice device, String id);
    public void onDmsRemoved(RemoteDevice device, String id);

    public void onDmrAdded(RemoteDevice device, String id);
    public void onDmrRemoved(RemoteDevice device, String id);

    public void onStartComplete();

    public void onLocalDeviceAdded(LocalDevice device, String id);
    public void onLocalDeviceRemoved(LocalDevice device, String id);
}
