/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

public enum ShuffleMode {
    LINEAR, SHUFFLE
}
