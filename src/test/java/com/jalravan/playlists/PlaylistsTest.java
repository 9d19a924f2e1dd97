/*
 * Exercises the Playlists screen through taps, dialogs and swipes on a freshly launched app with
 * simulated speakers and phone music, as set up by start(). The first test browses the Favourites
 * entry, then creates, renames and deletes a playlist through the name dialog that enter() fills.
 * The second saves all phone songs as a playlist, plays it whole and from one track, and swipes a
 * track out, checking the selected zone's queue and the app's playlist database. Each helper ends
 * with AppRun.pass so the app finishes reacting before the next lookup.
 */
package com.jalravan.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Playlists screen: the app's own playlists (PlaylistsDbSQLite) beside the phone's. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Test
    public void createsRenamesOpensAndDeletesPlaylists() {
        Activity theHome = start();
        View theScreen = theHome.findViewById(R.id.skideev_content_fragment);
        AppRun.tap(theScreen, "Playlists");
        // Each tap is followed by app time so the next screen is laid out before its texts are
        // searched.
        AppRun.pass(3000);
        AppRun.tap(theScreen, "Favourites");
        AppRun.pass(2000);
        assertNotNull(AppRun.withText(theScreen, "City Rain"));
        assertNotNull(AppRun.withText(theScreen, "Morning Light"));
        // Back leaves Favourites for the list where the new playlist should appear.
        theHome.onBackPressed();
        AppRun.pass(3000);
        theHome.findViewById(R.id.AddToPlaylistImageButton).performClick();
        enter("Road");
        assertNotNull(AppRun.withText(theScreen, "Road"));
        // Renaming uses the same name dialog as creating, so enter() serves both.
        more(theScreen, "Road", theHome.getString(R.string.rename_playlist));
        enter("Trip");
        assertNotNull(AppRun.withText(theScreen, "Trip"));
        // The old name being gone shows the playlist was renamed in place, not copied.
        assertNull(AppRun.withText(theScreen, "Road"));
        more(theScreen, "Trip", theHome.getString(R.string.delete_playlist));
        assertNull(AppRun.withText(theScreen, "Trip"));
    }

    /** A saved playlist plays whole or from one of its tracks, and a track swiped aside leaves it. */
    @Test
    public void playsAPlaylistOrOneOfItsTracksAndRemovesATrack() {
        Activity theHome = start();
        View theScreen = theHome.findViewById(R.id.skideev_content_fragment);
        AppRun.tap(theScreen, "Music on this phone");
        AppRun.tap(theScreen, "Songs");
        AppRun.await(theScreen, "City Rain");
        // The label carries the song count, four here, matching the four titles asserted below.
        AppRun.tap(theScreen, theHome.getString(R.string.play_all_songs) + " (4)");
        AppRun.tap(dialog(), theHome.getString(R.string.create_new_playlist));
        enter("Mix");
        // Two backs leave the create flow and the songs list, reaching the screen that shows
        // Playlists.
        for (int i = 0; i < 2; i++) {
            theHome.onBackPressed();
            AppRun.pass(1000);
        }
        AppRun.await(theScreen, "Playlists");
        AppRun.tap(theScreen, "Playlists");
        AppRun.await(theScreen, "Mix");
        AppRun.tap(theScreen, "Mix");
        AppRun.await(theScreen, "Night Drive");
        // the speaker plays these short tracks through in a second or so: each play starts from an empty queue
        Playlist theQueue = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone().getPlaylist();
        // Here the same button queues the whole open playlist: the queue then holds its four
        // tracks in saved order.
        theHome.findViewById(R.id.AddToPlaylistImageButton).performClick();
        AppRun.pass(1000);
        assertEquals(Arrays.asList("City Rain", "Evening Tide", "Morning Light", "Night Drive"), titles(theQueue));
        // Cleared first so the next play's count and current item come from it alone.
        theQueue.clear();
        // A tap (share 0) on a row plays the playlist from that track: all four queued, with it
        // current.
        touch(AppRun.withText(theScreen, "Night Drive"), 0);
        assertEquals(4, theQueue.size());
        assertEquals("Night Drive", theQueue.getCurrentItem().getTitle());
        // A move of 80% of the row width is a swipe that takes the track out of the playlist.
        touch(AppRun.withText(theScreen, "City Rain"), 0.8f);
        assertNull(AppRun.withText(theScreen, "City Rain"));
        assertNotNull(AppRun.withText(theScreen, "Morning Light"));
        PlaylistsDataBaseOperations theDb = CustomAllPlayApplication.getmPlaylistDataBase();
        // The database confirms the removal: four tracks less one.
        assertEquals(3, theDb.getTrackCountByPlaylistID(theDb.getPlaylistId("Mix")));
        // Left empty so the speaker's queue does not carry into later tests.
        theQueue.clear();
    }

    private static List<String> titles(Playlist aQueue) {
        List<String> theTitles = new ArrayList<>();
        // getRange over the whole size yields every queued item in order.
        for (MediaItem theItem : aQueue.getRange(0, aQueue.size()).mediaItemList) {
            theTitles.add(theItem.getTitle());
        }
        return theTitles;
    }

    private static Activity start() {
        AppRun.newSpeakers();
        AppRun.phoneMusic();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        return AppRun.launch();
    }

    /**
     * A finger on the list row that holds the view, moved sideways by aShare of the row's width
     * (0: a tap), then lifted.
     */
    private static void touch(View aView, float aShare) {
        // Climbs to the row, the RecyclerView's direct child, since the list receives the touches
        // in its own coordinates.
        while (!(aView.getParent() instanceof RecyclerView)) {
            aView = (View) aView.getParent();
        }
        RecyclerView theList = (RecyclerView) aView.getParent();
        // The finger starts a tenth into the row and at mid-height; a 1000 px row at left 0 gives
        // x = 100 and, with aShare 0.8, an end of 100 + 800 = 900.
        float x = aView.getLeft() + aView.getWidth() / 10f;
        float y = aView.getTop() + aView.getHeight() / 2f;
        float theEnd = x + aShare * aView.getWidth();
        long t = SystemClock.uptimeMillis();
        theList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four evenly spaced moves 20 ms apart, sent only for a swipe; a tap goes straight from
        // down to up at the same point.
        for (int i = 1; aShare > 0 && i <= 4; i++) {
            theList.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + (theEnd - x) * i / 4, y, 0));
        }
        // Lifts at the end point 100 ms after the press, then gives the app 2 s of its time to
        // react.
        theList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, theEnd, y, 0));
        AppRun.pass(2000);
    }

    /** Opens the options of the named playlist and picks one. */
    private static void more(View aScreen, String aPlaylist, String anOption) {
        AppRun.pass(2000);
        ((View) AppRun.withText(aScreen, aPlaylist).getParent().getParent()).findViewById(R.id.Playlist_more_over_icon).performClick();
        AppRun.pass(1000);
        AppRun.tap(dialog(), anOption);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void enter(String aName) {
        Dialog theDialog = ShadowDialog.getLatestDialog();
        ((EditText) theDialog.findViewById(R.id.PopUp_Custom_Edit_Text)).setText(aName);
        // Confirms the dialog; the second of app time lets the list refresh with the new name.
        theDialog.findViewById(R.id.PositiveButton).performClick();
        AppRun.pass(1000);
    }
}
