/*
 * Runs the login-screen flows against an account server owned by the AccountRun rule: sign-up,
 * sign-in with wrong, empty and right passwords, keeping a session across launches, the
 * forgotten-password path and the activation-key check. Each test launches the app, drives the
 * screens through AccountRun's open, fill and signIn helpers, and follows started intents with
 * AppRun.next. The app's popup messages are read through AccountRun.message. The stored user info
 * is read back to check the email and the token that sign-in saves.
 */
package com.jalravan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.AccountRun;
import com.jalravan.loginmanager.helpers.signUp;
import com.jalravan.loginmanager.utils.PersistentUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account tasks of the login screen, from the start, against the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The one address the tests register and sign in with, so server lookups and stored user info
     * agree.
     */
    private static final String EMAIL = "ann@example.org";

    /**
     * The rule supplies the server for each test; tests add accounts and change token or ban state
     * through mServer.
     */
    @Rule
    public AccountRun mAccounts = new AccountRun();

    /** Sign-up from the login screen: free registration, then the splash and the main screen. */
    @Test
    public void newAccountLandsOnMainScreen() throws Exception {
        AppRun.onWifi();
        AppRun.setupDone();
        Activity theLogin = AppRun.launch();
        theLogin.findViewById(R.id.signup).performClick();
        // Opens the sign-up screen from the intent the login screen starts within 250 ms of app
        // time.
        Activity theSignUp = AccountRun.open(AppRun.next(theLogin, 250));
        AccountRun.fill(theSignUp, R.id.btn_register, R.id.ret_name, "Ann", R.id.ret_email, EMAIL,
                R.id.ret_password, "secret1", R.id.ret_confirm_password, "secret1");
        // Registration may take up to 10000 ms of app time; following its intent must end on the
        // main activity, and the assertion message names the activity reached if it does not.
        Activity theMain = AppRun.follow(AppRun.next(theSignUp, 10000));
        assertTrue(String.valueOf(theMain), theMain instanceof SkideevActivity);
    }

    /** A wrong password and an empty one each get the app's message; the right one opens the splash. */
    @Test
    public void signIn() {
        mAccounts.mServer.addAccount("Ann", EMAIL, "secret1");
        Activity theLogin = AppRun.launch();
        // A null result means no next screen was started, so the wrong password keeps the user on
        // login; the popup is then read with a wait of 0.
        assertNull(AccountRun.signIn(theLogin, EMAIL, "secret2"));
        assertEquals(AccountRun.string(R.string.invalid_login_popup_message), AccountRun.message(0));
        assertNull(AccountRun.signIn(theLogin, EMAIL, ""));
        assertEquals(AccountRun.string(R.string.invalid_paswword_message_pop_up), AccountRun.message(0));
        Intent theNext = AccountRun.signIn(theLogin, EMAIL, "secret1");
        assertEquals(SkideevSplashScreenActivity.class.getName(), theNext.getComponent().getClassName());
        // The stored email shows the successful sign-in was saved.
        assertEquals(EMAIL, new PersistentUserInfo(theLogin).getUserEmail());
    }

    /** A restart refreshes a valid token; a revoked token or a banned user goes back to login. */
    @Test
    public void staySignedIn() {
        AppRun.onWifi();
        AppRun.setupDone();
        mAccounts.mServer.addAccount("Ann", EMAIL, "secret1");
        // Read before and after the launches to see the stored token change.
        PersistentUserInfo theStored = new PersistentUserInfo(AppRun.context());
        AccountRun.signIn(AppRun.launch(), EMAIL, "secret1");
        String theToken = theStored.getUserToken();
        assertTrue(AppRun.launch() instanceof SkideevActivity);
        // A relaunch with a valid token refreshes it, so the stored token differs from the one
        // saved at sign-in.
        assertNotEquals(theToken, theStored.getUserToken());

        mAccounts.mServer.invalidateToken(EMAIL);
        Activity theLogin = AppRun.launch();
        assertTrue(theLogin instanceof LoginActivity);
        // After the server revokes the token, a launch goes to login and the stored token is
        // cleared.
        assertNull(theStored.getUserToken());

        AccountRun.signIn(theLogin, EMAIL, "secret1");
        mAccounts.mServer.setBanned(EMAIL, true);
        assertTrue(AppRun.launch() instanceof LoginActivity);
        // Signed in again and then banned, the user is sent to login, and the banned popup appears
        // within 30000 ms.
        assertEquals(AccountRun.string(R.string.banned_popup_message), AccountRun.message(30000));
    }

    /** The mailed temporary password leads to setting a new one, which then signs in. */
    @Test
    public void forgottenPassword() throws Exception {
        mAccounts.mServer.addAccount("Ann", EMAIL, "secret1");
        Activity theLogin = AppRun.launch();
        theLogin.findViewById(R.id.forgotten_password).performClick();
        Activity theRequest = AccountRun.open(AppRun.next(theLogin, 250));
        AccountRun.fill(theRequest, R.id.btn_forgotten_password, R.id.ret_email_forgotten_password, EMAIL);
        // Sending the request returns to the login screen, where the email-sent popup is awaited.
        theLogin = AccountRun.open(AppRun.next(theRequest, 10000));
        assertEquals(AccountRun.string(R.string.forgotten_password_email_sent), AccountRun.message(30000));

        // Signing in with the mailed temporary password opens the change-password screen instead
        // of the splash.
        Activity theChange = AccountRun.open(AccountRun.signIn(theLogin, EMAIL, mAccounts.mServer.mailedPassword(EMAIL)));
        AccountRun.fill(theChange, R.id.btn_change_password, R.id.ret_new_password, "secret3",
                R.id.ret_confirm_new_password, "secret3");
        assertEquals(AccountRun.string(R.string.user_settings_change_password_success), AccountRun.message(30000));
        Intent theNext = AccountRun.signIn(theLogin, EMAIL, "secret3");
        assertEquals(SkideevSplashScreenActivity.class.getName(), theNext.getComponent().getClassName());
    }

    /**
     * The activation-key screen (the sign-up of a build without free registration) checks the key's
     * length, and the server refuses every key.
     */
    @Test
    public void activationKeyIsChecked() throws Exception {
        Activity theLogin = AppRun.launch();
        theLogin.findViewById(R.id.signup).performClick();
        Activity theSignUp = AccountRun.open(AppRun.next(theLogin, 250));
        // Built directly, with an empty string as its fifth argument, instead of filling the form;
        // the screen this leads to is the activation-key screen.
        new signUp(theSignUp, theSignUp, "Ann", EMAIL, "secret1", "", (android.widget.Button) theSignUp.findViewById(R.id.btn_register));
        Activity theKey = AccountRun.open(AppRun.next(theSignUp, 10000));
        assertEquals(AccountRun.string(R.string.register_activation_key_message_popup), AccountRun.message(30000));
        // A one-character key is refused by the length check, its popup read with no wait; a
        // longer key reaches the server, which refuses it with the second message.
        AccountRun.fill(theKey, R.id.btn_register, R.id.ret_activation_key, "K");
        assertEquals(AccountRun.string(R.string.invalid_activation_key_message_popup), AccountRun.message(0));
        AccountRun.fill(theKey, R.id.btn_register, R.id.ret_activation_key, "KEY-2024-0001");
        assertEquals(AccountRun.string(R.string.invalid_activation_key_message_popup_2), AccountRun.message(30000));
    }
}
