package com.jalravan.airableServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.util.CustomAppLog;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client side of the Airable session: the device fields sent with a token request, the token
 * and the service's clock kept from its reply, the password of each request and the Qobuz stream
 * quality chosen by the user.
 *
 * The service checks two values made with the partner secret, which is a setting (key
 * AIRABLE_SECRET_KEY of the default shared preferences, empty by default; no secret ships with
 * the app):
 *  - signature = HMAC-SHA256(secret, device + name + version + locale + salt), in lower-case hex;
 *  - password  = HMAC-SHA256(secret, token + ":" + service time in seconds), in lower-case hex,
 *    where the service time is the device time plus the offset measured at the token reply.
 * Without a secret both are empty, and the service refuses them.
 */
public class UserInformation {

    public static final String TAG = "UserInformation";

    /**
     * Values of the Qobuz stream quality preference (element 2 of the preference rows' ids).
     */
    public static final String QOBUZ_HIGH_QUALITY_STREAM = "qobuz.stream.high";
    public static final String QOBUZ_MEDIUM_QUALITY_STREAM = "qobuz.stream.medium";

    public static final String AIRABLE_SECRET_KEY = "airable_partner_secret";
    private static final String DEVICE_UUID_KEY = "airable_device_uuid";
    private static final String QOBUZ_QUALITY_STREAM_KEY = "airable_qobuz_quality_stream";

    /**
     * Filled from the token reply by AirableRequestManager: the message (null on success), the
     * token, the service time in seconds and its difference to the device clock.
     */
    public static String mMessage;
    public static String mTOKEN;
    public static Integer mTIME;
    public static long mOffset;

    private static UserInformation mInstance;
    private static Context mContext;
    private String mSalt;

    private UserInformation() {
    }

    /**
     * Each call starts a new token request: the salt is drawn again.
     */
    public static UserInformation getInstance() {
        if (mInstance == null) {
            mInstance = new UserInformation();
        }
        byte[] theSaltBytes = new byte[16];
        new SecureRandom().nextBytes(theSaltBytes);
        mInstance.mSalt = toHex(theSaltBytes);
        return mInstance;
    }

    /**
     * Asks the service for a new token. The reply lands in the static fields above.
     */
    public static void connectToAirable(Context aContext) {
        if (aContext != null) {
            mContext = aContext.getApplicationContext();
        }
        CustomAppLog.Log("i", TAG, "connectToAirable");
        AirableRequestManager.authorizationRequest(TAG, TAG);
    }

    public String getName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * A random UUID drawn once and kept in the preferences, so the service sees the same device.
     */
    public String getDeviceUUID() {
        SharedPreferences thePreferences = getPreferences();
        String theUUID = thePreferences.getString(DEVICE_UUID_KEY, "");
        if (theUUID.isEmpty()) {
            theUUID = UUID.randomUUID().toString();
            thePreferences.edit().putString(DEVICE_UUID_KEY, theUUID).apply();
        }
        return theUUID;
    }

    public String getVersion() {
        Context theContext = getContext();
        try {
            return theContext.getPackageManager().getPackageInfo(theContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CustomAppLog.Log("e", TAG, "getVersion: " + e.getMessage());
            return "";
        }
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getSalt() {
        return mSalt;
    }

    public String getSignature() {
        return sign(getDeviceUUID() + getName() + getVersion() + getLocale() + mSalt);
    }

    public static long getDeviceTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Device time, in seconds, at which the current token was received. Throws while no token has
     * been received.
     */
    public static Integer getAuthentificatioTime() {
        return Integer.valueOf((int) (mTIME.intValue() - mOffset));
    }

    public static String getTOKEN() {
        return mTOKEN;
    }

    public static String getPassword() {
        return sign(mTOKEN + ":" + (getDeviceTimeInSeconds() + mOffset));
    }

    public static String getQobuzQualityStream() {
        return getPreferences().getString(QOBUZ_QUALITY_STREAM_KEY, QOBUZ_HIGH_QUALITY_STREAM);
    }

    public static void setQobuzQualityStream(String aQuality) {
        getPreferences().edit().putString(QOBUZ_QUALITY_STREAM_KEY, aQuality).apply();
    }

    private static Context getContext() {
        return (mContext != null) ? mContext : CustomAllPlayApplication.mApplicationContext;
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * HMAC-SHA256 of the text with the partner secret; empty without a secret.
     */
    private static String sign(String aText) {
        String theSecret = getPreferences().getString(AIRABLE_SECRET_KEY, "");
        if (theSecret.isEmpty()) {
            CustomAppLog.Log("e", TAG, "No partner secret in the settings");
            return "";
        }
        try {
            Mac theMac = Mac.getInstance("HmacSHA256");
            theMac.init(new SecretKeySpec(theSecret.getBytes("UTF-8"), "HmacSHA256"));
            return toHex(theMac.doFinal(aText.getBytes("UTF-8")));
        } catch (Exception e) {
            CustomAppLog.Log("e", TAG, "sign: " + e.getMessage());
            return "";
        }
    }

    private static String toHex(byte[] aBytes) {
        StringBuilder theHex = new StringBuilder();
        for (byte b : aBytes) {
            theHex.append(String.format(Locale.UK, "%02x", b));
        }
        return theHex.toString();
    }
}
