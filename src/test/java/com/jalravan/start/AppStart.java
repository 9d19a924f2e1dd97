package com.jalravan.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.AppRun;

import accountserver.AccountServer;
import dlna.mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import speakerapi.VoiceControlServer;

/**
 * Starts the app the way Android does, under Robolectric (its host here): the manifest's
 * Application, then the launcher activity, following each activity that it starts. Prints what
 * the screen shows and saves a PNG of the window in target/. A start, not a test:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the account server's stand-in at server_url, as the app's first screen expects one
        AccountServer theAccounts = AccountServer.start(8081);
        // the DLNA media server stand-in on this machine, for Music on network
        MediaServer theMediaServer = MediaServer.start("Media server", MediaServer.MUSIC);
        AppRun.phoneMusic();
        // the voice-control server stand-in
        System.setProperty("voicecontrol.url", VoiceControlServer.start());
        Activity theActivity = AppRun.launch();
        System.out.println("== " + theActivity.getClass().getSimpleName());
        View theWindow = theActivity.getWindow().getDecorView();
        print(theWindow, "");
        theWindow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        theWindow.layout(0, 0, 480, 800);
        Bitmap theBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        theWindow.draw(new Canvas(theBitmap));
        File thePng = new File("target/start-" + theActivity.getClass().getSimpleName() + ".png");
        try (FileOutputStream theOut = new FileOutputStream(thePng)) {
            theBitmap.compress(Bitmap.CompressFormat.PNG, 100, theOut);
        }
        System.out.println("screen saved to " + thePng.getPath());
        theAccounts.stop();
        theMediaServer.stop();
    }

    /** The visible texts, fields and buttons of the view tree, one a line. */
    private static void print(View aView, String anIndent) {
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (aView instanceof EditText) {
            System.out.println(anIndent + "[field: " + ((EditText) aView).getHint() + "] " + ((EditText) aView).getText());
        } else if (aView instanceof Button) {
            System.out.println(anIndent + "[button: " + ((Button) aView).getText() + "]");
        } else if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
            System.out.println(anIndent + ((TextView) aView).getText());
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                print(((ViewGroup) aView).getChildAt(i), anIndent + " ");
            }
        }
    }
}
