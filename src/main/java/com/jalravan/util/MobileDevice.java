package com.jalravan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Identity of the handset and of the app, as the account server requests send them
 * (device_id, device_info, app_info, locale, application_id).
 */
public class MobileDevice {

    public static final String TAG = "MobileDevice";

    private Context mContext;
    private Activity mActivity;

    public MobileDevice(Context aContext, Activity anActivity) {
        mContext = aContext;
        mActivity = anActivity;
    }

    /**
     * The Android id of the handset (stable for this app on this device).
     */
    public String getHandSetId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getHandsetManufacturerInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The versionName of the app, or "" when the package manager does not know it.
     */
    public String getAppVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CustomAppLog.Log("e", TAG, "getAppVersionName - " + e.getMessage());
            return "";
        }
    }

    public String getCurrentLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getApplicationId() {
        return mContext.getPackageName();
    }
}
