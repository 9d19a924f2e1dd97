/*
 * Runs the account tasks of the main screen against the AccountRun rule's account server. Each
 * test starts on the login screen, signs in with an account added in setUp, and opens a drawer
 * row: row 6 for the user settings, where the password is changed or the user logs out, and row 4
 * for the settings list, where the app is reset.
 */
package com.jalravan.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalravan.AppRun;
import com.jalravan.activities.LoginActivity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.activities.StateMachineActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.AccountRun;
import com.jalravan.loginmanager.utils.PersistentUserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account tasks of the main screen's user and application settings, from the start. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    /**
     * setUp creates the account under this address, and each sign-in uses it.
     */
    private static final String EMAIL = "ann@example.org";

    @Rule
    public AccountRun mAccounts = new AccountRun();

    @Before
    public void setUp() {
        AppRun.onWifi();
        AppRun.setupDone();
        // The account must exist on the server before the login screen signs in with it.
        mAccounts.mServer.addAccount("Ann", EMAIL, "secret1");
    }

    /** Signs in from the login screen and opens the drawer's row on the main screen. */
    private static Activity mainScreen(Activity aLogin, int aDrawerRow) {
        // follow moves on to the activity the sign-in starts; the assertion message names that
        // activity when it is not the main one.
        Activity theMain = AppRun.follow(AccountRun.signIn(aLogin, EMAIL, "secret1"));
        assertTrue(String.valueOf(theMain), theMain instanceof SkideevActivity);
        ((ListView) theMain.findViewById(R.id.SideDrawer_ListView)).performItemClick(null, aDrawerRow, 0);
        AppRun.pass(1000);
        return theMain;
    }

    @Test
    public void changePassword() {
        Activity theMain = mainScreen(AppRun.launch(), 6);
        theMain.findViewById(R.id.settings_user_password_field).performClick();
        // The popup takes the current password, then the new one twice.
        Dialog theDialog = ShadowDialog.getLatestDialog();
        ((EditText) theDialog.findViewById(R.id.password_enter_edit_text)).setText("secret1");
        ((EditText) theDialog.findViewById(R.id.password_new_edit_text)).setText("secret4");
        ((EditText) theDialog.findViewById(R.id.password_confirm_edit_text)).setText("secret4");
        theDialog.findViewById(R.id.PositiveButton).performClick();
        // The success text must be the message that appears within 30000.
        assertEquals(AccountRun.string(R.string.user_settings_change_password_success), AccountRun.message(30000));
    }

    /** Logging out goes back to login; resetting the app clears the preferences and goes to the router. */
    @Test
    public void logOutAndReset() {
        Activity theMain = mainScreen(AppRun.launch(), 6);
        theMain.findViewById(R.id.settings_user_logout_field).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.PositiveButton).performClick();
        // Logging out must lead to the login screen within 10000 and clear the saved user token.
        Activity theLogin = AppRun.follow(AppRun.next(theMain, 10000));
        assertTrue(theLogin instanceof LoginActivity);
        assertNull(new PersistentUserInfo(theLogin).getUserToken());

        // Signs in again from that login screen, this time opening the settings list at row 4.
        theMain = mainScreen(theLogin, 4);
        RecyclerView theSettings = (RecyclerView) theMain.findViewById(R.id.SettingsDeviceRecyclerView);
        theSettings.getChildAt(0).performClick();
        AppRun.pass(1000);
        theMain.findViewById(R.id.settings_reset_app_field).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset starts the StateMachineActivity and removes the setup flag from the default
        // preferences, and the cache directory is left empty.
        assertEquals(StateMachineActivity.class.getName(), AppRun.next(theMain, 10000).getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(theMain).contains("is_setup_assistant_done"));
        assertEquals(0, theMain.getCacheDir().list().length);
    }
}
