/*
 * Callbacks a PlayerMonitor receives from a player: PlayBackManagerPlayer calls onPlayerChanged
 * once a second and onRadioMetaDataChanged every 2.5 seconds while it is registered, and the
 * native player also calls onPlayerChanged on completion or error. The others carry zone,
 * playlist, source and error events.
 */
package com.jalravan.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;

public interface PlayerMonitor {
    public void onPlayerChanged();
    public void onPlaylistShuffleStateChanged(Playlist aPlaylist, ShuffleMode aShuffleMode);
    public void onPlaylistLoopStateChanged(Playlist aPlaylist, LoopMode aLoopMode);
    public void onRadioMetaDataChanged();
    public void onZonePlayerStateChanged(Zone aZone, PlayerState aPlayerState);

    public void onZonePlaylistChanged(Playlist aPlaylist);
    public void onSourceChanged(String aSource);
    public void onZonePlaybackError(Zone aZone, int theErrorCode, com.qualcomm.qce.allplay.controllersdk.Error theErrorCodeType, String theErrorText);
}
