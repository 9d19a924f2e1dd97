/*
 * Timeout callbacks: a timeout reached for a network name, a failed name change for a player, and
 * a cancellation.
 */
package com.jalravan.onBoarding;

public interface OnBoardingTimeOutListener {
    void onTimeoutReached(String networkName);
    void onChangeNameFailed(String playername);
    void onTimeoutCanceled();
}
