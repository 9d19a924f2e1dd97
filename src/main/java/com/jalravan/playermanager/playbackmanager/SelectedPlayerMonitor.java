package com.jalravan.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;

//This listener can be used if your activity needs to know this kind of info.
public interface SelectedPlayerMonitor {

    /**
     * Player selection, input selector and player state changes for the selected player.
     */
    public void onPlayerSelected(int thePlayerIndex);

    public void onPlayerInputSelectorChanged(Player thePlayer, String aInputSelector);

    public void onPlayerStateChanged(PlayerState thePlayerState);
}
