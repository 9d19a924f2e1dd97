/*
 * Declares one no-argument callback, onDmsBackPressed, with no result value.
 */
package com.jalravan.networkmusic.dlna.dmc.processor.interfaces;

public interface onBackPressedDmsListener {
    public void onDmsBackPressed();
}
