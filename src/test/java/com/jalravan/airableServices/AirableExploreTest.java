package com.jalravan.airableServices;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirableExploreTest {
    @Test
    public void explore() {
        AppRun.onWifi(); AppRun.signedIn("2099:01:01"); AppRun.setupDone();
        Activity a = AppRun.launch();
        AppRun.pass(3000);
        System.out.println("== " + a.getClass().getSimpleName() + " token=" + UserInformation.mTOKEN + " msg=" + UserInformation.mMessage);
        print(a.getWindow().getDecorView(), "");
    }
    static void print(View v, String in) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(in + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), in + " ");
    }
}
