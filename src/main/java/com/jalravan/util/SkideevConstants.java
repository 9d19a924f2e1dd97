package com.jalravan.util;

import android.app.Activity;

import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;

/**
 * App-wide helper for the one-button information pop-up (title, message, OK).
 */
public class SkideevConstants {

    public static final String TAG = "SkideevConstants";

    /**
     * Shows the message in the app's server-response pop-up, which already has one OK button.
     */
    public static void generalPopUp(Activity anActivity, String aTitle, String aMessage) {
        CustomAppLog.Log("i", TAG, "generalPopUp - " + aTitle);
        ServerResponseHandlerPopUp.messagePopUp(anActivity, aTitle, aMessage, R.drawable.skideev_server_error_icon);
    }
}
