/*
 * Callback that receives the index of the player the user selects.
 */
package com.jalravan.playermanager.playbackmanager;

public interface PlaybackMonitor {
	public void onPlayerSelected(int thePlayerIndex);
}
