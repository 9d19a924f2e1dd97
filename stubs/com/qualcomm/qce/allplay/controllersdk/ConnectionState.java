/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** The phone's connection to an unconfigured speaker's own access point. */
public enum ConnectionState {
    DISCONNECTED, CONNECTING, CONNECTED
}
