/*
 * Walks the setup assistant to the onboarding screen and drives speaker onboarding through its
 * dialog fragments, finding each one by tag and waiting in 1000 ms steps of app time for it to
 * show. The helpers chain together. toOnboarding clicks through the brand screen and two setup
 * screens, networks joins the speaker's access point and opens the scan list, and password types
 * into the password dialog and returns the text of the next dialog. The tests cover a new speaker
 * joining under a chosen name, rejected passwords, setup again after a reset, timeouts and a
 * disconnect reported from another thread, dialogs surviving recreation, and not moving the phone
 * to a saved network. The teardown restores the speaker list that one test narrows.
 */
package com.jalravan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.SetupAssistant.DeviceSearchActivity;
import com.jalravan.SetupAssistant.ResetActivity;
import com.jalravan.SetupAssistant.SetupAssistantTest;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.onBoarding.OnboardingListener;
import com.jalravan.onBoarding.WifiChangedListener;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import speakerpage.SpeakerConfigPage;

/** Onboarding a new speaker onto the home network, from the setup assistant, and again after a reset. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    /**
     * The SDK id of the speaker being onboarded; the tests expect it listed under the access point
     * Speaker-1B03.
     */
    private static final String NEW_SPEAKER = "5c313e0a1b03";

    @After
    public void freshSpeakers() throws Exception {
        // Passing null after each test undoes the speaker list that a test may set with
        // AppRun.speakers.
        AppRun.speakers(null);
    }

    /** From a new install to the onboarding screen, through the setup assistant's first model. */
    private static Activity onboarding() {
        return AppRun.open(toOnboarding());
    }

    /** The intent that opens the onboarding screen, after the setup assistant's first model. */
    private static Intent toOnboarding() {
        // Starts from the setup choice screen that the setup assistant test builds.
        Activity theChoice = SetupAssistantTest.setupChoice();
        theChoice.findViewById(R.id.setup_choice_new_speaker_button).performClick();
        Activity theScreen = AppRun.open(AppRun.next(theChoice, 1000));
        theScreen.findViewById(R.id.device_brand_activity_next_button).performClick();
        // Two new-device setup screens follow the brand screen, and each has the same next button
        // id.
        for (int theStep = 0; theStep < 2; theStep++) {
            theScreen = AppRun.open(AppRun.next(theScreen, 1000));
            theScreen.findViewById(R.id.new_device_setup_activity_next_button).performClick();
        }
        // Returned unopened so the rotation test can build the onboarding activity from it with
        // its own controller.
        return AppRun.next(theScreen, 1000);
    }

    /** The dialog of the given tag, once it shows (up to 100 s of app time). */
    private static View dialog(Activity anActivity, String aTag) {
        // Polls up to 100 times with 1000 ms of app time each; if the fragment never appears, the
        // lookup below yields null and the chained call throws, failing the test.
        for (int i = 0; i < 100 && anActivity.getFragmentManager().findFragmentByTag(aTag) == null; i++) {
            AppRun.pass(1000);
        }
        return ((DialogFragment) anActivity.getFragmentManager().findFragmentByTag(aTag)).getDialog().getWindow().getDecorView();
    }

    /** Joins the listed speaker's access point and asks for the networks it sees. */
    private static View networks(Activity anOnboarding, String anAccessPoint) {
        // Waits for the next button to show before checking which device the screen lists.
        for (int i = 0; i < 100 && !anOnboarding.findViewById(R.id.onbording_next_button).isShown(); i++) {
            AppRun.pass(1000);
        }
        assertEquals(anAccessPoint, ((TextView) anOnboarding.findViewById(R.id.device_name)).getText().toString());
        AppRun.joinWifi(anAccessPoint);
        anOnboarding.findViewById(R.id.onbording_next_button).performClick();
        return dialog(anOnboarding, "ScanInfoDialog");
    }

    /** Sends the password; the text of the given view in the next dialog that shows one (up to 100 s of app time). */
    private static String password(View aPasswordDialog, String aPassword, int aTextId) {
        ((EditText) aPasswordDialog.findViewById(R.id.password_field)).setText(aPassword);
        aPasswordDialog.findViewById(R.id.onBording_password_ok_button).performClick();
        View theText = null;
        for (int i = 0; i < 100 && theText == null; i++) {
            AppRun.pass(1000);
            Dialog theShown = ShadowDialog.getLatestDialog();
            // The wait ends only on a dialog that is showing and contains the given view, so an
            // earlier dismissed dialog that is still the latest is passed over.
            theText = theShown != null && theShown.isShowing() ? theShown.findViewById(aTextId) : null;
        }
        // If no such dialog shows within the 100 steps, theText stays null and this line throws.
        return ((TextView) theText).getText().toString();
    }

    private static Device sdkDevice(String anId) {
        return CustomAllPlayApplication.getPlayerManager().getDeviceByID(anId);
    }

    /** Runs the event on a thread of its own, as the speaker SDK calls the app, and fails with what it throws. */
    private static void fromSdkThread(Runnable anEvent) throws Exception {
        // A one-slot array lets the lambda hand back what it throws, because a lambda can capture
        // only effectively final locals.
        Throwable[] theThrown = new Throwable[1];
        Thread theThread = new Thread(() -> {
            try {
                anEvent.run();
            } catch (Throwable e) {
                theThrown[0] = e;
            }
        });
        theThread.start();
        // join makes the event finish before the test goes on, and it makes the thread's write to
        // the array visible to the read below.
        theThread.join();
        if (theThrown[0] != null) {
            throw new AssertionError(theThrown[0]);
        }
    }

    /** The message of the shown dialog fragment of the given tag. */
    private static String message(Activity anActivity, String aTag) {
        return ((TextView) dialog(anActivity, aTag).findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewSpeakerJoinsTheHomeNetworkUnderAProposedNameAndIsListed() throws Exception {
        SpeakerConfigPage.start();
        int theConfigPageRequests = SpeakerConfigPage.requests();
        Activity theOnboarding = onboarding();
        View theNetworks = networks(theOnboarding, "Speaker-1B03");
        // Comparing with the count taken before onboarding shows that reaching the network list
        // sent requests to the speaker's config page.
        assertTrue(SpeakerConfigPage.requests() > theConfigPageRequests);
        theNetworks.findViewById(R.id.scan_info_next_button).performClick();
        password(dialog(theOnboarding, "PasswordDialog"), "home-password", R.id.onBoardingProposalNameTitleTextView);

        View theNames = dialog(theOnboarding, "ProposalNameDialog");
        // Item 3 of the proposed names is Bedroom, as the intent extra and the display name
        // checked below confirm.
        shadowOf((ListView) theNames.findViewById(R.id.onBoardingProposalNameList)).performItemClick(3);
        theNames.findViewById(R.id.proposal_name_next_button).performClick();

        // After naming, the app starts the device search and passes the configured name as an
        // extra.
        Intent theFound = AppRun.next(theOnboarding, 10000);
        assertEquals(DeviceSearchActivity.class.getName(), theFound.getComponent().getClassName());
        assertEquals("Bedroom", theFound.getStringExtra("configured_speaker"));
        Device theSpeaker = sdkDevice(NEW_SPEAKER);
        assertTrue(theSpeaker.isOnboarded());
        assertEquals("HomeNetwork", theSpeaker.getWifiSSID());
        assertEquals("Bedroom", theSpeaker.getDisplayName());
        boolean isListed = false;
        // The |= keeps the flag true once any player has the name.
        for (PlayBackManagerPlayer thePlayer : CustomAllPlayApplication.getPlayerManager().getPlayers()) {
            isListed |= "Bedroom".equals(thePlayer.getPlayerName());
        }
        assertTrue(isListed);
    }

    @Test
    public void anEmptyOrWrongPasswordShowsTheAppsMessage() {
        Activity theOnboarding = onboarding();
        networks(theOnboarding, "Speaker-1B03").findViewById(R.id.scan_info_next_button).performClick();
        View thePassword = dialog(theOnboarding, "PasswordDialog");

        // An empty password gets the app's own popup text, and a wrong one gets the connect error
        // naming HomeNetwork; in both cases the speaker stays not onboarded.
        assertEquals(theOnboarding.getString(R.string.onboarding_invalid_password_popup_descrption),
                password(thePassword, "", R.id.message_popup_content_textview));
        assertEquals(theOnboarding.getString(R.string.error_connect_onboarding_message, "HomeNetwork"),
                password(thePassword, "not-the-password", R.id.ContentText));
        assertFalse(sdkDevice(NEW_SPEAKER).isOnboarded());
    }

    @Test
    public void aResetSpeakerIsFoundAndSetUpAgain() throws Exception {
        // Only these two speaker ids exist, so the onboarding screen finds no new speaker.
        AppRun.speakers("5c313e0a1b01,5c313e0a1b02");
        Activity theOnboarding = onboarding();
        // The main looper runs 31 s of app time, after which the no-player text is expected to
        // show.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(theOnboarding.findViewById(R.id.onBoarding_no_player_TextView).isShown());
        theOnboarding.findViewById(R.id.onbording_reset_text_view).performClick();
        Activity theReset = AppRun.open(AppRun.next(theOnboarding, 1000));
        assertTrue(theReset instanceof ResetActivity);

        Device theKitchen = sdkDevice("5c313e0a1b02");
        theKitchen.factoryReset(); // the reset button on the speaker, held as the screen shows
        theReset.findViewById(R.id.reset_activity_button).performClick();
        theOnboarding = AppRun.open(AppRun.next(theReset, 1000));
        // After the factory reset, the onboarding screen lists the kitchen speaker as Kitchen.
        View theNetworks = networks(theOnboarding, "Kitchen");
        // Item 1 of the scan list is GuestNetwork, the SSID checked below; on this path the name
        // dialog follows the network choice without a password dialog.
        shadowOf((ListView) theNetworks.findViewById(R.id.onBoardingScanInfoList)).performItemClick(1);
        theNetworks.findViewById(R.id.scan_info_next_button).performClick();

        dialog(theOnboarding, "ProposalNameDialog");
        assertTrue(theKitchen.isOnboarded());
        assertEquals("GuestNetwork", theKitchen.getWifiSSID());
    }

    @Test
    public void timeoutsThatTheSdkReportsOnItsThreadShowTheirErrors() throws Exception {
        Activity theOnboarding = onboarding();
        networks(theOnboarding, "Speaker-1B03");

        // The timeout is reported off the main thread; its error dialog is read after 1000 ms of
        // app time.
        fromSdkThread(() -> ((OnboardingListener) theOnboarding).onOnboardingStateChanged(NEW_SPEAKER, OnboardingState.CONNECTING_TIMEOUT));
        AppRun.pass(1000);
        assertEquals(theOnboarding.getString(R.string.error_timeout_onboarding_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ContentText)).getText().toString());

        fromSdkThread(() -> ((OnboardingListener) theOnboarding).onOnboardingStateChanged(NEW_SPEAKER, OnboardingState.WAITING_TIMEOUT));
        // The waiting timeout's error is shown as the ErrorDialog fragment; 50000 ms pass first,
        // and dialog() waits longer if needed.
        AppRun.pass(50000);
        assertEquals(theOnboarding.getString(R.string.error_wait_message), message(theOnboarding, "ErrorDialog"));
    }

    @Test
    public void theNetworkAndPasswordDialogsOutliveARotation() {
        // Built with its own controller so that recreate can stand in for a rotation of the same
        // screen.
        ActivityController<OnBoardingActivity> theScreen = Robolectric.buildActivity(OnBoardingActivity.class, toOnboarding()).setup();
        networks(theScreen.get(), "Speaker-1B03");
        theScreen.recreate();
        AppRun.pass(1000);
        View theNetworks = dialog(theScreen.get(), "ScanInfoDialog");
        // After recreation the scan dialog shows again, with HomeNetwork as its first entry.
        assertEquals("HomeNetwork", AppRun.shown(theNetworks.findViewById(R.id.onBoardingScanInfoList)).get(0));
        theNetworks.findViewById(R.id.scan_info_next_button).performClick();

        dialog(theScreen.get(), "PasswordDialog");
        theScreen.recreate();
        AppRun.pass(1000);
        // The new screen has not chosen a speaker of its own, so it offers to start again.
        assertEquals(theScreen.get().getString(R.string.unable_to_send_password_message),
                password(dialog(theScreen.get(), "PasswordDialog"), "home-password", R.id.ContentText));
    }

    @Test
    public void aSpeakerLostDuringSetupDoesNotMoveThePhoneToASavedNetwork() throws Exception {
        WifiManager theWifi = (WifiManager) AppRun.context().getSystemService(Context.WIFI_SERVICE);
        // Two saved networks are added, their SSIDs in quotes as WifiConfiguration expects.
        for (String theSaved : new String[] {"OfficeNetwork", "HomeNetwork"}) {
            WifiConfiguration theNetwork = new WifiConfiguration();
            theNetwork.SSID = "\"" + theSaved + "\"";
            theWifi.addNetwork(theNetwork);
        }
        Activity theOnboarding = onboarding();
        networks(theOnboarding, "Speaker-1B03");

        // A disconnect comes from another thread, and the main looper is drained so the app
        // handles it before the phone returns to HomeNetwork.
        fromSdkThread(() -> ((OnboardingListener) theOnboarding).onDeviceConnectionStateChanged(sdkDevice(NEW_SPEAKER), ConnectionState.DISCONNECTED));
        ShadowLooper.idleMainLooper();
        AppRun.joinWifi("HomeNetwork");
        ((WifiChangedListener) theOnboarding).onNewWifi("HomeNetwork");
        AppRun.pass(2000);
        // No network was enabled through the WifiManager, so the app did not move the phone to a
        // saved network; the disconnect error shows instead.
        assertNull(shadowOf(theWifi).getLastEnabledNetwork());
        assertEquals(theOnboarding.getString(R.string.error_onboard_disconnect_message), message(theOnboarding, "ErrorDialog"));
    }
}
