/*
 * Routes the app on start to the splash screen or the login screen, depending on the stored token
 * validity date. It reads the persisted user info, cancels any pending start on a splash screen
 * that the application reports as current, then checks the date; a past or unreadable date leads
 * to login, otherwise a User built from the stored fields is passed to the splash screen. Both
 * routes finish this activity, so it never stays in the back stack. An expired date also resets
 * the stored user info.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.loginmanager.helpers.serverRequestKeys;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.User;
import com.jalravan.util.CustomAppLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StateMachineActivity extends Activity {
    public static final String TAG = StateMachineActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch user info from presistent storage
        PersistentUserInfo pui = new PersistentUserInfo(this);

        //the Current Activity
        Activity currentActivity = ((CustomAllPlayApplication) getApplicationContext())
                .getCurrentActivity();

        //print the current activity
        CustomAppLog.Log("e", TAG, "the Current Activity: " + currentActivity);

        //test if the current activity is already the splash screen
        if (currentActivity instanceof SkideevSplashScreenActivity) {
            //Cancel the display of the splash screen
            ((SkideevSplashScreenActivity) currentActivity).cancelAppStart();
        }


        if (isValidToken(pui)) {
            CustomAppLog.Log("i", TAG, "Your Token is valid so go to Splash Screen");
            startSplashScreenActivity(pui);

        } else {
            CustomAppLog.Log("i", TAG, "Your Token is not valid so go to Login Screen");
            startLoginActivity();
        }
    }

    private boolean isValidToken(PersistentUserInfo pui) {
        try {
            // The stored value is year, month and day separated by colons; parsing yields midnight
            // at the start of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
            String sDate = pui.getUserTokenValidity();
            Date userTokenValidityDate = sdf.parse(sDate);
            Date now = new Date();
            // Because the parsed date is midnight, any moment during the stored day is already
            // after it, so a token whose validity day is today counts as expired.
            if (now.after(userTokenValidityDate)) {
                CustomAppLog.Log("i", TAG, "The Date is : " + now.toString());
                CustomAppLog.Log("i", TAG, "Not Valid Token");

                // Stored user info is cleared only on this expired path; an unparsable value
                // returns false without clearing it.
                pui.resetUserInfo();
                return false;
            } else {
                CustomAppLog.Log("i", TAG, "The Date is : " + now.toString());
                CustomAppLog.Log("i", TAG, "your token is Valid");

                return true;
            }
        } catch (Exception e) {
            // A missing or malformed validity string lands here and is treated as an invalid
            // token.
            return false;
        }
    }

    private void startSplashScreenActivity(PersistentUserInfo pui) {

        User user = new User(pui.getUserId(), pui.getUserEmail(), pui.getUserName(), pui.getUserToken(), pui.getUserTokenValidity());

        Intent intent = new Intent(this, SkideevSplashScreenActivity.class);
        intent.putExtra(serverRequestKeys.USER_FLAG, user);
        // clear the activities above the splash screen
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //Start Login Page
    private void startLoginActivity() {
        Intent Act = new Intent(this, LoginActivity.class);


        String bannedMessage = "";
        try {
            // When the activity was started without extras, getExtras gives null, the exception is
            // swallowed and the message stays empty.
            bannedMessage = getIntent().getExtras().getString(serverRequestKeys.USER_BANNED_KEY);
        } catch (Exception e) {
        }

        // Only the exact banned message is passed on to LoginActivity, which shows its banned
        // popup only for that value.
        if (bannedMessage != null && bannedMessage.equals(serverRequestKeys.USER_BANNED_MESSAGE))//Then we add it to the new intent
        {
            Act.putExtra(serverRequestKeys.USER_BANNED_KEY, serverRequestKeys.USER_BANNED_MESSAGE);
        }

        startActivity(Act);
        finish();
    }
}
