/*
 * Callbacks naming the music device whose equalizer appeared or disappeared.
 */
package com.jalravan.customservices;

public interface EqualizerListener {
    public void onEqualizerAdded(String musicDeviceName);
    public void onEqualizerLost(String musicDeviceName);
}
