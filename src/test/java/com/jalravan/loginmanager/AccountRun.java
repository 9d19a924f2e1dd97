package com.jalravan.loginmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import accountserver.AccountServer;

/** The account-server stand-in at server_url for each test, and what a person does on the account screens. */
public class AccountRun extends ExternalResource {

    public AccountServer mServer;

    @Override
    protected void before() throws Exception {
        // every phone has an Android id, which the account requests send as device_id
        Settings.Secure.putString(AppRun.context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        mServer = AccountServer.start(URI.create(AppRun.context().getString(R.string.server_url)).getPort());
    }

    @Override
    protected void after() {
        mServer.stop();
        CustomAllPlayApplication.setUserBanned(false);
    }

    /** Starts the activity of the intent, without following on. */
    public static Activity open(Intent anIntent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(anIntent.getComponent().getClassName())
                .asSubclass(Activity.class), anIntent).setup().get();
    }

    /** Types the texts into the activity's fields with the given ids, in turn, then clicks the button. */
    public static void fill(Activity anActivity, int aButton, Object... anIdsAndTexts) {
        for (int i = 0; i < anIdsAndTexts.length; i += 2) {
            ((EditText) anActivity.findViewById((Integer) anIdsAndTexts[i])).setText((String) anIdsAndTexts[i + 1]);
        }
        anActivity.findViewById(aButton).performClick();
    }

    /** Signs in from the login screen and returns the activity it hands on to, or null. */
    public static Intent signIn(Activity aLogin, String anEmail, String aPassword) {
        fill(aLogin, R.id.btn_login, R.id.let_email, anEmail, R.id.let_password, aPassword);
        return AppRun.next(aLogin, 10000);
    }

    /** The message of the popup the app shows, after up to aMillis of app time for a new popup to open. */
    public static String message(long aMillis) {
        Dialog theShown = ShadowDialog.getLatestDialog();
        for (long t = 0; t < aMillis && ShadowDialog.getLatestDialog() == theShown; t += 250) {
            AppRun.pass(250);
        }
        Dialog theDialog = ShadowDialog.getLatestDialog();
        return theDialog == null || !theDialog.isShowing() ? null
                : ((TextView) theDialog.findViewById(R.id.PopUp_Content_Message_TextView)).getText().toString();
    }

    public static String string(int anId) {
        return AppRun.context().getString(anId);
    }
}
