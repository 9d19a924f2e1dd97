package com.jalravan.localmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.jalravan.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        return mHome.getWindow().getDecorView();
    }

    @Test
    public void browsesTracksArtistsAlbumsAndGenres() {
        AppRun.tap(screen(), "Songs");
        for (String theTitle : new String[] {"City Rain", "Evening Tide", "Morning Light", "Night Drive"}) {
            assertNotNull(theTitle, AppRun.findText(screen(), theTitle));
        }
        mHome.onBackPressed();
        AppRun.pass(1000);
        AppRun.tap(screen(), "Artists");
        AppRun.tap(screen(), "Bo Lind");
        AppRun.tap(screen(), "Streets");
        assertNotNull(AppRun.findText(screen(), "Night Drive"));
        assertNull(AppRun.findText(screen(), "Morning Light"));
    }
}
