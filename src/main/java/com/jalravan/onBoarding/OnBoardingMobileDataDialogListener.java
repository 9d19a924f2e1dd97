/*
 * Declares two no-argument callbacks: one to go to settings and one to continue anyway.
 */
package com.jalravan.onBoarding;

public interface OnBoardingMobileDataDialogListener {
    void onMobileDataGoToSettings();
    void onMobileDataContinueAnyway();
}
