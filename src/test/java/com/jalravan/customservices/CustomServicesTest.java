/*
 * Exercises the full player's equalizer and input selector against the simulated AllJoyn speakers,
 * reading the speakers' state back over a separate bus attachment. Each test must call start
 * first: it sets up speakers, signs in, stores the wanted speaker name under "player name" before
 * launch and waits 3000 ms. After each test both speakers are set to zero gain on all six bands
 * and then to the Flat preset, so later tests begin from Flat.
 */
package com.jalravan.customservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.alljoyn.bus.BusAttachment;
import org.alljoyn.bus.Mutable;
import org.alljoyn.bus.SessionOpts;
import org.alljoyn.bus.SimulatedSpeaker;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The full player's custom services on the simulated speakers: the equalizer and the input source. */
@RunWith(RobolectricTestRunner.class)
public class CustomServicesTest {

    /**
     * Speaker ids that SimulatedSpeaker.get resolves, used only to reach each speaker's equalizer
     * directly.
     */
    private static final String LIVING_ROOM = "5c313e0a1b01";
    private static final String KITCHEN = "5c313e0a1b02";

    private SkideevActivity mMain;

    private void start(String aSpeaker) {
        AppRun.newSpeakers();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        // Stored before launch, because the tests expect the launched app to select the speaker
        // named here.
        PreferenceManager.getDefaultSharedPreferences(AppRun.context()).edit().putString("player name", aSpeaker).commit();
        mMain = (SkideevActivity) AppRun.launch();
        AppRun.pass(3000);
    }

    @After
    public void flatAgain() throws Exception { // the simulated speakers live on in the JVM
        for (String theId : new String[]{LIVING_ROOM, KITCHEN}) {
            // new double[6] is all zeros, so each of the six bands is set to zero gain.
            equalizer(theId).SetCustomEqualizerSettings(new double[]{60, 250, 1000, 4000, 8000, 16000}, new double[6]);
            equalizer(theId).SetEqualizerPreset("Flat");
        }
    }

    /** Next and previous step through the speaker's presets; dragging a band sets a custom one. */
    @Test
    public void presetsAndCustomBands() throws Exception {
        start("Kitchen");
        click(R.id.EquilizerButton);
        assertEquals("Flat", text(R.id.Equilizer_Name));
        click(R.id.next_Equalizer);
        // Starting from Flat, next moves to Rock both on the speaker and on screen.
        assertEquals("Rock", equalizer(KITCHEN).GetCurrentEqualizerSetting());
        assertEquals("Rock", text(R.id.Equilizer_Name));
        click(R.id.previous_Equalizer);
        // Two steps back from Rock pass Flat and land on Custom.
        click(R.id.previous_Equalizer);
        assertEquals("Custom", equalizer(KITCHEN).GetCurrentEqualizerSetting());

        View theBand = mMain.findViewById(R.id.vertical_Seekbar1);
        long theTime = SystemClock.uptimeMillis();
        // Down and up at the top of the first vertical band; the assertion below expects this to
        // store 6.0 for 60 Hz.
        theBand.dispatchTouchEvent(MotionEvent.obtain(theTime, theTime, MotionEvent.ACTION_DOWN, 5, 0, 0));
        theBand.dispatchTouchEvent(MotionEvent.obtain(theTime, theTime + 50, MotionEvent.ACTION_UP, 5, 0, 0));
        AppRun.pass(1500);
        assertEquals("Custom", text(R.id.Equilizer_Name));
        // The Custom preset is stored as JSON, and its first band entry must now hold the dragged
        // value.
        assertTrue(equalizer(KITCHEN).GetEqualizerPresetSetting("Custom").startsWith("{\"frequency\":[{\"fr\":\"60.0\",\"val\":\"6.0\"}"));
    }

    /** In a group, the popup chooses which speaker the equalizer adjusts. */
    @Test
    public void groupChoosesTheSpeakerToAdjust() throws Exception {
        start("Kitchen");
        PlayerManager theSdk = PlayerManager.getInstance(mMain);
        Zone theZone = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone();
        // Kitchen stays the lead and Living Room joins its zone; 3000 ms lets the grouping settle.
        theSdk.editZone(theZone, Arrays.asList(theZone.getLeadPlayer(), player(theSdk, "Living Room")));
        AppRun.pass(3000);

        click(R.id.EquilizerButton);
        // In a group the equalizer button first asks which speaker to adjust; choosing Living Room
        // sets the title and the target.
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Living Room");
        assertEquals(mMain.getString(R.string.custom_services_equalizer_title) + ": Living Room", text(R.id.CustomEqualizerTextView));
        click(R.id.next_Equalizer);
        assertEquals("Rock", equalizer(LIVING_ROOM).GetCurrentEqualizerSetting());
        // Kitchen still on Flat shows that only the chosen speaker changed.
        assertEquals("Flat", equalizer(KITCHEN).GetCurrentEqualizerSetting());
        theSdk.deleteZone(theZone);
    }

    /** The input button lists the speaker's inputs; a tap switches the speaker to one. */
    @Test
    public void listsAndSwitchesInputs() {
        start("Living Room");
        click(R.id.SettingsImageButton);
        View theList = mMain.findViewById(R.id.InputSelectorRecyclerView);
        // Wi-Fi starts as the selected input.
        assertTrue(AppRun.withText(theList, "Living Room: Wi-Fi").isSelected());
        String theLineIn = "Living Room: " + mMain.getString(R.string.custom_services_sources_line_in);
        assertTrue(AppRun.withText(theList, theLineIn) != null);
        AppRun.tap(theList, "Living Room: Bluetooth");
        AppRun.pass(1000);
        Player theSpeaker = player(PlayerManager.getInstance(mMain), "Living Room");
        assertEquals("Bluetooth", theSpeaker.getActiveInputSelector());
        assertTrue(AppRun.withText(theList, "Living Room: Bluetooth").isSelected());
        assertTrue(!AppRun.withText(theList, "Living Room: Wi-Fi").isSelected());
        // Switched back through the SDK so later tests find Wi-Fi active on this speaker.
        theSpeaker.setInputSelector("Wi-Fi");
    }

    private void click(int anId) {
        mMain.findViewById(anId).performClick();
        AppRun.pass(1500);
    }

    private String text(int anId) {
        return ((TextView) mMain.findViewById(anId)).getText().toString();
    }

    /**
     * Linear search by display name; no match throws AssertionError, so the test fails and names
     * the speaker.
     */
    private static Player player(PlayerManager aSdk, String aName) {
        for (Player thePlayer : aSdk.getAllPlayers()) {
            if (thePlayer.getDisplayName().equals(aName)) {
                return thePlayer;
            }
        }
        throw new AssertionError("no speaker " + aName);
    }

    /**
     * One bus attachment for the class; every equalizer call reuses it.
     */
    private static final BusAttachment sBus = new BusAttachment("test", BusAttachment.RemoteMessage.Receive);

    /** The speaker's equalizer service, asked on a bus of its own. */
    private static EqualizerServiceInterface equalizer(String anId) {
        BusAttachment theBus = sBus;
        theBus.connect();
        // joinSession fills this with the session id that the proxy object needs.
        Mutable.IntegerValue theSession = new Mutable.IntegerValue();
        String theName = SimulatedSpeaker.get(anId).getAdvertisedName();
        // Joins the speaker's session at its advertised name and fixed port on each call.
        theBus.joinSession(theName, SimulatedSpeaker.SESSION_PORT, theSession, new SessionOpts(), null);
        return theBus.getProxyBusObject(theName, SimulatedSpeaker.OBJECT_PATH, theSession.value, null)
                .getInterface(EqualizerServiceInterface.class);
    }
}
