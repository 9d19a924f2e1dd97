/*
 * Checks the voice-control screen, opened from the side drawer, against a local server whose
 * static lists of linked users, firmwares, names and speakers each test fills. Each test starts
 * the server, marks the tutorial done and launches the main activity. The teardown renames the
 * kitchen speaker back and resets the server and the tutorial. The helpers find rows by their
 * shown title, press the button in a row and answer the latest alert dialog. The tests cover the
 * unlinked message, the mix of eligible, enabled and unavailable speakers, enabling under a chosen
 * name and then disabling, and a speaker selected by voice.
 */
package com.jalravan.VoiceContol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.TutorialAlexa.AlexaTutorialManager;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import speakerapi.VoiceControlServer;

/** The voice control screen, opened from the drawer, against the voice-control server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

    /**
     * Compared with each device's Wi-Fi MAC address to find the kitchen speaker among the player
     * manager's devices.
     */
    private static final String KITCHEN_MAC = "5C:31:3E:0A:1B:02";

    private Activity mMain;

    @Before
    public void start() throws Exception {
        System.setProperty("voicecontrol.url", VoiceControlServer.start());
        // PAGE_DONE lets the drawer item open the voice-control screen directly; the tutorial test
        // starts from page 0 instead.
        AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(AlexaTutorialManager.PAGE_DONE);
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mMain = AppRun.launch();
    }

    @After
    public void stop() {
        // The enable test renames the SDK device to Office, so the name is set back here and later
        // tests still find a Kitchen row.
        kitchen().setDisplayName("Kitchen");
        VoiceControlServer.reset();
        AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(0);
    }

    /**
     * Scans all devices in turn and fails the test, rather than returning null, when no MAC
     * matches.
     */
    private static Device kitchen() {
        for (Device theDevice : CustomAllPlayApplication.getPlayerManager().getmPlayerManager().getAllDevices()) {
            if (KITCHEN_MAC.equals(theDevice.getWifiMacAddress())) {
                return theDevice;
            }
        }
        throw new AssertionError("no kitchen");
    }

    private List<String> openVoiceControl() {
        ListView theDrawer = (ListView) mMain.findViewById(R.id.SideDrawer_ListView);
        // Position 2 of the drawer is voice control; the 3000 ms of app time let the screen load
        // its speakers before its texts are read.
        theDrawer.performItemClick(null, 2, 2);
        AppRun.pass(3000);
        // The texts of the content fragment in display order, which the first test compares as a
        // whole list.
        return AppRun.shown(mMain.findViewById(R.id.skideev_content_fragment));
    }

    /** The row that shows the speaker's name. */
    private View row(String aName) {
        // getChildCount covers only the rows attached to the RecyclerView, so a name not laid out
        // ends in the assertion error.
        RecyclerView theList = (RecyclerView) mMain.findViewById(R.id.voice_control_fragment_recycler_view);
        for (int i = 0; i < theList.getChildCount(); i++) {
            View theRow = theList.getChildAt(i);
            if (aName.equals(((TextView) theRow.findViewById(R.id.voice_control_item_title)).getText().toString())) {
                return theRow;
            }
        }
        throw new AssertionError(aName + " not listed");
    }

    /** The enable/disable button of the row that shows the speaker's name. */
    private View button(String aName) {
        return row(aName).findViewById(R.id.voice_control_item_remove_button);
    }

    /**
     * Presses the given button of the most recent AlertDialog, then lets 3000 ms of app time pass
     * for the app to handle the answer.
     */
    private static void answer(int aButton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(aButton).performClick();
        AppRun.pass(3000);
    }

    @Test
    public void unlinkedAccountSeesMessageLinkedOneSeesSpeakers() {
        // With no linked user in the server, the screen shows the unlinked message.
        assertTrue(openVoiceControl().contains(mMain.getString(R.string.voice_control_fragment_layout_unlinked)));

        synchronized (VoiceControlServer.class) {
            VoiceControlServer.LINKED_USERS.add("1");
            VoiceControlServer.FIRMWARES.add("2.2");
            VoiceControlServer.register("1", "Kitchen", KITCHEN_MAC, "Skideev");
            // Bedroom is registered with a linked property; the expected list below shows it as
            // unavailable, still with a disable button.
            VoiceControlServer.register("1", "Bedroom", "00:11:22:33:44:55", "Skideev").addProperty("linked", "true");
        }
        // Expected order: the header, Living Room as eligible with no button text, Kitchen as
        // enabled with disable, and Bedroom as unavailable with disable.
        assertEquals(Arrays.asList(mMain.getString(R.string.voice_control_fragment_layout_header),
                "Living Room", mMain.getString(R.string.voice_control_eligible_speaker_description),
                "Kitchen", mMain.getString(R.string.voice_control_enabled_description), mMain.getString(R.string.voice_control_disable),
                "Bedroom", mMain.getString(R.string.voice_control_unavailable_speaker_description), mMain.getString(R.string.voice_control_disable)),
                openVoiceControl());
    }

    @Test
    public void enableUnderAnAuthorisedNameThenDisable() {
        synchronized (VoiceControlServer.class) {
            VoiceControlServer.LINKED_USERS.add("1");
            VoiceControlServer.FIRMWARES.add("2.2");
            // Two authorised names are given, yet the chooser below lists one, and choosing it
            // yields Office, so Living Room, already a listed speaker's name, is not offered.
            VoiceControlServer.NAMES.addAll(Arrays.asList("Living Room", "Office"));
        }
        openVoiceControl();
        // Living Room's row has no visible enable or disable button, matching its eligible row in
        // the first test.
        assertEquals(View.GONE, button("Living Room").getVisibility());

        button("Kitchen").performClick();
        Dialog theNames = ShadowDialog.getLatestDialog();
        ListView theChoice = (ListView) theNames.findViewById(R.id.voice_control_proposal_name_listview);
        assertEquals(1, theChoice.getCount());
        theChoice.performItemClick(null, 0, 0);
        AppRun.pass(3000);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming registers the kitchen with the server as Office and renames the SDK device,
        // so its row title becomes Office.
        assertEquals("Office", VoiceControlServer.SPEAKERS.get(0).get("name").getAsString());
        assertEquals("Office", kitchen().getDisplayName());

        button("Office").performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Disabling removes the registration from the server, and the row's button text turns back
        // to enable.
        assertTrue(VoiceControlServer.SPEAKERS.isEmpty());
        assertEquals(mMain.getString(R.string.voice_control_enable), ((TextView) button("Office")).getText().toString());
    }

    @Test
    public void theSpeakerSelectedByVoiceRespondsOnThePage() {
        synchronized (VoiceControlServer.class) {
            VoiceControlServer.LINKED_USERS.add("1");
            VoiceControlServer.FIRMWARES.add("2.2");
            VoiceControlServer.register("1", "Kitchen", KITCHEN_MAC, "Skideev");
        }
        openVoiceControl();
        String theResponds = mMain.getString(R.string.voice_control_respond_to_vc_description);
        // The server has to report a positive result for selecting the kitchen under user 1; the
        // page then changes without any action by the test.
        assertTrue(VoiceControlServer.select("1", KITCHEN_MAC) > 0);
        // Waits until the content fragment shows the respond text, then checks that it is the
        // Kitchen row that shows it.
        AppRun.await(mMain.findViewById(R.id.skideev_content_fragment), theResponds);
        assertEquals(theResponds, ((TextView) row("Kitchen").findViewById(R.id.voice_control_item_description)).getText().toString());
    }
}
