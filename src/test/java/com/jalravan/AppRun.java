package com.jalravan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalravan.airableServices.UserInformation;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.networkmusic.dlna.dmc.processor.impl.UpnpProcessorImpl;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;

import airable.MusicService;

import org.jupnp.UpnpService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import phonemedia.PhoneMediaStore;

/**
 * Runs the app as a person would under Robolectric: the phone's state (Wi-Fi, a signed-in user,
 * setup done), then the launcher and every activity it hands on to, with time passing so that
 * the app's timers and the simulated speakers' events come through.
 */
public final class AppRun {

    static {
        // Retrofit hands its callbacks to the main thread only where the VM says it is Android's.
        String theVm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", theVm);
        }
    }

    private AppRun() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone is on a Wi-Fi network. */
    public static void onWifi() {
        ConnectivityManager theManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(theManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The phone joins the Wi-Fi network of the given name, such as a new speaker's access point. */
    public static void joinWifi(String anSsid) {
        WifiInfo theInfo = ShadowWifiInfo.newInstance();
        shadowOf(theInfo).setSSID(anSsid);
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(theInfo);
    }

    /** A user signed in earlier: the app keeps the account and a token valid until the given "yyyy:MM:dd". */
    public static void signedIn(String aTokenValidity) {
        new PersistentUserInfo(context()).storeUserInfo("1", "ann@example.org", "Ann", "token-1", aTokenValidity);
    }

    /** The terms were accepted and the setup assistant finished on an earlier run. */
    public static void setupDone() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("first_time_app_launch_key", false)
                .putBoolean("is_setup_assistant_done", true)
                .putBoolean("is_setup_assistant", false).commit();
    }

    /**
     * The internet-music stand-in, started once: the app's API_URL setting (system property
     * airable.url) points at it, and the app's partner-secret setting is its secret.
     */
    public static MusicService musicService() {
        if (sMusicService == null) {
            try {
                sMusicService = new MusicService("stand-in-partner-secret");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("airable.url", sMusicService.url());
        }
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString(UserInformation.AIRABLE_SECRET_KEY, "stand-in-partner-secret").commit();
        return sMusicService;
    }

    private static MusicService sMusicService;

    /** The phone holds the music of stubs/phonemedia/music: its MediaStore stand-in is registered. */
    public static void phoneMusic() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, PhoneMediaStore.AUTHORITY);
    }

    /**
     * The simulated speakers start again at the app's next start, as speakers.properties describes
     * them, keeping only the speakers of the given comma-separated IDs unless null.
     */
    public static void speakers(String anIds) throws Exception {
        System.clearProperty("allplay.speakers");
        if (anIds != null) {
            Properties theSpeakers = new Properties();
            try (InputStream theIn = PlayerManager.class.getResourceAsStream("speakers.properties")) {
                theSpeakers.load(theIn);
            }
            theSpeakers.setProperty("speakers", anIds);
            File theFile = File.createTempFile("speakers", ".properties");
            theFile.deleteOnExit();
            try (OutputStream theOut = new FileOutputStream(theFile)) {
                theSpeakers.store(theOut, null);
            }
            System.setProperty("allplay.speakers", theFile.getPath());
        }
        newSpeakers();
    }

    /** Starts the launcher activity, as Android does, and follows the activities it starts. */
    public static Activity launch() {
        endPreviousRun();
        musicService();
        Intent theLauncher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> theFound = context().getPackageManager().queryIntentActivities(theLauncher, 0);
        theLauncher.setClassName(theFound.get(0).activityInfo.packageName, theFound.get(0).activityInfo.name);
        return follow(theLauncher);
    }

    private static UpnpProcessorImpl sPreviousUpnp;

    /**
     * The app of an earlier test ends as its process would: its UPnP stack, which the app never
     * stops, stops answering on the network; then this run's stack is kept for the next.
     */
    private static void endPreviousRun() {
        if (sPreviousUpnp != null) {
            endUpnp(sPreviousUpnp);
        }
        sPreviousUpnp = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor();
    }

    /** Stops the app's UPnP stack of this processor, as the end of the app's process would. */
    public static void endUpnp(UpnpProcessorImpl aProcessor) {
        try {
            Field theService = UpnpProcessorImpl.class.getDeclaredField("mUpnpService");
            theService.setAccessible(true);
            UpnpService theUpnp = (UpnpService) theService.get(aProcessor);
            if (theUpnp != null) {
                theUpnp.shutdown();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("the app's UPnP stack: " + e);
        }
    }

    /**
     * Starts the activity of the intent and each one it hands on to (system screens such as a
     * permission page return at once), and returns the last.
     */
    public static Activity follow(Intent anIntent) {
        Activity theActivity = null;
        for (int i = 0; anIntent != null && i < 8; i++) {
            try {
                theActivity = Robolectric.buildActivity(Class.forName(anIntent.getComponent().getClassName())
                        .asSubclass(Activity.class), anIntent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            anIntent = next(theActivity, 10000);
        }
        return theActivity;
    }

    /** Starts the activity of the intent, as Android does, and returns it at once. */
    public static Activity open(Intent anIntent) {
        try {
            return Robolectric.buildActivity(Class.forName(anIntent.getComponent().getClassName())
                    .asSubclass(Activity.class), anIntent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets up to aMillis of app time pass and returns the next activity the given one starts, or null. */
    public static Intent next(Activity anActivity, long aMillis) {
        for (long t = 0; t < aMillis; t += 250) {
            Intent theNext = shadowOf(anActivity).getNextStartedActivity();
            while (theNext != null && theNext.getComponent() == null) {
                theNext = shadowOf(anActivity).getNextStartedActivity();
            }
            if (theNext != null) {
                return theNext;
            }
            pass(250);
        }
        return null;
    }

    /** The activity comes back to the front when a page that it started finishes: paused, then resumed. */
    public static void back(Activity anActivity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(anActivity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(anActivity);
        pass(1000);
    }

    /** Lets aMillis of app time pass, giving the background threads (speakers, network) real time too. */
    public static void pass(long aMillis) {
        for (long t = 0; t < aMillis; t += 250) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The simulated speakers start afresh, as in a new run of the app (the speaker SDK stand-in
     * keeps them in a static singleton); call it before launch().
     */
    public static void newSpeakers() {
        try {
            Field theInstance = PlayerManager.class.getDeclaredField("sInstance");
            theInstance.setAccessible(true);
            theInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view under aRoot whose text is aText, or null. */
    public static View withText(View aRoot, String aText) {
        if (aRoot.isShown() && aRoot instanceof TextView && aText.contentEquals(((TextView) aRoot).getText())) {
            return aRoot;
        }
        for (int i = 0; aRoot instanceof ViewGroup && i < ((ViewGroup) aRoot).getChildCount(); i++) {
            View theFound = withText(((ViewGroup) aRoot).getChildAt(i), aText);
            if (theFound != null) {
                return theFound;
            }
        }
        return null;
    }

    /** Lets app time pass until the text shows under aRoot (10 s at most, as loaders may be slow) and returns its view. */
    public static View await(View aRoot, String aText) {
        for (int t = 0; t < 10000 && withText(aRoot, aText) == null; t += 250) {
            pass(250);
        }
        return withText(aRoot, aText);
    }

    /**
     * Taps the shown text under aRoot (its row in a list, or else its clickable view) and lets a
     * second of app time pass.
     */
    public static void tap(View aRoot, String aText) {
        View theView = withText(aRoot, aText);
        if (theView == null) {
            throw new AssertionError("not shown: " + aText);
        }
        while (!theView.isClickable() && !(theView.getParent() instanceof AdapterView)) {
            theView = (View) theView.getParent();
        }
        if (theView.getParent() instanceof AdapterView) {
            AdapterView<?> theList = (AdapterView<?>) theView.getParent();
            int thePosition = theList.getPositionForView(theView);
            theList.performItemClick(theView, thePosition, theList.getItemIdAtPosition(thePosition));
        } else {
            theView.performClick();
        }
        pass(1000);
    }

    /** The texts that the view tree shows, in order (visible views only). */
    public static List<String> shown(View aView) {
        List<String> theTexts = new ArrayList<>();
        if (aView.getVisibility() == View.VISIBLE) {
            if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
                theTexts.add(((TextView) aView).getText().toString());
            }
            for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
                theTexts.addAll(shown(((ViewGroup) aView).getChildAt(i)));
            }
        }
        return theTexts;
    }
}
