package com.jalravan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalravan.allplay.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: a new user (no stored token) lands on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnLogin() {
        Activity theRouter = Robolectric.buildActivity(StateMachineActivity.class).setup().get();
        Intent theNext = shadowOf(theRouter).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), theNext.getComponent().getClassName());
        LoginActivity theLogin = Robolectric.buildActivity(LoginActivity.class, theNext).setup().get();
        assertTrue(theLogin.findViewById(R.id.signup).isShown());
    }
}
