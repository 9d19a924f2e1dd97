/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** A Wi-Fi network that an unconfigured speaker sees. */
public class ScanInfo {
    public enum AuthType {
        OPEN, WEP, WPA_AUTO, WPA_CCMP, WPA_TKIP, WPA2_AUTO
    }

    public String SSID;
    public AuthType authType;

    ScanInfo(String anSSID, AuthType anAuthType) {
        SSID = anSSID;
        authType = anAuthType;
    }
}
