/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** The result of a request to a simulated speaker. */
public enum Error {
    NONE, INVALID_OBJECT, AUTHENTICATION_CANCELLED, CONNECTION_IN_PROGRESS, REQUEST
}
