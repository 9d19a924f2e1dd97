/*
 * Drives the main screen with one linked user, one firmware entry and one name in the
 * voice-control server, and checks when the voice-control tutorial opens. Opening voice control
 * from the drawer first shows tutorial page 1, whose next button brings the main screen back to
 * voice control. The header's tutorial button is hidden while the small player is open and shows
 * once playback is closed. Removing a speaker leads to page 10, which returns to the screen the
 * app started on. The tutorial page number is kept in a singleton shared by all tests, so the
 * teardown resets it together with the server.
 */
package com.jalravan.TutorialAlexa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import speakerapi.VoiceControlServer;

/** The voice-control tutorial: its first page from the drawer and the header, its last after a speaker was added. */
@RunWith(RobolectricTestRunner.class)
public class AlexaTutorialTest {

    /**
     * Runs after each test, pass or fail, so the server's static lists and the tutorial page do
     * not carry into later tests.
     */
    @After
    public void stop() {
        VoiceControlServer.reset();
        AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(0);
    }

    @Test
    public void pagesFromDrawerAndHeaderReturnToVoiceControl() throws Exception {
        System.setProperty("voicecontrol.url", VoiceControlServer.start());
        synchronized (VoiceControlServer.class) {
            VoiceControlServer.LINKED_USERS.add("1");
            VoiceControlServer.FIRMWARES.add("2.2");
            VoiceControlServer.NAMES.add("Kitchen");
        }
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        Activity theMain = AppRun.launch();
        TextView theTitle = (TextView) theMain.findViewById(R.id.ContentTitleTextView);
        // Kept so the last step can check that page 10 returns to this first screen, not to voice
        // control.
        String theHome = theTitle.getText().toString();

        ((ListView) theMain.findViewById(R.id.SideDrawer_ListView)).performItemClick(null, 2, 2);
        // Follows the intent the main screen starts within 3000 ms of app time; page 1 opens here
        // because the tutorial page number starts at 0.
        Activity thePage = AppRun.follow(AppRun.next(theMain, 3000));
        assertEquals(TutorialAlexaPage1Activity.class, thePage.getClass());
        thePage.findViewById(R.id.tutorial_alexa_page1_next_button).performClick();
        AppRun.back(theMain);
        assertEquals(theMain.getString(R.string.voice_control_title), theTitle.getText().toString());
        // A null result means nothing more was started within 1000 ms, so the tutorial does not
        // open again on the way back.
        assertNull(AppRun.next(theMain, 1000));

        theMain.findViewById(R.id.skideev_small_player).performClick();
        View theAlexa = theMain.findViewById(R.id.alexaTutorialImageButton);
        // While the small player is open the tutorial button is gone; it becomes visible only
        // after playback is closed and 1000 ms of app time pass.
        assertEquals(View.GONE, theAlexa.getVisibility());
        theMain.findViewById(R.id.ClosePlayBack).performClick();
        AppRun.pass(1000);
        assertEquals(View.VISIBLE, theAlexa.getVisibility());
        theAlexa.performClick();
        assertEquals(TutorialAlexaPage1Activity.class.getName(), AppRun.next(theMain, 1000).getComponent().getClassName());

        RecyclerView theList = (RecyclerView) theMain.findViewById(R.id.voice_control_fragment_recycler_view);
        // Removing a listed speaker and confirming the latest alert dialog moves the tutorial on,
        // so the next page started is page 10 rather than page 1.
        theList.getChildAt(1).findViewById(R.id.voice_control_item_remove_button).performClick();
        AppRun.pass(3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        thePage = AppRun.follow(AppRun.next(theMain, 3000));
        assertEquals(TutorialAlexaPage10Activity.class, thePage.getClass());
        thePage.findViewById(R.id.tutorial_alexa_page10_next_button).performClick();
        AppRun.back(theMain);
        assertEquals(theHome, theTitle.getText().toString());
    }
}
