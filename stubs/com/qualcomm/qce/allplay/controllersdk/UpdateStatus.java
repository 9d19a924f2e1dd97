/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

public enum UpdateStatus {
    NONE, UPDATE_NOT_NEEDED, UPDATING, SUCCESSFUL, UPDATE_FAILED, LOW_BATTERY
}
