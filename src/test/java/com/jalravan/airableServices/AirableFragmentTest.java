/*
 * Drives the main screen's internet music pages from end to end under Robolectric. Each test taps
 * shown text or ids, lets time pass with AppRun.pass so the app's replies arrive, and then checks
 * the selected speaker's queue, the latest dialog or what the music service recorded. Setup resets
 * the music service, signs in and launches SkideevActivity before every test, and teardown empties
 * the speaker's queue. The private helpers click, shown, all and dialog find views by text or id
 * across the whole window, including rows that a recycler list has not laid out yet.
 */
package com.jalravan.airableServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.jalravan.AppRun;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.LocalMusicFragment;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Internet music on the main screen, against the music-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AirableFragmentTest {

    /**
     * The activity launched in setup; every view lookup, back press and favourite button goes
     * through it.
     */
    private SkideevActivity mScreen;

    @Before
    public void mainScreen() {
        // Reset runs before launch, so the app's first requests already meet the music service in
        // its reset state.
        AppRun.musicService().reset();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mScreen = (SkideevActivity) AppRun.launch();
        // Gives the launch 2000 ms through AppRun.pass before any test taps, so the home tiles are
        // shown.
        AppRun.pass(2000);
    }

    @After
    public void emptyTheQueue() {
        // JUnit runs this after each test, passing or failing, so queue-size asserts in the next
        // test start from an empty queue.
        zone().getPlaylist().clear();
    }

    @Test
    public void homeTileLeadsToPhoneMusic() {
        click("Music on this phone");
        assertTrue(mScreen.getmCurrentFragment() instanceof LocalMusicFragment);
    }

    @Test
    public void radioPagesAndPlaysOnTheSpeaker() {
        click("Radio");
        click("All");
        // The first page of the "All" radio list holds 10 rows; the next page is loaded only when
        // scrolling stops at the end.
        RecyclerView theList = (RecyclerView) shown(R.id.recycler_view_navigation_fragment);
        assertEquals(10, theList.getAdapter().getItemCount());
        theList.scrollToPosition(9);
        AppRun.pass(250);
        // RecyclerView does not expose this method publicly, so it is called by reflection to
        // report an idle scroll at position 9, which triggers the second page (10 + 10 = 20 rows).
        ReflectionHelpers.callInstanceMethod(theList, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        AppRun.pass(1500);
        assertEquals(20, theList.getAdapter().getItemCount());
        // Back at the top, the station row is laid out again for click to find.
        theList.scrollToPosition(0);
        AppRun.pass(250);
        click("Alpine Rock FM");
        shown(R.id.airable_radio_header_play_button).performClick();
        AppRun.pass(3000);
        MediaItem thePlaying = zone().getPlaylist().getCurrentItem();
        // The stream URL of the speaker's current item is built on the music service's own URL, so
        // this proves the play request reached the speaker.
        assertEquals(AppRun.musicService().url() + "/media/airable.radios.r01.mp3", thePlaying.getStreamUrl());
    }

    @Test
    public void radioSearchFindsAStationOrNone() {
        click("Radio");
        shown(R.id.SearchImageButton).performClick();
        AppRun.pass(1500);
        SearchView theSearch = (SearchView) shown(R.id.airable_search_view);
        // Passing true submits the query, as the keyboard's search key would.
        theSearch.setQuery("jazz", true);
        AppRun.pass(1500);
        assertNotNull(AppRun.withText(mScreen.getWindow().getDecorView(), "Bay Jazz Radio"));
        theSearch.setQuery("polka", true);
        AppRun.pass(1500);
        // No station matches "polka", so the search shows its empty-state view.
        assertTrue(shown(R.id.airable_search_no_item).isShown());
    }

    @Test
    public void podcastEpisodesPlayThenGoNextAndLastInTheQueue() {
        click("Podcasts");
        click("All");
        click("Garden Talk");
        // Play now leaves [p1e1]; play last appends p1e2, giving [p1e1, p1e2]; play next inserts
        // another p1e2 after the current item at index 0, giving [p1e1, p1e2, p1e2].
        episodeAction("Spring Seeds", R.string.play_now);
        episodeAction("Summer Pruning", R.string.play_last);
        episodeAction("Summer Pruning", R.string.play_next);
        String theMedia = AppRun.musicService().url() + "/stream/airable.feeds.";
        assertEquals(3, zone().getPlaylist().size());
        assertEquals(theMedia + "p1e1", zone().getPlaylist().getRange(0, 3).mediaItemList.get(0).getStreamUrl());
        assertEquals(theMedia + "p1e2", zone().getPlaylist().getRange(0, 3).mediaItemList.get(1).getStreamUrl());
        assertEquals(theMedia + "p1e2", zone().getPlaylist().getRange(0, 3).mediaItemList.get(2).getStreamUrl());
    }

    /**
     * Taps an episode row and picks the popup entry whose label is the string resource anAction,
     * then waits 2000 ms for the queue to change.
     */
    private void episodeAction(String anEpisode, int anAction) {
        click(anEpisode);
        AppRun.tap(dialog(), AppRun.context().getString(anAction));
        AppRun.pass(2000);
    }

    @Test
    public void aSpeakerOfAnotherMakerGetsTheNoAllowedBrandPopup() {
        Device theDevice = CustomAllPlayApplication.getPlayerManager().getDeviceByID(zone().getPlayers().get(0).getID());
        String theMaker = theDevice.getManufacturer();
        // The device's manufacturer is rewritten by reflection so that the selected speaker no
        // longer counts as an allowed brand.
        ReflectionHelpers.setField(theDevice, "mManufacturer", "OtherMaker");
        try {
            click("Radio");
            click("All");
            click("Alpine Rock FM");
            shown(R.id.airable_radio_header_play_button).performClick();
            AppRun.pass(3000);
            assertNotNull(AppRun.withText(dialog(), AppRun.context().getString(R.string.no_player_in_allowed_brand_detected_title)));
            // An empty queue shows that the brand check stopped the station before anything was
            // queued.
            assertEquals(0, zone().getPlaylist().size());
        } finally {
            // Restored in finally, so even a failed assert leaves the real maker for later tests
            // that reuse the same device object.
            ReflectionHelpers.setField(theDevice, "mManufacturer", theMaker);
        }
    }

    @Test
    public void streamingSignInFailsThenPlaysAWholeAlbumAndSignsOutClearingTheQueue() {
        signIn("TIDAL", "wrong");
        assertNotNull(AppRun.withText(dialog(), "Wrong user name or password"));
        // The error dialog is dismissed so the login form beneath it takes the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        // A null service skips tapping a service tile, because the TIDAL login form is still open
        // after the failed attempt.
        signIn(null, "wave");
        click("Albums");
        click("Night Lights");
        shown(R.id.airable_album_header_play_button).performClick();
        AppRun.pass(3000);
        // The album's three tracks are all queued, and the current item is its first track.
        assertEquals(3, zone().getPlaylist().size());
        assertEquals(AppRun.musicService().url() + "/stream/tidal.t1", zone().getPlaylist().getCurrentItem().getStreamUrl());
        // Two back presses return from the album to the service's menu, where the "Log out" row
        // is.
        mScreen.onBackPressed();
        AppRun.pass(1500);
        mScreen.onBackPressed();
        AppRun.pass(1500);
        click("Log out");
        dialog().findViewById(R.id.airable_message_positive_button).performClick();
        AppRun.pass(3000);
        // Signing out of the service empties the speaker's queue of that service's tracks.
        assertEquals(0, zone().getPlaylist().size());
    }

    @Test
    public void aRadioIsAddedToTheFavouritesAndRemovedFromThem() {
        click("Radio");
        click("Favorites");
        // The favourites page starts on its no-item layout after the service's reset.
        assertTrue(mScreen.getmCurrentFragment().getView().findViewById(R.id.recycler_view_no_item_layout).isShown());
        mScreen.onBackPressed();
        AppRun.pass(1500);
        click("All");
        click("Alpine Rock FM");
        // Adding a favourite swaps the activity's add button for its remove button, and removing
        // swaps them back.
        mScreen.getFavoriteAddImageButton().performClick();
        AppRun.pass(1500);
        assertTrue(mScreen.getFavoriteRemoveImageButton().isShown());
        mScreen.onBackPressed();
        AppRun.pass(1500);
        mScreen.onBackPressed();
        AppRun.pass(1500);
        click("Favorites");
        click("Alpine Rock FM");
        mScreen.getFavoriteRemoveImageButton().performClick();
        AppRun.pass(1500);
        assertTrue(mScreen.getFavoriteAddImageButton().isShown());
    }

    @Test
    public void flowSkipsUntilTheLimitThenOffersTheSubscription() throws Exception {
        signIn("Deezer", "flow");
        shown(R.id.DeezerFlowPlayImageButton).performClick();
        AppRun.pass(3000);
        // The flow starts with three queued tracks; the first two skips move the playing index to
        // 1 and then 2.
        assertEquals(3, zone().getPlaylist().size());
        for (int i = 1; i <= 2; i++) {
            skip();
            // The playlist's user data is the failure message, so a wrong index shows what the
            // speaker held.
            assertEquals(zone().getPlaylist().getUserData(), i, zone().getPlaylist().getIndexPlaying());
        }
        // The third skip goes over the limit, so the index stays at 2.
        skip();
        assertEquals(2, zone().getPlaylist().getIndexPlaying());
        // the popup comes with the service's answer on the network
        String theSubscribe = AppRun.context().getString(R.string.deezer_skip_subscribe);
        // At most 40 rounds: each sleeps 100 ms of real time so the answer can arrive and then
        // runs 250 ms of app time so the popup it brings is shown.
        for (int t = 0; t < 40 && AppRun.withText(dialog(), theSubscribe) == null; t++) {
            Thread.sleep(100);
            AppRun.pass(250);
        }
        assertNotNull(AppRun.withText(dialog(), theSubscribe));
    }

    @Test
    public void aServicePlaylistIsDeleted() {
        signIn("TIDAL", "wave");
        click("My playlists");
        ((View) AppRun.withText(mScreen.getWindow().getDecorView(), "Evening Mix").getParent())
                .findViewById(R.id.airable_list_simple_item_more_over_icon).performClick();
        AppRun.pass(500);
        AppRun.tap(dialog(), "Delete playlist");
        AppRun.pass(1500);
        // Once the playlist is deleted, the music service returns null for its tracks.
        assertNull(AppRun.musicService().playlistTracks("tidal", "Evening Mix"));
    }

    @Test
    public void tracksGoIntoAnExistingOrANewServicePlaylist() {
        signIn("TIDAL", "wave");
        click("Albums");
        click("Night Lights");
        trackAction("First Lantern", "Add to a playlist");
        AppRun.tap(dialog(), "Evening Mix");
        AppRun.pass(1500);
        // Evening Mix holds t2 and t4, and First Lantern (t1) is appended at its end.
        assertEquals(java.util.Arrays.asList("t2", "t4", "t1"), AppRun.musicService().playlistTracks("tidal", "Evening Mix"));
        mScreen.onBackPressed();
        AppRun.pass(1500);
        trackAction("Dawn Again", "Add to a new playlist");
        ((EditText) dialog().findViewById(R.id.airable_popup_custom_edit_text)).setText("Road Trip");
        dialog().findViewById(R.id.airable_popup_positive_button).performClick();
        AppRun.pass(1500);
        assertEquals(java.util.Arrays.asList("t3"), AppRun.musicService().playlistTracks("tidal", "Road Trip"));
    }

    /**
     * Taps a track row, picks the popup entry labelled anAction and waits 1500 ms.
     */
    private void trackAction(String aTrack, String anAction) {
        click(aTrack);
        AppRun.tap(dialog(), anAction);
        AppRun.pass(1500);
    }

    /**
     * Skips with the small player's next button and waits 2000 ms for the speaker to move on.
     */
    private void skip() {
        shown(R.id.small_player_next_button).performClick();
        AppRun.pass(2000);
    }

    /**
     * aService null means the login form is already open; user name "ann" with aPassword decides
     * which answer the service gives.
     */
    private void signIn(String aService, String aPassword) {
        if (aService != null) {
            click(aService);
        }
        ((EditText) shown(R.id.let_login)).setText("ann");
        ((EditText) shown(R.id.let_password)).setText(aPassword);
        shown(R.id.btn_login).performClick();
        AppRun.pass(2000);
    }

    /**
     * Decor view of the dialog Robolectric saw shown last, so text and id lookups reach its
     * buttons.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Looked up on each call from the currently selected player rather than cached, so each call
     * reads the zone as it is then.
     */
    private Zone zone() {
        return CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone();
    }

    /**
     * Starts with findViewById's match and replaces it with each shown view of that id in tree
     * order, so the last shown one wins; if none is shown, findViewById's result is returned.
     */
    private View shown(int anId) {
        View theView = mScreen.findViewById(anId);
        for (View v : all(mScreen.getWindow().getDecorView())) {
            if (v.getId() == anId && v.isShown()) {
                theView = v;
            }
        }
        return theView;
    }

    /**
     * Depth-first list of the view and all its descendants, parents before their children.
     */
    private static java.util.List<View> all(View aView) {
        java.util.List<View> theViews = new java.util.ArrayList<>();
        theViews.add(aView);
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                theViews.addAll(all(((ViewGroup) aView).getChildAt(i)));
            }
        }
        return theViews;
    }

    /** Clicks the row or button that shows the text, as a finger would, and lets the reply come. */
    private void click(String aText) {
        // When the text is not laid out, each shown RecyclerView is scrolled one position at a
        // time with 250 ms each, until the text appears or the list ends; a row at position 15 is
        // found after scrolling 0 through 15.
        View theView = AppRun.withText(mScreen.getWindow().getDecorView(), aText);
        for (View v : all(mScreen.getWindow().getDecorView())) {
            for (int i = 0; theView == null && v instanceof RecyclerView && v.isShown() && i < ((RecyclerView) v).getAdapter().getItemCount(); i++) {
                ((RecyclerView) v).scrollToPosition(i);
                AppRun.pass(250);
                theView = AppRun.withText(mScreen.getWindow().getDecorView(), aText);
            }
        }
        assertNotNull(aText + " is not shown", theView);
        // Climbs from the text view to the nearest view with a click listener, usually the row, so
        // the click reaches the row's handler.
        while (!theView.hasOnClickListeners()) {
            theView = (View) theView.getParent();
        }
        theView.performClick();
        AppRun.pass(1500);
    }
}
