package com.jalravan.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: a new user (no stored token) lands on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnLogin() {
        Activity theScreen = AppRun.launch();
        assertTrue(theScreen instanceof LoginActivity);
        assertTrue(theScreen.findViewById(R.id.signup).isShown());
    }
}
