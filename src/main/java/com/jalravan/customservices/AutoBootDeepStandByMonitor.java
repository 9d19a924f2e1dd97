/*
 * Callbacks reporting a player's auto-boot or deep-standby flag after it changes.
 */
package com.jalravan.customservices;

public interface AutoBootDeepStandByMonitor {
    public void onAutoBootChanged(boolean isEnabled, String playerID);
    public void onDeepStandByChanged(boolean isEnabled, String playerID);
}
