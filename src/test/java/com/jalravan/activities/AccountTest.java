package com.jalravan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs of the login screen, from the start, against the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public AccountRun mAccounts = new AccountRun();

    /** Sign-up from the login screen: free registration, then the splash and the main screen. */
    @Test
    public void newAccountLandsOnMainScreen() throws Exception {
        AppRun.onWifi();
        AppRun.setupDone();
        Activity theLogin = AppRun.launch();
        theLogin.findViewById(R.id.signup).performClick();
        Activity theSignUp = AccountRun.open(AppRun.next(theLogin, 250));
        AccountRun.fill(theSignUp, R.id.btn_register, R.id.ret_name, "Ann", R.id.ret_email, "ann@example.org",
                R.id.ret_password, "secret1", R.id.ret_confirm_password, "secret1");
        Activity theMain = AppRun.follow(AppRun.next(theSignUp, 10000));
        assertTrue(String.valueOf(theMain), theMain instanceof SkideevActivity);
    }
}
