package com.jalravan.VoiceContol;

import com.qualcomm.qce.allplay.controllersdk.Device;

/**
 * This class represent an Alexa Player that
 * can be used to interact or add to the list of alexa player
 */

public class AvailablePlayer {

    private Device mPlayer;
    private boolean isSelected;
    private boolean isLinked;

    /**
     * The adapter sets linked when the device's MAC matches a registered player and copies that
     * player's selected flag; unregistered devices start with both false.
     */
    public AvailablePlayer (Device aPlayer,
                            boolean isSelected,
                            boolean isLinked) {
        this.mPlayer = aPlayer;
        this.isSelected = isSelected;
        this.isLinked = isLinked;
    }

    public Device getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Device aPlayer) {
        this.mPlayer = aPlayer;
    }

    public boolean isAlexaSelected() {
        return isSelected;
    }

    public boolean isAlexaLinked() {
        return isLinked;
    }

    public void setAlexaSelected(boolean mIsAlexaSelected) {
        this.isSelected = mIsAlexaSelected;
    }

    public void setAlexaLinked(boolean mIsAlexahLinked) {
        this.isLinked = mIsAlexahLinked;
    }
}
