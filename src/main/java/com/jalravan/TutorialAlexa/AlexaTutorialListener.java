package com.jalravan.TutorialAlexa;

/**
 * Events of the Alexa tutorial's socket.
 */
public interface AlexaTutorialListener {
    /**
     * A speaker, named by its Wi-Fi MAC address, was selected for voice control. May arrive off
     * the UI thread.
     */
    void onDeviceSelected(String aDeviceAddressMac);
}
