/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** Why the last onboarding of a speaker failed. */
public class OnboardingError {
    /** The network refused the password that was sent. */
    static final int WRONG_PASSWORD = 1;

    public final int errorCode;

    OnboardingError(int anErrorCode) {
        errorCode = anErrorCode;
    }
}
