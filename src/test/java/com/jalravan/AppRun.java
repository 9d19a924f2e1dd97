package com.jalravan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.loginmanager.utils.PersistentUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /** Starts the launcher activity, as Android does, and follows the activities it starts. */
    public static Activity launch() {
        Intent theLauncher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> theFound = context().getPackageManager().queryIntentActivities(theLauncher, 0);
        theLauncher.setClassName(theFound.get(0).activityInfo.packageName, theFound.get(0).activityInfo.name);
        return follow(theLauncher);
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
