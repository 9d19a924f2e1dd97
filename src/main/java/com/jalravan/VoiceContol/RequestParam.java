/*
 * Carries the body of each voice control server request: player name, MAC address as num_serie,
 * player type and user id.
 */
package com.jalravan.VoiceContol;

import java.util.Locale;

/**
 * This class holds the request information sent to the server
 */

public class RequestParam {

    private String name;
    private String num_serie;
    private String type;
    private String language;
    private String userId;

    public RequestParam(String aPlayerName, String aMACAddress, String aPlayerType, String aUserId) {
        this.type = aPlayerType;
        this.num_serie = aMACAddress;
        this.name = aPlayerName;
        this.userId = aUserId;
        // The language is the default locale's language name as displayed in that locale, such as
        // "English", and is fixed when the object is built.
        language = Locale.getDefault().getDisplayLanguage();
    }

    public String getName() {
        return name;
    }

    public String getNum_serie() {
        return num_serie;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
