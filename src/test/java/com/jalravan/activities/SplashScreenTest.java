/*
 * Checks the splash screen for a signed-in user. On the first run it offers the terms of use,
 * loaded from the bundled EULA asset, and accepting them leads to the setup choice; after setup,
 * About in the drawer shows the version and the same terms. Without Wi-Fi the splash shows a
 * waiting dialog. A faked connection, made of a Wi-Fi info with SSID and address plus a
 * network-state broadcast, lets it go on to the main screen. eulaShown reads the URL last loaded
 * into the latest dialog's web view.
 */
package com.jalravan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.SetupAssistant.SetupChoiceActivity;
import com.jalravan.allplay.application.R;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the splash screen does: the terms of use on the first run (and About), and waiting for Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Runs before each test so both start signed in with new speakers; Wi-Fi and setup state are
     * set within each test.
     */
    @Before
    public void signedIn() {
        AppRun.newSpeakers();
        AppRun.signedIn("2099:01:01");
    }

    /** The first run shows the terms to read and accept; About shows them and the version. */
    @Test
    public void termsOnFirstRunAndInAbout() {
        AppRun.onWifi();
        Activity theSplash = AppRun.launch();
        assertTrue(theSplash instanceof SkideevSplashScreenActivity);
        theSplash.findViewById(R.id.Terms_And_Condition_For_Use_Read_Button).performClick();
        assertEquals("file:///android_asset/skideev_eula.html", eulaShown());
        theSplash.findViewById(R.id.Terms_And_Condition_For_Use_Accept_Button).performClick();
        // Setup is not marked done yet, so accepting the terms leads to the setup choice screen.
        assertEquals(SetupChoiceActivity.class.getName(), AppRun.next(theSplash, 1000).getComponent().getClassName());

        // With setup marked done, a new launch opens the main screen instead of the splash.
        AppRun.setupDone();
        Activity theMain = AppRun.launch();
        ListView theDrawer = theMain.findViewById(R.id.SideDrawer_ListView);
        // Position 5 of the drawer is About; its child view is passed as the clicked view.
        theDrawer.performItemClick(theDrawer.getChildAt(5), 5, 5);
        AppRun.pass(500);
        assertEquals("Version: 1.0", ((TextView) theMain.findViewById(R.id.about_version_name_text_view)).getText().toString());
        theMain.findViewById(R.id.about_terms_of_use_field).performClick();
        assertEquals("file:///android_asset/skideev_eula.html", eulaShown());
    }

    /** Without Wi-Fi the splash waits; when Wi-Fi returns the app carries on to the main screen. */
    @Test
    public void waitsForWifiThenCarriesOn() throws Exception {
        AppRun.setupDone();
        Activity theSplash = AppRun.launch();
        assertTrue(theSplash instanceof SkideevSplashScreenActivity);
        // No Wi-Fi was set, so the latest dialog is the waiting one, which carries the Wi-Fi
        // detect title.
        Dialog theWait = ShadowDialog.getLatestDialog();
        assertTrue(theWait.isShowing());
        assertNotNull(AppRun.withText(theWait.getWindow().getDecorView(),
                theSplash.getString(R.string.wifi_detect_dialog_title)));

        // Besides onWifi, the connection info gets an SSID and an address, and a network-state
        // broadcast with a connected Wi-Fi NetworkInfo is sent, so anything listening for that
        // broadcast sees the connection.
        AppRun.onWifi();
        WifiManager theWifi = (WifiManager) AppRun.context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo theInfo = ShadowWifiInfo.newInstance();
        shadowOf(theInfo).setSSID("HomeNetwork");
        shadowOf(theInfo).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 20}));
        shadowOf(theWifi).setConnectionInfo(theInfo);
        AppRun.context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        Intent theNext = AppRun.next(theSplash, 10000);
        assertEquals(SkideevActivity.class.getName(), theNext.getComponent().getClassName());
        // Carrying on to the main screen also dismisses the waiting dialog.
        assertTrue(!theWait.isShowing());
    }

    private static String eulaShown() {
        Dialog theDialog = ShadowDialog.getLatestDialog();
        assertTrue(theDialog.isShowing());
        WebView thePage = theDialog.findViewById(R.id.webView_Content);
        // The shadow records the last URL loaded, which both tests compare with the asset path.
        return shadowOf(thePage).getLastLoadedUrl();
    }
}
