/*
 * Covers the "Music on this phone" section: browsing and searching the phone's tracks, playing
 * them on the selected speaker through the app's own media server, and the limits of the speaker's
 * queue and of saved playlists. Setup loads the phone music with AppRun.phoneMusic, launches and
 * opens the section, so every test starts on its home list. Tests tap text inside the content
 * fragment and the latest dialog, then check the speaker's queue, the served bytes or the playlist
 * database.
 */
package com.jalravan.localmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;


import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.SkideevPlaylist;
import com.jalravan.playlists.Track;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Music on this phone: browsing and searching the phone's MediaStore (its stand-in holds stubs/phonemedia/music). */
@RunWith(RobolectricTestRunner.class)
public class PhoneMusicTest {

    private Activity mHome;

    @Before
    public void setUp() {
        AppRun.newSpeakers();
        AppRun.phoneMusic();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mHome = AppRun.launch();
        // Opens the section from the home tile before every test.
        AppRun.tap(screen(), "Music on this phone");
    }

    /**
     * Lookups stay inside the content fragment, so text in the drawer or the players cannot match.
     */
    private View screen() {
        return mHome.findViewById(R.id.skideev_content_fragment);
    }

    @Test
    public void browsesTracksArtistsAlbumsAndGenres() {
        AppRun.tap(screen(), "Songs");
        for (String theTitle : new String[] {"City Rain", "Evening Tide", "Morning Light", "Night Drive"}) {
            assertNotNull(theTitle, AppRun.withText(screen(), theTitle));
        }
        mHome.onBackPressed();
        AppRun.pass(1000);
        AppRun.tap(screen(), "Artists");
        AppRun.tap(screen(), "Bo Lind");
        AppRun.tap(screen(), "Streets");
        assertNotNull(AppRun.withText(screen(), "Night Drive"));
        // Morning Light is not among the Streets tracks, so the album shows only its own tracks.
        assertNull(AppRun.withText(screen(), "Morning Light"));
        // Three backs leave the Streets tracks, the Bo Lind albums and the artist list, returning
        // to the section home.
        for (int i = 0; i < 3; i++) {
            mHome.onBackPressed();
            AppRun.pass(1000);
        }
        AppRun.tap(screen(), "Genres");
        AppRun.tap(screen(), "Jazz");
        assertNotNull(AppRun.withText(screen(), "Evening Tide"));
        assertNull(AppRun.withText(screen(), "City Rain"));
        // Two backs leave the Jazz tracks and the genre list.
        mHome.onBackPressed();
        AppRun.pass(1000);
        mHome.onBackPressed();
        AppRun.pass(1000);
        AppRun.tap(screen(), "Albums");
        assertNotNull(AppRun.withText(screen(), "Sunrise"));
    }

    @Test
    public void searchShowsMatchesOrTheEmptyState() {
        mHome.findViewById(R.id.SearchImageButton).performClick();
        AppRun.pass(1000);
        SearchView theSearch = (SearchView) mHome.findViewById(R.id.searchView1);
        // "rain" matches City Rain and not Night Drive.
        theSearch.setQuery("rain", true);
        AppRun.pass(1000);
        assertNotNull(AppRun.withText(screen(), "City Rain"));
        assertNull(AppRun.withText(screen(), "Night Drive"));
        theSearch.setQuery("zzz", true);
        AppRun.pass(1000);
        // A query with no match shows the no-songs label.
        assertNotNull(AppRun.withText(screen(), mHome.getString(R.string.search_label_no_songs)));
    }

    @Test
    public void playsATrackOnTheSpeakerThroughTheMediaServer() throws Exception {
        Playlist theQueue = ((PlayBackManagerControllerPlayer) CustomAllPlayApplication.getPlayerManager()
                .getCurrentSelectedPlayer()).getZone().getPlaylist();
        // Emptied first, so the tapped track is at index 0.
        theQueue.clear();
        AppRun.tap(screen(), "Songs");
        AppRun.tap(screen(), "City Rain");
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Play now");
        AppRun.pass(1000);
        MediaItem theItem = theQueue.getRange(0, 10).mediaItemList.get(0);
        assertEquals("City Rain", theItem.getTitle());
        // The port shows the stream comes from the app's own media server rather than from the
        // file.
        assertEquals(9988, Uri.parse(theItem.getStreamUrl()).getPort());
        // The served bytes must equal the track file on disk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/phonemedia/music/City Rain.mp3")), fetch(theItem.getStreamUrl()));
        byte[] theArt = fetch(theItem.getThumbnailUrl());
        // A PNG file begins with 0x89 followed by 'P', 'N', 'G', so index 1 shows the cover art is
        // served as PNG.
        assertEquals('P', theArt[1]);
        theQueue.clear();
    }

    /** A track's actions put it on the speaker's queue now, next or last, or into a new or saved playlist. */
    @Test
    public void trackActionsPlayOnTheQueueAndFillPlaylists() {
        Playlist theQueue = queue();
        theQueue.clear();
        AppRun.tap(screen(), "Songs");
        // Waits until the song list has loaded its rows before the first tap.
        AppRun.await(screen(), "City Rain");
        act("City Rain", R.string.play_now);
        act("Morning Light", R.string.play_next);
        act("Night Drive", R.string.play_last);
        // Play now puts City Rain at 0, play next inserts Morning Light after it, and play last
        // appends Night Drive.
        assertEquals(Arrays.asList("City Rain", "Morning Light", "Night Drive"), titles(theQueue.getRange(0, 10).mediaItemList));
        // Creating a new playlist from Evening Tide opens a name popup; the playlist Walk holds
        // that track first.
        act("Evening Tide", R.string.create_new_playlist);
        Dialog theDialog = ShadowDialog.getLatestDialog();
        ((EditText) theDialog.findViewById(R.id.PopUp_Custom_Edit_Text)).setText("Walk");
        theDialog.findViewById(R.id.PositiveButton).performClick();
        act("City Rain", R.string.add_to_playlist);
        AppRun.tap(dialog(), "Walk");
        PlaylistsDataBaseOperations theDb = CustomAllPlayApplication.getmPlaylistDataBase();
        // Adding City Rain later appends it after Evening Tide.
        assertEquals(Arrays.asList("Evening Tide", "City Rain"), titles(theDb.getAllTrackByPlaylistID(theDb.getPlaylistId("Walk"))));
        theQueue.clear();
    }

    /** The speaker's queue holds fewer than 280 tracks and a saved playlist at most 199; the app says so. */
    @Test
    public void queueAndPlaylistLimitsShowTheAppsMessages() {
        Playlist theQueue = queue();
        ArrayList<MediaItem> theItems = new ArrayList<>();
        // 279 tracks fill the queue to one below 280, leaving room for one more.
        for (int i = 0; i < 279; i++) {
            theItems.add(new MediaItem("Item " + i, "http://127.0.0.1:9988/" + i + ".mp3"));
        }
        CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer()
                .playMediaItemList(theItems, 0, 0, false, LoopMode.NONE, ShuffleMode.LINEAR, false, "");
        AppRun.pass(2000);
        AppRun.tap(screen(), "Songs");
        AppRun.await(screen(), "City Rain");
        // The play-all row (4 tracks) cannot fit, so the app offers to add the 1 that fits, as its
        // message says.
        act(mHome.getString(R.string.play_all_songs) + " (4)", R.string.play_last);
        AlertDialog theOffer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mHome.getString(R.string.song_queue_capacity_exceeded_message1) + " 1 "
                + mHome.getString(R.string.song_queue_capacity_exceeded_message2), shadowOf(theOffer).getMessage().toString());
        theOffer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(1000);
        assertEquals(280, theQueue.size());
        // Confirming adds only the first song, City Rain, at index 279, making 280.
        assertEquals("City Rain", theQueue.getRange(279, 1).mediaItemList.get(0).getTitle());
        act("Night Drive", R.string.play_now);
        // With the queue at 280, play now shows the capacity message and adds nothing.
        assertNotNull(AppRun.withText(dialog(), mHome.getString(R.string.song_queue_capacity_exceeded_message)));
        assertEquals(280, theQueue.size());
        theQueue.clear();

        PlaylistsDataBaseOperations theDb = CustomAllPlayApplication.getmPlaylistDataBase();
        // A playlist named Full is put straight into the database with 199 tracks.
        long theFull = theDb.insertPlaylist(new SkideevPlaylist("", "", "Full",
                "android.resource://com.jalravan.allplay.application/2131165728", theDb.getCurrentDate(), false), false);
        List<Track> theTracks = new ArrayList<>();
        for (int i = 0; i < 199; i++) {
            Track theTrack = new Track();
            theTrack.setmTitle("Track " + i);
            theTracks.add(theTrack);
        }
        theDb.insertMultiTrack(theTracks, theFull);
        act("Night Drive", R.string.add_to_playlist);
        AppRun.tap(dialog(), "Full");
        // A 200th track is refused with the formatted message naming 200, the track and the
        // playlist, and the count stays 199.
        assertNotNull(AppRun.withText(dialog(), mHome.getString(R.string.capacity_exceeded_playlist_message, 200, "Night Drive", "Full")));
        assertEquals(199, theDb.getTrackCountByPlaylistID(theFull));
    }

    /**
     * The selected player's queue, read afresh on each call.
     */
    private static Playlist queue() {
        return ((PlayBackManagerControllerPlayer) CustomAllPlayApplication.getPlayerManager()
                .getCurrentSelectedPlayer()).getZone().getPlaylist();
    }

    /** Taps the row with the text and picks the action of the popup that opens. */
    private void act(String aRow, int anAction) {
        // Both taps go through AppRun.tap on the shown views, so the popup must be open before its
        // action is looked up.
        AppRun.tap(screen(), aRow);
        AppRun.tap(dialog(), mHome.getString(anAction));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Takes a mix of Track and MediaItem objects and returns their titles in list order.
     */
    private static List<String> titles(List<?> anItems) {
        List<String> theTitles = new ArrayList<>();
        for (Object theItem : anItems) {
            theTitles.add(theItem instanceof Track ? ((Track) theItem).getmTitle() : ((MediaItem) theItem).getTitle());
        }
        return theTitles;
    }

    /** The bytes that the app's media server serves for the URL, asked over 127.0.0.1. */
    private static byte[] fetch(String aUrl) throws Exception {
        // The host is swapped for the loopback address, so the URL's port and path reach the app's
        // server on this machine.
        URL theUrl = new URL(aUrl.replace(Uri.parse(aUrl).getHost(), "127.0.0.1"));
        try (InputStream theIn = theUrl.openStream()) {
            return theIn.readAllBytes();
        }
    }
}
