package com.jalravan.airableServices;

/**
 * Hands the activity's Back key to the Airable fragment in front.
 */
public interface onBackPressedAirableListener {

    void onAirableBackPressed();
}
