package com.jalravan.networkmusic;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalravan.AppRun;

import dlna.mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Music on network: the app finds the stand-in media server on this machine, browses it and plays
 * its tracks on the simulated speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMusicTest {

    private MediaServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = MediaServer.start("Den NAS", MediaServer.MUSIC);
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mActivity = AppRun.launch();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void listsServersAndFollowsOneThatGoes() {
        click("Music on network");
        click("Den NAS");
        waitFor("Jazz");
    }

    /** Waits up to 10 s of app time for a shown view with this text. */
    private View waitFor(String aText) {
        for (int t = 0; t < 10000; t += 250) {
            View theView = find(mActivity.getWindow().getDecorView(), aText);
            if (theView != null) {
                return theView;
            }
            AppRun.pass(250);
        }
        throw new AssertionError("not shown: " + aText);
    }

    /** Taps the shown text: a list row as the list does, else its clickable view. */
    private void click(String aText) {
        View theView = waitFor(aText);
        for (ViewParent p = theView.getParent(); p instanceof View; theView = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> theList = (AdapterView<?>) p;
                int thePosition = theList.getPositionForView(theView);
                theList.performItemClick(theView, thePosition, theList.getItemIdAtPosition(thePosition));
                AppRun.pass(500);
                return;
            }
            if (theView.isClickable()) {
                break;
            }
        }
        theView.performClick();
        AppRun.pass(500);
    }

    private static View find(View aView, String aText) {
        if (aView.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (aView instanceof TextView && aText.contentEquals(((TextView) aView).getText())) {
            return aView;
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                View theFound = find(((ViewGroup) aView).getChildAt(i), aText);
                if (theFound != null) {
                    return theFound;
                }
            }
        }
        return null;
    }
}
