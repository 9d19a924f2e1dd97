package com.jalravan.localmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;


import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Music on this phone: browsing and searching the phone's MediaStore (its stand-in holds stubs/phonemedia/music). */
@RunWith(RobolectricTestRunner.class)
public class PhoneMusicTest {

    private Activity mHome;

    @Before
    public void setUp() {
        AppRun.phoneMusic();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mHome = AppRun.launch();
        AppRun.tap(screen(), "Music on this phone");
    }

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
        assertNull(AppRun.withText(screen(), "Morning Light"));
        for (int i = 0; i < 3; i++) {
            mHome.onBackPressed();
            AppRun.pass(1000);
        }
        AppRun.tap(screen(), "Genres");
        AppRun.tap(screen(), "Jazz");
        assertNotNull(AppRun.withText(screen(), "Evening Tide"));
        assertNull(AppRun.withText(screen(), "City Rain"));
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
        theSearch.setQuery("rain", true);
        AppRun.pass(1000);
        assertNotNull(AppRun.withText(screen(), "City Rain"));
        assertNull(AppRun.withText(screen(), "Night Drive"));
        theSearch.setQuery("zzz", true);
        AppRun.pass(1000);
        assertNotNull(AppRun.withText(screen(), mHome.getString(R.string.search_label_no_songs)));
    }

    @Test
    public void playsATrackOnTheSpeakerThroughTheMediaServer() throws Exception {
        Playlist theQueue = ((PlayBackManagerControllerPlayer) CustomAllPlayApplication.getPlayerManager()
                .getCurrentSelectedPlayer()).getZone().getPlaylist();
        theQueue.clear();
        AppRun.tap(screen(), "Songs");
        AppRun.tap(screen(), "City Rain");
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Play now");
        AppRun.pass(1000);
        MediaItem theItem = theQueue.getRange(0, 10).mediaItemList.get(0);
        assertEquals("City Rain", theItem.getTitle());
        assertEquals(9988, Uri.parse(theItem.getStreamUrl()).getPort());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/phonemedia/music/City Rain.mp3")), fetch(theItem.getStreamUrl()));
        byte[] theArt = fetch(theItem.getThumbnailUrl());
        assertEquals('P', theArt[1]);
        theQueue.clear();
    }

    /** The bytes that the app's media server serves for the URL, asked over 127.0.0.1. */
    private static byte[] fetch(String aUrl) throws Exception {
        URL theUrl = new URL(aUrl.replace(Uri.parse(aUrl).getHost(), "127.0.0.1"));
        try (InputStream theIn = theUrl.openStream()) {
            return theIn.readAllBytes();
        }
    }
}
