/*
 * Checks that partner music entries open an installed app by its package and otherwise a store
 * page, from three places in the app. The single test registers a launcher activity for one
 * package in the Robolectric package manager so that package counts as installed, signs in and
 * launches the main screen. It then clicks entries and reads back what was started through
 * opened(), which drains the started-intent queue so each assertion sees only the latest start.
 * The last part queues a track on the selected speaker's zone, which the @After method stops and
 * clears.
 */
package com.jalravan.musicservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

/**
 * Partner music apps from the home screen, the music-services page and the full player: the app
 * itself when it is installed, its store page when it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppsTest {

    /**
     * Package of the one partner app registered as installed; the home entry, the music-services
     * button and the full player's logo are all expected to start it.
     */
    private static final String SPOTIFY = "com.spotify.music";

    private Activity mMain;
    private Zone mZone;

    /**
     * Runs after each test; mZone is set only once the test reaches the playing step, so an
     * earlier failure leaves nothing to stop.
     */
    @After
    public void stop() {
        if (mZone != null) {
            mZone.stop();
            mZone.getPlaylist().clear();
        }
    }

    /** What the last started intent opens: an app's package, or the address of a page. */
    private String opened() {
        Intent theLast = null;
        // Drains every started intent queued on the shadow activity and keeps the last, so starts
        // left over from earlier steps do not reach the next assertion.
        for (Intent theNext; (theNext = shadowOf(mMain).getNextStartedActivity()) != null; ) {
            theLast = theNext;
        }
        // An explicit intent to an app yields its package name; an intent without a component,
        // such as a store link, yields its data URI string.
        return theLast == null ? null : theLast.getComponent() != null ? theLast.getComponent().getPackageName() : theLast.getDataString();
    }

    /** Clicks the clickable view that holds the given text. */
    private static void click(View aView, String aText) {
        View theFound = AppRun.withText(aView, aText);
        // Climbs from the text view to the first ancestor with a click listener, which is the row
        // or tile that reacts to the tap.
        while (!theFound.hasOnClickListeners()) {
            theFound = (View) theFound.getParent();
        }
        theFound.performClick();
    }


    @Test
    public void openAppOrStorePage() throws Exception {
        ShadowPackageManager thePackages = shadowOf(AppRun.context().getPackageManager());
        ComponentName theSpotify = new ComponentName(SPOTIFY, SPOTIFY + ".Main");
        // Adding a MAIN/LAUNCHER filter for this component makes the package manager report the
        // package as launchable, so the app opens it instead of its store page.
        thePackages.addActivityIfNotPresent(theSpotify);
        IntentFilter theLauncher = new IntentFilter(Intent.ACTION_MAIN);
        theLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
        thePackages.addIntentFilterForActivity(theSpotify, theLauncher);
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mMain = AppRun.launch();
        AppRun.pass(3000);
        // Called only to empty the queue of intents started during launch.
        opened();

        View theContent = mMain.findViewById(R.id.skideev_content_fragment);
        click(theContent, "Spotify");
        assertEquals(SPOTIFY, opened());
        // the partner apps close the home list, below the internet-music services
        RecyclerView theHome = (RecyclerView) mMain.findViewById(R.id.recycler_view_navigation_fragment);
        // Scrolls to the last item so the uninstalled partner's entry is laid out and can be found
        // by its text.
        theHome.scrollToPosition(theHome.getAdapter().getItemCount() - 1);
        AppRun.pass(250);
        click(theContent, "Recochoku");
        // This package has no registered activity, so the app falls back to a market: link, whose
        // data string is what opened() returns.
        assertEquals("market://details?id=jp.recochoku.android.store", opened());

        mMain.findViewById(R.id.HideShowSideDrawer).performClick();
        AppRun.pass(1000);
        ((ListView) mMain.findViewById(R.id.SideDrawer_ListView)).performItemClick(null, 7, 7);
        AppRun.pass(3000);
        mMain.findViewById(R.id.iVbuttonMs1).performClick();
        assertEquals(SPOTIFY, opened());
        mMain.findViewById(R.id.iVbuttonMs5).performClick();
        assertEquals("market://details?id=com.rhapsody.napster", opened());

        // The Spotify app plays on the selected speaker: the full player shows its logo, which opens it.
        MediaItem theTrack = new MediaItem("Song", "spotify:track:1");
        // The content source marks the item as the installed partner app's, which is what makes
        // the full player show its logo.
        theTrack.setContentSource("spotify");
        // Kept in mZone so the @After method stops the zone and clears its playlist.
        Zone theZone = mZone = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone();
        theZone.updatePlaylist(Collections.singletonList(theTrack), 0, "");
        theZone.play();
        AppRun.pass(3000);
        mMain.findViewById(R.id.skideev_small_player).performClick();
        AppRun.pass(1000);
        View theLogo = mMain.findViewById(R.id.spotify_logo);
        assertEquals(View.VISIBLE, theLogo.getVisibility());
        theLogo.performClick();
        assertEquals(SPOTIFY, opened());
    }
}
