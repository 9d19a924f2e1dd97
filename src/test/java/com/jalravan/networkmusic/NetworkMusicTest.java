/*
 * Drives the home screen's network music pages against a media server started inside the test JVM
 * under a per-process name. Each test gets that server and a signed-in main activity from setUp;
 * tearDown stops the server, clears every zone's playlist and ends the app's UPnP stack. Helpers
 * find views by text through AppRun, waiting up to 10 s of app time, and click() taps a list row
 * the way its list would. Results are read from the selected speaker's queue, whose stream URLs
 * must point at the server's own address and port.
 */
package com.jalravan.networkmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import dlna.mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.RemoteDevice;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Music on network from the home screen: the app finds the stand-in media server on this machine,
 * browses it and plays its tracks on the selected simulated speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMusicTest {

    /** Named after this JVM: test runs side by side on the machine see each other's servers. */
    static final String SERVER = "NAS " + ProcessHandle.current().pid();

    /**
     * Replaced mid-test when a test restarts the server; tearDown stops whichever instance is
     * current.
     */
    MediaServer mServer;
    Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = MediaServer.start(SERVER, MediaServer.MUSIC);
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mActivity = AppRun.launch();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        // Clears all zones, not only the selected one, so queued items do not carry into the next
        // test.
        for (Zone aZone : PlayerManager.getInstance(mActivity).getAvailableZones()) {
            aZone.getPlaylist().clear();
        }
        // the app's UPnP stack lives as long as its process: it ends with the test
        AppRun.endUpnp(CustomAllPlayApplication.getmDmsManager().getUpnpProcessor());
    }

    @Test
    public void listsTheServersFoundAndFollowsOneThatGoes() {
        click(screen(), mActivity.getString(R.string.music_on_network_content_title));
        click(screen(), SERVER);
        waitFor(screen(), "Jazz");

        mServer.stop();
        AlertDialog thePopUp = null;
        // Polls in 250 ms steps of app time, up to 10 s, for the alert the app raises when the
        // server disappears.
        for (int t = 0; t < 10000 && thePopUp == null; t += 250) {
            AppRun.pass(250);
            thePopUp = ShadowAlertDialog.getLatestAlertDialog();
        }
        // The title joins the server's name, a space and the unavailable-server string.
        assertEquals(SERVER + " " + mActivity.getString(R.string.dms_unavailable_title),
                String.valueOf(shadowOf(thePopUp).getTitle()));
        thePopUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(500);
        // After confirming, the browser shows the no-server text and no entry for the stopped
        // server.
        waitFor(screen(), mActivity.getString(R.string.skideev_dms_navigation_layout_no_server));
        assertNull(AppRun.withText(screen(), SERVER));
    }

    @Test
    public void browsesFoldersAndTracks() {
        open("Jazz");
        waitFor(screen(), "Bossa");
        // The label is the play-all string followed by " (2) " with a trailing space, matching the
        // two tracks in the folder.
        waitFor(screen(), mActivity.getString(R.string.play_all_songs) + " (2) ");
    }

    @Test
    public void playsAWholeFolderFromTheServersOwnUrls() throws Exception {
        open("Jazz");
        click(screen(), mActivity.getString(R.string.play_all_songs) + " (2) ");
        click(dialog(), "Play now");

        List<String> theQueue = queue(2);
        // Tracks must stream from the server's loopback address and current port.
        String theFiles = "http://127.0.0.1:" + mServer.getPort() + "/media/Jazz/";
        assertEquals(List.of(theFiles + "Autumn.wav", theFiles + "Bossa.wav"), theQueue);
        // Opening the first URL and comparing its content length with the file on disk shows the
        // queued address really serves that file.
        assertEquals(new File(MediaServer.MUSIC, "Jazz/Autumn.wav").length(),
                new URL(theQueue.get(0)).openConnection().getContentLengthLong());
    }

    @Test
    public void playsAPlaylistOfNetworkTracksFromTheServersAddressOfNow() throws Exception {
        open("Jazz");
        click(screen(), "Autumn");
        click(dialog(), mActivity.getString(R.string.create_new_playlist));
        ((EditText) dialog().findViewById(R.id.PopUp_Custom_Edit_Text)).setText("Evening");
        dialog().findViewById(R.id.PositiveButton).performClick();

        mActivity.findViewById(R.id.HideShowSideDrawer).performClick();
        click(screen(), "Music");
        click(screen(), mActivity.getString(R.string.playlists_content_title));
        // The old port is kept to prove at the end that the restarted server listens elsewhere, so
        // the saved playlist's track must be resolved against the server's current address.
        int theOldPort = mServer.getPort();
        mServer.stop();
        // Waits until the app has dropped the old device, so the restart is seen as a fresh
        // announcement.
        for (int t = 0; t < 10000 && known() != null; t += 250) {
            AppRun.pass(250);
        }
        mServer = MediaServer.start(SERVER, MediaServer.MUSIC);
        // until the app has known the server at its new address for a second of real time
        for (int t = 0, theSteady = 0; t < 10000 && theSteady < 4; t += 250) {
            // theSteady counts consecutive checks in which the known descriptor URL has the new
            // port, and any miss resets it to 0; four hits in a row end the loop, so hit, miss,
            // hit, hit, hit, hit ends it after the sixth check.
            theSteady = known() != null && known().getIdentity().getDescriptorURL().getPort() == mServer.getPort()
                    ? theSteady + 1 : 0;
            // Real sleep as well as app time, so work on other threads also gets wall-clock time
            // to progress.
            Thread.sleep(250);
            AppRun.pass(250);
        }
        click(screen(), "Evening");
        click(screen(), "Autumn");

        // Exactly one item, at the restarted server's port, shows the playlist track was rebuilt
        // from the live address.
        assertEquals(List.of("http://127.0.0.1:" + mServer.getPort() + "/media/Jazz/Autumn.wav"), queue(1));
        assertNotEquals(theOldPort, mServer.getPort());
    }

    /** The server as the app knows it now, or null. */
    RemoteDevice known() {
        // Looks the server up by its UDN in the app's UPnP registry; null once the app has dropped
        // it.
        return CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getRemoteDevice(mServer.getUdn());
    }

    /** From the home screen to the server's folder. */
    void open(String aFolder) {
        click(screen(), mActivity.getString(R.string.music_on_network_content_title));
        click(screen(), SERVER);
        click(screen(), aFolder);
    }

    /** The stream URLs in the selected speaker's queue, once it holds aCount items. */
    static List<String> queue(int aCount) {
        List<String> theUrls = new ArrayList<String>();
        // Rebuilds the list from the whole playlist every 250 ms of app time until it holds aCount
        // URLs or 10 s pass; on timeout the last read is returned for the caller's assertion to
        // show.
        for (int t = 0; t < 10000 && theUrls.size() != aCount; t += 250) {
            AppRun.pass(250);
            Playlist thePlaylist = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone().getPlaylist();
            theUrls.clear();
            for (MediaItem anItem : thePlaylist.getRange(0, thePlaylist.size()).mediaItemList) {
                theUrls.add(anItem.getStreamUrl());
            }
        }
        return theUrls;
    }

    View screen() {
        return mActivity.getWindow().getDecorView();
    }

    static View dialog() {
        // Needs a dialog to have been shown, since getLatestDialog returns null otherwise.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits up to 10 s of app time for a shown view with this text. */
    static View waitFor(View aRoot, String aText) {
        View theView = AppRun.await(aRoot, aText);
        if (theView != null) {
            return theView;
        }
        // The failure message lists the texts shown under the root and, when there is one, on the
        // latest dialog, to tell which screen the app was on.
        throw new AssertionError("not shown: " + aText + " in " + AppRun.shown(aRoot) + " dialog " + (ShadowDialog.getLatestDialog() == null ? null : AppRun.shown(dialog())));
    }

    /** Taps the shown text: its clickable view, else its list row as the list does. */
    static void click(View aRoot, String aText) {
        View theView = waitFor(aRoot, aText);
        // Climbs to the first clickable ancestor but stops at a list row, because rows in an
        // AdapterView or RecyclerView are handled by their list, not by a listener of their own.
        while (!theView.isClickable() && theView.getParent() instanceof View && !(theView.getParent() instanceof AdapterView)
                && !(theView.getParent() instanceof RecyclerView)) {
            theView = (View) theView.getParent();
        }
        if (!theView.isClickable() && theView.getParent() instanceof RecyclerView) {
            // A RecyclerView row gets a down and an up touch at its centre, sent to the list so
            // its item touch handling sees a tap.
            for (int anAction : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                ((View) theView.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, anAction,
                        theView.getLeft() + theView.getWidth() / 2f, theView.getTop() + theView.getHeight() / 2f, 0));
            }
        } else if (!theView.isClickable() && theView.getParent() instanceof AdapterView) {
            AdapterView<?> theList = (AdapterView<?>) theView.getParent();
            // An AdapterView row goes through performItemClick with its position and id, as a real
            // tap would.
            int thePosition = theList.getPositionForView(theView);
            theList.performItemClick(theView, thePosition, theList.getItemIdAtPosition(thePosition));
        } else {
            theView.performClick();
        }
        // Half a second of app time lets the screen or dialog the tap opens settle before the next
        // lookup.
        AppRun.pass(500);
    }
}
