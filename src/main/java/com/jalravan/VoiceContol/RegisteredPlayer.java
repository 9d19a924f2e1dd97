/*
 * Holds one player record as the voice control server returns it: WiFi MAC address, name, type and
 * whether it is the selected voice control player. The adapter matches these records to detected
 * devices by MAC address.
 */
package com.jalravan.VoiceContol;

/**
 * This class represent an Alexa Player that
 * have been registered with the voice control server
 */

class RegisteredPlayer {

    private String mPlayerMACaddress;
    private String mType;
    private String mPlayerName;
    private boolean isAlexaSelected;

    void setPlayerName(String mPlayerName) {
        this.mPlayerName = mPlayerName;
    }

    void setPlayerMACaddress(String mPlayerMACaddress) {
        this.mPlayerMACaddress = mPlayerMACaddress;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    void setAlexaSelected(boolean isAlexaSelected) {
        this.isAlexaSelected = isAlexaSelected;
    }

    RegisteredPlayer(String aPlayerMACaddress, String aPlayerName, String aType, String anIsAlexaSelectedText) {
        mPlayerMACaddress = aPlayerMACaddress;
        mPlayerName = aPlayerName;
        mType = aType;
        // Only the exact text "false" gives false; any other text, such as "False" or "", counts
        // as selected, and a null text throws a NullPointerException.
        if (anIsAlexaSelectedText.equals("false"))
            isAlexaSelected = false;
        else
            isAlexaSelected = true;
    }

    String getPlayerMACaddress() {
        return mPlayerMACaddress;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public String getType() {
        return mType;
    }

    boolean isAlexaSelected() {
        return isAlexaSelected;
    }
}
