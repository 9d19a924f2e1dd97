/*
 * Checks speaker choice and grouping against the simulated speakers that AppRun.newSpeakers sets
 * up before each test, along with Wi-Fi, sign-in and finished setup. The chosen speaker is read
 * from the header text, and the remembered one from the default shared preference "player name",
 * which two tests seed before launch. The speaker and group lists are reached through their dialog
 * fragments by tag, and each click is followed by AppRun.pass so the app's work completes before
 * the next check.
 */
package com.jalravan.playermanager.playerselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Finding the simulated speakers, choosing the one to control, and grouping them into zones. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSelectionTest {

    @Before
    public void signedIn() {
        AppRun.newSpeakers();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
    }

    /** The list shows the speakers; the one chosen is controlled and remembered. */
    @Test
    public void chosenSpeakerIsControlledAndRemembered() {
        Activity theMain = AppRun.launch();
        // With nothing remembered, the header starts on Kitchen.
        assertEquals("Currently on Kitchen", header(theMain));
        View theList = openSpeakerList(theMain);
        assertNotNull(AppRun.withText(theList, "Kitchen"));
        // The click goes to the whole row, which row() finds as the RecyclerView child holding the
        // text.
        row(theList, "Living Room").performClick();
        AppRun.pass(3000);
        assertEquals("Currently on Living Room", header(theMain));
        // The choice is stored under "player name"; the empty default makes the comparison fail if
        // nothing was saved.
        assertEquals("Living Room", PreferenceManager.getDefaultSharedPreferences(theMain).getString("player name", ""));
    }

    /** At a new start the remembered speaker is chosen again. */
    @Test
    public void rememberedSpeakerIsChosenAtStart() {
        // commit writes synchronously, so the value is present before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(AppRun.context()).edit().putString("player name", "Living Room").commit();
        assertEquals("Currently on Living Room", header(AppRun.launch()));
    }

    /** A remembered speaker that is gone shows the app's popup. */
    @Test
    public void rememberedSpeakerGoneShowsPopup() {
        // No simulated speaker has this name, so the app cannot select it and shows its popup
        // instead.
        PreferenceManager.getDefaultSharedPreferences(AppRun.context()).edit().putString("player name", "Garden").commit();
        Activity theMain = AppRun.launch();
        Dialog thePopup = ShadowDialog.getLatestDialog();
        assertTrue(thePopup.isShowing());
        assertNotNull(AppRun.withText(thePopup.getWindow().getDecorView(), "The speaker Garden cannot be found."));
    }

    /** Two speakers grouped into a zone, a member set to left, then ungrouped. */
    @Test
    public void groupSetChannelAndUngroup() {
        Activity theMain = AppRun.launch();
        PlayerManager theSdk = PlayerManager.getInstance(theMain);
        View theGroup = openGroupDialog(theMain);
        ((TextView) AppRun.withText(theGroup, "Living Room")).performClick();
        theGroup.findViewById(R.id.grouping_ok_button).performClick();
        AppRun.pass(3000);
        // Grouping two speakers leaves one zone holding both.
        assertEquals(1, theSdk.getAvailableZones().size());
        assertEquals(2, theSdk.getAvailableZones().get(0).getPlayers().size());

        theGroup = openGroupDialog(theMain);
        // Opening Stereo must reveal the channel options; Left and then Right are clicked, each
        // given a second of app time.
        View theChannel = AppRun.withText(theGroup, "Stereo");
        theChannel.performClick();
        AppRun.pass(1000);
        assertNotNull(AppRun.withText(theGroup, "Left"));
        AppRun.withText(theGroup, "Left").performClick();
        AppRun.pass(1000);
        AppRun.withText(theGroup, "Right").performClick();
        AppRun.pass(1000);

        ((TextView) AppRun.withText(theGroup, "Living Room")).performClick();
        theGroup.findViewById(R.id.grouping_ok_button).performClick();
        AppRun.pass(3000);
        // Two zones again, the first holding a single speaker.
        assertEquals(2, theSdk.getAvailableZones().size());
        assertEquals(1, theSdk.getAvailableZones().get(0).getPlayers().size());
    }

    static String header(Activity aMain) {
        return ((TextView) aMain.findViewById(R.id.AllPlayPlayerNameTextView)).getText().toString();
    }

    static View openSpeakerList(Activity aMain) {
        aMain.findViewById(R.id.AllPlayPlayersImageButton).performClick();
        AppRun.pass(500);
        // The speaker list is a DialogFragment added under this tag; its dialog's decor view is
        // the root for text lookups.
        return ((DialogFragment) ((FragmentActivity) aMain).getSupportFragmentManager()
                .findFragmentByTag("playerlistdialogfragment")).getDialog().getWindow().getDecorView();
    }

    /** The group button of the speaker list's first row (the selected Kitchen's zone). */
    static View openGroupDialog(Activity aMain) {
        View theList = openSpeakerList(aMain);
        // findViewById returns the first matching view in the tree, which is the first row's group
        // button.
        theList.findViewById(R.id.group_players_button).performClick();
        AppRun.pass(500);
        DialogFragment theGroup = (DialogFragment) ((FragmentActivity) aMain).getSupportFragmentManager()
                .findFragmentByTag("groupplayersdialogfragment");
        return theGroup.getDialog().getWindow().getDecorView();
    }

    static View row(View aList, String aName) {
        View theRow = AppRun.withText(aList, aName);
        // Climbs to the RecyclerView's direct child, the whole row, so the click reaches the row's
        // own listener; the text must sit inside a RecyclerView.
        while (!(theRow.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            theRow = (View) theRow.getParent();
        }
        return theRow;
    }
}
