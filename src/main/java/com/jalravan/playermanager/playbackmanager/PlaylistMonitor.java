/*
 * Receives the result of a playlist request as PlaylistData.
 */
package com.jalravan.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.PlaylistData;

public interface PlaylistMonitor {
    public  void onRequestedPlaylistResult(final PlaylistData theUpdatedPlaylists);
}
