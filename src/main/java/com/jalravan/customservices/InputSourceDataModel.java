/*
 * Pairs a player with one named audio input source and a flag that says whether that source is
 * active.
 */
package com.jalravan.customservices;

import com.qualcomm.qce.allplay.controllersdk.Player;

public class InputSourceDataModel {

    private String mInputSource;
    /**
     * Starts inactive because the constructor sets only the name and the player; only
     * setInputSourceActive changes the flag.
     */
    private boolean isInputSourceActive = false;
    private Player mPlayer;

    public InputSourceDataModel(Player aPlayer , String aAudioSourceName) {
        setmInputSource(aAudioSourceName);
        setmPlayer(aPlayer);
    }

    public Player getmPlayer() {
        return mPlayer;
    }

    public void setmPlayer(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    public String getmInputSource() {
        return mInputSource;
    }

    public void setmInputSource(String mInputSource) {
        this.mInputSource = mInputSource;
    }

    public boolean isInputSourceActive() {
        return isInputSourceActive;
    }

    public void setInputSourceActive(boolean inputSourceActive) {
        this.isInputSourceActive = inputSourceActive;
    }

}
