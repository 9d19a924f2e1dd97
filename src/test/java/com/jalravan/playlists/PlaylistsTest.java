package com.jalravan.playlists;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Playlists screen: the app's own playlists (PlaylistsDbSQLite) beside the phone's. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Test
    public void createsRenamesOpensAndDeletesPlaylists() {
        AppRun.phoneMusic();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        Activity theHome = AppRun.launch();
        View theScreen = theHome.findViewById(R.id.skideev_content_fragment);
        AppRun.tap(theScreen, "Playlists");
        AppRun.pass(3000);
        AppRun.tap(theScreen, "Favourites");
        AppRun.pass(2000);
        assertNotNull(AppRun.withText(theScreen, "City Rain"));
        assertNotNull(AppRun.withText(theScreen, "Morning Light"));
        theHome.onBackPressed();
        AppRun.pass(3000);
        theHome.findViewById(R.id.AddToPlaylistImageButton).performClick();
        enter("Road");
        assertNotNull(AppRun.withText(theScreen, "Road"));
        more(theScreen, "Road", theHome.getString(R.string.rename_playlist));
        enter("Trip");
        assertNotNull(AppRun.withText(theScreen, "Trip"));
        assertNull(AppRun.withText(theScreen, "Road"));
        more(theScreen, "Trip", theHome.getString(R.string.delete_playlist));
        assertNull(AppRun.withText(theScreen, "Trip"));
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
        theDialog.findViewById(R.id.PositiveButton).performClick();
        AppRun.pass(1000);
    }
}
