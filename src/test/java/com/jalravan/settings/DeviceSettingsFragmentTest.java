/*
 * Drives a speaker's settings page end to end under Robolectric. Each test starts the app on
 * Wi-Fi, signed in and set up, opens the drawer's settings row, picks a speaker's row in the
 * settings list, then clicks fields and fills popups. It checks both the screen's texts and the
 * speaker's own Device state, read from the PlayerManager singleton. The simulated speakers answer
 * in app time, so the helpers advance it with AppRun.pass and poll with until before they check.
 * Tests that rename, lock, reset or update a speaker put it back into its starting state at the
 * end.
 */
package com.jalravan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A speaker's settings page, reached from the drawer's settings: details, name, password, reboot, reset and custom services. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsFragmentTest {

    /**
     * The activity AppRun.launch returned; every id lookup in the tests goes through it, so
     * startApp must have set it before any step runs.
     */
    private Activity mScreen;

    @Before
    public void startApp() {
        PlayerManager.getInstance(null).stop(); // the app starts the speakers' SDK afresh
        AppRun.onWifi();
        // The sign-in must still be valid when the app starts, so that launch lands on the main
        // screen with its drawer, which openSpeaker needs.
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mScreen = AppRun.launch();
        // Gives the simulated speakers app time to be found before the first test step looks for
        // their rows.
        AppRun.pass(2000);
    }

    /** The drawer's settings row, then the row of the named speaker. */
    static void openSpeaker(Activity aScreen, String aName) {
        ListView theDrawer = aScreen.findViewById(R.id.SideDrawer_ListView);
        // Position 4 of the drawer list is the settings row; the same number is passed as the item
        // id.
        theDrawer.performItemClick(null, 4, 4);
        AppRun.pass(1000);
        // row returns null when the speaker is not listed, which would throw here, so callers that
        // just rebooted a speaker first wait with until.
        row(aScreen, aName).performClick();
        AppRun.pass(1000);
    }

    /** The settings list's row that shows the given speaker name. */
    static View row(Activity aScreen, String aName) {
        RecyclerView theList = aScreen.findViewById(R.id.SettingsDeviceRecyclerView);
        if (theList == null) {
            // Null here means the list is not on screen, for example while a speaker's page is
            // open; listShown tells this apart from a missing row.
            return null;
        }
        // A layout pass on a fixed 1000 by 2000 area makes the adapter's rows exist as children;
        // only rows that fit in that area are searched.
        theList.measure(1000, 2000);
        theList.layout(0, 0, 1000, 2000);
        for (int i = 0; i < theList.getChildCount(); i++) {
            // A row can carry its name in either of two TextViews, one of them centered; the first
            // shown one whose text equals aName decides the match.
            for (int theId : new int[]{R.id.SettingsPlayerNameItemRowCentered, R.id.SettingsPlayerNameItemRow}) {
                TextView theName = theList.getChildAt(i).findViewById(theId);
                // isShown skips the hidden variant, so a hidden view that still holds a name does
                // not match.
                if (theName != null && theName.isShown() && aName.equals(theName.getText().toString())) {
                    return theList.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** App time passes until the condition holds (the simulated speakers take real time). */
    static void until(BooleanSupplier aCondition) {
        // Polls at most 400 times with 250 ms of app time between checks, so 100 s at most, and
        // stops as soon as the condition holds.
        for (int i = 0; i < 400 && !aCondition.getAsBoolean(); i++) {
            AppRun.pass(250);
        }
        // Checks once more, so that running out of polls fails the test rather than going on
        // silently.
        assertTrue(aCondition.getAsBoolean());
    }

    /**
     * Finds the SDK's Device by display name, not through the screen; a missing speaker fails the
     * test with its name in the message.
     */
    static Device speaker(String aName) {
        for (Device theDevice : PlayerManager.getInstance(null).getAllDevices()) {
            if (theDevice.getDisplayName().equals(aName)) {
                return theDevice;
            }
        }
        throw new AssertionError("no speaker " + aName);
    }

    static String text(Activity aScreen, int anId) {
        return ((TextView) aScreen.findViewById(anId)).getText().toString();
    }

    static String text(Dialog aDialog, int anId) {
        return ((TextView) aDialog.findViewById(anId)).getText().toString();
    }

    static String text(View aView, int anId) {
        // A null row gives null rather than an exception, so the call can sit inside until while
        // the row is still absent.
        return aView == null ? null : ((TextView) aView.findViewById(anId)).getText().toString();
    }

    /** Types into the latest popup's field and presses its positive button. */
    static void answer(int aFieldId, String aText, int aSecondFieldId, String aSecondText) {
        // The popup must already be an AlertDialog on screen, since only the latest one is filled.
        AlertDialog theDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) theDialog.findViewById(aFieldId)).setText(aText);
        // A second field id of 0 means the popup has one field, and aSecondText is then ignored.
        if (aSecondFieldId != 0) {
            ((EditText) theDialog.findViewById(aSecondFieldId)).setText(aSecondText);
        }
        theDialog.findViewById(R.id.PositiveButton).performClick();
        // Gives the speaker time to answer before the caller's next assertion.
        AppRun.pass(1000);
    }

    @Test
    public void showsDetailsAndRenamesButRefusesAnEmptyName() {
        openSpeaker(mScreen, "Kitchen");
        assertEquals("Skideev", text(mScreen, R.id.settings_device_section_manufacturer_name));
        assertEquals("SK-100", text(mScreen, R.id.settings_device_section_model_number));
        assertEquals("HomeNetwork", text(mScreen, R.id.settings_network_section_network_name));
        assertEquals("192.0.2.22", text(mScreen, R.id.settings_network_section_ip_address));
        assertEquals("5C:31:3E:0A:1B:02", text(mScreen, R.id.settings_network_section_mac_address));
        assertEquals("2.2.0", text(mScreen, R.id.settings_firmware_section_firmware_version));

        mScreen.findViewById(R.id.settings_device_name_field).performClick();
        answer(R.id.PopUp_Device_Name_Edit_Text, "Den", 0, null);
        assertEquals("Den", text(mScreen, R.id.settings_device_section_device_name));
        // Finding the device under the new name shows that the speaker itself was renamed, not
        // only the label.
        Device theSpeaker = speaker("Den");

        mScreen.findViewById(R.id.settings_device_name_field).performClick();
        // An empty name is refused: both the device and the page keep the name "Den".
        answer(R.id.PopUp_Device_Name_Edit_Text, "", 0, null);
        assertEquals("Den", theSpeaker.getDisplayName());
        assertEquals("Den", text(mScreen, R.id.settings_device_section_device_name));
        // The name is set back on the device directly, so the speaker is called "Kitchen" again.
        theSpeaker.setDisplayName("Kitchen");
        AppRun.pass(500);
    }

    @Test
    public void setsChangesUnlocksAndRemovesThePassword() {
        openSpeaker(mScreen, "Kitchen");
        Device theSpeaker = speaker("Kitchen");
        mScreen.findViewById(R.id.settings_setting_password_field).performClick();
        // The confirmation differs from the password, so the popup reports the mismatch and the
        // password is not set.
        answer(R.id.password_enter_edit_text, "1234", R.id.password_confirm_edit_text, "12");
        assertEquals("The passwords do not match.", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.IncorrectPasswordTextView)).getText().toString());
        answer(R.id.password_enter_edit_text, "1234", R.id.password_confirm_edit_text, "1234");
        assertTrue(theSpeaker.isPasswordSet());

        theSpeaker.reboot(); // after a reboot the speaker asks for its password again
        // The speaker leaves the network while it restarts; its row coming back shows that it has
        // rejoined.
        until(() -> row(mScreen, "Kitchen") != null);
        openSpeaker(mScreen, "Kitchen");
        assertEquals("Password off", text(mScreen, R.id.settings_setting_password_enable_password));
        // A wrong current password is given here, so the error text must appear in one of the open
        // dialogs.
        mScreen.findViewById(R.id.settings_edit_password_field).performClick();
        answer(R.id.password_enter_edit_text, "5678", R.id.password_confirm_edit_text, "5678");
        boolean isWrongShown = false;
        // Every shown dialog is searched, because the message need not be in the latest one.
        for (Dialog theDialog : ShadowDialog.getShownDialogs()) {
            TextView theMessage = theDialog.findViewById(R.id.IncorrectPasswordTextView);
            isWrongShown |= theMessage != null && "The password of Kitchen is wrong.".equals(theMessage.getText().toString());
        }
        assertTrue(isWrongShown);
        // The right password typed into the latest popup unlocks the speaker.
        answer(R.id.password_enter_edit_text, "1234", 0, null);

        mScreen.findViewById(R.id.settings_setting_password_field).performClick();
        answer(R.id.password_enter_edit_text, "5678", 0, null);
        // Entering 5678 at the password field removes the password, which the device then reports
        // as unset.
        assertFalse(theSpeaker.isPasswordSet());
    }

    @Test
    public void rebootsAndFactoryResets() {
        openSpeaker(mScreen, "Kitchen");
        Device theSpeaker = speaker("Kitchen");
        mScreen.findViewById(R.id.settings_reboot_field).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PositiveButton).performClick();
        // listShown keeps a null from the speaker's page from counting as the row being gone; the
        // row must vanish and then return.
        until(() -> listShown() && row(mScreen, "Kitchen") == null);
        until(() -> row(mScreen, "Kitchen") != null);

        // After the restart the page is no longer open, so the row is clicked again.
        row(mScreen, "Kitchen").performClick();
        AppRun.pass(1000);
        mScreen.findViewById(R.id.settings_reset_field).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PositiveButton).performClick();
        until(() -> listShown() && row(mScreen, "Kitchen") == null);
        // A factory reset takes the speaker off the home network; rejoin brings it back for the
        // tests that follow.
        until(() -> !theSpeaker.isOnboarded());
        rejoin(theSpeaker);
    }

    /** A locked speaker restarts, and then resets, once its password is typed into the popup that asks for it. */
    @Test
    public void aLockedSpeakerRestartsAndResetsAfterItsPassword() {
        openSpeaker(mScreen, "Kitchen");
        Device theSpeaker = speaker("Kitchen");
        // The password is set on the device directly rather than through the page.
        theSpeaker.setPassword("1234");
        theSpeaker.reboot(); // back on the network, it asks for its password again
        // a restart locks it again, so the reset asks for the password too
        for (int theField : new int[]{R.id.settings_reboot_field, R.id.settings_reset_field}) {
            until(() -> row(mScreen, "Kitchen") != null);
            row(mScreen, "Kitchen").performClick();
            AppRun.pass(1000);
            mScreen.findViewById(theField).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PositiveButton).performClick();
            // A locked speaker asks for its password after the confirmation, and the latest popup
            // then takes it.
            answer(R.id.password_enter_edit_text, "1234", 0, null);
            until(() -> listShown() && row(mScreen, "Kitchen") == null);
        }
        until(() -> !theSpeaker.isOnboarded());
        // The reset also removes the password.
        assertFalse(theSpeaker.isPasswordSet());
        rejoin(theSpeaker);
    }

    /** The reset speaker joins the home network again, as setup would do. */
    private static void rejoin(Device aSpeaker) {
        // The scan finds the reset speaker; it is stopped once the speaker appears again in the
        // device list.
        PlayerManager.getInstance(null).startOnboardingScan();
        until(() -> PlayerManager.getInstance(null).getAllDevices().contains(aSpeaker));
        PlayerManager.getInstance(null).stopOnboardingScan();
        // Each step waits for the previous one's result: a valid connection before the network
        // list is read, and that list before onboarding.
        aSpeaker.connect();
        until(aSpeaker::hasValidConnection);
        aSpeaker.updateScanInfoList();
        // Joins the first network the speaker reports, so the list must not be empty.
        aSpeaker.onboard(aSpeaker.getScanInfoList().get(0), "home-password");
        until(aSpeaker::isOnboarded);
    }

    @Test
    public void setsAudioChannelAutoBootAndDeepStandbyReadBack() {
        openSpeaker(mScreen, "Kitchen");
        assertEquals("Stereo", text(mScreen, R.id.channel_selection_button));
        Switch theAutoBoot = mScreen.findViewById(R.id.auto_boot_switch);
        Switch theDeepStandby = mScreen.findViewById(R.id.deep_standby_switch);
        assertTrue(theAutoBoot.isShown());
        assertFalse(theAutoBoot.isChecked());
        assertTrue(theDeepStandby.isChecked());

        // One click changes the channel from Stereo to Left, as the read-back below shows.
        mScreen.findViewById(R.id.channel_selection_button).performClick();
        press(theAutoBoot);
        press(theDeepStandby);
        // Opening the page again reads the values back from the speaker rather than from the
        // switches already on screen.
        openSpeaker(mScreen, "Kitchen");
        assertEquals("Left", text(mScreen, R.id.channel_selection_button));
        theAutoBoot = mScreen.findViewById(R.id.auto_boot_switch);
        theDeepStandby = mScreen.findViewById(R.id.deep_standby_switch);
        assertTrue(theAutoBoot.isChecked());
        assertFalse(theDeepStandby.isChecked());

        // Two more clicks, with app time between them, bring the channel back to Stereo, and both
        // switches are toggled back.
        mScreen.findViewById(R.id.channel_selection_button).performClick();
        AppRun.pass(500);
        mScreen.findViewById(R.id.channel_selection_button).performClick();
        press(theAutoBoot);
        press(theDeepStandby);
        assertEquals("Stereo", text(mScreen, R.id.channel_selection_button));
    }

    /**
     * True while the settings list is on screen and false on a speaker's page.
     */
    private boolean listShown() {
        return mScreen.findViewById(R.id.SettingsDeviceRecyclerView) != null;
    }

    private static void press(View aView) {
        // The switch is pressed around the click as a touch would, and the speaker gets 500 ms of
        // app time to apply the change.
        aView.setPressed(true);
        aView.performClick();
        aView.setPressed(false);
        AppRun.pass(500);
    }

    @Test
    public void checksAndUpdatesFirmwareWithBadgeAndPopup() throws Exception {
        Device theSpeaker = speaker("Living Room");
        // The Living Room speaker must first report new firmware before the drawer can show it.
        until(theSpeaker::haveNewFirmware);
        SkideevActivity theMain = (SkideevActivity) mScreen;
        theMain.mSideDrawer.showActions();
        AppRun.pass(1000);
        ListView theDrawer = mScreen.findViewById(R.id.SideDrawer_ListView);
        // The view for drawer position 4, the settings row, is built from the adapter and its icon
        // is compared by the resource it was created from.
        ImageView theIcon = theDrawer.getAdapter().getView(4, null, theDrawer).findViewById(R.id.sideDrawerIcon);
        assertEquals(R.drawable.ic_link_firmware_upgrade_icon, shadowOf(theIcon.getDrawable()).getCreatedFromResId());
        theMain.mSideDrawer.showContent();
        AppRun.pass(1000);
        try {
            openSpeaker(mScreen, "Kitchen");
            mScreen.findViewById(R.id.settings_firmware_check_field).performClick();
            // Kitchen needs no update, so the check reports it as up to date and the popup is
            // dismissed with its negative button.
            assertEquals("Kitchen is up to date.", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.IncorrectPasswordTextView));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.NegativeButton).performClick();
            CheckBox theAutoUpdate = mScreen.findViewById(R.id.settings_firmware_section_auto_update_check_box);
            mScreen.findViewById(R.id.settings_firmware_auto_update_field).performClick();
            // The checkbox follows the speaker's answer, so each toggle is awaited rather than
            // checked at once.
            until(theAutoUpdate::isChecked);
            mScreen.findViewById(R.id.settings_firmware_auto_update_field).performClick();
            until(() -> !theAutoUpdate.isChecked());

            openSpeaker(mScreen, "Living Room");
            // Opening a speaker that has new firmware offers the update in a popup straight away.
            assertEquals("Firmware 2.2.0 is available. Update now?", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.IncorrectPasswordTextView));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PositiveButton).performClick();
            // The progress text in the speaker's list row moves from updating to success.
            until(() -> "Updating\u2026".equals(text(row(mScreen, "Living Room"), R.id.settings_textProgress)));
            until(() -> "Update successful".equals(text(row(mScreen, "Living Room"), R.id.settings_textProgress)));
            assertEquals("2.2.0", theSpeaker.getFirmwareVersion());
        } finally { // the speaker gets its old firmware back
            // Reflection restores three private Device fields: the old version string, false for
            // the new-firmware flag and UpdateStatus.NONE; the second array element is read only
            // for mFirmware.
            for (String[] theField : new String[][]{{"mFirmware", "2.1.4"}, {"mHaveNewFirmware", null}, {"mUpdateStatus", null}}) {
                Field theMember = Device.class.getDeclaredField(theField[0]);
                theMember.setAccessible(true);
                theMember.set(theSpeaker, theField[0].equals("mFirmware") ? theField[1]
                        : theField[0].equals("mHaveNewFirmware") ? (Object) false : UpdateStatus.NONE);
            }
        }
    }
}
