/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** The steps of onboarding an unconfigured speaker onto a network. */
public enum OnboardingState {
    SENDING_CREDENTIAL, SENDING_ERROR, CONFIGURED, CONNECTING_TO_NETWORK, CONNECTING_TIMEOUT, CONNECTING_ERROR,
    WAITING_FOR_DEVICE, WAITING_TIMEOUT, ONBOARDED
}
