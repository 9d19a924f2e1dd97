/*
 * Checks two app settings on a simulated speaker: the phone-state broadcast that lowers or pauses
 * playback during a call, and the radio-metadata switch in a speaker's settings. Each test starts
 * playback with PlaybackTest.play after setup launches the main screen.
 */
package com.jalravan.broadcastreceivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackTest;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app settings choose: the speaker during phone calls, and radio metadata in the player. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndSettingsTest {

    private SkideevActivity mMain;

    @Before
    public void started() {
        AppRun.newSpeakers();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mMain = (SkideevActivity) AppRun.launch();
    }

    /** A call lowers the speaker to the chosen 56 % and restores it; chosen pause pauses and resumes. */
    @Test
    public void phoneCallLowersOrPauses() {
        Zone theZone = PlaybackTest.play(null, "Song A");
        int theVolume = theZone.getVolume();
        // An idle state while nothing rang leaves the volume unchanged.
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(theVolume, theZone.getVolume());
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // With the default action, ringing lowers the zone to 56 % in integer math: a volume of 45
        // becomes 45 * 56 / 100 = 25.
        assertEquals(theVolume * 56 / 100, theZone.getVolume());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(theVolume, theZone.getVolume());

        // commit writes synchronously, so the next broadcast already reads the pause action.
        PreferenceManager.getDefaultSharedPreferences(mMain).edit().putString("phone_call_action_key", "phone_call_pause").commit();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(PlayerState.PAUSED, theZone.getPlayerState());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(PlayerState.PLAYING, theZone.getPlayerState());
    }

    /** The full player shows a radio's metadata, and not once it is turned off in the app settings. */
    @Test
    public void radioMetadataOnAndOff() {
        PlaybackTest.play("Radio One", "Song A");
        TextView theMetadata = mMain.findViewById(R.id.RadioMetaDataTextView);
        // The radio line joins the track title and the artist "Band" that play sets.
        assertEquals("Song A - Band", theMetadata.getText().toString());

        ListView theDrawer = mMain.findViewById(R.id.SideDrawer_ListView);
        // Opens the drawer entry at position 4 and then the first speaker row of the device list
        // that it shows.
        theDrawer.performItemClick(theDrawer.getChildAt(4), 4, 4);
        AppRun.pass(1000);
        ((RecyclerView) mMain.findViewById(R.id.SettingsDeviceRecyclerView)).getChildAt(0).performClick();
        AppRun.pass(1000);
        mMain.findViewById(R.id.settings_radio_metadata_checkbox).performClick();
        AppRun.pass(3000);
        // With the checkbox turned off, the metadata line is emptied.
        assertEquals("", theMetadata.getText().toString());
    }

    /**
     * Sends the phone-state broadcast with aState as its extra, then waits 1500 ms for the
     * receiver to act on the speaker.
     */
    private static void call(String aState) {
        AppRun.context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, aState));
        AppRun.pass(1500);
    }
}
