/*
 * Callbacks for listeners told of audio channel changes, session gains and losses, and service
 * removal.
 */
package com.jalravan.customservices;

public interface AudioChannelMonitor {
    public void AudioChannelChanged(String uuid, String newChannel);
    public void SessionAdded(String name);
    public void SessionLost(String aSessionName);
    public void CustomServiceRemovedFromList();

}
